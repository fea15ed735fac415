package com.rentarex

typealias RequestApp = AppContext
