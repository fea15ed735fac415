package com.module.event

class ToStartPlayVoiceSearchEvent
