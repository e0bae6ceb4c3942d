package com.draralio.sdk.ylad.entity;

/** Click rules of the ad config, passed on as received. */
public class AdClickConfig {
}
