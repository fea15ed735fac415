package com.module.event

class ChangeUserAccountSuccessEvent
