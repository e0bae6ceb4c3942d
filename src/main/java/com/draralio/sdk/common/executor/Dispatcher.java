/*
 * Thread choice for YLCoroutineScope.execute: main looper or background pool.
 */
package com.draralio.sdk.common.executor;

public enum Dispatcher {
    MAIN, IO
}
