package app.base;

import app.http.BaseObserver;

/**
 * Result of an ad statistics report: nothing waits for it, so result and error are dropped.
 */
public class AdStatObserver extends BaseObserver<Object> {
}
