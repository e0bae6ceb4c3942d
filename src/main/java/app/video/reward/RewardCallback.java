/*
 * Handles the reward request started by RedPacketDialog's open button. On code 0 it stores a login
 * preference flag and hands the reward data to launchRedOpen. On any other code it shows the
 * server message and closes the dialog, and a BaseObserver message closes the dialog with no
 * toast.
 */
package app.video.reward;

import android.content.Context;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;

import app.core.AppContext;
import app.http.BaseObserver;
import app.util.ToastHelper;

public class RewardCallback extends BaseObserver {

    public final RedPacketDialog owner;

    public RewardCallback(RedPacketDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {

        ResponseBaseBean<RewardBean> resultBean = (ResponseBaseBean<RewardBean>) result;
        if (resultBean.getCode() == 0) {

            // The "newuserprize" flag is written with apply, which saves it asynchronously, before
            // the next page opens.
            AppContext.get().getSharedPreferences("sp_login_data", Context.MODE_PRIVATE)
                    .edit().putInt("newuserprize", 1).apply();
            RedPacketDialog.launchRedOpen(owner, resultBean.getData());

        } else {
            ToastHelper.showToast(resultBean.getMessage());
            RedPacketDialog.closeDialog(owner);
        }
    }

    @Override
    public void onMessage(String msg) {
        RedPacketDialog.closeDialog(owner);
    }
}
