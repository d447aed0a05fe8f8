/*
 * Tests SITBizAbstractTask as run by the Scheduler. A task id leads to a schedule, then to the
 * plan configs with that schedule, and then to the records of the entity named in the config's
 * useobj that reference such a config. The subclass's filter can narrow those records, and
 * executeBiz runs once per record id. setUp saves the records and registers the tasks.
 */
package kd.sit.sitbp.business.schedule;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.function.Executable;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.Scheduler;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class SITBizAbstractTaskTest {

    /**
     * The task records the entity code it sees while building the filter and each id it runs, and
     * it throws on the id in failOn.
     */
    static class Task extends SITBizAbstractTask {
        QFilter filter;
        Object failOn;
        String seen;
        List<Object> done = new ArrayList<>();

        protected QFilter buildBizQFilter(RequestContext c, Map<String, Object> p, long cfgId) {
            seen = getUseEntityCode();
            return filter;
        }

        protected void executeBiz(RequestContext c, Map<String, Object> p, Object id) {
            if (id.equals(failOn)) {
                throw new IllegalStateException("bad " + id);
            }
            done.add(id);
        }
    }

    /**
     * The status values set later on the returned objects are expected to be visible to queries,
     * since the status filter test relies on them.
     */
    static DynamicObject save(String entity, Object id, String key, Object val) {
        DynamicObject o = new DynamicObject(new DynamicObjectType(entity));
        o.set("id", id);
        o.set(key, val);
        return new HRBaseServiceHelper(entity).saveOne(o);
    }

    @BeforeEach
    void setUp() {
        HRBaseServiceHelper.clear();
        // useobj names the business entity t_biz and its field plan, which points at a config.
        DynamicObject use = new DynamicObject(new DynamicObjectType("useobj"));
        use.set("entity", "t_biz");
        use.set("fieldkey", "plan");
        // Records 1 and 3 reference config 42 on schedule S1, and record 2 references config 43 on
        // S0. T1 runs S1, and T3 runs S9, which has no config.
        DynamicObject cfg = save("sitbs_schplancfg", 42L, "schedule", "S1");
        cfg.set("useobj", use);
        save("t_biz", 1L, "plan", cfg).set("status", "A");
        save("t_biz", 2L, "plan", save("sitbs_schplancfg", 43L, "schedule", "S0")).set("status", "B");
        save("t_biz", 3L, "plan", cfg).set("status", "B");
        Scheduler.addTask("T1", "S1");
        Scheduler.addTask("T3", "S9");
    }

    static Task run(String taskId, QFilter filter, Object failOn) {
        Task t = new Task();
        t.filter = filter;
        t.failOn = failOn;
        Scheduler.run(taskId, t, new HashMap<>());
        return t;
    }

    static String code(Executable e) {
        return assertThrows(KDException.class, e).getErrorCode().getCode();
    }

    @Test
    void runsBizOncePerConfiguredRecord() {
        // With no filter only records 1 and 3 run, in id order, and the entity code is already set
        // during filter building.
        Task t = run("T1", null, null);
        assertEquals(Arrays.asList(1L, 3L), t.done);
        assertEquals("t_biz", t.seen);
        assertEquals("t_biz", t.getUseEntityCode());
        // The status B filter yields 2 and 3, including record 2 from the S0 config, so the filter
        // takes the place of the plan condition rather than narrowing it.
        assertEquals(Arrays.asList(2L, 3L), run("T1", new QFilter("status", "=", "B"), null).done);
    }

    @Test
    void errorPaths() {
        // A filter that matches no record fails with code tplemptyerror.
        assertEquals("tplemptyerror", code(() -> run("T1", new QFilter("status", "=", "C"), null)));
        // A failure on the first id stops the run as a KDException with the same message, and no
        // id is recorded.
        Task t = new Task();
        t.failOn = 1L;
        KDException e = assertThrows(KDException.class, () -> Scheduler.run("T1", t, new HashMap<>()));
        assertEquals("bad 1", e.getMessage());
        assertTrue(t.done.isEmpty());
        // An unregistered task id runs nothing and throws nothing.
        assertTrue(run("T0", null, null).done.isEmpty());
        assertEquals("SCHEDULE_CONFIG_EMPTY", code(() -> run("T3", null, null)));
    }
}
