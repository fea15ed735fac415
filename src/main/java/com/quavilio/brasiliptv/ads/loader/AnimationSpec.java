/*
 * Immutable holder that pairs an AnimationDrawable with a duration and a started flag. The
 * constructor sets all three fields, and only getters read them back.
 */
package com.quavilio.brasiliptv.ads.loader;

import android.graphics.drawable.AnimationDrawable;

public final class AnimationSpec {
    private final AnimationDrawable animation;
    private final long duration;
    private final boolean started;

    /**
     * The parameter order is flag, drawable, duration, which differs from the field order, so
     * match it carefully at call sites.
     */
    public AnimationSpec(boolean started, AnimationDrawable animation, long duration) {
        this.started = started;
        this.animation = animation;
        this.duration = duration;
    }

    public final boolean getStarted() {
        return this.started;
    }

    /**
     * Returns the stored drawable itself, not a copy, so starting or stopping it affects every
     * holder of this spec.
     */
    public final AnimationDrawable getAnimation() {
        return this.animation;
    }

    public final long getDuration() {
        return this.duration;
    }
}
