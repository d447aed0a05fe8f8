/*
 * Stand-in of the host platform's sub-entry metadata: an entry inside an entry.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class SubEntryType extends EntryType {

    public SubEntryType(String name, String seqProperty, IDataEntityProperty... properties) {
        super(name, seqProperty, properties);
    }
}
