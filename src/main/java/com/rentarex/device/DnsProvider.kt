package com.rentarex.device

typealias DnsProvider = com.rentarex.dns.DnsProvider
