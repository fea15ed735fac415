package com.module.util

typealias InputValidator = EmailValidator
