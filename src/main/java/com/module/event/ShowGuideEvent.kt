/*
 * Wraps one GuideDialog.GuideType value as its only payload.
 */
package com.module.event

import com.module.view.GuideDialog

class ShowGuideEvent(var type: GuideDialog.GuideType)
