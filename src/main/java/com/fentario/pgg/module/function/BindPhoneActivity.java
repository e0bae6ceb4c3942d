/*
 * Phone-binding screen: the user enters a phone number, requests a verification code, then submits
 * number and code together. initView looks up the views, initData builds the resend timer, and
 * initListener wires watchers and buttons; the latter two dereference fields set in initView, so
 * it must run first. Both requests go through RetrofitFactory on an io thread and deliver their
 * results on the main thread to callbacks given this activity. The text watchers only restyle the
 * buttons; the real checks run on each click.
 */
package com.fentario.pgg.module.function;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentario.pgg.R;

import app.download.util.AdHelper;
import app.main.common.base.BaseActivity;
import app.http.RetrofitFactory;
import app.http.api.UserApi;
import app.ui.callback.BindPhoneCallback;
import app.ui.callback.BindPhoneSendCodeCallback;
import app.util.ToastHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity {

    public ImageView closeButton;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    public TextView bindButton;
    /**
     * Built in initData; a send tap starts it and onDestroy cancels it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    /**
     * Left empty because every click here is handled by the anonymous listeners set in
     * initListener.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Restyling only: a valid number gives the send button the active background and
                // white text, anything else reverts to gray; the button stays clickable, so the
                // click handler checks again.
                if (AdHelper.isValidPhoneNumber(s.toString())) {
                    sendCodeButton.setBackgroundResource(R.drawable.fillet_grade_bg);
                    sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    sendCodeButton.setBackgroundResource(R.drawable.fillet_button_gray);
                    sendCodeButton.setTextColor(Color.parseColor("#A2A2A2"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four or more characters count as complete for styling, e.g. "123" stays gray and
                // "1234" turns active; submitting itself only requires a non-empty code.
                if (s.length() >= 4) {
                    bindButton.setBackgroundResource(R.drawable.fillet_grade_bg);
                    bindButton.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    bindButton.setBackgroundResource(R.drawable.fillet_button_gray);
                    bindButton.setTextColor(Color.parseColor("#A2A2A2"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                // Empty is tested before format so a blank field gets its own message.
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.show("手机号码不能为空");
                    return;
                }
                if (!AdHelper.isValidPhoneNumber(phone)) {
                    ToastHelper.show("请输入正确的手机号码");
                    return;
                }
                // The timer starts and the button is disabled before the request goes out, so
                // further taps cannot send again until onFinish re-enables it 60 seconds later,
                // whether or not the request succeeded.
                countDownTimer.start();
                sendCodeButton.setEnabled(false);
                RetrofitFactory.createServiceWithToast(UserApi.class, "https://video.app.example")
                        .getVerifyCode(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BindPhoneSendCodeCallback(BindPhoneActivity.this));
                // Focus moves to the code field at once, without waiting for the response.
                codeInput.requestFocus();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is validated again at bind time because it may have been edited after
                // the code was sent.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.show("手机号码不能为空");
                    return;
                }
                if (!AdHelper.isValidPhoneNumber(phone)) {
                    ToastHelper.show("请输入正确的手机号码");
                    return;
                }
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.show("请输入验证码");
                    return;
                }
                // Number and code are sent in one request; BindPhoneCallback receives the outcome
                // on the main thread.
                RetrofitFactory.createServiceWithToast(UserApi.class, "https://video.app.example")
                        .bindMobile(phone, code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BindPhoneCallback(BindPhoneActivity.this));
            }
        });
    }

    @Override
    public void initData() {
        // 60000 ms total with a 1000 ms interval; onTick shows whole seconds by integer division,
        // e.g. 59400 ms left displays "59s".
        countDownTimer = new CountDownTimer(60000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Restores the enabled state and label that a send tap and the ticks had changed.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
            }
        };
    }

    @Override
    public void initView() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        sendCodeButton = (TextView) findViewById(R.id.tv_send);
        bindButton = (TextView) findViewById(R.id.tv_bind);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks so onTick and onFinish no longer touch views of a
        // destroyed activity.
        countDownTimer.cancel();
    }
}
