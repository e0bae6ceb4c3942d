/*
 * Ad placement names; each constant carries its string form in value.
 */
package com.draralio.sdk.ylad.constant;

public class YLAdConstants {

    public enum AdName {
        FEED("feed"),
        FEED_VERTICAL("feed_vertical");

        public final String value;

        AdName(String value) {
            this.value = value;
        }
    }
}
