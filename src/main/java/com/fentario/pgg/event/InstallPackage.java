/*
 * Serializable event holding a single package name, set by the constructor but still publicly
 * writable.
 */
package com.fentario.pgg.event;

import java.io.Serializable;

public class InstallPackage implements Serializable {

    public String packageName;

    public InstallPackage(String packageName) {
        this.packageName = packageName;
    }
}
