package com.module.event

class UpdateVodFavEvent
