/*
 * Phone-number login screen: the user requests a verification code, types it in, and must tick the
 * agreement box before the login request is sent. Requests go through RetrofitFactory's UserApi on
 * an IO thread. Results arrive on the main thread in callback classes that receive this activity,
 * and onLoginSuccess and showTipAnimation are static and take the activity as a parameter. The
 * init extra read at start is carried forward whenever the screen hands off to MainActivity or
 * WxLoginActivity. A 60-second countdown locks the send-code button after each request.
 */
package com.fentario.pgg.module.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.event.LoginEvent;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.module.webview.NormalWebActivity;

import app.download.util.AdHelper;
import app.core.AppContext;
import app.main.common.base.BaseActivity;
import app.http.RetrofitFactory;
import app.http.api.UserApi;
import app.ui.login.callbacks.MobileLoginAnimationEndListener;
import app.ui.login.callbacks.MobileLoginCallback;
import app.ui.login.callbacks.MobileLoginHideRunnable;
import app.ui.login.callbacks.MobileLoginSendCodeCallback;
import app.util.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * description: MobileLoginActivity 手机号登录页面
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Counts down 60 s in 1 s ticks. It is created in initData, started by a send-code click, and
     * cancelled and cleared in onDestroy.
     */
    public CountDownTimer countDownTimer;
    public EditText codeEditText;
    public EditText phoneEditText;
    public TextView sendCodeButton;
    public ImageView wxLoginView;
    public TextView loginButton;
    public TextView agreementText;
    public TextView privacyText;
    /**
     * Value of the init intent extra, false when absent; it is passed on unchanged to the next
     * screen.
     */
    public boolean initFlag;
    public CheckBox agreeCheckBox;

    public LinearLayout tipLayout;
    public ConstraintLayout shakeLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_login_layout;
    }

    @Override
    public void initData() {
        initFlag = getIntent().getBooleanExtra("init", false);
        // onTick and onFinish use sendCodeButton, which is only assigned in initView. The timer
        // does not tick until start() is called on a send-code click, by which time the views
        // exist.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left using integer division; for example, 42700 ms gives
                // 42.
                sendCodeButton.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Re-enables the button that was disabled when the code was requested.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(Color.parseColor(""));
                sendCodeButton.setText("");
            }
        };
    }

    @Override
    public void initView() {
        ImageView closeView = findViewById(R.id.close_view);
        phoneEditText = findViewById(R.id.phone_edit_text);
        codeEditText = findViewById(R.id.code_edit_text);
        sendCodeButton = findViewById(R.id.send_code_button);
        wxLoginView = findViewById(R.id.wx_login_view);
        loginButton = findViewById(R.id.login_button);
        agreementText = findViewById(R.id.agreement_text);
        privacyText = findViewById(R.id.privacy_text);

        closeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        shakeLayout = findViewById(R.id.shake_layout);
        tipLayout = findViewById(R.id.tip_layout);

        agreeCheckBox = findViewById(R.id.agree_check_box);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box hides the tip; unchecking leaves it as it is, and
                // INVISIBLE keeps its layout space.
                if (isChecked) {
                    tipLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                Intent closeIntent = new Intent(this, MainActivity.class);
                // Carries the init flag back, so MainActivity gets the value this screen was
                // opened with.
                closeIntent.putExtra("init", initFlag);
                startActivity(closeIntent);
                finish();
                break;
            case R.id.send_code_button:
                // The input is trimmed, so a phone number made only of spaces counts as empty.
                String phone = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showToast("手机号码不能为空");
                    return;
                }
                if (!AdHelper.isValidPhoneNumber(phone)) {
                    ToastHelper.showToast("请输入正确的手机号码");
                    return;
                }
                // The countdown and disabling happen before the request, so the button stays
                // locked for the full 60 s whether or not the request succeeds.
                countDownTimer.start();
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(Color.parseColor(""));

                // The code is requested on an IO thread, and MobileLoginSendCodeCallback, which
                // holds this activity, handles the result on the main thread.
                RetrofitFactory.createServiceWithToast(UserApi.class, "").getVerifyCode(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MobileLoginSendCodeCallback(this));
                // Moves the cursor to the code field as soon as the request is issued.
                codeEditText.requestFocus();
                break;
            case R.id.wx_login_view:
                Intent intent = new Intent(this, WxLoginActivity.class);
                // Switching to the other login screen keeps the init flag and finishes this one.
                intent.putExtra("init", initFlag);
                startActivity(intent);
                finish();
                break;
            case R.id.login_button:
                String loginPhone = phoneEditText.getText().toString().trim();
                String code = codeEditText.getText().toString().trim();
                // Both fields must be non-empty after trimming; the phone format is not checked
                // again here.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(loginPhone)) {
                    ToastHelper.showToast("手机号或验证码不能为空");
                    return;
                }
                // Login is sent only when the agreement box is ticked; otherwise the agreement
                // area shakes.
                if (agreeCheckBox.isChecked()) {
                    RetrofitFactory.createServiceWithToast(UserApi.class, "").loginByMobile(loginPhone, code)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MobileLoginCallback(this));
                } else {
                    Animation shakeAnim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.shake_anim);
                    shakeAnim.setRepeatMode(Animation.REVERSE);
                    // With a repeat count of 2 in REVERSE mode, the 100 ms animation plays three
                    // times with alternating direction, about 300 ms in all. The end listener
                    // receives this activity.
                    shakeAnim.setRepeatCount(2);
                    shakeAnim.setDuration(100);
                    shakeAnim.setAnimationListener(new MobileLoginAnimationEndListener(this));
                    shakeLayout.startAnimation(shakeAnim);
                }
                break;
            case R.id.agreement_text:
                Intent webIntent = new Intent(this, NormalWebActivity.class);
                webIntent.putExtra("url", "");
                webIntent.putExtra("title", "");
                startActivity(webIntent);
                break;
            case R.id.privacy_text:
                Intent privacyIntent = new Intent(this, NormalWebActivity.class);
                privacyIntent.putExtra("url", "");
                privacyIntent.putExtra("title", "");
                startActivity(privacyIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views after destruction; the null check
        // covers a destroy that happens before initData has run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 保存登录信息并进入首页
     */
    public static void onLoginSuccess(MobileLoginActivity activity, LoginBean loginBean) {
        String userId = loginBean.userId;
        boolean isNewUser = loginBean.isNewUser;
        int newuserprize = loginBean.newuserprize;

        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("sp_login_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // userId is written only when non-empty, so an id stored by an earlier login survives a
        // response without one. The remaining fields are always written.
        if (!TextUtils.isEmpty(userId)) {
            editor.putString("userId", userId);
        }
        editor.putString("token", loginBean.token);
        editor.putString("nickname", loginBean.nickname);
        editor.putString("headimgurl", loginBean.headimgurl);
        editor.putBoolean("isNewUser", isNewUser);
        editor.putBoolean("login", true);
        editor.putInt("newuserprize", newuserprize);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads in this process see the new values immediately.
        editor.apply();

        ToastHelper.syncLoginState(false);
        // Subscribers receive a LoginEvent(true); WxLoginActivity finishes itself when it gets
        // one.
        EventBus.getDefault().post(new LoginEvent(true));
        // MainActivity is started here without the init extra, unlike on the close and back paths.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public static void onCodeSent(MobileLoginActivity activity) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also goes to MainActivity with the init flag and finishes this screen, and the key
        // event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("init", initFlag);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示勾选提示动画
     */
    public static void showTipAnimation(MobileLoginActivity activity) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes grow together from 80% to full size over 80 ms, giving a short pop as the tip
        // appears.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(activity.tipLayout, "scaleX",
                0.8f, 1.0f);
        objectAnimatorX.setDuration(80);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(activity.tipLayout, "scaleY",
                0.8f, 1.0f);
        objectAnimatorY.setDuration(80);
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.start();
        activity.tipLayout.setVisibility(View.VISIBLE);
        // MobileLoginHideRunnable runs with this activity after 3 s, whether or not the box has
        // been ticked by then.
        activity.tipLayout.postDelayed(new MobileLoginHideRunnable(activity), 3000);
    }
}
