/*
 * Callback interface the presenter and its observers report into, with one method per kind of
 * result, leaving display to the implementer.
 */
package app.ui.reward;

import com.fentario.pgg.http.bean.LockGiftBean;
import com.fentario.pgg.http.bean.RewardBean;

/**
 * Receives the results of RewardPresenter's requests.
 */
public interface RewardCallback {
    void onIntegralUpdated(int integral);

    void onRefreshRequested();

    void onUpdateAvailable(int isForce, String url, String updateContent);

    void onLockGiftLoaded(LockGiftBean data);

    void onRewardLoaded(RewardBean data);

    /**
     * position never goes to the server; claimReward hands back the value it was given so the
     * caller can match the result to an item.
     */
    void onRewardClaimed(RewardBean data, int position);

    void onNewUserMoneyLoaded(String newUserMoney);
}
