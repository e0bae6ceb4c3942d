package com.draralio.sdk.ylad.entity;

/** Show rules of the ad config, passed on as received. */
public class AdShowConfig {
}
