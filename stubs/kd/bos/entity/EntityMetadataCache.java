/*
 * Stand-in of the host platform's metadata cache: the entity types the host knows, its own
 * export log among them.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.property.FieldProp;

public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new HashMap<>();

    static {
        put(new MainEntityType("bos_exportlog", new FieldProp("id"), new FieldProp("billno"),
                new FieldProp("bizobject"), new FieldProp("billstatus"), new FieldProp("exportstatus"),
                new FieldProp("createtime"), new FieldProp("creator"), new FieldProp("expttype"),
                new FieldProp("downloadurl")));
    }

    public static void put(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }

    public static MainEntityType getDataEntityType(String name) {
        return TYPES.get(name);
    }
}
