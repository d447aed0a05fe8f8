/*
 * Tests how FilterContainerListHelper.setQFilters adds filters for a list that references another
 * entity. setUp registers four entity types with different org fields and permission control,
 * registers an app, and grants user 77 two orgs for flt_list and two employee groups for flt_app.
 * Each test runs the helper through filtersOf and checks the filters it appended. The current user
 * lives in the shared RequestContext, so a test that switches it must switch it back.
 */
package kd.sit.sitbp.business.helper.listpage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.PermissionControlType;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MainOrgProp;
import kd.bos.entity.property.org.OrgViewSchemeProp;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class FilterContainerListHelperTest {

    private static final List<Long> ORGS = Arrays.asList(100L, 101L);

    @BeforeAll
    static void setUp() {
        // flt_list has a main org field under view scheme "15", which is the scheme the grant
        // below names.
        register("flt_list", new MainOrgProp("org", new OrgViewSchemeProp("15")), null);
        // flt_plainorg names org as its main org, but as a plain field with no view scheme.
        register("flt_plainorg", new FieldProp("org"), null);
        // flt_ref controls permission on both org and assistorg, which should give one filter per
        // field.
        register("flt_ref", new FieldProp("org"), new PermissionControlType(true, "DIM_ORG", "org", "assistorg"));
        // flt_ctrl has a ctrlstrategy field and controls by createorg, the case that should give
        // the base data filter.
        register("flt_ctrl", new FieldProp("ctrlstrategy"), new PermissionControlType(true, "DIM_ORG", "createorg", null));
        PermCommonUtil.registerApp("flt_app", "FLTAPPID");
        RequestContext.get().setCurrUserId(77L);
        // The grant covers only user 77, view scheme 15, app FLTAPPID, form flt_list and this
        // permission item.
        PermissionServiceHelper.grantOrgs(77L, "15", "FLTAPPID", "flt_list", "47150e89000000ac", ORGS);
        PermissionServiceHelper.grantEmpGroups("flt_app", Arrays.asList(5L, 6L));
    }

    private static void register(String name, FieldProp org, PermissionControlType control) {
        MainEntityType type = new MainEntityType(name, org);
        type.setMainOrg("org");
        type.setPermissionControlType(control);
        EntityMetadataCache.put(type);
    }

    /**
     * Shows flt_list in a form whose app id is flt_app, and returns the filters the helper
     * appended to a fresh list for the given reference entity.
     */
    private static List<QFilter> filtersOf(String listEntity, String refEntity) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setAppId("flt_app");
        List<QFilter> qFilters = new ArrayList<>();
        FilterContainerListHelper.setQFilters(new BillList(listEntity, new FormView(parameter)), qFilters, refEntity);
        return qFilters;
    }

    @Test
    void permittedOrgsFilterBothOrgFieldsOfTheReferenceEntity() {
        // Both fields of flt_ref are expected to be filtered "in" the two granted orgs.
        List<QFilter> qFilters = filtersOf("flt_list", "flt_ref");

        assertEquals(2, qFilters.size());
        assertEquals(Arrays.asList("org", "assistorg"), Arrays.asList(qFilters.get(0).getProperty(), qFilters.get(1).getProperty()));
        for (QFilter qFilter : qFilters) {
            assertEquals("in", qFilter.getCP());
            assertEquals(ORGS, qFilter.getValue());
        }
    }

    @Test
    void controlStrategyUsesTheBaseDataFilterOfThePermittedOrgs() {
        // With a control strategy, a single filter on useorg carries the granted orgs instead of
        // filters on the org fields.
        List<QFilter> qFilters = filtersOf("flt_list", "flt_ctrl");

        assertEquals(1, qFilters.size());
        assertEquals("useorg", qFilters.get(0).getProperty());
        assertEquals(ORGS, qFilters.get(0).getValue());
    }

    @Test
    void employeeGroupsOfTheAppNumberAreFiltered() {
        // For the employee group entity, the filter restricts id to the groups granted to flt_app.
        List<QFilter> qFilters = filtersOf("flt_list", "hbss_empgroup");

        assertEquals(1, qFilters.size());
        assertEquals("id", qFilters.get(0).getProperty());
        assertEquals(Arrays.asList(5L, 6L), qFilters.get(0).getValue());
    }

    @Test
    void nothingIsAddedWithoutRestrictionOrSettings() {
        // User 78 has no grant, and the test expects no filter at all for that user.
        RequestContext.get().setCurrUserId(78L);
        assertTrue(filtersOf("flt_list", "flt_ref").isEmpty());
        // User 77 is restored at once, because the later checks here and the other tests rely on
        // that user's grant.
        RequestContext.get().setCurrUserId(77L);
        // A plain org field without a view scheme, or an empty reference entity, is expected to
        // add nothing.
        assertTrue(filtersOf("flt_plainorg", "flt_ref").isEmpty());
        assertTrue(filtersOf("flt_list", "").isEmpty());
        List<QFilter> qFilters = new ArrayList<>();
        // Without an app id on the form, and with an extra empty reference entity, nothing is
        // expected either.
        FilterContainerListHelper.setQFilters(new BillList("flt_list", new FormView(new FormShowParameter())), qFilters, "flt_ref", "");
        assertTrue(qFilters.isEmpty());
    }
}
