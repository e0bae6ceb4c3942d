/*
 * Declares the ten void callbacks a home feed screen implements to receive items, reward and coin
 * data, float video and banner settings, and refresh or login-expiry events.
 */
package app.home.feed;

import com.fentario.pgg.http.bean.FloatVideoBean;
import com.fentario.pgg.http.bean.HomeCoinsBean;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.module.index.ItemBean;

import java.util.List;

public interface IndexView {

    void showItems(List<ItemBean> list);

    void onLoginExpired();

    void insertDrawAd();

    void onRefresh();

    void showRewardVideo(String adType, String backAdType, int rewardType);

    void showRewardAt(RewardBean rewardBean, int type);

    void showReward(int coinIndex, RewardBean bean);

    void showFloatVideo(FloatVideoBean bean);

    void showHomeCoins(HomeCoinsBean bean);

    void showTaskBanner(int show, String imageUrl, String pageUrl);
}
