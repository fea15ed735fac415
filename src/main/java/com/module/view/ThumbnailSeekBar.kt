/*
 * Wraps a PreviewSeekBar with time labels and a thumbnail preview image, all inflated from
 * layout_thumbnail_seekbar. During init the view registers itself as the bar's PreviewLoader. The
 * bar's seek callbacks then arrive in onPreviewSeek and onProgressUpdate, which refresh the labels
 * and, while a preview is showing, the image through PreviewUtil. Most other methods forward
 * straight to the inner bar, and the Long times passed in are narrowed to Int there.
 */
package com.module.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.common.utils.log.LogUtil
import com.module.R
import com.module.previewseekbar.PreviewLoader
import com.module.previewseekbar.PreviewSeekBar
import com.module.previewseekbar.SeekEvent
import com.module.previewseekbar.preview.PreviewUtil
import com.zhy.autolayout.AutoRelativeLayout
import kotlinx.android.synthetic.main.layout_thumbnail_seekbar.view.*

class ThumbnailSeekBar constructor(context: Context, attributeSet: AttributeSet?) : AutoRelativeLayout(context, attributeSet), PreviewLoader, SeekEvent {
    // Whether preview is enabled at all; only setHasPreview changes it, and finishSeek reads it.
    private var hasPreview = false;

    init {
        initLayout()
    }

    private fun initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_thumbnail_seekbar, this, true)
        initPreviewLoader()
    }

    private fun initPreviewLoader() {
        this.setPreviewLoader(this)
    }

    public fun setHasPreview(hasPreview: Boolean) {
        this.hasPreview = hasPreview
        mPreviewSeekBar.setHasPreview(hasPreview)
        // A frame drawable sits around the thumbnail when preview is on; otherwise the background
        // is transparent.
        if (hasPreview) {
            mPreviewThumbnail.setBackground(getResources().getDrawable(R.drawable.video_frame))
        } else {
            mPreviewThumbnail.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * thumb offset of the inner PreviewSeekBar
     */
    override fun getThumbOffset(): Int {
      return mPreviewSeekBar.getThumbOffset()
    }

    fun setPreviewLoader(previewLoader: PreviewLoader) {
        mPreviewSeekBar.setPreviewLoader(previewLoader)
    }

    fun hidePreview() {
        mPreviewSeekBar.hidePreview()
    }

    override fun getProgress(): Int {
        return mPreviewSeekBar.getProgress()
    }

    override fun getMax(): Int {
        return mPreviewSeekBar.getMax()
    }

    override fun setProgressListener(progressListener: SeekEvent.ProgressListener) {
        mPreviewSeekBar.addPreviewListener(progressListener)
    }

    // Takes a colour resource id and resolves it, unlike setPreviewColorTint, which takes the
    // colour value itself.
    public fun setPreviewColorResourceTint(color: Int) {
        mPreviewSeekBar.setPreviewColorTint(getResources().getColor(color))
    }


    public fun setPreviewColorTint(color: Int) {
        mPreviewSeekBar.setPreviewColorTint(color)
    }


    public fun getDefaultColor(): Int {
        return mPreviewSeekBar.getDefaultColor()
    }


    // Toggles the preview when preview is enabled: it hides a shown preview, otherwise shows it
    // and loads the image for the current progress. With hasPreview false, nothing happens.
    public fun finishSeek() {
        if (hasPreview) {
            if (mPreviewSeekBar.hasPreview()) {
                mPreviewSeekBar.hidePreview();
            } else {
                mPreviewSeekBar.showPreview();
                PreviewUtil.showPreview(mIvSeekPreview, mPreviewSeekBar.getProgress().toLong());
            }
        }
    }


    public fun setSecondProgress(secondProgress: Int) {
        LogUtil.debug("ThumbnailSeekBar", secondProgress.toString() + " - " + mPreviewSeekBar.progress + " - " + mPreviewSeekBar.max);
        mPreviewSeekBar.setSecondaryProgress(secondProgress);
    }


    // progress is narrowed with toInt, so values beyond Int range wrap, while the current-time
    // label is formatted from the full Long.
    public fun setProgress(progress: Long) {
        mPreviewSeekBar.progress = progress.toInt()
        mTvCurrentTime.text = PreviewUtil.formatTime(progress)
    }

    // Resets the current-time label to zero but leaves the bar's progress as it is; calling
    // setProgress afterwards keeps the label and the bar in step.
    public fun setMax(duration: Long) {
        mPreviewSeekBar.max = duration.toInt()
        mTvCurrentTime.text = PreviewUtil.formatTime(0)
        mTvMaxTime.text = PreviewUtil.formatTime(duration)
    }

    // The time labels update on every seek; the image updates only while the inner bar reports a
    // visible preview.
    override fun onPreviewSeek(time: Long) {
        if (mPreviewSeekBar.hasPreview()) {
            PreviewUtil.showPreview(mIvSeekPreview, time)
        }
        mTvPreviewTime.text = PreviewUtil.formatTime(time)
        mTvCurrentTime.text = PreviewUtil.formatTime(time)
    }

    override fun onProgressUpdate(time: Long) {
        mTvPreviewTime.text = PreviewUtil.formatTime(time)
        mTvCurrentTime.text = PreviewUtil.formatTime(time)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mPreviewSeekBar.isEnabled = enabled
    }
}
