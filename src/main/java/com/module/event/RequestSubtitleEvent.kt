/*
 * Carries one content id string as its only payload.
 */
package com.module.event

class RequestSubtitleEvent (var contentId: String)
