/*
 * A menu dialog without a title that offers four text items. Tapping any item dismisses the dialog
 * and passes a number from 1 to 4 to the listener given through setOnItemClickListener. The dialog
 * itself is the click listener for all four views, and onClick maps the tapped view to its number.
 */
package com.live.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.live.R
import com.module.ui.LifecycleDialogFragment

class LiveMenuDialog : LifecycleDialogFragment(), View.OnClickListener {

    companion object

    /**
     * When no listener is set, a tap only dismisses the dialog.
     */
    private var itemClickListener: ((Int) -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Java callers see this setter as setOnItemClickListener.
     */
    @JvmName("setOnItemClickListener")
    fun setItemClickListener(listener: ((Int) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_live_menu, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvFav).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSort).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvPrev).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvBlock).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        dismiss()
        // tvFav maps to 1, tvSort to 2 and tvPrev to 3; tvBlock and any other view map to 4.
        val action = when (v) {
            requireView().findViewById<TextView>(R.id.tvFav) -> 1
            requireView().findViewById<TextView>(R.id.tvSort) -> 2
            requireView().findViewById<TextView>(R.id.tvPrev) -> 3
            else -> 4
        }
        itemClickListener?.invoke(action)
    }
}
