package com.module.launch

typealias AppRestarter = com.module.app.AppRestarter
