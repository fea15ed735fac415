/*
 * Seek bar that reports seek gestures to registered ProgressListener objects and delegates the
 * preview thumbnail to a PreviewController. Touches and D-pad or media rewind and fast-forward
 * keys move the progress; a key press sets seeking so later progress changes are reported as
 * user-driven, and key release posts a 10-second hideRunnable that ends the preview. The
 * controller is created in initialize and attached to the parent after the first layout with a
 * non-zero size. The bar registers itself as its own change listener and discards outside ones.
 */
package com.module.previewseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar that shows a preview thumbnail animation while seeking.
 * <p>
 * If you wish to use the default thumb style but with a different tint color
 * then you can use the provided setter methods below to change this.
 */
public class PreviewSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener, SeekEvent {

    /**
     * Created in initialize; onLayout, setEnabled and the preview methods all dereference it
     * without a null check.
     */
    private PreviewController preview;
    /**
     * Resource id read from the psb_previewFrame attribute and handed to PreviewController.attach.
     */
    private int styleResId = -1;
    /**
     * True while a key or touch seek is in progress; onProgressChanged ORs it into fromUser, so
     * progress set from key handling is reported as a user change.
     */
    private boolean seeking = false;
    /**
     * Key step used once a key has auto-repeated 12 times; setMax picks 15000, 30000 or 60000, in
     * progress units, from the bar's maximum.
     */
    private int largeIncrement = 30000;
    /**
     * Set when a key or touch seek starts, so key-up and touch up or cancel send onSeekEnd only
     * for a seek this bar began.
     */
    private boolean keyHeld = false;

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after the super constructor so the thumb and progress drawables set there replace
        // any style defaults.
        initialize(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Attach is deferred until the bar has a real size and happens once, guarded by
        // isAttached; the layout editor skips it, and the parent must be a ViewGroup for the cast.
        if (!preview.isAttached() && getWidth() != 0 && getHeight() != 0 && !isInEditMode())
            preview.attach((ViewGroup) getParent(), styleResId);
    }

    private void initialize(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context
                    .getTheme()
                    .obtainStyledAttributes(attrs,
                            R.styleable.PreviewSeekBar, 0, 0);

            // Stays -1 when the attribute is absent.
            styleResId = typedArray.getResourceId(R.styleable.PreviewSeekBar_psb_previewFrame, -1);
            typedArray.recycle();
        }

