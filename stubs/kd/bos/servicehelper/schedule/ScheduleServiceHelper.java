/*
 * Stand-in of the host platform's schedule service.
 */
package kd.bos.servicehelper.schedule;

import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.Scheduler;

public class ScheduleServiceHelper {

    public static TaskInfo queryTask(String taskId) {
        return new TaskInfo(Scheduler.getScheduleId(taskId));
    }
}
