/*
 * Wraps a single UmengPush record as this event's mutable payload.
 */
package com.module.event

import com.module.db.UmengPush

class RemoteLoginEvent (var msg: UmengPush)
