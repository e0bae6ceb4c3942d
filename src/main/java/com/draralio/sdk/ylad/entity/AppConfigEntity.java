package com.draralio.sdk.ylad.entity;

/** Per-app settings of the ad config. */
public class AppConfigEntity {

    public String id;

    public String getId() {
        return id;
    }
}
