package com.rentarex.session

typealias ErrorHandler = com.rentarex.cdn.ErrorCodeStore
