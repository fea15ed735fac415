/*
 * Holder for spacer rows, which need no binding.
 */
package com.module.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceViewHolder(view: View) : RecyclerView.ViewHolder(view)
