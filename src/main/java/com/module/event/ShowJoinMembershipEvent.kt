package com.module.event

class ShowJoinMembershipEvent
