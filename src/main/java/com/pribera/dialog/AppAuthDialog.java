/*
 * Shows an authorization prompt with a title, a tip text and, when a URL is given, a QR code built
 * through an Rx chain, then sends the user on to code entry or simply closes. onCreate inflates
 * the layout passed in by the caller and then runs view lookup, listener binding and filling in
 * that order, because binding and filling use the views found first. The trimmed code decides
 * which follow-up dialog the use-code button opens.
 */
package com.pribera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.device.BitmapUtils;
import com.core.layout.RxSchedulers;
import com.pribera.R;
import com.pribera.utils.EnvironmentUtils;
import com.pribera.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AppAuthDialog extends Dialog implements View.OnClickListener {
    private String TAG = "AppAuthDialog";

    private int layoutRes;
    private String title;
    private String tips;
    private String code;
    private String qrUrl;
    private TextView titleView;
    private TextView tipsView;
    private TextView useCodeView;
    private TextView continueView;
    private Context context;

    ImageView qrCodeView;

    public AppAuthDialog(Context context, int themeResId, int layoutRes, String title, String tips, String code, String qrUrl) {
        super(context, themeResId);
        this.layoutRes = layoutRes;
        this.context = context;
        this.title = title;
        this.tips = tips;
        // Trimming here means a null code throws NullPointerException at construction, and a code
        // of only spaces counts as empty in onClick.
        this.code = code.trim();
        this.qrUrl = qrUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        initViews();
        bindListeners();
        fillViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.mTextTitle);
        tipsView = (TextView) findViewById(R.id.mTextTips);
        useCodeView = (TextView) findViewById(R.id.mTextUseCode);
        continueView = (TextView) findViewById(R.id.mTextContinue);
        qrCodeView = (ImageView) findViewById(R.id.mImageQRCode);
    }

    private void bindListeners() {
        useCodeView.setOnClickListener(this);
        continueView.setOnClickListener(this);
    }

    private void fillViews() {
        titleView.setText(title);
        tipsView.setText(tips);
        // A null or empty URL hides the image with GONE, so it takes no layout space and no QR
        // bitmap is built.
        if (!TextUtils.isEmpty(qrUrl)) {
            qrCodeView.setVisibility(View.VISIBLE);
            loadQrCode();
        } else {
            qrCodeView.setVisibility(View.GONE);
        }
        // Initial focus goes to the use-code button so key or remote navigation starts there.
        useCodeView.requestFocus();

        // The network check only shows a toast; the dialog still shows and stays usable offline.
        if (!EnvironmentUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(R.string.net_state_tip_new));
        }
    }

    private void loadQrCode() {
        // The bitmap is built at 180 by 180 inside map, and RxSchedulers.applySchedulers decides
        // which threads run the build and the callback; an error is only printed, leaving the
        // image view empty.
        Observable.just(qrUrl)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) throws Exception {
                        return BitmapUtils.createQrCode(url, 180, 180);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap qrBitmap) throws Exception {
                        if (qrBitmap != null) {
                            qrCodeView.setImageBitmap(qrBitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The use-code button ends up focused, because the second request overrides the first.
     */
    public void focusButtons() {
        continueView.requestFocus();
        useCodeView.requestFocus();
    }

    /**
     * An empty code opens ExchangeDialog with 7 and an empty string, and a non-empty code opens
     * InputCodeDialog with it. Either way this dialog dismisses itself after showing the next one,
     * while continue only dismisses.
     */
    @Override public void onClick(View view) {
        if (view.getId() == R.id.mTextUseCode) {
            if (TextUtils.isEmpty(code)) {
                new ExchangeDialog(context, R.style.dialog, 7, "", code).show();
            } else {
                new InputCodeDialog(context, R.style.dialog, code).show();
            }
            dismiss();
        } else if (view.getId() == R.id.mTextContinue) {
            dismiss();
        }
    }
}
