package com.module.childlock.listener

typealias ChildLockStore = LockPrefs
