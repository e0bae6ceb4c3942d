/*
 * WeChat login screen built on the WeChat Open SDK. Once the agreement box is ticked and the app
 * is found installed, it sends an authorization request whose random state is also stored in
 * WXEntryActivity.authState. The screen listens on EventBus from initView to onDestroy and closes
 * itself when a LoginEvent reports a login. Without the agreement it shakes the agreement area,
 * and without the app installed it switches to MobileLoginActivity. The init extra travels with
 * every hand-off to MainActivity or MobileLoginActivity.
 */
package com.fentario.pgg.module.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fentario.pgg.R;
import com.fentario.pgg.event.LoginEvent;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.module.webview.NormalWebActivity;
import com.fentario.pgg.wxapi.WXEntryActivity;

import java.security.SecureRandom;

import app.core.AppContext;
import app.main.common.base.BaseActivity;
import app.ui.login.callbacks.WxLoginAnimationEndListener;
import app.ui.login.callbacks.WxLoginHideRunnable;
import app.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 微信登录页面
 */
public class WxLoginActivity extends BaseActivity implements View.OnClickListener {
    public CheckBox agreeCheckBox;

    public LinearLayout tipLayout;
    public ConstraintLayout shakeLayout;

    /**
     * Created and registered with the app id in initData; used only to send the authorization
     * request.
     */
    public IWXAPI wxApi;

    public boolean initFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_login_layout;
    }

    @Override
    public void initData() {
        // createWXAPI and registerApp run here, before any sendReq, which can only happen on a
        // later button click.
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.registerApp("");

        initFlag = getIntent().getBooleanExtra("init", false);
    }

    @Override
    public void initView() {
        ImageView closeImageView = findViewById(R.id.close_view);
        ImageView mobileLoginView = findViewById(R.id.mobile_login_view);
        TextView wxLoginView = findViewById(R.id.wx_login_button);
        TextView agreementText = findViewById(R.id.agreement_text);
        TextView privacyText = findViewById(R.id.privacy_text);

        closeImageView.setOnClickListener(this);
        mobileLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so onMessageEvent can only fire while
        // this screen exists.
        EventBus.getDefault().register(this);

        shakeLayout = findViewById(R.id.shake_layout);
        tipLayout = findViewById(R.id.tip_layout);

        agreeCheckBox = findViewById(R.id.agree_check_box);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                closeIntent.putExtra("init", initFlag);
                startActivity(closeIntent);
                finish();
                break;
            case R.id.mobile_login_view:
                Intent mobileIntent = new Intent(this, MobileLoginActivity.class);
                mobileIntent.putExtra("init", initFlag);
                startActivity(mobileIntent);
                finish();
                break;
            case R.id.wx_login_button:
                // The agreement is checked first, so an unticked box shakes the layout even when
                // the app is missing.
                if (agreeCheckBox.isChecked()) {
                    // Checks by package name. When the app is absent, the user is sent to phone
                    // login with the init flag and this screen closes.
                    if (!AppContext.isAppInstalled("com.tencent.mm")) {
                        ToastHelper.showToast("您还没有安装微信，请使用手机号登录");
                        Intent intent = new Intent(WxLoginActivity.this, MobileLoginActivity.class);
                        intent.putExtra("init", initFlag);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    // Requests the scope that includes the user's profile information.
                    req.scope = "snsapi_userinfo";
                    // Masking with Long.MAX_VALUE clears the sign bit so the number is never
                    // negative. For example, nextLong() returning -1 gives 9223372036854775807 and
                    // the state log9223372036854775807. Each tap creates a new value.
                    String state = "log" + (new SecureRandom().nextLong() & Long.MAX_VALUE);
                    // 请求的state同时保存到WXEntryActivity
                    req.state = state;
                    // The static field is overwritten on every tap, so only the latest request's
                    // state is kept.
                    WXEntryActivity.authState = state;
                    wxApi.sendReq(req);
                } else {
                    Animation shakeAnim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.shake_anim);
                    shakeAnim.setRepeatMode(Animation.REVERSE);
                    // Plays the 100 ms shake three times (one run plus two reversed repeats);
                    // WxLoginAnimationEndListener receives this activity.
                    shakeAnim.setRepeatCount(2);
                    shakeAnim.setDuration(100);
                    shakeAnim.setAnimationListener(new WxLoginAnimationEndListener(this));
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
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like close: it opens MainActivity with the init flag and finishes, while
        // super still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("init", initFlag);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. Any LoginEvent with isLogin true, such as the one
     * MobileLoginActivity.onLoginSuccess posts, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isLogin) {
            finish();
        }
    }

    /**
     * 显示勾选提示动画
     */
    public static void showTipAnimation(WxLoginActivity activity) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(activity.tipLayout, "scaleX",
                0.8f, 1.0f);
        objectAnimatorX.setDuration(80);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(activity.tipLayout, "scaleY",
                0.8f, 1.0f);
        objectAnimatorY.setDuration(80);
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.start();
        activity.tipLayout.setVisibility(View.VISIBLE);
        // Same pop as on the phone screen; WxLoginHideRunnable runs 3 s later with this activity.
        activity.tipLayout.postDelayed(new WxLoginHideRunnable(activity), 3000);
    }
}
