/*
 * Issues three independent requests, each built through RetrofitFactory, run on an IO thread and
 * observed on the main thread. Each result goes to the single RewardCallback supplied at
 * construction. Update checks deliver forced updates at once but throttle optional ones using two
 * timestamps in the sp_splash preferences. The new-user money and reward claim requests forward
 * their payloads, and a claim also carries back the caller's list position. Failures and non-zero
 * codes produce no output apart from the claim's error toast.
 */
package app.ui.reward;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentario.pgg.http.bean.AutoUpdateBean;
import com.fentario.pgg.http.bean.NewUserBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;

import app.core.AppContext;
import app.http.BaseObserver;
import app.http.RetrofitFactory;
import app.http.api.AppApi;
import app.http.api.RewardApi;
import app.util.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for update checks, the new-user money amount and reward claims.
 */
public class RewardPresenter {
    /**
     * Shared by every observer created here; all results for this presenter go to this one object.
     */
    public final RewardCallback callback;

    public RewardPresenter(RewardCallback callback) {
        this.callback = callback;
    }

    public void checkUpdate() {
        RetrofitFactory.createServiceWithToast(AppApi.class, "http://api.service.example").checkUpdate("")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        ResponseBaseBean response = (ResponseBaseBean) result;
                        if (response.getCode() == 0) {
                            AutoUpdateBean update = (AutoUpdateBean) response.getData();
                            // Only resultcode 1 offers an update. Any other value, or a non-zero
                            // response code, ends the check with nothing shown.
                            if (update.resultcode == 1) {
                                int isForce = update.isForce;
                                // Forced updates skip the daily throttle and reach the callback
                                // every time the check runs.
                                if (isForce == 1) {
                                    callback.onUpdateAvailable(isForce, update.url, update.updateContent);
                                } else {
                                    // Optional updates are offered at most once a day, at a later hour than last time.
                                    SharedPreferences sp = AppContext.getInstance().getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
                                    long checkUpdateHour = sp.getLong("checkUpdateHour", 0);
                                    long checkUpdateMillTime = sp.getLong("checkUpdateMillTime", 0);
                                    long currentMillTime = System.currentTimeMillis();
                                    // Counts hours since the epoch, so 1,000,000,000,000 ms gives
                                    // 277,777. If the update was offered then, the next offer
                                    // needs a later hour and more than 86,400,000 ms elapsed. At
                                    // 1,000,086,400,001 ms, which is hour 277,801, it shows again.
                                    // On first run both stored values are 0, so the offer goes
                                    // through.
                                    long hour = currentMillTime / 3600000;
                                    if (hour > checkUpdateHour && currentMillTime - checkUpdateMillTime > 86400000) {
                                        // Both timestamps are saved before the callback runs.
                                        // apply writes them in the background without blocking the
                                        // main thread.
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putLong("checkUpdateHour", hour);
                                        editor.putLong("checkUpdateMillTime", currentMillTime);
                                        editor.apply();
                                        callback.onUpdateAvailable(update.isForce, update.url, update.updateContent);
                                    }
                                }
                            }
                        }
                    }

                    // Request errors are swallowed, so a failed check shows nothing.
                    @Override
                    public void onMessage(String message) {
                        // No specific handling.
                    }
                });
    }

    public void fetchNewUserMoney() {
        RetrofitFactory.createServiceWithToast(RewardApi.class, "http://api.service.example").getNewUserMoney("")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        ResponseBaseBean response = (ResponseBaseBean) result;
                        // A non-zero code is ignored. With no onMessage override here, request
                        // failures follow BaseObserver's own handling.
                        if (response.getCode() == 0) {
                            // Assumes a NewUserBean payload and forwards its money value as the
                            // string received.
                            String money = ((NewUserBean) response.getData()).newusermoney;
                            callback.onNewUserMoneyLoaded(money);
                        }
                    }
                });
    }

    public void claimReward(final String num, String reward, final int position) {
        RetrofitFactory.createServiceWithToast(RewardApi.class, "http://api.service.example").requestReward("3", num, reward)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseObserver() {
                    @Override
                    public void onResult(Object result) {
                        ResponseBaseBean response = (ResponseBaseBean) result;
                        if (response.getCode() == 0) {
                            // The observer captures position, which is why it is declared final,
                            // and hands it back with the claimed reward.
                            callback.onRewardClaimed((RewardBean) response.getData(), position);
                        } else {
                            // Non-zero codes show the server's message and skip the callback.
                            ToastHelper.show(response.getMessage());
                        }
                    }
                });
    }
}
