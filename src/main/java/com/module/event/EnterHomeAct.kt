package com.module.event

class EnterHomeAct
