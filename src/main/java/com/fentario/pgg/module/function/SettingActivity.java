/*
 * Settings screen: rows open web pages for the agreement, privacy policy and permission notes, the
 * account-security screen, a version check and a logout confirmation, all dispatched by view id in
 * onClick. initView wires those rows to this activity and binds three switches to booleans in the
 * private "sp_setting" preferences, written back on every toggle. initData fills the version label
 * from the installed package info. Logout and account security are hidden when
 * ToastHelper.isAvailable() returns false.
 */
package com.fentario.pgg.module.function;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.module.webview.NormalWebActivity;
import com.fentario.pgg.widget.SwitchButton;

import shared.module.app.dialog.AdDialogManager;
import app.core.AppContext;
import app.main.common.base.BaseActivity;
import app.http.RetrofitFactory;
import app.http.api.AppApi;
import app.ui.callback.GoHomeListener;
import app.ui.callback.UpdateCheckCallback;
import app.util.ToastHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field because initData sets its text after initView has found it.
     */
    public TextView versionText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.cl_check_version:
                // Passes "a" to checkVersion; UpdateCheckCallback gets the result on the main
                // thread along with this activity.
                RetrofitFactory.createServiceWithToast(AppApi.class,"http://video.app.example")
                        .checkVersion("a")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UpdateCheckCallback(this));
                break;
            case R.id.cl_user_agreement:
                // The three web rows all open NormalWebActivity the same way and differ only in
                // the "url" and "title" extras.
                Intent agreementIntent = new Intent(this,NormalWebActivity.class);
                agreementIntent.putExtra("url","http://video.app.example/appweb/agreementpgg.html");
                agreementIntent.putExtra("title","用户协议");
                startActivity(agreementIntent);
                break;
            case R.id.cl_private_policy:
                Intent privateIntent = new Intent(this,NormalWebActivity.class);
                privateIntent.putExtra("url","http://video.app.example/appweb/privacypgg.html");
                privateIntent.putExtra("title","隐私政策");
                startActivity(privateIntent);
                break;
            case R.id.cl_auth_setting:
                Intent authIntent = new Intent(this,NormalWebActivity.class);
                authIntent.putExtra("url","http://video.app.example/appweb/authpgg.html");
                authIntent.putExtra("title","应用权限说明");
                startActivity(authIntent);
                break;
            case R.id.cl_account_security:
                startActivity(new Intent(this,AccountSafeActivity.class));
                break;
            case R.id.tv_logout:
                // Uses the myDialog style and app logo; the message is just a newline, so the
                // title carries the question. Confirm hands off to GoHomeListener, while the null
                // cancel listener only dismisses the dialog.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.myDialog);
                dialogBuilder.setTitle("确定要退出登录？").setIcon(R.mipmap.app_logo).setMessage("\n").setPositiveButton("确定", new GoHomeListener(this)).setNegativeButton("取消", null);
                dialogBuilder.create().show();
                break;
        }

    }

    /**
     * Delegates to the AdDialogManager singleton, passing the activity, 0, and the given title and
     * message.
     */
    public static void showDialog(SettingActivity activity, String title, String message) {
        AdDialogManager.getInstance().showAd(activity,0, title, message);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        String versionName;
        try {
            // Concatenating with "" turns a null versionName into the text "null"; the catch
            // branch also yields null, so a failed lookup shows "Vnull" on the label.
            versionName = "" + AppContext.getInstance().getPackageManager()
                    .getPackageInfo(AppContext.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = null;
        }
        versionText.setText("V" + versionName);
    }

    @Override
    public void initView() {
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        ConstraintLayout checkVersionLayout = (ConstraintLayout) findViewById(R.id.cl_check_version);
        versionText = (TextView) findViewById(R.id.tv_version);
        ConstraintLayout userAgreementLayout = (ConstraintLayout) findViewById(R.id.cl_user_agreement);
        ConstraintLayout privatePolicyLayout = (ConstraintLayout) findViewById(R.id.cl_private_policy);
        TextView logout = (TextView) findViewById(R.id.tv_logout);
        ConstraintLayout accountSecurityLayout = (ConstraintLayout) findViewById(R.id.cl_account_security);
        SwitchButton personalSwitch = (SwitchButton) findViewById(R.id.sb_personalize);
        SwitchButton adSwitch = (SwitchButton) findViewById(R.id.sb_recommend_ad);
        SwitchButton pushSwitch = (SwitchButton) findViewById(R.id.sb_push);
        ConstraintLayout authSettingLayout = (ConstraintLayout) findViewById(R.id.cl_auth_setting);

        closeButton.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        privatePolicyLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        logout.setOnClickListener(this);
        authSettingLayout.setOnClickListener(this);
        // GONE rather than INVISIBLE takes both rows out of the layout, so the rows beneath close
        // the gap.
        if (!ToastHelper.isAvailable()) {
            logout.setVisibility(View.GONE);
            accountSecurityLayout.setVisibility(View.GONE);
        }
        // Final so the three anonymous listeners below can capture it; one instance serves every
        // switch.
        final SharedPreferences settingPreference = getSharedPreferences("sp_setting", MODE_PRIVATE);
        // Missing keys read as true, so on first launch all three switches start on.
        final boolean individual = settingPreference.getBoolean("individual", true);
        final boolean ad = settingPreference.getBoolean("ad", true);
        final boolean push = settingPreference.getBoolean("push", true);
        // States are loaded before the listeners are attached, so restoring them triggers no write
        // back.
        personalSwitch.setChecked(individual);
        adSwitch.setChecked(ad);
        pushSwitch.setChecked(push);
        personalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply saves asynchronously and returns at once, so a toggle does not block the
                // main thread.
                settingPreference.edit().putBoolean("individual", isChecked).apply();
            }
        });
        adSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingPreference.edit().putBoolean("ad", isChecked).apply();
            }
        });
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingPreference.edit().putBoolean("push", isChecked).apply();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the superclass; this screen adds no handling of its own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
