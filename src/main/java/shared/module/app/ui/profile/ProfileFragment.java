/*
 * Fills the profile tab and routes its two entries: the nickname is read from ToastHelper each
 * time the tab becomes visible, and taps on the setting or bind-phone rows start their activities.
 * initView must run before initData and initListener, because both use the views it looks up.
 */
package shared.module.app.ui.profile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.module.function.BindPhoneActivity;
import com.fentario.pgg.module.function.SettingActivity;

import app.ui.base.BaseFragment;
import app.util.ToastHelper;

/** The signed-in user's tab: the nickname stored at login, and the way to settings and phone binding. */
public class ProfileFragment extends BaseFragment {

    public TextView nicknameView;
    public View settingView;
    public View bindPhoneView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void initView(View view) {
        nicknameView = view.findViewById(R.id.tv_nickname);
        settingView = view.findViewById(R.id.tv_setting);
        bindPhoneView = view.findViewById(R.id.tv_bind_phone);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            initData();
        }
    }

    @Override
    public void initData() {
        nicknameView.setText(ToastHelper.getNickname());
    }

    @Override
    public void initListener() {
        settingView.setOnClickListener(this);
        bindPhoneView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_setting) {
            startActivity(new Intent(getSafeContext(), SettingActivity.class));
        } else if (v.getId() == R.id.tv_bind_phone) {
            startActivity(new Intent(getSafeContext(), BindPhoneActivity.class));
        }
    }
}
