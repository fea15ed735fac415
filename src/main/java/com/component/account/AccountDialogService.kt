package com.component.account

typealias AccountDialogService = com.component.service.AccountDialogService
