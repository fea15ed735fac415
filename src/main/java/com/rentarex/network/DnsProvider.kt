package com.rentarex.network

typealias DnsProvider = com.rentarex.dns.DnsProvider
