package com.rentarex.mvp

typealias ViewLifecycle = com.rentarex.view.RecommendsView
