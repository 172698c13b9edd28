/*
 * Stand-in for the UC (aligames) channel SDK, which no registry here serves: named call
 * parameters.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
