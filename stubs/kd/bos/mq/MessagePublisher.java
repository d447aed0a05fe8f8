/*
 * Stand-in of the host platform's message publisher of one queue.
 */
package kd.bos.mq;

import java.util.List;

public class MessagePublisher {

    private List<Object> queue;

    MessagePublisher(List<Object> queue) {
        this.queue = queue;
    }

    public void publish(Object message) {
        queue.add(message);
    }

    public void close() {
        queue = null;
    }
}
