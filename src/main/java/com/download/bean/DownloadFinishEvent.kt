package com.download.bean

/** Posted when a task has finished, so the finished list reloads. */
class DownloadFinishEvent
