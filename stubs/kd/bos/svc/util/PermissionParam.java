/*
 * Stand-in of the host platform's cache of attachment permission parameters: each key leads to
 * the parameters cached under it.
 */
package kd.bos.svc.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PermissionParam {

    private static final Map<String, List<Map<String, Object>>> CACHE = new HashMap<>();

    public static String genAttacId(String appId, String entityNum, String formId, long pkId, String permItem) {
        Map<String, Object> param = new HashMap<>();
        param.put("appId", appId);
        param.put("entityNum", entityNum);
        param.put("formId", formId);
        param.put("pkId", pkId);
        param.put("permItem", permItem);
        return cachePermissionParam(param);
    }

    public static String cachePermissionParam(Map<String, Object> param) {
        String key = UUID.randomUUID().toString().replace("-", "");
        CACHE.put(key, Collections.singletonList(param));
        return key;
    }

    public static List<Map<String, Object>> getPermissionParamList(String key) {
        return CACHE.getOrDefault(key, Collections.emptyList());
    }
}
