package com.norvanex.data.net.response

typealias HttpResponse = com.norvanex.net.response.HttpResponse
