/*
 * Shows an authorization time and a tip in a dialog that does not take focus, plus a press-menu
 * hint whose visibility the product adapter from ProductRegistry decides. Callers can pin it near
 * the bottom-right corner through adjustPosition, and the getters return the texts it was built
 * with.
 */
package com.pribera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.utils.config.ProductRegistry;
import com.pribera.R;

public class BottomInfoDialog extends Dialog {

    private final String TAG = "BottomInfoDialog";

    private String authTime = "";
    private String tips = "";
    private TextView authTimeView;
    private TextView tipsView;
    private TextView pressMenuView;
    private Context context;

    public BottomInfoDialog(Context context, int themeResId, String authTime, String tips) {
        super(context, themeResId);
        this.context = context;
        this.authTime = authTime;
        this.tips = tips;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_info_brasiliptv);
        Window window = getWindow();
        //window是否可以获取焦点
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        authTimeView = (TextView) findViewById(R.id.mTextAuthTime);
        tipsView = (TextView) findViewById(R.id.mTextTips);
        pressMenuView = (TextView) findViewById(R.id.mTextPressMenu);

        authTimeView.setText(authTime);
        tipsView.setText(tips);

        // The early return keeps the hint at its layout visibility; it is hidden only when the
        // adapter returns false.
        if (ProductRegistry.instance.getProductAdapter().shouldShowPressMenu()) {
            return;
        }

        pressMenuView.setVisibility(View.GONE);
    }

    public void adjustPosition() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // With BOTTOM|RIGHT gravity these act as pixel offsets from the right and bottom
            // edges, 11 and 20 here.
            lp.x = 11;
            lp.y = 20;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }
    }

    public String getAuthTime() {
        return authTime;
    }

    public String getTips() {
        return tips;
    }

}
