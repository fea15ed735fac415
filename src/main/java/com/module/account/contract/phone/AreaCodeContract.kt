package com.module.account.contract.phone

interface AreaCodeContract {
    interface PhoneView : com.module.account.contract.areacode.PhoneView
}
