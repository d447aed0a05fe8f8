/*
 * Stand-in of the host platform's permission service: the org and employee group grants that the
 * host's side sets.
 */
package kd.bos.servicehelper.permission;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionServiceHelper {

    private static final Map<List<Object>, List<Long>> ORG_GRANTS = new HashMap<>();

    private static final Map<String, List<Long>> EMP_GROUP_GRANTS = new HashMap<>();

    public static void grantOrgs(long userId, String orgViewSchemeId, String appId, String formId,
                                 String permItemId, List<Long> orgIds) {
        ORG_GRANTS.put(Arrays.asList(userId, orgViewSchemeId, appId, formId, permItemId), orgIds);
    }

    /**
     * The orgs granted to the user, or null when the user is not restricted to some orgs.
     */
    public static List<Long> getPermOrgs(long userId, String orgViewSchemeId, String appId, String formId,
                                         String permItemId) {
        return ORG_GRANTS.get(Arrays.asList(userId, orgViewSchemeId, appId, formId, permItemId));
    }

    public static void grantEmpGroups(String appNumber, List<Long> empGroupIds) {
        EMP_GROUP_GRANTS.put(appNumber, empGroupIds);
    }

    public static List<Long> getEmpGroupIds(String appNumber) {
        return EMP_GROUP_GRANTS.getOrDefault(appNumber, Collections.emptyList());
    }
}
