package com.module.view.ad

typealias AdPlayView = PreAdView
