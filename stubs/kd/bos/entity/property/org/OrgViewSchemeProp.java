/*
 * Stand-in of the host platform's org view scheme setting of a main org field.
 */
package kd.bos.entity.property.org;

public class OrgViewSchemeProp {

    private final String id;

    public OrgViewSchemeProp(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
