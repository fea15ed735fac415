package com.module.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.module.R;

/**
 * A two-button question dialog on the caller's layout, which holds mTvDialogMessage,
 * mBtnDialogPositive and mBtnDialogNegative. Either button closes it after its listener runs.
 */
public class ConfirmDialog extends Dialog {
    private final int layoutRes;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public ConfirmDialog(Context context, int layoutRes) {
        super(context, R.style.dialog);
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        ((TextView) findViewById(R.id.mTvDialogMessage)).setText(message);
        bind(getPositiveButton(), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        bind((Button) findViewById(R.id.mBtnDialogNegative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void bind(Button button, String text, DialogInterface.OnClickListener listener, int which) {
        if (text != null) button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, which);
            dismiss();
        });
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /** Null until the dialog has been shown. */
    public Button getPositiveButton() {
        return (Button) findViewById(R.id.mBtnDialogPositive);
    }

    public Button defaultButton() {
        return getPositiveButton();
    }
}
