package com.mobile.autoupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobile.bean.UpdateBean;
import com.mobile.bean.UpdateConverterFactory;
import com.mobile.bean.UpdateException;
import com.mobile.core.UpdateSdk;
import com.mobile.listener.UpdateListener;
import com.mobile.update.UpgradeAddressManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Asks the upgrade server (primary address, then the secondary one) whether a newer APK (or a
 * patch) exists for this app. The answer reaches the listener on the main thread; no update, like
 * a failed check, is a failure.
 */
public class AutoUpdateChecker {
    private static final String NO_UPDATE = "no update";

    interface UpdateApi {
        @GET("upgrade/check")
        Call<UpdateBean> check(@QueryMap Map<String, String> params);
    }

    private final Context context;
    private final Dns dns;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Call<UpdateBean> call;

    public AutoUpdateChecker(Context context) {
        this(context, null);
    }

    public AutoUpdateChecker(Context context, Dns dns) {
        this.context = context;
        this.dns = dns;
    }

    public void checkUpdate(String serial, String token, UpdateListener<UpdateBean> listener) {
        check(params(serial, token), listener);
    }

    /** The home screen's name for checkUpdate. */
    public void checkApkUpdate(String account, String terminalId, UpdateListener<UpdateBean> listener) {
        checkUpdate(account, terminalId, listener);
    }

    public void checkPatchUpdate(String account, String terminalId, int versionCode, UpdateListener<UpdateBean> listener) {
        Map<String, String> params = params(account, terminalId);
        params.put("patch", String.valueOf(versionCode));
        check(params, listener);
    }

    public void cancel() {
        if (call != null) call.cancel();
        call = null;
    }

    public void release() {
        cancel();
    }

    private Map<String, String> params(String serial, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("sn", serial == null ? "" : serial);
        params.put("token", token == null ? "" : token);
        if (context != null) {
            params.put("package", context.getPackageName());
            try {
                params.put("versionCode", String.valueOf(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                params.put("versionCode", "0");
            }
        }
        return params;
    }

    private void check(Map<String, String> params, UpdateListener<UpdateBean> listener) {
        cancel();
        listener.onStart();
        request(UpgradeAddressManager.getPrimaryAddress(), params, listener, true);
    }

    private void request(String host, Map<String, String> params, UpdateListener<UpdateBean> listener, boolean primary) {
        if (TextUtils.isEmpty(host)) {
            finish(listener, null, new UpdateException("no upgrade address"));
            return;
        }
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (dns != null) client.dns(dns);
        Call<UpdateBean> request = new Retrofit.Builder()
                .baseUrl(host.contains("://") ? host + "/" : "http://" + host + "/")
                .client(client.build())
                .addConverterFactory(new UpdateConverterFactory())
                .callbackExecutor(main::post)
                .build()
                .create(UpdateApi.class)
                .check(params);
        call = request;
        request.enqueue(new Callback<UpdateBean>() {
            @Override
            public void onResponse(Call<UpdateBean> c, Response<UpdateBean> response) {
                if (c.isCanceled()) return;
                if (!response.isSuccessful()) {
                    onFailure(c, new UpdateException("HTTP " + response.code()));
                } else if (response.body() == null) {
                    finish(listener, null, new UpdateException(NO_UPDATE));
                } else {
                    finish(listener, response.body(), null);
                }
            }

            @Override
            public void onFailure(Call<UpdateBean> c, Throwable t) {
                if (c.isCanceled()) return;
                String secondary = UpgradeAddressManager.getSecondaryAddress();
                if (primary && !TextUtils.isEmpty(secondary) && !secondary.equals(host)) {
                    request(secondary, params, listener, false);
                } else {
                    finish(listener, null, t);
                }
            }
        });
    }

    private void finish(UpdateListener<UpdateBean> listener, UpdateBean bean, Throwable error) {
        call = null;
        if (UpdateSdk.getReporter() != null) {
            UpdateSdk.getReporter().onUpdateReport(bean == null ? "" : bean.getVersionName(), bean == null ? "1" : "0");
        }
        if (bean != null) listener.onSuccess(bean);
        else listener.onFailure(error);
        listener.onFinish();
    }
}
