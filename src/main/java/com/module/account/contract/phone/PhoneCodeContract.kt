package com.module.account.contract.phone

interface PhoneCodeContract {
    interface CodeView : com.module.account.contract.phonecode.CodeView
}
