/*
 * Wraps a single mutable Channel value as this event's payload.
 */
package com.module.event

import com.rentarex.result.Channel

class LockChannelEvent(var channel: Channel)
