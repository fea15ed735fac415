package com.module.account.contract.emailchange

typealias EmailChangeView = com.module.account.contract.EmailChangeContract.View
