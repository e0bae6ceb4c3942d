/*
 * Callbacks the presenter uses to move the screen through login, bind and closing.
 */
package app.main.core.wechat;

/**
 * Screen side of the WeChat login and bind flow.
 */
public interface WeChatView {
    void onLoginSuccess(boolean isLoginSuccess);

    void openWeChat();

    void onBindFailed(String msg);

    void onLoginFailed(String msg);

    void onBindSuccess();

    void close();
}
