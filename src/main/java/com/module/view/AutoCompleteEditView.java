/*
 * An EditText that lets a registered listener see keys before the input method does.
 */
package com.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class AutoCompleteEditView extends EditText {

	private OnKeyPreImeListener listener;

	public interface OnKeyPreImeListener {
		boolean onPreImeKey(int keyCode, KeyEvent keyEvent);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
		// The listener is consulted first, and when it returns true, the default pre-IME handling
		// is skipped.
		return (listener != null && listener.onPreImeKey(keyCode, keyEvent))
				|| super.onKeyPreIme(keyCode, keyEvent);
	}

	public AutoCompleteEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
		this.listener = listener;
	}

}
