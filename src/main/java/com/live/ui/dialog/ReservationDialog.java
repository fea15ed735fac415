/*
 * Shows a two-button confirmation dialog whose tip text, button labels and initial focus come from
 * the arguments given to newInstance. newInstance packs type, tip and focus flag into a Bundle,
 * onCreate reads them back, and onCreateView inflates the layout and lets bindViews apply them.
 * The positive button reports to a PositiveClickListener, while the negative button and a cancel
 * both report to an optional OnDismissListener. setPositiveClickListener must be called before the
 * positive button can be clicked.
 */
package com.live.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.live.R;

public class ReservationDialog extends DialogFragment implements View.OnClickListener {
    private PositiveClickListener positiveListener;
    /**
     * -1 matches none of the types 0, 1 or 2 that bindViews checks, so the layout's own button
     * labels remain unless a known type is passed.
     */
    private int type = -1;
    private String tipMessage = "";
    private TextView tipText;
    private Button positiveButton, negativeButton;
    /**
     * When true, bindViews moves focus to the positive button once the views are bound.
     */
    private boolean requestFocus;

    /**
     * Create instances here rather than with the constructor: the framework restores a fragment's
     * argument Bundle when it recreates the fragment, while plain field values are lost.
     */
    public static ReservationDialog newInstance(int type, String tip, boolean isRequest) {
        ReservationDialog fragment = new ReservationDialog();

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("tipMsg", tip);
        args.putBoolean("isRequest", isRequest);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getInt("type");
            tipMessage = getArguments().getString("tipMsg");
            requestFocus = getArguments().getBoolean("isRequest");
        }

        // The style has to be set here in onCreate, before the dialog is built, for the no-title
        // flag and theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.ReserveDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_reservation, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Optional and shared by the negative button and onCancel; being package-private, it can also
     * be set directly from within com.live.ui.dialog.
     */
    DialogInterface.OnDismissListener dismissListener;

    /***
     * Binding views
     * @param root root view of inflated dialog
     */
    private void bindViews(View root) {
        tipText = root.findViewById(R.id.tv_tip_1);
        positiveButton = root.findViewById(R.id.btn_positive);
        negativeButton = root.findViewById(R.id.btn_negative);

        tipText.setText(tipMessage);

        // Changing button names according to type
        if (type == 0) {
            positiveButton.setText(R.string.dialog_exist_positive);
            negativeButton.setText(R.string.dialog_exist_negative);
        } else if (type == 1) {
            positiveButton.setText(R.string.dialog_time_positive);
            negativeButton.setText(R.string.dialog_time_negative);
        } else if (type == 2) {
            positiveButton.setText(R.string.dialog_clear_positive);
            negativeButton.setText(R.string.dialog_clear_negative);
        }

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        if (requestFocus) {
            positiveButton.requestFocus();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel comes from back press or an outside touch, not from the buttons; forwarding it
        // gives the dismiss listener the same signal the negative button sends.
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /***
     * Modifying tip popup text message
     * @param text Text message
     */
    public void setTipText(String text) {
        // Only valid after onCreateView has run, since tipText is null until bindViews assigns it.
        tipText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the clicked view's id picks the branch.
        int id = v.getId();

        if (id == R.id.btn_negative) {
            dismiss();
            if (dismissListener != null) {
                // The negative path passes null instead of a DialogInterface, so a dismiss
                // listener must not depend on its argument.
                dismissListener.onDismiss(null);
            }

        } else if (id == R.id.btn_positive) {
            // The positive path does not dismiss the dialog; closing it is left to the listener.
            positiveListener.onPositiveClick();
        }
    }


    /***
     * Set listener for the positive button
     * @param listener Listener
     */
    public void setPositiveClickListener(PositiveClickListener listener) {
        positiveListener = listener;
    }

    /***
     * Set listener called when the dialog is dismissed or the negative button is clicked
     * @param listener Listener
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        // Delegates to DialogFragment.show, which commits a transaction adding this fragment under
        // the given tag.
        show(fragmentManager, tag);
    }

    public interface PositiveClickListener {
        void onPositiveClick();
    }
}
