/*
 * Stand-in of the host platform's main organisation field, tied to an org view scheme.
 */
package kd.bos.entity.property;

import kd.bos.entity.property.org.OrgViewSchemeProp;

public class MainOrgProp extends BasedataProp {

    private final OrgViewSchemeProp orgViewScheme;

    public MainOrgProp(String name, OrgViewSchemeProp orgViewScheme) {
        super(name, "bos_org");
        this.orgViewScheme = orgViewScheme;
    }

    public OrgViewSchemeProp getOrgViewScheme() {
        return orgViewScheme;
    }
}
