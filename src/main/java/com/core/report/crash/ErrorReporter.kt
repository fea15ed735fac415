package com.core.report.crash

typealias ErrorReporter = com.core.common.report.ErrorReporter
