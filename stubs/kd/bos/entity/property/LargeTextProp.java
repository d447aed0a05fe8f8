/*
 * Stand-in of the host platform's large text field.
 */
package kd.bos.entity.property;

public class LargeTextProp extends FieldProp {

    public LargeTextProp(String name) {
        super(name);
    }
}
