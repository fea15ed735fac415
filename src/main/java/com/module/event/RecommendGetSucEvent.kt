package com.module.event

class RecommendGetSucEvent
