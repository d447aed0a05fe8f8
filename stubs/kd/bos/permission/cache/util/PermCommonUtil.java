/*
 * Stand-in of the host platform's permission helper: turns an app number into the app's id, as
 * the host's side registers them; an unknown value is taken as an id already.
 */
package kd.bos.permission.cache.util;

import java.util.HashMap;
import java.util.Map;

public class PermCommonUtil {

    private static final Map<String, String> APP_IDS = new HashMap<>();

    public static void registerApp(String appNumber, String appId) {
        APP_IDS.put(appNumber, appId);
    }

    public static String getAppIdFromSuspectedAppNum(String appNum) {
        return APP_IDS.getOrDefault(appNum, appNum);
    }
}
