/*
 * Processes a reward response. A zero code reports the new integral to the presenter's callback
 * and may also ask for a refresh. Any other code shows the server's message instead.
 */
package app.ui.reward;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;

import app.http.BaseObserver;
import app.util.ToastHelper;

/**
 * Observer that reports the updated integral and, when requested by the server and enabled, a refresh.
 */
public class IntegralCallback extends BaseObserver {
    public final RewardPresenter presenter;

    public IntegralCallback(RewardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result) {
        // The unchecked cast is not verified here. A payload of another type fails at the
        // RewardBean assignment below.
        ResponseBaseBean<RewardBean> response = (ResponseBaseBean<RewardBean>) result;
        if (response.getCode() == 0) {
            RewardBean bean = response.getData();

            int updatedIntegral = bean.integral;
            presenter.callback.onIntegralUpdated(updatedIntegral);
            // A refresh needs both the server's refreshcoins flag and the local refresh flag to
            // equal 1. The integral update above is delivered either way.
            if (bean.refreshcoins == 1 && ToastHelper.getRefreshFlag() == 1) {
                presenter.callback.onRefreshRequested();
            }
        } else {
            ToastHelper.show(response.getMessage());
        }
    }
}
