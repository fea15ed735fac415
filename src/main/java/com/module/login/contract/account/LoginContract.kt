package com.module.login.contract.account

typealias LoginContract = com.module.account.contract.login.LoginContract
