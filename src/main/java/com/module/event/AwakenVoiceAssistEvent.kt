/*
 * Bundles a command number, a voice message and a type string.
 */
package com.module.event

class AwakenVoiceAssistEvent(val commad: Int, var voiceMsg: String, var type: String)
