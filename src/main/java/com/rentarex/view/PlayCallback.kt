package com.rentarex.view

typealias PlayCallback = com.rentarex.callback.PlayCallback
