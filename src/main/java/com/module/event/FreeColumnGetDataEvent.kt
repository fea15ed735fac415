package com.module.event

class FreeColumnGetDataEvent
