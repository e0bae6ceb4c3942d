/*
 * Key names passed to Preference.getString and putString.
 */
package com.draralio.sdk.common.util;

/** Preference keys. */
public class Item {
    public static final String PREF_AD_CONFIG = "pref_ad_config";
}
