/*
 * Stand-in of the host platform's scheduled task record.
 */
package kd.bos.schedule.api;

public class TaskInfo {

    private final String scheduleId;

    public TaskInfo(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleId() {
        return scheduleId;
    }
}
