/*
 * Stand-in of the host platform's entry (detail rows) metadata, with its row sequence property.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.FieldProp;

public class EntryType extends EntityType {

    private final IDataEntityProperty seqProperty;

    public EntryType(String name, String seqProperty, IDataEntityProperty... properties) {
        super(name, properties);
        this.seqProperty = new FieldProp(seqProperty);
    }

    public IDataEntityProperty getSeqProperty() {
        return seqProperty;
    }
}
