/*
 * Turns a LinearLayoutManager into a one-item-per-page pager by attaching a PagerSnapHelper, and
 * reports page events to a listener that must be a VideoPreloader. The scroll overrides record the
 * last scroll delta. The child-detach listener uses its sign to choose the showCover argument, and
 * the idle scroll state uses it to decide whether to preload ahead and load more. The settled page
 * is mirrored into the HomeFragment that the listener holds. No callback fires until
 * setOnViewPagerListener has been called, since each one returns or skips while the listener is
 * null.
 */
package com.fentario.pgg.module.index.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.home.feed.HomeFragment;
import app.home.feed.VideoPreloader;
import app.model.base.MarkerInterface;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Snaps scrolling to whole items; created in the constructor and attached to the RecyclerView
     * in onAttachedToWindow.
     */
    public PagerSnapHelper snapHelper;

    /**
     * Position of the last page handled in the idle state; it starts at 0, so settling on position
     * 0 does not select it again through this path.
     */
    public int currentPosition;

    /**
     * Every callback casts this to VideoPreloader, so any other MarkerInterface passed in fails
     * with a ClassCastException at the first event.
     */
    public MarkerInterface viewPagerListener;

    public RecyclerView recyclerView;

    /**
     * Last dx or dy passed to the scroll overrides: positive moves toward higher positions and
     * negative toward lower ones. The detach listener treats zero as forward, but the idle handler
     * does not.
     */
    public int scrollDelta;

    /**
     * Last position passed to showCover; starting at -1 means the first detach is always reported,
     * while a repeated detach of the same position is ignored.
     */
    public int lastPosition = -1;

    /**
     * Adapter item count, read only while this is zero or less, and then used to recognise the
     * first page.
     */
    public int itemCount;

    /**
     * ViewPagerLayoutManager类
     *
     * @param context 上下文
     */
    public ViewPagerLayoutManager(Context context) {
        super(context);
        snapHelper = new PagerSnapHelper();
    }

    /**
     * 增加回调，LayoutManager跟RecyclerView连接上会被回调
     *
     * @param view recyclerview
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        //recyclerview添加子view被回避，addChildView,移除子view，removeChildView
        recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * 监听子view（这里值item，一个item就是一个childView）attach事件监听
     */
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Once the list has items this value stays fixed, so after loadMore grows the adapter
            // the first-page check below no longer matches.
            if (itemCount <= 0) {
                itemCount = getItemCount();
            }
            if (viewPagerListener == null) {
                return;
            }
            // One attached child with the adapter still at its cached size means the first page
            // has just been laid out, so page 0 is selected and preloading starts from it.
            if (getChildCount() == 1 && itemCount == getItemCount()) {
                HomeFragment.selectPage(((VideoPreloader) viewPagerListener).fragment, 0);
                ((VideoPreloader) viewPagerListener).preloadVideos(0);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {//对应着页面滚动，滚动item在被选中时会被移除，从而触发着里
            // A child detaches when its page leaves the screen. The first showCover argument is
            // true for a zero or positive scrollDelta and false for a negative one.
            int position = getPosition(view);
            if (scrollDelta >= 0) {
                if (viewPagerListener != null && lastPosition != position) {
                    lastPosition = position;
                    ((VideoPreloader) viewPagerListener).showCover(true, position);
                }
            } else {
                if (viewPagerListener != null && lastPosition != position) {
                    lastPosition = position;
                    ((VideoPreloader) viewPagerListener).showCover(false, position);
                }
            }
        }
    };

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    /**
     * 滑动状态改变
     *
     * @param state 状态
     */
    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            //空闲状态
            case RecyclerView.SCROLL_STATE_IDLE:
                // At rest, the snap view is the page the PagerSnapHelper aligned; it is null when
                // no child is laid out.
                View viewIdle = snapHelper.findSnapView(this);
                if (viewIdle == null) {
                    return;
                }
                int positionIdle = getPosition(viewIdle);
                // Requiring exactly one child skips the work while a neighbouring page is still
                // partly visible. The position check avoids repeating it when the list settles
                // back on the same page.
                if (viewPagerListener != null && getChildCount() == 1 && currentPosition != positionIdle) {
                    currentPosition = positionIdle;
                    HomeFragment fragment = ((VideoPreloader) viewPagerListener).fragment;
                    fragment.currentPosition = positionIdle;
                    HomeFragment.selectPage(fragment, positionIdle);
                    // This happens only on forward scrolls and within the last three items. For
                    // example, position 7 of 10 (7 >= 10 - 3) shows the loading bar and asks the
                    // presenter for more.
                    if (scrollDelta > 0) {
                        // 接近列表末尾时加载更多
                        if (positionIdle >= getItemCount() - 3) {
                            ((VideoPreloader) viewPagerListener).fragment.loadingBar.setVisibility(View.VISIBLE);
                            ((VideoPreloader) viewPagerListener).fragment.presenter.loadMore();
                        }
                    }
                    // Preloading also follows only forward scrolls, starting at the newly settled
                    // page.
                    if (scrollDelta > 0) {
                        ((VideoPreloader) viewPagerListener).preloadVideos(currentPosition);
                    }
                }
                break;
            //拖拽滑动
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View viewDrag = snapHelper.findSnapView(this);
                if (viewDrag != null) {
                    getPosition(viewDrag);
                }
                break;
            //惯性滑动
            case RecyclerView.SCROLL_STATE_SETTLING:
                View viewSettle = snapHelper.findSnapView(this);
                if (viewSettle != null) {
                    getPosition(viewSettle);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is stored before delegating, so the detach listener and onScrollStateChanged
        // see the direction of the latest scroll step.
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same as the horizontal case, for vertical lists.
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * 设置监听，暴露给外部
     *
     * @param listener 监听接口
     */
    public void setOnViewPagerListener(MarkerInterface listener) {
        viewPagerListener = listener;
    }
}
