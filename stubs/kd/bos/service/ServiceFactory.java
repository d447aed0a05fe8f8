/*
 * Stand-in of the host platform's services: the code rule and attachment services, and the
 * dispatch of a call to another app's service by app and service name.
 */
package kd.bos.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.coderule.api.ICodeRuleService;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.mservice.attachment.IAttachmentService;
import kd.sit.hcsi.mservice.SinsurFileService;

public class ServiceFactory {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    private static final Map<String, AtomicLong> NUMBERS = new HashMap<>();

    static {
        // This code rule service ignores the data entity and org, numbering each entity by a
        // counter padded to eight digits, unlike the platform, which applies the entity's
        // configured code rule.
        SERVICES.put(ICodeRuleService.class.getName(), (ICodeRuleService) (entityNumber, dataEntity, orgId) ->
                String.format("%08d", NUMBERS.computeIfAbsent(entityNumber, key -> new AtomicLong()).incrementAndGet()));
        // a host setting
        SERVICES.put(IAttachmentService.class.getName(), (IAttachmentService) () ->
                Boolean.getBoolean("attachment.checkFilePermission"));
        SERVICES.put("hcsi.ISinsurFileService", new SinsurFileService());
    }

    public static Object getService(Class<?> type) {
        return SERVICES.get(type.getName());
    }

    public static Object invokeService(String appId, String serviceName, String methodName, Object... args) {
        Object service = SERVICES.get(appId + "." + serviceName);
        if (service != null) {
            for (Method method : service.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        throw new KDBizException(e.getCause(), new ErrorCode("", e.getCause().getMessage()));
                    } catch (IllegalAccessException e) {
                        throw new KDBizException(e.getMessage());
                    }
                }
            }
        }
        throw new KDBizException("No service " + appId + "." + serviceName + "." + methodName);
    }
}
