/*
 * Base class for scheduled jobs that run one business operation per record of a configurable
 * entity. execute resolves the schedule behind the inherited taskId and loads the matching
 * sitbs_schplancfg row. From that row it reads which entity to query and which field links its
 * records to the config. Subclasses supply an optional filter through buildBizQFilter and the
 * per-record work through executeBiz. The entity code is stored on the instance before either hook
 * runs, so both can read it through getUseEntityCode. The first record that fails stops the whole
 * run.
 */
package kd.sit.sitbp.business.schedule;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.util.StringUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 计划任务抽象基类
 */
public abstract class SITBizAbstractTask extends AbstractTask {

    private static Log logger = LogFactory.getLog(SITBizAbstractTask.class);

    private static final String SITBS_SCHPLANCFG = "sitbs_schplancfg";
    
	/** 调度自定义参数 ，是否为实时？ */
	public static final String IS_SIT_JOB_REALTIME = "IS_SIT_JOB_REALTIME";

    public static final String SIT_BIZ_OBJ_ID = "si ktBizObjId";

    // 当前任务启用对象的实体编码
    private String useEntityCode;

    @Override
    public void execute(RequestContext context, Map<String, Object> paramMap) throws KDException {
        // 查询定时任务
        TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
        String scheduleId = taskInfo.getScheduleId();
        // A task without a schedule id ends quietly without an error, unlike a missing config
        // below, which throws.
        if (StringUtils.isEmpty(scheduleId)) {
            logger.info("scheduleId is empty, task run over.");
            return;
        }

        // 根据定时任务ID, 查询SIT自定义的定时任务配置
        DynamicObject schCfgDyn = getScheduldPlanConfig(scheduleId);
        if (null == schCfgDyn) {
            logger.info("schCfgDyn is empty, task run over.");
            throw new KDException(new ErrorCode("SCHEDULE_CONFIG_EMPTY", "scheduleId config is empty."));
        }
        // 自定义的定时任务配置ID
        long schCfgId = schCfgDyn.getLong("id");
        // 自定义的定时任务配置结果，选择了哪个业务对象
        String applicableObj = schCfgDyn.getString("useobj.entity");
        // Set before the subclass hooks are called, so buildBizQFilter and executeBiz can read it.
        setUseEntityCode(applicableObj);

        String fieldKey = schCfgDyn.getString("useobj.fieldkey");
        // 指定实体的业务对象
        HRBaseServiceHelper bizHelper = new HRBaseServiceHelper(applicableObj);

        // 根据子类的过滤条件查询业务数据，只查询ID字段；子类未提供时按配置字段过滤
        QFilter qFilter = buildBizQFilter(context, paramMap, schCfgId);
        // A subclass filter fully replaces this default rather than being combined with it. With
        // config id 42, the default selects records whose field named by fieldKey equals 42.
        if (qFilter == null) {
            qFilter = new QFilter(fieldKey, "=", schCfgId);
        }
        // Only ids are loaded, so each executeBiz call receives just an id and must load any other
        // data itself.
        DynamicObjectCollection bizDynColl = bizHelper.queryOriginalCollection("id", qFilter.toArray());
        if (CollectionUtils.isEmpty(bizDynColl)) {
            String msg = ResManager.loadKDString("当前计划没有找到对象对应的可用数据，或者没有被引用",
                    "SITBizAbstractTask_0",
                    "sit-itc-formplugin",
                    new Object[0]);
            // Finding no matching records is treated as an error rather than as an empty run.
            throw new KDException(new ErrorCode("tplemptyerror", msg));
        }

        // 执行具体操作
        for (DynamicObject dynamicObject : bizDynColl) {
            Object bizId = dynamicObject.get("id");
            try {

                // Any exception here, including a KDException, is logged with its stack trace and
                // rethrown as a new KDException carrying only its message. The remaining ids are
                // then skipped.
                executeBiz(context, paramMap, bizId);
            } catch (Exception ext) {
                logger.error("SITBizAbstractTask executed error: ", ext);
                throw new KDException(new ErrorCode("SITBizAbstractTask", ext.getMessage()));
            }
        }

    }

    /**
     * 根据定时任务ID, 查询SIT自定义的定时任务配置
     *
     * @param scheduleId 定时任务ID
     */
    private DynamicObject getScheduldPlanConfig(String scheduleId) {
        HRBaseServiceHelper schCfgHelper = new HRBaseServiceHelper(SITBS_SCHPLANCFG);
        QFilter qfilter = new QFilter("schedule", "=", scheduleId);
        // A null result is handled by execute, which throws SCHEDULE_CONFIG_EMPTY.
        DynamicObject schCfgDyn = schCfgHelper.queryOriginalOne("id,useobj.entity, useobj.fieldkey", qfilter.toArray());
        return schCfgDyn;
    }

    /**
     * 子类过滤条件
     */
    protected abstract QFilter buildBizQFilter(RequestContext context, Map<String, Object> paramMap, long schCfgId);

    /**
     * 具体业务执行
     *
     */
    protected abstract void executeBiz(RequestContext context, Map<String, Object> paramMap, Object bizId);

    /**
     * Null until execute has read the config; afterwards it holds the entity code of the current
     * run.
     */
    public String getUseEntityCode() {
        return useEntityCode;
    }

    public void setUseEntityCode(String useEntityCode) {
        this.useEntityCode = useEntityCode;
    }
}
