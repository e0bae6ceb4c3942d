/*
 * Opens LittleAlbumActivity on one episode of album a1, then drives AlbumPopFragment and its
 * AlbumPopPresenter while they page episodes from the server. Both share the activity's
 * AlbumDataModel. The test can register itself on YLEventEngine to capture AlbumItemClickEvent
 * posts, and tearDown unregisters it. Helpers build an episode, open the activity, open the popup
 * through its button, and click an episode row by binding a view holder by hand.
 */
package com.draralio.sdk.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;
import com.fentario.pgg.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

/** The album screen and its episode popup over the shared AlbumDataModel, paging against the server's album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Receives the media of every click event, in posting order.
     */
    private final List<MediaInfo> picked = new ArrayList<>();
    private ActivityController<LittleAlbumActivity> controller;

    @Subscribe
    public void onPick(AlbumItemClickEvent event) {
        picked.add(event.getMediaInfo());
    }

    /**
     * Unregisters after every test so this instance receives no events once its test has ended.
     */
    @After
    public void tearDown() {
        YLEventEngine.getDefault().unregister(this);
    }

    /**
     * The id and title come from the order; for example, 5 gives "a1_5" and "ep5", both in album
     * a1.
     */
    private static MediaInfo episode(int order) {
        MediaInfo m = new MediaInfo();
        m.id = "a1_" + order;
        m.title = "ep" + order;
        m.albumInfo = new MediaAlbumInfo();
        m.albumInfo.album_id = "a1";
        m.albumInfo.order_num = order;
        return m;
    }

    /**
     * The controller is kept so a test can later drive pause, stop and destroy.
     */
    private LittleAlbumActivity open(int order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LittleAlbumActivity.class).putExtra("data", episode(order));
        controller = Robolectric.buildActivity(LittleAlbumActivity.class, intent).setup();
        return controller.get();
    }

    private AlbumPopFragment popup(LittleAlbumActivity activity) {
        activity.findViewById(R.id.btn_album_list).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is looked up by the tag it is added under, its class name.
        return (AlbumPopFragment) activity.getSupportFragmentManager().findFragmentByTag(AlbumPopFragment.class.getName());
    }

    /**
     * A fresh holder of view type 0 is created and bound at the given position, so the row does
     * not have to be laid out on screen before it is clicked.
     */
    private static void clickEpisode(AlbumPopFragment popup, int position) {
        RecyclerView rv = popup.recyclerView;
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void popupPagesBothWaysAroundTheCurrentEpisodeUntilAShortPage() {
        LittleAlbumActivity activity = open(5);
        assertEquals("ep5", ((TextView) activity.findViewById(R.id.tv_album_title)).getText().toString());
        AlbumDataModel shared = ViewModelProviders.of(activity).get(AlbumDataModel.class);
        AlbumPopFragment pop = popup(activity);
        AlbumPopPresenter p = pop.presenter;
        assertEquals(shared, p.getAlbumDataModel());

        // Opened at order 5, the first load holds a1_1 to a1_13, and the current position is 4,
        // the 0-based index of a1_5.
        server.await(() -> p.getMediaList().size() == 13);
        assertEquals("a1_1", p.getMediaList().get(0).getId());
        assertEquals("a1_13", p.getMediaList().get(12).getId());
        assertEquals(4, p.getCurrentPosition());
        // The list starts at episode 1, so there is nothing above it; the up loader is hidden and
        // the down loader shown.
        assertFalse(p.upHasMore());
        assertTrue(p.downHasMore());
        assertEquals(View.GONE, pop.loadUp.getVisibility());
        assertEquals(View.VISIBLE, pop.loadDown.getVisibility());

        // The next page brings the list to 20 and downHasMore turns false, so the down loader is
        // hidden.
        p.loadNextPageData();
        server.await(() -> p.getMediaList().size() == 20);
        assertFalse(p.downHasMore());
        assertEquals(View.GONE, pop.loadDown.getVisibility());

        // Destroying the activity clears the shared model's current media and list.
        controller.pause().stop().destroy();
        assertNull(shared.currentMedia);
        assertTrue(shared.getMediaList().isEmpty());
    }

    @Test
    public void pickingAnEpisodeMakesItCurrentAndIsPostedOnceAfterAPopupClosed() {
        // Registration comes before the activity opens, so no click event can be posted before the
        // test listens.
        YLEventEngine.getDefault().register(this);
        LittleAlbumActivity activity = open(5);
        AlbumPopFragment first = popup(activity);
        server.await(() -> first.presenter.getMediaList().size() == 13);
        first.dismiss();
        ShadowLooper.idleMainLooper();

        AlbumPopFragment second = popup(activity);
        // The second popup reaches 20 episodes, where the first stopped at 13, so later popups
        // build on the shared model.
        server.await(() -> second.presenter.getMediaList().size() == 20);
        clickEpisode(second, 0);

        assertEquals(1, picked.size());
        assertEquals("a1_1", picked.get(0).getId());
        // Clicking row 0 posts one event for a1_1 and moves the current position to 0; after the
        // looper runs, the activity's title shows that episode.
        assertEquals(0, second.presenter.getCurrentPosition());
        ShadowLooper.idleMainLooper();
        assertEquals(picked.get(0).getTitle(), ((TextView) activity.findViewById(R.id.tv_album_title)).getText().toString());
    }

    @Test
    public void failedPagesShowTheirErrorAndEndTheLoadingState() {
        LittleAlbumActivity activity = open(5);
        // The base URL property is pointed at a path the server does not serve, so the popup's
        // first page request fails.
        System.setProperty("app.api.baseUrl", server.baseUrl() + "missing/");
        AlbumPopFragment pop = popup(activity);
        server.await(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pop.loading);
        // The failed request shows its toast, ends the loading state, and leaves only the opening
        // episode in the list.
        assertEquals(1, pop.presenter.getMediaList().size());

        // a reply that is not a page: the ad-config path answers {"data":""}
        System.setProperty("app.api.baseUrl", server.baseUrl() + "sdk/video/ad/config?page=");
        pop.presenter.loadNextPageData();
        server.await(() -> "Json 格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pop.presenter.getMediaList().size());
        // After a reply that is not a page, the list is unchanged and downHasMore stays true, so
        // the next page can be requested again.
        assertTrue(pop.presenter.downHasMore());
    }
}
