package com.module.account.contract.phone

interface PhoneContract {
    interface PhoneView : com.module.account.contract.areacode.PhoneView
}
