/*
 * Receives a downloaded file from Glide and passes it, together with the URL given at
 * construction, to the subclass's onFileReady.
 */
package com.module.target

import android.view.View
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.module.R
import java.io.File

abstract class UrlFileTarget(private val backView: View, private val mUrl: String) : SimpleTarget<File>() {
    private val KEY_TAG = R.id.glide_custom_view_target_tag
    /**
     * Stores the request as a tag on backView under a fixed id, and getRequest returns null for
     * any tag that is not a Request.
     */
    override fun setRequest(request: Request?) {
        backView.setTag(KEY_TAG, request)
    }

    override fun getRequest(): Request? {
        val tag = backView.getTag(KEY_TAG)
        return if (tag is Request) {
            tag
        } else null
    }

    override fun onResourceReady(resource: File, glideAnimation: Transition<in File>?) {
        onFileReady(resource, mUrl)
    }

    abstract fun onFileReady(file: File, url: String)
}
