/*
 * Forwards a lock gift to the presenter's callback only when the code is zero and data is present.
 * Non-zero codes are dropped without any message.
 */
package app.ui.reward;

import com.fentario.pgg.http.bean.LockGiftBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;

import app.http.BaseObserver;

/**
 * Observer that passes a loaded lock gift to the presenter's callback.
 */
public class LockGiftCallback extends BaseObserver {
    public final RewardPresenter presenter;

    public LockGiftCallback(RewardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result) {
        ResponseBaseBean<LockGiftBean> response = (ResponseBaseBean<LockGiftBean>) result;
        if (response.getCode() == 0) {
            LockGiftBean gift = response.getData();
            // A null payload on success is skipped, so onLockGiftLoaded never receives null from
            // here.
            if (gift != null) {
                presenter.callback.onLockGiftLoaded(gift);
            }
        }
    }
}
