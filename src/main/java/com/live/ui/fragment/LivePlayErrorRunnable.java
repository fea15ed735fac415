/*
 * Packs the arguments of LivePlayFragment.applyPlayError so the call can be posted and run later,
 * with every value fixed at construction.
 */
package com.live.ui.fragment;

public final class LivePlayErrorRunnable implements Runnable {

    /**
     * Seven of these fields are Strings, so the constructor and run must keep the same order as
     * applyPlayError; swapping two of them would still compile.
     */
    private final String title;
    private final LivePlayFragment fragment;
    private final int index;
    private final boolean success;
    private final String extraMessage;
    private final String errorText;
    private final String dialogText;
    private final String toastText;
    private final String subTitle;
    private final String channelCode;

    public LivePlayErrorRunnable(String title, LivePlayFragment fragment, int index, boolean success, String extraMessage, String errorText, String dialogText, String toastText, String subTitle, String channelCode) {
        this.title = title;
        this.fragment = fragment;
        this.index = index;
        this.success = success;
        this.extraMessage = extraMessage;
        this.errorText = errorText;
        this.dialogText = dialogText;
        this.toastText = toastText;
        this.subTitle = subTitle;
        this.channelCode = channelCode;
    }

    @Override
    public void run() {
        // Arguments go out in field declaration order, with title first and fragment second,
        // matching the constructor.
        LivePlayFragment.applyPlayError(title, fragment, index, success, extraMessage, errorText, dialogText, toastText, subTitle, channelCode);
    }
}
