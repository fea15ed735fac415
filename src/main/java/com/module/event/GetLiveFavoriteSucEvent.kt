package com.module.event

class GetLiveFavoriteSucEvent
