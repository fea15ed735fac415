/*
 * Shows a message in a centered toast built from a custom layout, running ToastFixer.fix on the
 * toast before it is shown.
 */
package com.mobile.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.sysopt.toast.ToastFixer;
import com.prinolix.R;

public class UpgradeToast {

    public static void showUpgradeToast(Context context, String message, int duration) {

        // With a null root, layout parameters set on the layout's root element are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_upgrade_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_upgrade_toast);
        textView.setText(message);

        Toast toast = new Toast(context);
        ToastFixer.fix(toast);

        toast.setView(view);
        // Passed straight to Toast, so it is expected to be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
