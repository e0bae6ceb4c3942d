/*
 * Album screen that shows the current episode's title and opens AlbumPopFragment as its episode
 * list. The presenter reads the starting episode from the intent. Later picks arrive as
 * AlbumItemClickEvent on the event bus, which is registered at the end of onCreate and
 * unregistered in onDestroy.
 */
package com.draralio.sdk.ui.album;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;
import com.fentario.pgg.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The album screen: started with the tapped episode in extra "data"; shows the current episode and opens the
 * episode list popup.
 */
public class LittleAlbumActivity extends AppCompatActivity {

    public LittleAlbumPresenter presenter;
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_album);
        titleView = findViewById(R.id.tv_album_title);
        presenter = new LittleAlbumPresenter();
        presenter.attachView(this);
        presenter.initIntentData();
        // Shown right after initIntentData, so the title reflects the launch episode before any
        // event arrives.
        showCurrent(presenter.getCurrentMediaInfo());
        findViewById(R.id.btn_album_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup with style 0, seeded with the episode the presenter
                // holds at that moment.
                AlbumPopFragment.newInstance(presenter.getCurrentMediaInfo(), 0)
                        .show(getSupportFragmentManager(), AlbumPopFragment.class.getName());
            }
        });
        YLEventEngine.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so the title view can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumItemClick(AlbumItemClickEvent event) {
        showCurrent(event.getMediaInfo());
    }

    private void showCurrent(MediaInfo mediaInfo) {
        // A null episode clears the title instead of throwing.
        titleView.setText(mediaInfo == null ? "" : mediaInfo.getTitle());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown, so no pick event reaches a screen that is being destroyed.
        YLEventEngine.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }
}
