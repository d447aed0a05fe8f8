/*
 * Tests MQUtil.publishMessage. A message must land in the region's queue through MQFactory and the
 * call returns true, while a null or empty queue gives false and logs one warning.
 */
package kd.sit.sitbp.business.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.logging.*;

import org.junit.jupiter.api.Test;

import kd.bos.mq.MQFactory;

class MQUtilTest {

    @Test
    void publishesToTheRegionsQueue() {
        Map<String, Object> msg = Collections.singletonMap("k", 1);
        assertTrue(MQUtil.publishMessage("r15", "q15", msg));
        assertEquals(Collections.singletonList(msg), MQFactory.get().getMessages("r15", "q15"));
    }

    @Test
    void noPublisherGivesFalseAndWarning() {
        // The handler stays attached to MQUtil's java.util.logging logger after the test, and the
        // region differs from the other test's.
        List<Level> logs = new ArrayList<>();
        Logger.getLogger(MQUtil.class.getName()).addHandler(new Handler() {
            public void publish(LogRecord r) {
                logs.add(r.getLevel());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        assertFalse(MQUtil.publishMessage("r15b", null, new HashMap<>()));
        assertFalse(MQUtil.publishMessage("r15b", "", new HashMap<>()));
        assertEquals(Arrays.asList(Level.WARNING, Level.WARNING), logs);
    }
}
