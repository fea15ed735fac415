/*
 * Runs one code redemption inside a dialog and shows its progress and outcome on one of three
 * panels. onCreate binds views and listeners, then setupView opens SharedPreferences and shows the
 * starting state. For state -1, a background thread compares a freshly fetched network time with
 * the stored LastTime before ExchangePresenter is asked to redeem the code. The presenter answers
 * through onSuccess or onFailure, which map return codes via handleErrorCode and applyResultCode
 * to a message and a panel number. postState then draws that panel on the main thread. message,
 * code and result are shared across these steps, and dismiss detaches the presenter.
 */
package com.pribera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.utils.device.DateUtils;
import com.common.utils.device.DeviceSerial;
import com.common.utils.config.ProductRegistry;
import com.common.utils.log.LogUtil;
import com.common.utils.state.EmptyHolder;
import com.rentarex.auth.AuthSession;
import com.rentarex.result.ExchangeResult;
import com.rentarex.result.ExchangeResultData;
import com.pribera.R;
import com.pribera.b.callback.ExchangeCallbacks;
import com.pribera.exchange.presenter.ExchangePresenter;
import com.pribera.utils.EnvironmentUtils;
import com.pribera.utils.HttpUtils;
import com.pribera.utils.ToastUtils;
import com.push.PushConfig;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;

public class ExchangeDialog extends Dialog implements View.OnClickListener, ExchangeCallbacks.ResultListener {
    private final String tag = "ExchangeDialog";

    // 1-0：激活中动画
    TextView titleText, codeText, tipsText;

    LinearLayout activingLayout, exitLayout;
    private ImageView activingImage;
    AnimationDrawable activingAnimation;
    Button exitButton;
    /**
     * message is written by applyResultCode and handleErrorCode and read by postState and the
     * dismiss listener. code starts as "" but the constructor replaces it with the redemption code
     * that is shown and submitted.
     */
    String message = "", code = "";
    Context dialogContext;
    /**
     * Counts offline attempts in retryIfOffline. It only limits how many toasts appear and is
     * never reset.
     */
    private int retryCount = 0;

    /**
     * Created on the first requestActivation and reused after that. dismiss sets it back to null.
     */
    private ExchangePresenter exchangeRequest;
    /**
     * Handed to InputCodeDialog when the re-enter button is pressed.
     */
    private String reEnterCode;

    /**
     * -1 starts the network time check and then the redemption request. Any other value is only
     * passed to applyResultCode, and no request is made.
     */
    private int initialState;

    /**
     * style is the dialog theme. state, code and reEnterCode are kept for setupView,
     * requestActivation and onClick.
     */
    public ExchangeDialog(Context context, int style, int state, String code, String reEnterCode) {
        super(context, style);
        this.dialogContext = context;
        this.initialState = state;
        this.code = code;
        this.reEnterCode = reEnterCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById returns views only from
        // the inflated content.
        setContentView(R.layout.dialog_exchange_brasiliptv);

        // bindViews has to run first, since bindListeners and setupView both use the view fields
        // it fills.
        bindViews();
        bindListeners();
        setupView();
    }

    // 2 失败页面控件------------------------------------------------------------------------
    LinearLayout failLayout, fail2Layout, fail3Layout, fail4Layout;
    TextView statusText, timeDesText, redeemOtherDesText, redeemOtherText, redeemTimeText,
            redeemCodeText, redeemTipsText;
    Button confirmButton;
    private Button reEnterButton;

    // 绑定控件
    public void bindViews() {
        // 1-0 激活中页面控件
        titleText = (TextView) findViewById(R.id.mTextTitle);
        activingLayout = (LinearLayout) findViewById(R.id.llActiving);
        codeText = (TextView) findViewById(R.id.mTextShowCode);
        tipsText = (TextView) findViewById(R.id.mTextTips);
        exitLayout = (LinearLayout) findViewById(R.id.mLayoutExit);
        activingImage = (ImageView) findViewById(R.id.mImageActiving);
        exitButton = (Button) findViewById(R.id.mButtonExit);

        // 2 失败页面控件
        failLayout = (LinearLayout) findViewById(R.id.llExchangeFail);
        fail2Layout = (LinearLayout) findViewById(R.id.llRemeedFail2);
        fail3Layout = (LinearLayout) findViewById(R.id.llRemeedFail3);
        fail4Layout = (LinearLayout) findViewById(R.id.llRemeedFail4);
        statusText = (TextView) findViewById(R.id.tvRedeemCodeStatus);
        timeDesText = (TextView) findViewById(R.id.tvRedeemTimeDes);
        redeemOtherDesText = (TextView) findViewById(R.id.tvRedeemOtherDes);
        redeemOtherText = (TextView) findViewById(R.id.tvRedeemOther);
        redeemTimeText = (TextView) findViewById(R.id.tvRedeemTime);
        redeemCodeText = (TextView) findViewById(R.id.tvRedeemCode);
        redeemTipsText = (TextView) findViewById(R.id.tvRedeemTips);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        reEnterButton = (Button) findViewById(R.id.btnReEnter);
    }

