/*
 * Stand-in of the host platform's history model: each request's objects are saved to the store
 * under the request's entity number.
 */
package kd.hr.hbp.business.application.impl.newhismodel;

import java.util.stream.Collectors;

import kd.hr.hbp.business.domain.model.newhismodel.BatchVersionChangeRespData;
import kd.hr.hbp.business.domain.model.newhismodel.HisResponse;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamListBo;
import kd.hr.hbp.business.domain.model.newhismodel.VersionChangeRespData;
import kd.hr.hbp.business.domain.service.impl.newhismodel.HisVersionChangeService;

public class HisModelController {

    public HisResponse<VersionChangeRespData> hisVersionChange(HisVersionParamBo param) {
        return new HisResponse<>(save(param));
    }

    public HisResponse<VersionChangeRespData> noLineTimeHisVersionChange(HisVersionParamBo param) {
        return new HisResponse<>(save(param));
    }

    public HisResponse<BatchVersionChangeRespData> batchHisVersionChange(HisVersionParamListBo params) {
        return new HisResponse<>(new BatchVersionChangeRespData(params.getListHisVersionParamBo().stream()
                .map(this::save).collect(Collectors.toList())));
    }

    private VersionChangeRespData save(HisVersionParamBo param) {
        HisVersionChangeService.getInstance().saveTempVersion(param);
        return new VersionChangeRespData(param);
    }
}
