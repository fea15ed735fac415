/*
 * Collects a redemption code typed into four boxes and asks for it to be confirmed before an
 * ExchangeDialog opens. In entry mode the boxes are visible, and focus moves on once a box holds
 * four characters. Confirm joins the boxes with dashes, and if the result has 19 characters it
 * switches to confirm mode, which shows the joined code. Confirming there hands the code and the
 * redeem info to ExchangeDialog and closes this dialog. The cancel button's label carries the
 * state: cancel closes, reset clears the boxes, and re-enter clears them and returns to entry
 * mode.
 */
package com.pribera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.utils.config.ProductRegistry;
import com.pribera.R;
import com.pribera.utils.EnvironmentUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InputCodeDialog extends Dialog implements TextWatcher, View.OnClickListener {
    Context context;
    private LinearLayout inputLayout;
    private LinearLayout buttonLayout;
    private TextView titleView;
    private EditText firstInput;
    private EditText secondInput;
    private EditText thirdInput;
    private EditText fourthInput;
    private Button cancelButton;
    private Button confirmButton;
    private TextView codeView;
    private TextView tipView;
    private String enteredCode = "";
    private String language;
    /**
     * Passed on unchanged to the ExchangeDialog opened on final confirmation.
     */
    private String redeemInfo;
    private RelativeLayout bottomBar;
    private TextView notifyView;
    TextView questionView;

    public InputCodeDialog(Context context, int themeResId, String str) {
        super(context, themeResId);
        this.context = context;
        this.redeemInfo = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before listeners are bound and before setupLanguage runs, since
        // it can write to the notification bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_code_brasiliptv);
        initViews();
        bindListeners();
        setupLanguage();
    }

    /**
     * Besides picking the language code, shows the network tip in the bottom bar when no network
     * is available.
     */
    public void setupLanguage() {
        if (EnvironmentUtils.isEnglish()) {
            this.language = "en";
        }else {
            this.language = "zh";
        }

        if (!EnvironmentUtils.isNetworkAvailable(this.context)) {
            showNotification(this.context.getString(R.string.net_state_tip_new));
        }
    }

    public void initViews() {
        this.inputLayout = (LinearLayout) findViewById(R.id.mLayoutInputCode);
        this.buttonLayout = (LinearLayout) findViewById(R.id.mLayoutButton);
        this.titleView = (TextView) findViewById(R.id.mTextTitle);
        this.codeView = (TextView) findViewById(R.id.mTextShowCode);
        this.firstInput = (EditText) findViewById(R.id.mEditFirst);
        this.secondInput = (EditText) findViewById(R.id.mEditSecond);
        this.thirdInput = (EditText) findViewById(R.id.mEditThird);
        this.fourthInput = (EditText) findViewById(R.id.mEditFourth);
        this.cancelButton = (Button) findViewById(R.id.mButtonCancelOrReEnter);
        this.confirmButton = (Button) findViewById(R.id.mButtonConfirm);
        this.tipView = (TextView) findViewById(R.id.mTextInputTip);
        this.bottomBar = (RelativeLayout) findViewById(R.id.mLayoutBottomBar);
        this.notifyView = (TextView) findViewById(R.id.mTextNotify);
        this.questionView = (TextView) findViewById(R.id.mTextQuestion);

        // The contact text arrives through a callback and is applied only if the context and
        // question view are still set.
        ProductRegistry.instance.getModuleBridging().requestContact(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                return setQuestionText(s);
            }

            private Unit setQuestionText(String qq) {
                 if (InputCodeDialog.this.context == null || InputCodeDialog.this.questionView == null) {
                     return null;
                 }

                 InputCodeDialog.this.questionView.setText(InputCodeDialog.this.context.getString(R.string.questions_contact, qq));
                 return null;
            }
        });
        // Starts in entry mode with the first box focused.
        updateState(true);
        // 2 is SOFT_INPUT_STATE_HIDDEN, which keeps the soft keyboard hidden when the dialog
        // window appears.
        getWindow().setSoftInputMode(2);
    }

    /**
     * One TextWatcher instance serves all four boxes, so afterTextChanged tells them apart by the
     * focused view.
     */
    public void bindListeners() {
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.firstInput.addTextChangedListener(this);
        this.secondInput.addTextChangedListener(this);
        this.thirdInput.addTextChangedListener(this);
        this.fourthInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        // The action depends on the button's current label, which afterTextChanged and updateState
        // set.
        if (view.getId() == R.id.mButtonCancelOrReEnter) {
            if (this.cancelButton.getText().equals(this.context.getString(R.string.button_cancel_new)) || this.cancelButton.getText().equals(this.context.getString(R.string.button_reset))) {
                if (this.cancelButton.getText().equals(this.context.getString(R.string.button_cancel_new))) {
                    dismiss();
                } else {
                    clearInputs();
                }
            } else {
                // Reached when the label is re-enter, which is set only in confirm mode; clearing
                // and then calling updateState(true) returns to entry mode with an empty code.
                clearInputs();
                updateState(true);
            }
        } else if (view.getId() == R.id.mButtonConfirm) {
            // The visibility of the input layout is what marks entry mode as opposed to confirm
            // mode.
            if (this.inputLayout.getVisibility() == View.VISIBLE) {
                // Example: boxes ABCD, EFGH, IJKL and MNOP give ABCD-EFGH-IJKL-MNOP, which has 19
                // characters; the check below tests the total length, not each box.
                this.enteredCode = ((Object) this.firstInput.getText()) + "-" + ((Object) this.secondInput.getText()) + "-" + ((Object) this.thirdInput.getText()) + "-" + ((Object) this.fourthInput.getText());
                this.enteredCode.trim();
                // Four groups of four characters joined by three dashes
                if (this.enteredCode.length() == 19) {
                    updateState(false);
                } else {
                    showNotification(this.context.getString(R.string.redemption_invalid_code));
                }
            } else {
                // The -1 and the joined code are passed along with redeemInfo, and this dialog is
                // dismissed after the new one is shown.
                ExchangeDialog exchangeDialog = new ExchangeDialog(this.context, R.style.dialog, -1, this.enteredCode, this.redeemInfo);
                exchangeDialog.show();
                dismiss();

            }
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Any edit clears the bottom notification, including an invalid-code message.
        showNotification("");
        // The label goes back to cancel only when all four boxes are empty, so emptying every box
        // restores the close action.
        if (TextUtils.isEmpty(this.firstInput.getText()) && TextUtils.isEmpty(this.secondInput.getText()) && TextUtils.isEmpty(this.thirdInput.getText()) && TextUtils.isEmpty(this.fourthInput.getText())) {
            this.cancelButton.setText(R.string.button_cancel_new);
        } else {
            this.cancelButton.setText(R.string.button_reset);
        }
        // Focus moves only when the edited box holds exactly four characters; editable is that
        // box's text.
        if (editable.length() != 4) {
            return;
        }
        // The edited box is found through the current focus, since typing happens in the focused
        // box.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            int id = currentFocus.getId();
            if (id == R.id.mEditFirst) {
                this.secondInput.requestFocus();
            } else if (id == R.id.mEditSecond) {
                this.thirdInput.requestFocus();
            } else if (id == R.id.mEditThird) {
                this.fourthInput.requestFocus();
            } else if (id == R.id.mEditFourth) {
                this.confirmButton.requestFocus();
            }
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * true selects entry mode and false selects confirm mode. The code view shows enteredCode and
     * is visible only in confirm mode, where focus goes to the confirm button.
     */
    public void updateState(boolean z) {
        this.tipView.setText(z ? R.string.enter_code_redemption : R.string.confirm_again_new);
        int i = 0;
        this.inputLayout.setVisibility(z ? View.VISIBLE : View.GONE);
        this.cancelButton.setText(z ? R.string.button_cancel_new : R.string.button_re_enter_new);
        TextView textView = this.codeView;
        if (z) {
            // 8 is View.GONE; in confirm mode i stays 0, which is View.VISIBLE.
            i = 8;
        }
        textView.setVisibility(i);
        this.codeView.setText(this.enteredCode);
        if (z) {
            this.confirmButton.setText(R.string.button_confirm_new);
        } else {
            this.confirmButton.setText(R.string.button_confirm_new);
        }
        if (z) {
            this.firstInput.requestFocus();
        } else {
            this.confirmButton.requestFocus();
        }
    }

    /**
     * Each clear fires afterTextChanged, so once the last box is empty the cancel label becomes
     * cancel again.
     */
    public void clearInputs() {
        this.firstInput.getEditableText().clear();
        this.secondInput.getEditableText().clear();
        this.thirdInput.getEditableText().clear();
        this.fourthInput.getEditableText().clear();
        this.enteredCode = "";
    }

    private void showNotification(String str) {
        // An empty string hides the bottom bar (8 is View.GONE); any other text shows the bar (0
        // is View.VISIBLE) with that text.
        if (TextUtils.isEmpty(str)) {
            this.bottomBar.setVisibility(8);
            return;
        }
        this.bottomBar.setVisibility(0);
        this.notifyView.setText(str);
        this.notifyView.setSelected(true);
    }
}