    // 设置监听事件
    public void bindListeners() {
        // 按钮点击事件
        exitButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        reEnterButton.setOnClickListener(this);

        // 对话框消失
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // 判断 context
                dialogContext = getContext();
                if (dialogContext instanceof ContextWrapper) {
                    dialogContext = ((ContextWrapper) dialogContext).getBaseContext();
                }

                // The bind-account dialog is offered only when the backup serial is in use and
                // both bind flags equal "0". message must also still hold the success text that
                // applyResultCode(0) sets, which marks a successful redemption.
                if (DeviceSerial.instance.useBackupSerial()) {
                    if (AuthSession.instance.getAuthInfo().getData().getBindMail().equals("0") && AuthSession.instance.getAuthInfo().getData().getBindMobile().equals("0")) {
                        if (message.equals(dialogContext.getString(R.string.redemption_success_see_result))) {
                            ProductRegistry.instance.getModuleBridging().showBindAccountDialog(((FragmentActivity) dialogContext).getSupportFragmentManager());
                        }
                    }
                }
            }
        });
    }

    public void setupView() {
        activingImage.setImageResource(R.drawable.animation_activing);
        // The cast requires animation_activing to inflate as an AnimationDrawable. It is stored
        // before applyResultCode so that postState can start or stop it.
        activingAnimation = (AnimationDrawable) activingImage.getDrawable();

        // 检测网络
        if (!EnvironmentUtils.isNetworkAvailable(dialogContext)) {
            // Being offline only shows a toast here. Setup continues, and the time check below
            // then reports no network.
            ToastUtils.show(dialogContext, dialogContext.getString(R.string.net_state_tip_new));
        }

        /** Preferences记录上一次网络时间 */
        prefs = dialogContext.getSharedPreferences("AuthSharedPreferences",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // For -1 this shows the activating panel with the spinning image while the time check runs
        // in the background.
        applyResultCode(initialState);

        // 激活页面激活中状态里先查看是否需要判断
        if (initialState == -1) {
            // onResult runs on the checkActivation thread. 1 leads to the request, 2 leads to
            // state 3 (input_error_tip_new on the result panel), and -1 leads to state 6
            // (server_timeout_new on the failure panel).
            checkActivation(new ResultCallback() {
                @Override
                public void onResult(long result) {
                    // 时间合理，提交激活
                    if (result == 1) {
                        retryIfOffline();
                    }
                    // 时间不允许
                    else if (result == 2) {
                        applyResultCode(3);
                    }
                    // 没有网络
                    else {
                        applyResultCode(6);
                    }
                }
            });
        }
    }

    //------------------------------------------------------------------------------------------//
    public void postState(final int state) {
        // All view changes are posted to the main looper, because applyResultCode can be reached
        // from the checkActivation background thread. State 0 is the activating panel with the
        // code, 1 is the result panel with message, and 2 is the failure panel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                //1 判断应该呈现哪一个布局，返回状态码为-1时呈现激活中状态
                activingLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);

                // 显示的激活码
                codeText.setText(state == 0 ? code : "");

                // 激活结果提示的布局
                exitLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);

                // 需要显示的文本框
                tipsText.setText(state == 1 ? message : "");

                // 根据激活状态，设置文本框颜色
                if (message.equals(dialogContext.getString(R.string.redemption_success_see_result)) || message.equals(dialogContext.getString(R.string.redemption_success)) || message.equals(dialogContext.getString(R.string.redemption_code_used_see_result))) {
                    // The colour is set in every state. It is green only when message equals one
                    // of the three success or already-used strings, and red otherwise, including
                    // the empty initial message.
                    tipsText.setTextColor(dialogContext.getResources().getColor(R.color.color_green));
                } else {
                    tipsText.setTextColor(dialogContext.getResources().getColor(R.color.color_red));
                }

                // 退出按钮获取焦点
                if (state == 1) {
                    // Focus goes to the only button on the result panel, so a remote or keyboard
                    // can close it at once.
                    exitButton.requestFocus();
                }

                // 激活失败页面
                failLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

                // 细化无激活时
                if (state == 2) {

                    // 兑换码
                    redeemCodeText.setText(code);

                    // confirmButton默认选中
                    confirmButton.requestFocus();

                    // 标题
                    titleText.setText(dialogContext.getString(R.string.redeem_failed));

                    // 当返回信息不为空 且存在data数据时，走下面流程
                    if (result != null && result.getData() != null) {

                        // 详细处理超出天数条件
                        String code = result.getReturnCode();

                        ExchangeResultData data = result.getData();

                        // These three return codes share the "unused" layout. The invalid time is
                        // reformatted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy, dropping the time of
                        // day, and the service days come from getAssAuthDays.
                        if (code.equals("aaa40006") || code.equals("aaa40005") || code.equals("aaa40004")) {
                            statusText.setText(R.string.redeem_unuse);
                            timeDesText.setText(R.string.redeem_valid_until);

                            setTextSafely(redeemTimeText, DateUtils.convertFormat("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy", data.getCodeInvalidTime()));

                            redeemOtherDesText.setText(R.string.redeem_service_days);

                            Integer authDays = data.getAssAuthDays();

                            if (authDays != null) {
                                setTextSafely(redeemOtherText, authDays.toString());
                            }

                            // Exactly one of the following three checks can match. Each sets its
                            // own tip text and hides fail3Layout when getCodeInvalidTime() is
                            // empty.
                            if (code.equals("aaa40006")) {
                                redeemTipsText.setText(R.string.redeem_already_used_tips);

                                if (TextUtils.isEmpty(data.getCodeInvalidTime())) {
                                    fail3Layout.setVisibility(View.GONE);
                                }
                            }
                            if (code.equals("aaa40005")) {
                                redeemTipsText.setText(R.string.redeem_only_mobile_tips);

                                if (TextUtils.isEmpty(data.getCodeInvalidTime())) {
                                    fail3Layout.setVisibility(View.GONE);
                                }
                            }
                            if (code.equals("aaa40004")) {
                                redeemTipsText.setText(R.string.redeem_only_expires_tips);

                                if (TextUtils.isEmpty(data.getCodeInvalidTime())) {
                                    fail3Layout.setVisibility(View.GONE);
                                }
                            }
                        } // 兑换码无效
                        else if (code.equals("aaa40003")) {
                            statusText.setText(R.string.redeem_invalid);

                            fail3Layout.setVisibility(View.GONE);
                            fail4Layout.setVisibility(View.GONE);

                            applyTipLayout(AutoUtils.getPercentHeightSize(55));

                            redeemTipsText.setText(R.string.redeem_invalid_tips);
                        }
                        // 兑换码已使用
                        else if (code.equals("aaa40002")) {
                            statusText.setText(R.string.redeem_used);

                            timeDesText.setText(R.string.redeem_time_use);

                            setTextSafely(redeemTimeText, DateUtils.convertFormat("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm", data.getExchangeDate()));

                            fail4Layout.setVisibility(View.GONE);

                            redeemTipsText.setText(R.string.redeem_used_tips);

                            if (TextUtils.isEmpty(data.getExchangeDate())) {
                                fail3Layout.setVisibility(View.GONE);
                            }
                        }
                        // 兑换码已过期
                        else if (code.equals("aaa40001")) {
                            statusText.setText(R.string.redeem_expired);

                            timeDesText.setText(R.string.redeem_valid_until);

                            setTextSafely(redeemTimeText, DateUtils.convertFormat("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy", data.getCodeInvalidTime()));

                            fail4Layout.setVisibility(View.GONE);

                            redeemTipsText.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(data.getCodeInvalidTime())) {
                                fail3Layout.setVisibility(View.GONE);
                            }
                        } else {
                            // Any other return code that comes with data hides the three detail
                            // rows and shows message, which handleErrorCode or applyResultCode
                            // chose earlier.
                            fail2Layout.setVisibility(View.GONE);
                            fail3Layout.setVisibility(View.GONE);
                            fail4Layout.setVisibility(View.GONE);

                            redeemTipsText.setText(message);
                        }
                    } else {
                        // With no result or no data, only the status area and message are shown.
                        fail2Layout.setVisibility(View.GONE);
                        fail3Layout.setVisibility(View.GONE);
                        fail4Layout.setVisibility(View.GONE);

                        redeemTipsText.setText(message);
                        return;
                    }
                }

                //旋转动画
                if (activingAnimation != null) {
                    // The animation runs only while the activating panel (state 0) is shown. The
                    // null check covers calls made before setupView assigns it.
                    if (state == 0) {
                        activingAnimation.start();
                    } else {
                        activingAnimation.stop();
                    }
                }
            }
        });
    }

    /**
     * Replaces the tip text's layout params with wrap-content ones. It applies the given top
     * margin, 74-unit side margins, and a text size of 24 units, all scaled by AutoUtils. It is
     * used only for the invalid-code case.
     */
    private void applyTipLayout(int margin) {
        AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = margin;

        layoutParams.leftMargin = AutoUtils.getPercentWidthSize(74);
        layoutParams.rightMargin = AutoUtils.getPercentWidthSize(74);

        redeemTipsText.setLayoutParams(layoutParams);
        redeemTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidth1px() * 24.0f);
    }

    // 根据状态码，展示不同的布局
    private void applyResultCode(int errorCode) {
        // Several codes map to the same panel. 0, 3 and 7 use the result panel (1); -1 uses the
        // activating panel (0); 5, 6, 10 and any unknown code use the failure panel (2). Case 10
        // leaves message as the caller set it.
        switch (errorCode) {
            // 激活中
            case -1:
                LogUtil.log(tag, "Activing");
                postState(0);
                break;

            // 激活成功 - 0
            case 0:
                // Besides showing success, this posts an EmptyHolder on EventBus and calls
                // onExchangeSuccess on the module bridge. These steps run on whatever thread
                // called applyResultCode.
                message = dialogContext.getString(R.string.redemption_success_see_result);
                postState(1);

                //传递事件
                EventBus.getDefault().post(new EmptyHolder());

                //跨模块通信
                ProductRegistry.instance.getModuleBridging().onExchangeSuccess();

                break;

            // 输入SN号码错误
            case 3:
                message = dialogContext.getString(R.string.input_error_tip_new);
                postState(1);
                break;

            // 失败二阶段 - 10
            case 10:
                postState(2);
                break;

            // 已使用激活码
            case 5:
                message = dialogContext.getString(R.string.redemption_code_used);
                postState(2);
                break;

            // 激活码校验 内部异常
            case 6:
                message = dialogContext.getString(R.string.server_timeout_new);
                postState(2);
                break;

            // 空SN号码
            case 7:
                message = dialogContext.getString(R.string.empty_sn_new);
                postState(1);
                break;
            default:
                message = dialogContext.getString(R.string.server_timeout_new);
                postState(2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mButtonExit) {
            this.dismiss();
        } else if (view.getId() == R.id.btnConfirm) {
            this.dismiss();
        } else if (view.getId() == R.id.btnReEnter) {
            // The input dialog is shown with reEnterCode before this one is dismissed. dismiss
            // also detaches the presenter.
            InputCodeDialog inputCodeDialog = new InputCodeDialog(dialogContext, R.style.dialog, this.reEnterCode);
            inputCodeDialog.show();
            this.dismiss();
        }
    }

    /**
     * When offline, no request is sent here. The toast appears while retryCount is 0 through 5,
     * six times in all, and after that the counter keeps rising silently.
     */
    private void retryIfOffline() {
        if (EnvironmentUtils.isNetworkAvailable(dialogContext)) {
            requestActivation();
        } else {
            // 提示信息最多六次
            if (retryCount <= 5) {
                ToastUtils.show(dialogContext, dialogContext.getString(R.string.net_state_tip_new));
            }
            retryCount++;
        }
    }

    private void requestActivation() {
        if (exchangeRequest == null) {
            exchangeRequest = new ExchangePresenter(this);

        }
        // Hyphens are removed and surrounding whitespace trimmed before sending, for example
        // "AB12-CD34 " becomes "AB12CD34".
        exchangeRequest.exchange(code.replaceAll("-", "").trim());
    }

//=========================================================================================
    @Override
    public void dismiss() {
        // After the dialog closes, the presenter is detached and cleared, so a later
        // requestActivation builds a new one.
        super.dismiss();

        if (exchangeRequest != null) {
            exchangeRequest.detachView();
            exchangeRequest = null;
        }
    }

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the last time-check outcome: -1 means no network time, 1 means acceptable, 2 means
     * rejected. It is written on the checking thread.
     */
    int timeCheckState = -1;

    // 异步判断网络时间是否合理，结果通过回调返回
    private void checkActivation(final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On the first run no LastTime is stored, so "" is passed to isTimeValid.
                String lastTime = prefs.getString("LastTime", "");
                String nowTime = probeNetwork();

                /************* 2 判断时间是否合理 ***************/
                boolean isCorrect = true;

                // 1 没有网络
                if (TextUtils.isEmpty(nowTime)) {
                    // An empty probe result means neither host answered, and it is reported as -1
                    // without comparing times.
                    timeCheckState = -1;
                }
                // 2 有网络
                else {
                    // The acceptance rule lives in HttpUtils.isTimeValid, which compares the
                    // stored LastTime with the freshly fetched time.
                    isCorrect = HttpUtils.isTimeValid(lastTime, nowTime);

                    if (isCorrect) {
                        // 1 在允许范围内 - 提交激活
                        timeCheckState = 1;
                    } else {
                        // 2 检测到时间变动 - 不能激活
                        timeCheckState = 2;
                    }
                }

                /************* 3 异步回结果 ***************/
                callback.onResult(timeCheckState);
            }
        }).start();
    }

    /*---------------------------------------------------------------------------------------------------------------*/

    @Override
    public void onSuccess(ExchangeResult result) {
        // result is stored before mapping, because postState reads it to fill the detailed failure
        // rows.
        this.result = result;

        if (result != null && !TextUtils.isEmpty(result.getReturnCode())) {
            if (result.getData() != null) {
                // A return code "3" that comes with data refreshes LastTime in the background. The
                // same code then goes through applyResultCode(3).
                if (result.getReturnCode().equals("3")) {
                    saveLastTime();
                }
            }

            // Digit-only codes go to applyResultCode, so "0" shows success. Others go to
            // handleErrorCode. For example, "aaa40006" has no match there, gets activation_failed
            // and state 10, and postState then fills its detail rows.
            if (TextUtils.isDigitsOnly(result.getReturnCode())) {
                applyResultCode(Integer.parseInt(result.getReturnCode()));
            } else {
                handleErrorCode(result.getReturnCode());
            }
        } else {
            // A null result or empty return code is shown as state 6, server_timeout_new on the
            // failure panel.
            applyResultCode(6);
        }

    }

    @Override
    public void onFailure(String errMessage) {
        // The error message string is treated as an error code.
        handleErrorCode(errMessage);
    }

    private void handleErrorCode(String errorCode) {
        // An empty code changes nothing, so the dialog keeps whatever panel it was showing.
        if (TextUtils.isEmpty(errorCode)) return;

        // These three codes have the same effect: they replace this dialog with a
        // PageExpiredDialog.
        if ("aaa100028".equals(errorCode)) {
            new PageExpiredDialog(dialogContext).show();
            this.dismiss();
        } else if ("aaa100027".equals(errorCode)) {
            new PageExpiredDialog(dialogContext).show();
            this.dismiss();
        } else if ("aaa100083".equals(errorCode)) {
            new PageExpiredDialog(dialogContext).show();
            this.dismiss();
        } else if (errorCode.equals("diamond100004")) {
            // diamond100004 relies on case 5 for its message. diamond100009 (below) reuses state
            // 3. The other codes set message first, and state 10 keeps it.
            applyResultCode(5);
        } else if (errorCode.equals("diamond100000")) {
            message = dialogContext.getString(R.string.redemption_invalid_code);
            applyResultCode(10);
        } else if (errorCode.equals("diamond100003")) {
            message = dialogContext.getString(R.string.redemption_invalid_code);
            applyResultCode(10);
        } else if (errorCode.equals("diamond100005")) {
            message = dialogContext.getString(R.string.redemption_invalid_code);
            applyResultCode(10);
        } else if (errorCode.equals("diamond100009")) {
            applyResultCode(3);
        } else if (errorCode.equals("diamond100020")) {
            // 超过使用次数
            message = dialogContext.getString(R.string.redemption_code_limited);
            applyResultCode(10);
        } else if (errorCode.equals("aaa100005")) {
            // Two strings are joined into one message, with no separator added between them.
            message = dialogContext.getString(R.string.activation_eg7) + dialogContext.getString(R.string.activation_failed);
            applyResultCode(10);
        } else if (errorCode.equals("aaa100033")) {
            message = dialogContext.getString(R.string.activation_eg8) + dialogContext.getString(R.string.activation_failed);
            applyResultCode(10);
        } else if (errorCode.equals("diamond100006")) {
            // 兑换码已过期
            message = dialogContext.getString(R.string.redemption_code_expired);
            applyResultCode(10);
        } else if (errorCode.equals("aaa300003")) {
            //repeatCode
            message = dialogContext.getString(R.string.activation_eg10) + dialogContext.getString(R.string.activation_failed_and_code_used);
            applyResultCode(10);
        } else {
            // Any unrecognised non-empty code falls back to activation_failed on the failure
            // panel.
            message = dialogContext.getString(R.string.activation_failed);
            applyResultCode(10);
        }
    }

    /**
     * Tolerates a missing view and shows a null text as empty, for example when date conversion
     * yields null.
     */
    private void setTextSafely(TextView textView, String text) {
        if (textView == null) return;
        if (text == null) text = "";

        textView.setText(text);
    }

    /**
     * 激活返回时间接口
     */
    public interface ResultCallback {
        /**
         * 回调网络时间检查结果
         *
         * @param state 1-时间合理 2-时间不合理 -1-没有网络
         */
        void onResult(long state);
    }

    /**
     * 保存最新一次成功拿到的网络时间
     */
    private void saveLastTime() {
        // Runs on a background thread because probeNetwork fetches over the network. If both hosts
        // fail, the empty string is committed as LastTime.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String nowTime = probeNetwork();
                prefsEditor.putString("LastTime", nowTime);
                prefsEditor.commit();
            }
        }).start();
    }

    /**
     * 探测网络时间 百度-谷歌
     */
    public String probeNetwork() {
        // is_baidu (default true) remembers which host answered last. Baidu is tried if the flag
        // is set, Google if it is not, and Baidu once more if Google also failed, so there are at
        // most three requests. For example: flag true, Baidu fails, Google fails, Baidu fails, so
        // the flag ends false and "" is returned. Each commit is synchronous, so the getBoolean
        // checks below see the value just written.
        // The time.hosts setting, when given, stands in for both hosts (PushConfig.getTimePair).
        Pair<String, String> timeHosts = PushConfig.getTimePair();
        // When getTimePair returns null, the fixed default hosts are used. Otherwise the pair's
        // first host fills the baiDu slot and its second fills the google slot.
        String baiDu = timeHosts == null ? "http://www.baidu.com" : "http://" + timeHosts.first;
        String google = timeHosts == null ? "http://www.google.com" : "http://" + timeHosts.second;
        String url = "";

        if (prefs.getBoolean("is_baidu", true)) {
            url = HttpUtils.fetchServerTime(baiDu);

            if (TextUtils.isEmpty(url)) {
                prefsEditor.putBoolean("is_baidu", false);
                prefsEditor.commit();
            } else {
                prefsEditor.putBoolean("is_baidu", true);
                prefsEditor.commit();
            }
        }
        if (!prefs.getBoolean("is_baidu", true)) {
            url = HttpUtils.fetchServerTime(google);
            if (TextUtils.isEmpty(url)) {
                prefsEditor.putBoolean("is_baidu", true);
                prefsEditor.commit();
            } else {
                prefsEditor.putBoolean("is_baidu", false);
                prefsEditor.commit();
            }
            if (prefs.getBoolean("is_baidu", true)) {
                url = HttpUtils.fetchServerTime(baiDu);
                if (TextUtils.isEmpty(url)) {
                    prefsEditor.putBoolean("is_baidu", false);
                    prefsEditor.commit();
                } else {
                    prefsEditor.putBoolean("is_baidu", true);
                    prefsEditor.commit();
                }
            }
        }
        // Holds the response of the last fetch attempted, or "" if none succeeded. In the code
        // here it is called only from background threads.
        return url;
    }

    // 激活结果
    ExchangeResult result;
}
