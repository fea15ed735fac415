/*
 * A text view that slowly scrolls its content upward when there are more lines than fit. Each
 * setText returns to the top and starts one shared runnable after 5 seconds on the main-thread
 * handler. The runnable then moves one pixel every 100 ms, jumps back to the top once all text has
 * passed, and waits 1 second. Detaching from the window cancels everything pending.
 */
package com.mobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollTextView extends AppCompatTextView {
    Handler handler;
    private Runnable scrollRunnable;

    public ScrollTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        restartScroll();
    }

    private void restartScroll() {
        ensureInitialized();
        this.scrollTo(0, 0);
        // Removing the pending run before posting keeps repeated setText calls from stacking
        // several loops, which would speed up scrolling.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 5000);
    }

    private void ensureInitialized() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (scrollRunnable == null) {
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    int viewHeight = ScrollTextView.this.getHeight() - ScrollTextView.this.getPaddingBottom() - ScrollTextView.this.getPaddingTop();
                    int current = ScrollTextView.this.getScrollY();
                    int lineHeight = ScrollTextView.this.getLineHeight();
                    int totalLines = ScrollTextView.this.getLineCount();

                    // Do we have more lines to scroll?
                    if (totalLines <= Math.floor(viewHeight / lineHeight)) {
                        return;
                    }

                    // Resets when scrollY reaches the full text height. For 4 lines of 30 px, that
                    // happens at 120, when the last line has scrolled out.
                    if (current >= totalLines * lineHeight) {
                        //已经滚动到底部，重新开始
                        ScrollTextView.this.scrollTo(0, 0);
                        handler.postDelayed(this, 1000);
                    } else {
                        //滚动1个像素
                        ScrollTextView.this.scrollBy(0, 1);
                        handler.postDelayed(this, 100);
                    }
                }
            };
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Clears the scroll loop. Reattaching does not restart it until setText is called
            // again.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
