// Stand-in for the com.draralio video SDK's init builder (YLUIInit): keeps the settings the app passes.
package com.draralio.sdk.ui;

import android.app.Application;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.serviceimp.AdConfigServiceImp;

public class YLUIInit {

    private static final YLUIInit INSTANCE = new YLUIInit();

    public Application application;
    public String accessKey;
    public String accessToken;
    public String sid;
    public boolean logEnable;
    public String aaid;
    public String oaid;
    public String vaid;
    public boolean built;
    public AdConfigService adConfigService;

    public static YLUIInit getInstance() {
        return INSTANCE;
    }

    public YLUIInit setApplication(Application application) {
        this.application = application;
        return this;
    }

    public YLUIInit setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public YLUIInit setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public YLUIInit setSID(String sid) {
        this.sid = sid;
        return this;
    }

    public YLUIInit logEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public YLUIInit aaid(String aaid) {
        this.aaid = aaid;
        return this;
    }

    public YLUIInit oaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public YLUIInit vaid(String vaid) {
        this.vaid = vaid;
        return this;
    }

    /** Runs once per process (the app calls it from both the Application and the splash screen): loads the ad config. */
    public void build() {
        if (built) return;
        built = true;
        FSLogcat.enable = logEnable;
        adConfigService = new AdConfigServiceImp();
        adConfigService.requestAdConfig(sid);
    }
}
