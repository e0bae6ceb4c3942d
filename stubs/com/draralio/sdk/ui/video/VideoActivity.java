// Stand-in for the com.draralio video SDK's full-screen video page: plays the video in extra "data" with the feed's player.
package com.draralio.sdk.ui.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draralio.sdk.ui.category.ChannelFragment;
import com.fentario.pgg.R;

public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_video);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("data", getIntent().getSerializableExtra("data"));
            ChannelFragment fragment = new ChannelFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.video_container, fragment).commit();
        }
    }
}
