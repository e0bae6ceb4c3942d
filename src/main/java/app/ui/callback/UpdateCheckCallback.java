/*
 * Handles the update-check response, which has two error levels: a non-zero response code shows
 * the response message, and a non-zero errorCode in the data shows errorReason. Otherwise
 * SettingActivity.showDialog shows the update URL and its notes.
 */
package app.ui.callback;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.UpdateBean;
import com.fentario.pgg.module.function.SettingActivity;

import app.http.BaseObserver;
import app.util.ToastHelper;

public class UpdateCheckCallback extends BaseObserver {

    public final SettingActivity settingActivity;

    public UpdateCheckCallback(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast; the result must be a ResponseBaseBean carrying an UpdateBean.
        ResponseBaseBean<UpdateBean> responseBaseBean = ((ResponseBaseBean<UpdateBean>) result);
        if (responseBaseBean.getCode() == 0) {
            UpdateBean updateBean = responseBaseBean.getData();

            // getData must return non-null when the code is 0.
            if (updateBean.errorCode == 0) {
                //弹出对话框
                SettingActivity.showDialog(settingActivity, updateBean.url, updateBean.updateContent);
            } else {
                ToastHelper.show(updateBean.errorReason);
            }
        } else {
            ToastHelper.show(responseBaseBean.getMessage());
        }
    }

    @Override
    public void onMessage(String message) {
        ToastHelper.show(message);
    }
}
