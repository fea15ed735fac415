package com.module.event

class HideContentFragmentEvent
