// Stand-in for the com.draralio video SDK's channel feed (ChannelFragment): lists the channel's videos from the
// SDK's server (or plays the one video in argument "data"), plays one at a time on a clock and reports to the
// registered OnPlayerCallBack as the SDK's player does.
package com.draralio.sdk.ui.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.ui.album.LittleAlbumActivity;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.ui.video.VideoActivity;
import com.fentario.pgg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelFragment extends Fragment {

    public boolean started;
    private final List<MediaInfo> videos = new ArrayList<>();
    private int current = -1;
    private int position;
    private boolean playing;
    private boolean completed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView titleView;
    private ProgressBar progressBar;
    private Button albumButton;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position++;
            progressBar.setProgress(position);
            if (position >= videos.get(current).getDuration()) {
                complete();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.BLACK);
        titleView.setMinHeight((int) (200 * getResources().getDisplayMetrics().density));
        root.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout actions = new LinearLayout(getContext());
        Button share = new Button(getContext());
        share.setId(R.id.sdk_share);
        share.setText("分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current >= 0 && YLUIConfig.getInstance().shareCallback != null) {
                    YLUIConfig.getInstance().shareCallback.onShare(getContext(), videos.get(current));
                }
            }
        });
        actions.addView(share);
        albumButton = new Button(getContext());
        albumButton.setId(R.id.sdk_album);
        albumButton.setText("合集");
        albumButton.setVisibility(View.GONE);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LittleAlbumActivity.class).putExtra("data", videos.get(current)));
            }
        });
        actions.addView(albumButton);
        root.addView(actions);
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                play(index);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        MediaInfo single = getArguments() == null ? null : (MediaInfo) getArguments().getSerializable("data");
        if (single != null) {
            show(Collections.singletonList(single));
        } else {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current >= 0) {
                        startActivity(new Intent(getContext(), VideoActivity.class).putExtra("data", videos.get(current)));
                    }
                }
            });
            load();
        }
        return root;
    }

    /** Reloads the feed, stopping the video playing now. */
    public void refresh() {
        stopCurrent();
        load();
    }

    private void load() {
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_CHANNEL), null, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList list) {
                if (getView() != null && list != null && list.getData() != null) show(list.getData());
            }

            @Override
            public void onError(int type, String errorCode, String error) {
            }
        });
    }

    private void show(List<MediaInfo> list) {
        stopCurrent();
        videos.clear();
        titles.clear();
        videos.addAll(list);
        for (MediaInfo m : videos) titles.add(m.getTitle());
        adapter.notifyDataSetChanged();
        current = -1;
        if (!videos.isEmpty()) play(0);
    }

    public void play(int index) {
        stopCurrent();
        current = index;
        position = 0;
        started = false;
        completed = false;
        MediaInfo m = videos.get(index);
        titleView.setText(m.getTitle());
        progressBar.setMax(m.getDuration());
        progressBar.setProgress(0);
        albumButton.setVisibility(m.getAlbumInfo() != null ? View.VISIBLE : View.GONE);
        resumePlay();
    }

    private boolean active() {
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    private void resumePlay() {
        if (current < 0 || playing || completed || !active()) return;
        playing = true;
        MediaInfo m = videos.get(current);
        OnPlayerCallBack cb = YLPlayerConfig.config().playerCallBack;
        if (!started) {
            started = true;
            if (cb != null) cb.onStart(m.getId(), m.getId(), "");
        } else if (cb != null) {
            cb.onResume(m.getId(), m.getId(), "");
        }
        handler.postDelayed(tick, 1000);
    }

    private void pausePlay() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        MediaInfo m = videos.get(current);
        OnPlayerCallBack cb = YLPlayerConfig.config().playerCallBack;
        if (cb != null) cb.onPause(m.getId(), m.getId(), "");
    }

    private void stopCurrent() {
        if (current < 0 || !started || completed) return;
        playing = false;
        started = false;
        handler.removeCallbacks(tick);
        MediaInfo m = videos.get(current);
        OnPlayerCallBack cb = YLPlayerConfig.config().playerCallBack;
        if (cb != null) cb.onStop(m.getId(), m.getId(), "");
    }

    private void complete() {
        playing = false;
        completed = true;
        MediaInfo m = videos.get(current);
        OnPlayerCallBack cb = YLPlayerConfig.config().playerCallBack;
        if (cb != null) cb.onComplete(m.getId(), m.getId(), "");
        if (current + 1 < videos.size()) play(current + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlay();
    }

    @Override
    public void onPause() {
        pausePlay();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) return;
        if (isVisibleToUser) resumePlay();
        else pausePlay();
    }

    @Override
    public void onDestroyView() {
        stopCurrent();
        super.onDestroyView();
    }
}
