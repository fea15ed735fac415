package com.module.account

typealias AccountDialogRouter = com.module.router.AccountDialogRouter
