package app.home.feed;

import com.fentario.pgg.http.bean.FloatVideoBean;
import com.fentario.pgg.http.bean.HomeCoinsBean;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.module.index.ItemBean;

import java.util.List;

/**
 * Display callbacks for the home feed. The int type and code arguments are not constrained here.
 */
public interface IndexView {

    void showItems(List<ItemBean> list);

    void showLoading();

    void hideLoading();

    void onRefresh();

    void showVideoInfo(String str, String str2, int type);

    void showRewardAt(RewardBean rewardBean, int type);

    void showReward(int retCode, RewardBean bean);

    void showFloatVideo(FloatVideoBean bean);

    void showHomeCoins(HomeCoinsBean bean);

    void showVideoError(int n, String str, String title);
}
