/*
 * Base fragment that caches its host activity when attached and splits creation into hooks. init
 * runs in onCreate; onCreateView then runs initView, initData, onVisibleChanged with the current
 * hint, and initListener. Later visibility hints reach onVisibleChanged only once viewCreated is
 * true. Subclasses supply the layout id and all hooks.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppContext;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and never cleared in this class.
     */
    public Activity activity;

    /**
     * Falls back to the application context when the fragment has not been attached yet.
     */
    public Context getSafeContext() {
        if (activity == null) {
            return AppContext.getContext();
        }
        return activity;
    }

    /**
     * Fragment与activity产生关联是   回调这个方法
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 优先于{@link #initView(View)}和{@link #initListener()}执行
     */
    public void init() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Steps run in this order: initView, set viewCreated, initData, onVisibleChanged,
        // initListener. onVisibleChanged runs on every view creation with the current hint.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);

        viewCreated = true;
        initData();
        onVisibleChanged(getUserVisibleHint());
        initListener();

        return view;
    }

    /**
     * Set on the first view creation and never reset in this class.
     */
    public boolean viewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are skipped; onCreateView delivers the current
        // hint instead.
        if (viewCreated) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    public abstract void initView(View view);

    /**
     * 可见状态改变
     */
    public abstract void onVisibleChanged(boolean visible);

    /**
     * 设置布局资源 layoutId
     */
    public abstract int getLayoutId();

    /**
     * 获取数据
     */
    public abstract void initData();

    /**
     * 配置监听
     */
    public abstract void initListener();

}
