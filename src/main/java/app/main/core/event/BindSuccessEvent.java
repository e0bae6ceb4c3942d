package app.main.core.event;

/**
 * Posted after WeChat has been bound to the signed-in account.
 */
public class BindSuccessEvent {
}
