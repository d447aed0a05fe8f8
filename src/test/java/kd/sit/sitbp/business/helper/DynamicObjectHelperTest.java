/*
 * Tests DynamicObjectHelper filling a DynamicObject. One test fills it from a map in two passes
 * and checks what each field holds. The other passes setValue an object, a Long, text and a row
 * collection for base data and multi base data properties.
 */
package kd.sit.sitbp.business.helper;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MulBasedataProp;

class DynamicObjectHelperTest {

    /**
     * A base data property pointing to bos_org, and below it a multi base data property, both
     * shared by the two tests.
     */
    private static final BasedataProp ORG = new BasedataProp("org", "bos_org");
    private static final MulBasedataProp TAGS = new MulBasedataProp("tags");

    /**
     * Lists the fbasedataid_id of each row in the tags collection, in row order.
     */
    private static Object tagIds(DynamicObject obj) {
        return obj.getDynamicObjectCollection("tags").stream().map(r -> r.get("fbasedataid_id")).collect(Collectors.toList());
    }

    @Test
    void fillsFromMapAndKeepsFieldsWithoutValue() {
        DynamicObject target = new DynamicObject(new MainEntityType("j1_bill", new FieldProp("name"), ORG, new FieldProp("org_id"), TAGS));
        Map<String, Object> src = new HashMap<>();
        src.put("name", "A");
        // The org is given as text "1001", and the assertions expect a bos_org object with id
        // 1001L to come out of it.
        src.put("org", "1001");
        src.put("org_id", 5);
        // Mixed text and Long ids are expected to become the Long ids 7L and 8L.
        src.put("tags", Arrays.asList("7", 8L));
        DynamicObjectHelper.fillDynmicObjectByMap(target, src);
        // The second fill maps name to null, and the assertions check that "A" from the first fill
        // is still kept.
        src.clear();
        src.put("name", null);
        DynamicObjectHelper.fillDynmicObjectByMap(target, src);
        assertEquals("A", target.get("name"));
        DynamicObject org = (DynamicObject) target.get("org");
        assertEquals("bos_org", org.getDataEntityType().getName());
        assertEquals(1001L, org.get("id"));
        // The map gave org_id the value 5, yet the test expects the field to read null.
        assertNull(target.get("org_id"));
        assertEquals(Arrays.asList(7L, 8L), tagIds(target));
    }

    @Test
    void setValueTakesObjectLongOrRowsAndRejectsText() {
        DynamicObject target = new DynamicObject(new DynamicObjectType("j1_b"));
        DynamicObject ref = new DynamicObject(new DynamicObjectType("bos_org"));
        // An object is stored as the same instance, a Long becomes a reference with that id, and
        // non-numeric text throws NumberFormatException.
        DynamicObjectHelper.setValue(target, ORG, "org", ref);
        assertSame(ref, target.get("org"));
        DynamicObjectHelper.setValue(target, ORG, "org", 9L);
        assertEquals(9L, target.getLong("org.id"));
        assertThrows(NumberFormatException.class, () -> DynamicObjectHelper.setValue(target, ORG, "org", "x"));
        DynamicObjectCollection rows = new DynamicObjectCollection("tags");
        rows.addNew().set("fbasedataid_id", 3L);
        DynamicObjectHelper.setValue(target, TAGS, "tags", rows);
        assertEquals(Arrays.asList(3L), tagIds(target));
        // The rows are copied into the target's collection rather than inserted as the same
        // instances.
        assertNotSame(rows.get(0), target.getDynamicObjectCollection("tags").get(0));
    }
}
