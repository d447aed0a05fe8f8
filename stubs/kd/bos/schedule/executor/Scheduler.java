/*
 * Stand-in of the host platform's scheduler: it knows the schedule behind each task and runs a
 * task as the host does.
 */
package kd.bos.schedule.executor;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;

public class Scheduler {

    private static final Map<String, String> SCHEDULE_IDS = new HashMap<>();

    public static void addTask(String taskId, String scheduleId) {
        SCHEDULE_IDS.put(taskId, scheduleId);
    }

    public static String getScheduleId(String taskId) {
        return SCHEDULE_IDS.get(taskId);
    }

    public static void run(String taskId, AbstractTask task, Map<String, Object> paramMap) {
        task.taskId = taskId;
        task.execute(RequestContext.get(), paramMap);
    }
}
