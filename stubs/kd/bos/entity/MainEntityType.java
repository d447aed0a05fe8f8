/*
 * Stand-in of the host platform's main entity metadata: itself and its entries, its main org
 * property and its permission control.
 */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType extends EntityType {

    private final Map<String, EntityType> allEntities = new LinkedHashMap<>();

    private String mainOrg;

    private PermissionControlType permissionControlType;

    public MainEntityType(String name, IDataEntityProperty... properties) {
        super(name, properties);
        allEntities.put(name, this);
    }

    public MainEntityType addEntry(EntryType entry) {
        allEntities.put(entry.getName(), entry);
        return this;
    }

    public Map<String, EntityType> getAllEntities() {
        return allEntities;
    }

    public Map<String, IDataEntityProperty> getAllFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        allEntities.values().forEach(entity -> fields.putAll(entity.getFields()));
        return fields;
    }

    public String getMainOrg() {
        return mainOrg;
    }

    public void setMainOrg(String mainOrg) {
        this.mainOrg = mainOrg;
    }

    public PermissionControlType getPermissionControlType() {
        return permissionControlType;
    }

    public void setPermissionControlType(PermissionControlType permissionControlType) {
        this.permissionControlType = permissionControlType;
    }
}
