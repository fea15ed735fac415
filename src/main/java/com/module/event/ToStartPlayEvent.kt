/*
 * Carries one parentType string as its only payload.
 */
package com.module.event

class ToStartPlayEvent(var parentType: String)
