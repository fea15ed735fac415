package com.module.base

typealias BaseActivity = com.module.ui.BaseActivity
