/*
 * Lets a JavaScript bridge ask its host to call a page function.
 */
package app.download.apk;

public interface JsCallbackInvoker {
    void callJs(String functionName, String argument);
}
