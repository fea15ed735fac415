package com.module.account.contract.phone

interface CodeContract {
    interface CodeView : com.module.account.contract.phonecode.CodeView
}
