package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the UC game SDK's call parameters (outside code): named values.
 */
public class SDKParams extends HashMap<String, Object> {
}
