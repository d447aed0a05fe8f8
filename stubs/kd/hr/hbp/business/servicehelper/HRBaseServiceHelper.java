/*
 * Stand-in of the host platform's data service for one entity: the database is an in-memory
 * store of records per entity, keyed by id.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    /**
     * Records live in one static in-memory map shared by every instance: entity name to id string
     * to record. The platform's helper reads and writes the database instead.
     */
    private static final Map<String, Map<String, DynamicObject>> STORE = new HashMap<>();

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    /**
     * Empties the whole store.
     */
    public static void clear() {
        STORE.clear();
    }

    private Map<String, DynamicObject> records() {
        return STORE.computeIfAbsent(entityName, key -> new LinkedHashMap<>());
    }

    /**
     * Inserts the record, or replaces the one with the same id.
     */
    public DynamicObject saveOne(DynamicObject record) {
        // This stores the given object itself under the string form of its id. Later loads
        // therefore return that same instance, not a fresh copy read back from the database.
        records().put(String.valueOf(record.get("id")), record);
        return record;
    }

    public DynamicObject generateEmptyDynamicObject() {
        DynamicObjectType type = EntityMetadataCache.getDataEntityType(entityName);
        return new DynamicObject(type != null ? type : new DynamicObjectType(entityName));
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] ids) {
        return Arrays.stream(ids).map(id -> records().get(String.valueOf(id)))
                .filter(Objects::nonNull).toArray(DynamicObject[]::new);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return find(filters).toArray(new DynamicObject[0]);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters) {
        return queryOriginalCollection(selectFields, filters, null);
    }

    /**
     * New flat rows of the selected fields of the matching records; a reference gives its id.
     * orderBy reads like "group.number asc,number desc".
     */
    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters, String orderBy) {
        List<DynamicObject> found = find(filters);
        if (orderBy != null) {
            Comparator<DynamicObject> order = (left, right) -> 0;
            for (String item : orderBy.split(",")) {
                String[] fieldAndWay = item.trim().split("\\s+");
                Comparator<DynamicObject> byField = (left, right) ->
                        QFilter.compare(left.get(fieldAndWay[0]), right.get(fieldAndWay[0]));
                boolean desc = fieldAndWay.length > 1 && "desc".equalsIgnoreCase(fieldAndWay[1]);
                order = order.thenComparing(desc ? byField.reversed() : byField);
            }
            found.sort(order);
        }
        DynamicObjectCollection rows = new DynamicObjectCollection(entityName);
        for (DynamicObject record : found) {
            DynamicObject row = rows.addNew();
            for (String field : selectFields.split(",")) {
                Object value = record.get(field.trim());
                row.set(field.trim(), value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value);
            }
        }
        return rows;
    }

    public DynamicObject queryOriginalOne(String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = queryOriginalCollection(selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<DynamicObject> find(QFilter[] filters) {
        return records().values().stream()
                .filter(record -> Arrays.stream(filters).allMatch(filter -> filter.test(record)))
                .collect(Collectors.toList());
    }
}
