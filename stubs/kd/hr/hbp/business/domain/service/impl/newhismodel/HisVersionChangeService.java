/*
 * Stand-in of the host platform's history version service: saves the request's objects to the
 * store under the request's entity number.
 */
package kd.hr.hbp.business.domain.service.impl.newhismodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HisVersionChangeService {

    private static final HisVersionChangeService INSTANCE = new HisVersionChangeService();

    public static HisVersionChangeService getInstance() {
        return INSTANCE;
    }

    public void saveTempVersion(HisVersionParamBo param) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(param.getEntityNumber());
        for (DynamicObject hisDyn : param.getHisDyns()) {
            helper.saveOne(hisDyn);
        }
    }
}
