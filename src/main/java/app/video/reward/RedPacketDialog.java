/*
 * A red-packet popup on BaseDialog that shows an amount from the arguments and a title built from
 * the app name. Its open button either requests the reward when the user is logged in or starts
 * the login activity. RewardCallback handles the request's outcome by calling back into the static
 * launchRedOpen or closeDialog here, which take the dialog as a parameter so the callback needs
 * only that reference. show is overridden to add the fragment with commitAllowingStateLoss and
 * swallow any exception, so showing it after the host has saved its state does not throw.
 */
package app.video.reward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.module.function.RedOpenActivity;
import com.fentario.pgg.module.login.WxLoginActivity;

import app.video.main.dialog.BaseDialog;
import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import app.util.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RedPacketDialog extends BaseDialog {

    public ImageView closeButton;
    public TextView titleView;
    public TextView moneyView;
    public ImageView openButton;

    public String money = "";

    @Override
    public int getLayoutRes() {
        return R.layout.video_dialog_red_packet;
    }

    @Override
    public float getDimAmount() {
        return 0.55f;
    }

    @Override
    public float getWidthRatio() {
        return 0.8f;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void loadArguments() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            money = arguments.getString("money");
            arguments.getString("url");

            moneyView.setText(money);
        }

        // The title is set even without arguments, since it depends only on the app_name string
        // resource.
        String name = getResources().getString(R.string.app_name);
        titleView.setText(name + "给你发了一个红包");
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        closeButton = rootView.findViewById(R.id.iv_red_close);
        titleView = rootView.findViewById(R.id.tv_title);
        moneyView = rootView.findViewById(R.id.tv_zero);
        openButton = rootView.findViewById(R.id.iv_open);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_red_close:
                dismiss();
                break;
            case R.id.iv_open:
                // 打开红包
                if (ToastHelper.isLoggedIn()) {

                    // The dialog stays open while the request runs; RewardCallback dismisses it
                    // whatever the outcome.
                    RetrofitFactory.createServiceWithToast(RewardApi.class, "")
                            .getRewards("1")
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RewardCallback(RedPacketDialog.this));

                } else {
                    // If the user is not logged in, the login activity opens and this dialog stays
                    // on screen underneath.
                    Intent intent = new Intent(getContext(), WxLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Dismissal comes before the context check, so the dialog closes even when no page can be
     * opened; the reward's money goes to RedOpenActivity under the "newuserreward" extra.
     */
    public static void launchRedOpen(RedPacketDialog owner, RewardBean rewardBean) {

        owner.dismiss();
        // A dialog closed before the answer came has no context left to open the page from.
        if (owner.getContext() == null) {
            return;
        }
        Intent intent = new Intent(owner.getContext(), RedOpenActivity.class);
        intent.putExtra("newuserreward", rewardBean.money);
        owner.startActivity(intent);
    }

    public static void closeDialog(RedPacketDialog owner) {
        owner.dismiss();
    }

    /**
     * The default show is replaced with a commit that tolerates state loss; any exception from the
     * transaction is dropped, so a failed show is silent.
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }
}
