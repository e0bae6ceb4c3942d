/*
 * Account security screen: the close icon ends the activity and the account-cancellation row opens
 * a web page in TaskActivity, passing its URL and title as extras. initView registers this
 * activity as click listener on both views and onClick dispatches by view id.
 */
package com.fentario.pgg.module.function;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.fentario.pgg.R;
import com.fentario.pgg.module.task.TaskActivity;

import app.main.common.base.BaseActivity;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.iv_close:
                finish();
                break;
            case R.id.cl_logout:
                // The page address and heading travel as string extras keyed "url" and "title";
                // this screen is not finished, so back returns here.
                Intent intent = new Intent(this, TaskActivity.class);
                intent.putExtra("url","http://video.app.example/appweb/destory.html");
                intent.putExtra("title","账户注销");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initView() {
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        ConstraintLayout cl_logout = (ConstraintLayout) findViewById(R.id.cl_logout);
        // These two registrations are the only way onClick is reached for either view.
        iv_close.setOnClickListener(this);
        cl_logout.setOnClickListener(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
