/*
 * Stand-in of the host platform's multi-select base data field, whose rows hold fbasedataid_id.
 */
package kd.bos.entity.property;

public class MulBasedataProp extends FieldProp {

    public MulBasedataProp(String name) {
        super(name);
    }
}
