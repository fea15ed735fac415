package com.module.restart

typealias AppRestarter = com.module.app.AppRestarter
