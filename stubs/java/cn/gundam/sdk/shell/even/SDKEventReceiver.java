package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK's event receiver (outside code): the app subclasses it with
 * {@link Subscribe} methods.
 */
public abstract class SDKEventReceiver {
}
