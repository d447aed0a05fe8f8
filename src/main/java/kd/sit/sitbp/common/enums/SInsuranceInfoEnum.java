/*
 * Texts of social insurance messages; {0}-style marks take the arguments of getErrInfo.
 */
package kd.sit.sitbp.common.enums;

import kd.bos.dataentity.resource.ResManager;

public enum SInsuranceInfoEnum {

    /**
     * The separator text; it has no marks, so it takes no arguments.
     */
    COMMON_STOP_SIGN("、", "SInsuranceInfoEnum_0"),
    /**
     * Takes two arguments, filling {0} and {1}.
     */
    INSURANCE_FILE_MARK_STD_DIM_ERROR("{0}的{1}在社保标准中没有匹配的维度行。", "SInsuranceInfoEnum_1");

    private final String errInfo;

    private final String resourceId;

    SInsuranceInfoEnum(String errInfo, String resourceId) {
        this.errInfo = errInfo;
        this.resourceId = resourceId;
    }

    public String getErrInfo(Object... args) {
        // The built-in text and resource id go to ResManager together with the resource project
        // "sit-sitbp-common", and args fill the marks.
        return ResManager.loadKDString(errInfo, resourceId, "sit-sitbp-common", args);
    }
}
