/*
 * Stand-in of the host platform's entity type: a name and its properties.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {

    private final String name;

    private final DataEntityPropertyCollection properties;

    public DynamicObjectType(String name, IDataEntityProperty... properties) {
        this.name = name;
        this.properties = new DataEntityPropertyCollection(properties);
    }

    public String getName() {
        return name;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    public Object createInstance() {
        return new DynamicObject(this);
    }
}
