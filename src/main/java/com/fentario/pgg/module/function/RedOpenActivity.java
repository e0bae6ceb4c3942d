/*
 * Reward screen: shows the text passed in the "newuserreward" extra and, when the open button is
 * tapped, launches TaskActivity on the cash page and finishes itself so back does not return here.
 * initView must run before the other init methods, which use its fields.
 */
package com.fentario.pgg.module.function;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.module.task.TaskActivity;

import app.main.common.base.BaseActivity;

public class RedOpenActivity extends BaseActivity{

    public Button openButton;
    public TextView rewardText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_open;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initListener() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RedOpenActivity.this, TaskActivity.class);
                // Only a URL extra is passed here, no "title", unlike the other launches of
                // TaskActivity.
                intent.putExtra("url","http://video.app.example/appweb/cash.html");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is absent this is null, and TextView.setText then shows an empty label.
        String newuserreward = intent.getStringExtra("newuserreward");
        rewardText.setText(newuserreward);
    }

    @Override
    public void initView() {
        openButton = (Button) findViewById(R.id.btn_open);
        rewardText = (TextView) findViewById(R.id.tv_reward);
    }
}
