package com.bytedance.sdk.openadsdk.screen;

import android.app.Activity;
import android.os.Bundle;

/** A full-screen reward ad as the Pangle SDK opens it: a screen in the SDK's package. */
public class RewardAdScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        super.onCreate(savedInstanceState);
    }
}
