/*
 * Permission lookups for the current user and app: the orgs permitted for a form's permission
 * item, the base data those orgs may use, and the employee groups an app may use.
 */
package kd.sit.sitbp.business.servicehelper;

import java.util.List;
import java.util.Optional;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class SITPermissionServiceHelper {

    private SITPermissionServiceHelper() {
    }

    /**
     * Empty when the current user may see all orgs, else the orgs permitted.
     */
    public static Optional<List<Long>> getPermOrgsOpt(String orgViewSchemeId, String appId, String formId, String permItemId) {
        return Optional.ofNullable(PermissionServiceHelper.getPermOrgs(RequestContext.get().getCurrUserId(),
                orgViewSchemeId, appId, formId, permItemId));
    }

    public static QFilter getBaseDataFilter(String entityNumber, List<Long> orgIds, boolean onlyEnabled) {
        return BaseDataServiceHelper.getBaseDataFilter(entityNumber, orgIds, onlyEnabled);
    }

    public static List<Long> getEmpgroupByAppNumber(String appNumber) {
        return PermissionServiceHelper.getEmpGroupIds(appNumber);
    }
}
