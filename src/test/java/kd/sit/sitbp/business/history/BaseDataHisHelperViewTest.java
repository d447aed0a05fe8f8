/*
 * Tests the view-facing helpers of BaseDataHisHelper. They tell history pages and lists from
 * current ones by their custom params, save version data, open the history list of a record, drop
 * the default datastatus filter and hide list columns. Every page is a FormView built from
 * FormShowParameter custom params through view(). Saved objects go to the HRBaseServiceHelper
 * store, which is emptied before each test.
 */
package kd.sit.sitbp.business.history;

import static kd.sit.sitbp.business.history.BaseDataHisHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.list.IListColumn;
import kd.bos.list.ListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class BaseDataHisHelperViewTest {

    /**
     * Emptying the shared static store keeps objects saved by one test from answering the loads of
     * another.
     */
    @BeforeEach
    void clearStore() {
        HRBaseServiceHelper.clear();
    }

    /**
     * Params come as alternating key and value pairs, so view("fromPage", "fromHisAction") sets
     * one param; an odd count fails at params[i + 1].
     */
    private static FormView view(String... params) {
        FormShowParameter p = new FormShowParameter();
        for (int i = 0; i < params.length; i += 2) {
            p.setCustomParam(params[i], params[i + 1]);
        }
        return new FormView(p);
    }

    @Test
    void tellsHistoryPagesAndListsFromCurrentOnes() {
        // A page is a history page only when fromPage is "fromHisAction"; another value or no
        // param at all gives a current page.
        assertTrue(isHisPage(view("fromPage", "fromHisAction")));
        assertFalse(isCurrPage(view("fromPage", "fromHisAction")));
        assertTrue(isCurrPage(view("fromPage", "other")));
        assertTrue(isCurrPage(view()));
        // A list is a history list when hisinfolist is "hisinfolist" or option is
        // "showhisversion"; other values on both keys, or no params, give a current list.
        assertTrue(isHisList(view("hisinfolist", "hisinfolist")));
        assertTrue(isHisList(view("option", "showhisversion")));
        assertFalse(isCurrList(view("option", "showhisversion")));
        assertTrue(isCurrList(view("hisinfolist", "x", "option", "x")));
        assertTrue(isCurrList(view()));
    }

    /**
     * Both objects share one named type and get ids 1 and 2, the keys assertSaved loads them back
     * by.
     */
    private static DynamicObject[] objs(String entity) {
        DynamicObjectType type = new DynamicObjectType(entity);
        DynamicObject[] objs = {new DynamicObject(type), new DynamicObject(type)};
        objs[0].set("id", 1L);
        objs[1].set("id", 2L);
        return objs;
    }

    /**
     * The entity is read from the first object's type, and the store's load of ids 1 and 2 must
     * equal the array element by element, in that order.
     */
    private static void assertSaved(DynamicObject[] objs, HisVersionParamBo param, String type) {
        String entity = objs[0].getDataEntityType().getName();
        assertArrayEquals(objs, HRBaseServiceHelper.create(entity).loadDynamicObjectArray(new Object[]{1L, 2L}));
        // A null param skips the response checks, for saves such as saveTempVersion that return
        // nothing to inspect.
        if (param != null) {
            assertEquals(entity, param.getEntityNumber());
            assertEquals(type, param.getOperateType());
        }
    }

    @Test
    void savesVersionsOfTheObjectsEntity() {
        // Each save uses its own entity, so one load cannot see objects saved under another. The
        // timed save expects op type "save_version", while the untimed save and the batch change
        // both expect "no_time_save_version".
        DynamicObject[] temp = objs("hv5_temp");
        saveTempVersion(temp);
        assertSaved(temp, null, null);
        DynamicObject[] time = objs("hv5_time");
        assertSaved(time, saveTimeVersion(time, true).getData().getParam(), "save_version");
        DynamicObject[] noTime = objs("hv5_notime");
        assertSaved(noTime, saveNoTimeVersion(noTime, false).getData().getParam(), "no_time_save_version");
        DynamicObject[] batch = objs("hv5_batch");
        assertSaved(batch, batchHisVersionChange(batch, true).getData()
                .getVersionChangeRespDataList().get(0).getParam(), "no_time_save_version");
        // A null or empty array gives a null result instead of a response.
        assertNull(saveTimeVersion(null, true));
        assertNull(saveTimeVersion(new DynamicObject[0], true));
        assertNull(saveNoTimeVersion(null, true));
        assertNull(saveNoTimeVersion(new DynamicObject[0], true));
    }

    private static void assertFilter(QFilter f, String property, Object value) {
        assertEquals(property, f.getProperty());
        assertEquals("=", f.getCP());
        assertEquals(value, f.getValue());
    }

    @Test
    void opensHistoryListOfARecord() {
        FormView host = view();
        // Record 7 with false expects a bos_list form for hv5_bill, owned by the host page. It
        // carries filters boid = 7 and then iscurrentversion = false, in that order.
        openHisListPage(host, "hv5_bill", 7L, false, "History");
        ListShowParameter p = (ListShowParameter) host.getShownForms().get(0);
        assertEquals("hv5_bill", p.getBillFormId());
        assertEquals("bos_list", p.getFormId());
        assertEquals(host.getPageId(), p.getParentPageId());
        assertEquals("History", p.getCaption());
        assertEquals("number", p.getCustomParam("notOpenDefaultHyperLink"));
        assertEquals(7L, p.getCustomParam("boid"));
        List<QFilter> filters = p.getListFilterParameter().getQFilters();
        assertEquals(2, filters.size());
        assertFilter(filters.get(0), "boid", 7L);
        assertFilter(filters.get(1), "iscurrentversion", false);
        // The shown parameter must itself be recognised as a history list, so its own custom
        // params mark it.
        assertTrue(isHisList(new FormView(p)));

        // The host keeps shown forms in call order, so the second call is at index 1. A null boid
        // with true gives the template tree list, with no boid param and only the current-version
        // filter.
        openHisListPage(host, "hv5_bill", null, true, null);
        p = (ListShowParameter) host.getShownForms().get(1);
        assertEquals("hsbp_templatetreelist", p.getFormId());
        assertNull(p.getCustomParam("boid"));
        assertEquals(1, p.getListFilterParameter().getQFilters().size());
        assertFilter(p.getListFilterParameter().getQFilters().get(0), "iscurrentversion", false);
    }

    @Test
    void removesOnlyTheDefaultDatastatusFilterInHistoryLists() {
        // Only this exact filter is the default: datastatus "in" a set of the four values shown.
        QFilter def = new QFilter("datastatus", "in", new HashSet<>(Arrays.asList("0", "1", "2", "-3")));
        // Each kept filter differs from the default in one way: a changed value, an extra value, a
        // List instead of a Set, the "not in" operator, another property, or a null entry.
        List<QFilter> kept = Arrays.asList(
                new QFilter("datastatus", "in", new HashSet<>(Arrays.asList("0", "1", "2", "-4"))),
                new QFilter("datastatus", "in", new HashSet<>(Arrays.asList("0", "1", "2", "-3", "3"))),
                new QFilter("datastatus", "in", Arrays.asList("0", "1", "2", "-3")),
                new QFilter("datastatus", "not in", def.getValue()),
                new QFilter("status", "in", def.getValue()), null);
        List<QFilter> filters = new ArrayList<>(kept);
        // The default sits between kept filters, and the expected list shows that only it is
        // removed, the order is kept and the null entry is tolerated.
        filters.add(1, def);
        removeDefaultHRQFilter(view("option", "showhisversion", "removeHrDatastatusFilter", "1"), filters);
        assertEquals(kept, filters);

        filters = new ArrayList<>(Collections.singletonList(def));
        // The flag on a page that is not a history list, and a history list without the flag, both
        // leave the default filter in place.
        removeDefaultHRQFilter(view("removeHrDatastatusFilter", "1"), filters);
        removeDefaultHRQFilter(view("hisinfolist", "hisinfolist"), filters);
        assertEquals(1, filters.size());
    }

    /**
     * Columns a, b and c are offered with a and c to hide, and the keys left in the list are
     * returned in order.
     */
    private static List<String> hide(boolean hideVersionList, String... params) {
        List<IListColumn> cols = new ArrayList<>(Arrays.asList(
                new ListColumn("a"), new ListColumn("b"), new ListColumn("c")));
        hideListButton(hideVersionList, view(params).getFormShowParameter().getCustomParams(),
                cols, new HashSet<>(Arrays.asList("a", "c")));
        List<String> keys = new ArrayList<>();
        cols.forEach(c -> keys.add(c.getListFieldKey()));
        return keys;
    }

    @Test
    void hidesListedColumns() {
        // With false the columns are hidden whatever the params. With true they are hidden only on
        // a history list, so option "x" keeps all three.
        assertEquals(Collections.singletonList("b"), hide(false));
        assertEquals(Arrays.asList("a", "b", "c"), hide(true, "option", "x"));
        assertEquals(Collections.singletonList("b"), hide(true, "hisinfolist", "hisinfolist"));
        assertEquals(Collections.singletonList("b"), hide(true, "option", "showhisversion"));
    }
}
