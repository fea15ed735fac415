/*
 * Holds an error code and a uri that defaults to an empty string.
 */
package com.module.event

class ShowErrorMsgEvent(var errorCode: String, var uri: String = "")
