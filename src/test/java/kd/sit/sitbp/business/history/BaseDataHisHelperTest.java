/*
 * Tests BaseDataHisHelper, the history version helper. Before each test, six j3_his records are
 * saved that differ in iscurrentversion and datastatus. The filter tests then check which ids each
 * filter selects. The other tests build entity metadata and check the select list, the entry names
 * and the field map derived from it, plus the maximum end date.
 */
package kd.sit.sitbp.business.history;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LargeTextProp;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class BaseDataHisHelperTest {

    private final HRBaseServiceHelper store = new HRBaseServiceHelper("j3_his");

    @BeforeEach
    void fill() {
        // clear empties the whole shared store, so each test starts from exactly these six
        // records.
        HRBaseServiceHelper.clear();
        String[] status = {"1", "-1", "-2", "-4", "0", "-1"};
        for (int i = 0; i < status.length; i++) {
            DynamicObject rec = store.generateEmptyDynamicObject();
            rec.set("id", i + 1L);
            // Records 1 to 5 are current versions, and record 6 alone is not.
            rec.set("iscurrentversion", i < 5);
            rec.set("datastatus", status[i]);
            store.saveOne(rec);
        }
    }

    /**
     * Queries the ids that the filter selects, in the order the store returns them.
     */
    private List<Object> ids(QFilter filter) {
        return store.queryOriginalCollection("id", filter.toArray()).stream().map(r -> r.get("id")).collect(Collectors.toList());
    }

    @Test
    void versionFiltersSelectRecords() {
        // Among the current records only status "1" (id 1) and "0" (id 5) count, while all five
        // current records pass the broader filter.
        assertEquals(Arrays.asList(1L, 5L), ids(BaseDataHisHelper.getHisCurrFilter()));
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), ids(BaseDataHisHelper.getAllHisCurrFilter()));
        assertEquals(Arrays.asList(6L), ids(BaseDataHisHelper.getHisVerFilter()));
        QFilter curr = new QFilter("id", ">=", 4L);
        BaseDataHisHelper.addHisCurrFilter(curr);
        // The condition id >= 4 leaves ids 4 and 5, and id 4 drops out because of its status "-4".
        assertEquals(Arrays.asList(5L), ids(curr));
        QFilter his = new QFilter("datastatus", "=", "-1");
        BaseDataHisHelper.addHisVerFilter(his);
        // Status "-1" matches ids 2 and 6, and id 2 drops out because it is a current version.
        assertEquals(Arrays.asList(6L), ids(his));
        // No assertion follows; these calls only have to pass null without throwing.
        BaseDataHisHelper.addHisCurrFilter(null);
        BaseDataHisHelper.addHisVerFilter(null);
    }

    @Test
    void selectFieldsAndEntityMapsFromMetadata() {
        MainEntityType type = new MainEntityType("j7_bill", new FieldProp("name"), new BasedataProp("org", "bos_org"), new LargeTextProp("remark"))
                .addEntry(new EntryType("entry", "seq", new FieldProp("qty")))
                .addEntry(new SubEntryType("subentry", "seq", new FieldProp("sqty")));
        EntityMetadataCache.put(type);
        // The base data org is selected as org.id, the large text adds remark_tag, and each
        // entry's seq comes after all plain fields.
        assertEquals("name,org.id,remark,remark_tag,qty,sqty,entry.seq,subentry.seq", BaseDataHisHelper.getSelectProperties("j7_bill"));
        // Only the EntryType is expected here; the SubEntryType is left out of this list.
        assertEquals(Arrays.asList("entry"), BaseDataHisHelper.getEntryEntitys(type));
        // A TreeMap sorts the keys so that the toString comparison does not depend on the order of
        // the returned map.
        Map<String, List<String>> fields = new TreeMap<>(BaseDataHisHelper.getEntityFieldsMap(type));
        assertEquals("{entry=[qty], j7_bill=[name, org, remark], subentry=[sqty]}", fields.toString());
    }

    @Test
    void maxBsledIsEndOf2999() {
        // GregorianCalendar months count from 0, so 11 is December, and the expected value is
        // midnight of 2999-12-31 in the default time zone.
        assertEquals(new GregorianCalendar(2999, 11, 31).getTime(), BaseDataHisHelper.getMaxBsled());
    }
}
