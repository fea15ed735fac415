package com.core.util

typealias TaskExecutor = com.core.layout.TaskRunner
