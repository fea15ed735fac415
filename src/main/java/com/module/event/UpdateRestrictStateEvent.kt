package com.module.event

class UpdateRestrictStateEvent
