package com.module.childlock.listener

typealias ChildLockDialogHelper = ChildLockManager
