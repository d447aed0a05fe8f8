/*
 * Publishes a map of parameters to the given domain and queue through a short-lived simple
 * publisher. Any failure becomes a logged warning and a false result rather than an exception.
 */
package kd.sit.sitbp.business.util;

import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;

public class MQUtil {

    private static final Log LOGGER = LogFactory.getLog(MQUtil.class);

    private MQUtil() {

    }

    public static boolean publishMessage(String domain, String queue, Map<String, Object> params) {
        MessagePublisher publisher = null;
        try {
            publisher = MQFactory.get().createSimplePublisher(domain, queue);
            publisher.publish(params);
            return true;
        } catch (Exception e) {
            LOGGER.warn("Error when MQUtil.publishMessage", e);
        } finally {
            // The publisher is closed after both success and failure. It is null only when
            // creating it threw, and then there is nothing to close.
            if (publisher != null) {
                publisher.close();
            }
        }
        return false;
    }
}
