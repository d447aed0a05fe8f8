/*
 * Stand-in of the host platform's result of one version change: the request it carried out.
 */
package kd.hr.hbp.business.domain.model.newhismodel;

public class VersionChangeRespData {

    private final HisVersionParamBo param;

    public VersionChangeRespData(HisVersionParamBo param) {
        this.param = param;
    }

    public HisVersionParamBo getParam() {
        return param;
    }
}
