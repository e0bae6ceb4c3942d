/*
 * Outer wrapper whose one field holds the whole ad configuration tree; if that key is absent, the
 * field stays null.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class AdIdConfigBean implements Serializable {
    public ConfigBean adidconfig;
}
