package com.module.event

class UpdateSubscribeEvent
