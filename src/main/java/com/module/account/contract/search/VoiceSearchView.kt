package com.module.account.contract.search

typealias VoiceSearchView = com.module.account.contract.search.voice.VoiceSearchView
