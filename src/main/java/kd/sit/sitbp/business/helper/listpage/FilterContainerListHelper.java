/*
 * Adds organisation-permission and employee-group conditions to a list's query filters, based on
 * the permission settings of a reference entity. The three-argument setQFilters reads the org view
 * scheme from the main-org property of the list's own entity and delegates to the four-argument
 * form. It adds nothing when that property is not a MainOrgProp. The four-argument form resolves
 * the real app id and collects the reference entity's org dimension fields. For each field it asks
 * SITPermissionServiceHelper for the permitted orgs and appends a filter to the caller's mutable
 * qFilters list.
 */
package kd.sit.sitbp.business.helper.listpage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.PermissionControlType;
import kd.bos.entity.property.MainOrgProp;
import kd.bos.entity.property.org.OrgViewSchemeProp;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;
import kd.sit.sitbp.common.util.SITStringUtils;

public class FilterContainerListHelper {

    /**
     * 列表设置查询条件
     *
     * @param billList  列表控件
     * @param qFilters  条件集合
     * @param refEntity 权限校验的实体
     */
    public static void setQFilters(BillList billList, List<QFilter> qFilters, String refEntity) {
        // Each map step yields empty when the form id, the entity metadata, the main-org property
        // or its view scheme is missing, so the chain never throws on an absent link.
        Optional<String> orgViewSchemeIdOpt = Optional.of(billList)
                .map(BillList::getBillFormId)
                .map(EntityMetadataCache::getDataEntityType)
                .filter(mainEntityType -> Objects.nonNull(mainEntityType.getProperties()))
                .map(mainEntityType -> mainEntityType.getProperties().get(mainEntityType.getMainOrg()))
                .filter(prop -> prop instanceof MainOrgProp)
                .map(mainOrgProp -> ((MainOrgProp) mainOrgProp).getOrgViewScheme())
                .map(OrgViewSchemeProp::getId);

        if (orgViewSchemeIdOpt.isPresent()) {
            setQFilters(billList, qFilters, refEntity, orgViewSchemeIdOpt.get());
        }
    }

    /**
     * 列表设置查询条件
     *
     * @param billList       列表控件
     * @param qFilters       条件集合
     * @param refEntity      权限校验的实体
     * @param orgViewSchemeId 组织视图方案ID
     */
    public static void setQFilters(BillList billList, List<QFilter> qFilters, String refEntity, String orgViewSchemeId) {
        // Guards every input so that a partly configured call returns without changing qFilters.
        if (billList == null || qFilters == null || SITStringUtils.isEmpty(refEntity) || SITStringUtils.isEmpty(orgViewSchemeId)) {
            return;
        }

        // The list's entity is only checked for presence here; if its metadata cannot be resolved,
        // no filters are added.
        Optional<MainEntityType> mainEntityTypeOpt = Optional.ofNullable(billList).map(BillList::getBillFormId)
                .map(EntityMetadataCache::getDataEntityType);
        if (!mainEntityTypeOpt.isPresent()) {
            return;
        }
        // 当前应用编码
        String appId = billList.getView().getFormShowParameter().getAppId();
        String billFormId = billList.getBillFormId();
        // The raw app id from the show parameter is normalised for the permission lookup, while
        // the employee-group lookup below still uses the raw value.
        String realAppId = PermCommonUtil.getAppIdFromSuspectedAppNum(appId);

        MainEntityType refEntityType = EntityMetadataCache.getDataEntityType(refEntity);
        List<String> orgPermissionFields = new ArrayList<>(10);
        PermissionControlType permissionControlType;
        // 设置组织权限字段集合
        if (refEntityType != null
                && (permissionControlType = refEntityType.getPermissionControlType()) != null
                && permissionControlType.isControlFunction()
                && "DIM_ORG".equals(permissionControlType.getDimension())
        ) {
            if (HRStringUtils.isNotEmpty(permissionControlType.getDataDimensionField())) {
                orgPermissionFields.add(permissionControlType.getDataDimensionField());
            }
            if (HRStringUtils.isNotEmpty(permissionControlType.getDataAssistDimensionField())) {
                orgPermissionFields.add(permissionControlType.getDataAssistDimensionField());
            }
        }
        // Runs once per collected field, up to two times (main dimension field, then assist
        // field); refEntityType is non-null here because the list is only filled when it is.
        orgPermissionFields.forEach(refMainOrg -> {
            // 查询有权限的组织集合
            Optional<List<Long>> permOrgsOpt = SITPermissionServiceHelper.getPermOrgsOpt(orgViewSchemeId, realAppId, billFormId, "47150e89000000ac");
            // -- 使用控制策略
            if (refEntityType.getProperties().containsKey("ctrlstrategy")) {
                permOrgsOpt.ifPresent(orgIds -> qFilters.add(SITPermissionServiceHelper.getBaseDataFilter(refEntity, orgIds, true)));
            } else if (refMainOrg != null && refMainOrg.trim().length() > 0) {
                permOrgsOpt.ifPresent(orgs -> qFilters.add(new QFilter(refMainOrg, "in", orgs)));
            }
        });
        // 判断是否为员工组
        if ("hbss_empgroup".equals(refEntity)) {
            // 获取当前应用有权限的员工组
            List<Long> empGroupIds = SITPermissionServiceHelper.getEmpgroupByAppNumber(appId);
            QFilter empGroupFilter = new QFilter("id", "in", empGroupIds);
            qFilters.add(empGroupFilter);
        }
    }

}
