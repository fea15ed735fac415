package com.module.account.contract.bind

interface CodeContract {
    interface CodeView : com.module.account.contract.phonecode.CodeView
}
