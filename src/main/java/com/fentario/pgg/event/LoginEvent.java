/*
 * Serializable event carrying one boolean login flag, fixed at construction but still publicly
 * writable.
 */
package com.fentario.pgg.event;

import java.io.Serializable;

public class LoginEvent implements Serializable {

    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
