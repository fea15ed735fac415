package com.module.event

class CloseDialogEvent
