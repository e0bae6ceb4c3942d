/*
 * Template screen: onCreate inflates the layout the subclass names and then calls its setup hooks
 * in a fixed order.
 */
package app.main.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Screen base: sets the layout, then lets the screen find its views, set listeners, register
 * receivers, load data and (the splash) check the privacy policy, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so views can be looked up there. Each later hook can
        // rely on the views and listeners from the earlier steps.
        setContentView(getLayoutId());
        initView();
        initListener();
        initReceivers();
        initData();
        // Runs last, after initData has started, so a policy prompt sees a fully set-up screen.
        checkPolicy();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    /** Hooks a screen overrides when it has something to do at that step. */
    public void initReceivers() {
    }

    public void initData() {
    }

    public void checkPolicy() {
    }
}
