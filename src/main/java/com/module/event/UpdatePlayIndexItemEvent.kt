package com.module.event

class UpdatePlayIndexItemEvent
