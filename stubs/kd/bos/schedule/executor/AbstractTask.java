/*
 * Stand-in of the host platform's scheduled task: the scheduler sets taskId and calls execute.
 */
package kd.bos.schedule.executor;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;

public abstract class AbstractTask {

    protected String taskId;

    public abstract void execute(RequestContext context, Map<String, Object> paramMap) throws KDException;
}
