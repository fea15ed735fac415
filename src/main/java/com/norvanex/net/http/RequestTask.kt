package com.norvanex.net.http

/** A request the dispatcher runs on its pool. */
interface RequestTask : Runnable
