package com.module.account.contract.bind

interface PhoneContract {
    interface PhoneView : com.module.account.contract.areacode.PhoneView
}
