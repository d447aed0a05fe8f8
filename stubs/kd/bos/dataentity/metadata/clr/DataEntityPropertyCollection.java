/*
 * Stand-in of the host platform's property list of an entity type, looked up by name.
 */
package kd.bos.dataentity.metadata.clr;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityPropertyCollection implements Iterable<IDataEntityProperty> {

    private final Map<String, IDataEntityProperty> properties = new LinkedHashMap<>();

    public DataEntityPropertyCollection(IDataEntityProperty... properties) {
        for (IDataEntityProperty property : properties) {
            this.properties.put(property.getName(), property);
        }
    }

    public IDataEntityProperty get(String name) {
        return name == null ? null : properties.get(name);
    }

    public boolean containsKey(String name) {
        return properties.containsKey(name);
    }

    @Override
    public Iterator<IDataEntityProperty> iterator() {
        return properties.values().iterator();
    }
}
