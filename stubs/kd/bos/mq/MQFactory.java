/*
 * Stand-in of the host platform's message queue: in-memory queues per region and queue name,
 * which the host's side reads.
 */
package kd.bos.mq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MQFactory {

    private static final MQFactory INSTANCE = new MQFactory();

    private final Map<String, List<Object>> queues = new HashMap<>();

    public static MQFactory get() {
        return INSTANCE;
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        if (region == null || region.isEmpty() || queue == null || queue.isEmpty()) {
            throw new IllegalArgumentException("A publisher needs a region and a queue.");
        }
        return new MessagePublisher(getMessages(region, queue));
    }

    public List<Object> getMessages(String region, String queue) {
        return queues.computeIfAbsent(region + "/" + queue, key -> new ArrayList<>());
    }
}
