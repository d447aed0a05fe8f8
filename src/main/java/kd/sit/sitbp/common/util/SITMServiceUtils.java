/*
 * Calls a service of another app of the suite through the host's service dispatch.
 */
package kd.sit.sitbp.common.util;

import kd.bos.service.ServiceFactory;

public class SITMServiceUtils {

    private SITMServiceUtils() {
    }

    public static Object invokeSITService(String appId, String serviceName, String methodName, Object[] args) {
        return ServiceFactory.invokeService(appId, serviceName, methodName, args);
    }
}