        // Set default thumb & progress drawables
        setThumb(context.getResources().getDrawable(R.drawable.thumb_progress_thumbnail));
        setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progress_thumbnail));

        // The field has no initializer, so it is created here before any change callback can
        // iterate it.
        listeners = new ArrayList<>();

        // Create a new preview handler
        preview = new PreviewController(this, getDefaultColor());
        // Created after setThumb so getDefaultColor reads the tint of the thumb installed just
        // above.
        preview.setEnabled(isEnabled());

        // Goes to super directly because this class's own override discards every listener.
        super.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Keeps the controller's enabled state in step with the bar's.
        preview.setEnabled(enabled);
    }

    public void setPreviewColorTint(int colorId) {
        // Set the preview color
        preview.setPreviewColor(colorId);

        // Apply a color tint to the thumb
        Drawable thumb = DrawableCompat.wrap(getThumb());
        // The argument is applied as a color int; wrapping through DrawableCompat lets the tint
        // take effect on older platform levels too.
        DrawableCompat.setTint(thumb, colorId);
        // The wrapped drawable must be set back, otherwise the tint stays on a copy that is never
        // drawn.
        setThumb(thumb);

        // Apply a color tint to the bar
        Drawable progress = DrawableCompat.wrap(getProgressDrawable());
        DrawableCompat.setTint(progress, colorId);
        setProgressDrawable(progress);
    }

    public void setPreviewColorResourceTint(int colorResourceId) {
        // Resolves the resource to a color int before tinting.
        setPreviewColorTint(ContextCompat.getColor(getContext(), colorResourceId));
    }

    public int getDefaultColor() {
        ColorStateList colors = null;
        // getThumbTintList exists only from API 21; below that, and when no tint list is set, the
        // color is transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colors = getThumbTintList();
        }
        if (colors != null) {
            return colors.getDefaultColor();
        } else {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Checks if the preview image is attached to this seekbar.
     *
     * @return True if the preview will be shown
     */
    public boolean hasPreview() {
        return preview.hasPreview();
    }

    /**
     * Enables or disables the preview image thumbnail for this seekbar.
     *
     * @param hasPreview Whether the preview thumbnail should be displayed by default
     */
    public void setHasPreview(boolean hasPreview) {
        preview.setHasPreview(hasPreview);
    }

    /**
     * Force shows the preview image.
     */
    public void showPreview() {
        if (isEnabled())
            preview.show();
    }

    /**
     * Hides the preview image if there is one being displayed
     */
    public void hidePreview() {
        if (isEnabled()) {
            preview.hide();
            // Clearing seeking here stops later progress changes from being reported as user
            // changes.
            seeking = false;
        }
    }

    /**
     * Sets an image loader for the seekbar.
     *
     * @param loader The loader to be used when displaying images
     */
    public void setPreviewLoader(PreviewLoader loader) {
        preview.setPreviewLoader(loader);
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);

        // Every max change also resets the small key step to 5000.
        setKeyProgressIncrement(5000);

        // Example: max 2,700,000 fails the first test, passes 1,800,000, so the large step becomes
        // 30000.
        if (max >= 3600000) {
            largeIncrement = 60000;
        } else if (max >= 1800000) {
            largeIncrement = 30000;
        } else {
            largeIncrement = 15000;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            if (isEnabled()) {
                keyHeld = true;
                seeking = true;

                // Once the key has auto-repeated 12 times the large step applies and stays until
                // key-up restores 5000.
                if (event.getRepeatCount() >= 12)
                    setIncrement(true);

                // Example: progress 10000 with step 15000 gives -5000, clamped to 0.
                int progress = getProgress() - getKeyProgressIncrement();

                if (progress < 0)
                    progress = 0;

                setProgress(progress);

                for (ProgressListener listener : listeners) {
                    // Cancels a pending hideRunnable from an earlier key release so the preview
                    // keeps showing while keys are pressed.
                    removeCallbacks(hideRunnable);
                    listener.onStartPreview(PreviewSeekBar.this, progress, keyCode);
                }

                // Consumes the key so AbsSeekBar's own D-pad handling does not move the progress a
                // second time.
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            if (isEnabled()) {
                keyHeld = true;
                seeking = true;

                if (event.getRepeatCount() >= 12)
                    setIncrement(true);

                // Example: max 600000, progress 598000, step 5000 gives 603000, clamped to 600000.
                int progress = getProgress() + getKeyProgressIncrement();

                if (progress > getMax())
                    progress = getMax();

                setProgress(progress);

                for (ProgressListener listener : listeners) {
                    removeCallbacks(hideRunnable);
                    listener.onStartPreview(PreviewSeekBar.this, progress, keyCode);
                }

                return true;
            }
        }

        // Other keys, and seek keys while disabled, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void setIncrement(boolean large) {
        setKeyProgressIncrement(large ? largeIncrement : 5000);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // keyHeld is cleared on any key release, but onSeekEnd and the delayed hide run only for
        // the four seek keys; seeking stays true until hideRunnable or hidePreview.
        if (keyHeld) {
            keyHeld = false;

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                setIncrement(false);

                for (ProgressListener listener : listeners) {
                    listener.onSeekEnd(PreviewSeekBar.this, getProgress());
                }

                removeCallbacks(hideRunnable);
                // Reposting after removing it means the preview ends 10 seconds after the last
                // release unless a new seek key press cancels it.
                postDelayed(hideRunnable, 10000);

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                setIncrement(false);

                for (ProgressListener listener : listeners) {
                    listener.onSeekEnd(PreviewSeekBar.this, getProgress());
                }

                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, 10000);

            }

            // A handled release still passes through to the default key-up handling.
            return super.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isEnabled()) {
                // Marks the touch as a seek; the start-preview callback itself comes from
                // onStartTrackingTouch.
                keyHeld = true;
                seeking = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (keyHeld) {
                keyHeld = false;
                // Unlike key release, a touch ends seeking at once and posts no hideRunnable;
                // onStopTrackingTouch sends onStopPreview.
                seeking = false;

                for (ProgressListener listener : listeners) {
                    listener.onSeekEnd(PreviewSeekBar.this, getProgress());
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /*============================================================
    * PROGRESS CHANGE LISTENER
    ==============================================================*/

    List<ProgressListener> listeners;

    @Override
    public void addPreviewListener(ProgressListener listener) {
        // Duplicates, by equals, are ignored so a listener is never notified twice.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (ProgressListener listener : listeners) {
            // Progress set by the key handlers has fromUser false, so seeking is ORed in to report
            // it as a user change.
            listener.onProgressChanged(PreviewSeekBar.this, progress, fromUser || seeking);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (isEnabled()) {
            for (ProgressListener listener : listeners) {
                // Touch previews are reported with a fixed key code value in place of a real key.
                listener.onStartPreview(PreviewSeekBar.this, seekBar.getProgress(), 21);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isEnabled()) {
            for (ProgressListener listener : listeners) {
                listener.onStopPreview(PreviewSeekBar.this, seekBar.getProgress());
            }
        }
    }

    /**
     * Outside listeners are discarded; callers register through addPreviewListener instead.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        // do nothing
    }

    /**
     * Posted 10 seconds after a seek key is released; it ends seeking and sends onStopPreview with
     * the current progress.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            seeking = false;

            for (ProgressListener listener : listeners) {
                listener.onStopPreview(PreviewSeekBar.this, getProgress());
            }
        }
    };

}
