package com.module.basemvp

typealias BaseMVPActivity<P> = BaseMvpActivity<P>
