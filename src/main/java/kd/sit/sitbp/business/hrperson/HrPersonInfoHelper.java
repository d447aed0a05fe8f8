/*
 * Fills in two HR identifiers on each HrpiPersonInfoDTO in place. The personal-info version id
 * comes from hrpi_percre, looked up by personHrId, and the employment-relation version id comes
 * from hrpi_empjobrel, looked up by employeeId as of a period end date. Each lookup groups the DTOs by
 * its key, runs one batch query for all keys, and copies the value from each returned row onto
 * every DTO that shares that key. The two steps write different fields. Both query helpers return
 * an empty list instead of null, so callers can iterate their results directly.
 */
package kd.sit.sitbp.business.hrperson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbp.common.entity.HrpiPersonInfoDTO;

public class HrPersonInfoHelper {

    private static final Log logger = LogFactory.getLog(HrPersonInfoHelper.class);

    /**
     * Static-only utility; the private constructor prevents instantiation.
     */
    private HrPersonInfoHelper(){}

    /**
     * 设置人员关联HR信息
     *
     */
    public static void initHrpiPersonInfoDTO(List<HrpiPersonInfoDTO> hrpiPersonInfoDTOS, Date periodEndDate) {
        // Null or empty input returns before any query is built; the two init methods below call
        // size() on the list without this check.
        if (hrpiPersonInfoDTOS == null || hrpiPersonInfoDTOS.isEmpty()) {
            return;
        }

        // 1. 设置人员基本信息
        initPercreInfo(hrpiPersonInfoDTOS);

        // 2. 设置雇佣关系信息
        initEmpJobRelInfo(hrpiPersonInfoDTOS, periodEndDate);
        logger.info("HrPersonInfoHelper.initHrpiPersonInfoDTO: end to init data.");
    }

    /**
     * 设置人员基本信息
     *
     */
    public static void initPercreInfo(List<HrpiPersonInfoDTO> hrpiPersonInfoDTOS) {
        logger.info("HrPersonInfoHelper.initPercreInfo: begin to init data, size is {}", hrpiPersonInfoDTOS.size());
        // Grouping lets several DTOs share one person id. For example, DTOs A and B with
        // personHrId 10 and C with 20 give {10:[A,B], 20:[C]}. A returned row for person 10 with
        // sourcevid 501 then sets percrevId 501 on both A and B, and C stays unchanged.
        Map<Long, List<HrpiPersonInfoDTO>> personHrIdAndHrpiPersonInfoDTOMap = hrpiPersonInfoDTOS.stream().collect(
                Collectors.groupingBy(HrpiPersonInfoDTO::getPersonHrId)
        );
        List<DynamicObject> percreDys = getPercreInfoByHrPersonId(personHrIdAndHrpiPersonInfoDTOMap.keySet());
        for (DynamicObject percreDy : percreDys) {
            long hrPersonId = percreDy.getLong("person.id");
            // If several rows match one person, the last row iterated wins, because each row
            // overwrites the field on the same DTOs.
            List<HrpiPersonInfoDTO> hrpiPersonInfoDTOs = personHrIdAndHrpiPersonInfoDTOMap.get(hrPersonId);
            if (hrpiPersonInfoDTOs != null) {
                hrpiPersonInfoDTOs.forEach(
                        hrpiPersonInfoDTO -> hrpiPersonInfoDTO.setPercrevId(percreDy.getLong("sourcevid"))
                );
            }
        }
    }

    /**
     * 设置人员雇佣关系信息
     *
     */
    public static void initEmpJobRelInfo(List<HrpiPersonInfoDTO> hrpiPersonInfoDTOS, Date periodEndDate) {
        logger.info("HrPersonInfoHelper.initEmpJobRelInfo: begin to init data, size is {}, end date is {}",
                hrpiPersonInfoDTOS.size(), periodEndDate);
        Map<Long, List<HrpiPersonInfoDTO>> employeeIdAndHrpiPersonInfoDTOMap = hrpiPersonInfoDTOS.stream().collect(
                Collectors.groupingBy(HrpiPersonInfoDTO::getEmployeeId)
        );
        // The sourcevid column is the version id copied onto the DTOs; employee.id is needed to
        // match each row back to its group.
        String selectFields = "id,sourcevid,employee.id";
        List<DynamicObject> empJobrelDys = getEmpJobRelInfoByEmployeeId(employeeIdAndHrpiPersonInfoDTOMap.keySet(), selectFields, periodEndDate);
        if (empJobrelDys != null) {
            for (DynamicObject empJobrelDy : empJobrelDys) {
                long employeeId = empJobrelDy.getLong("employee.id");
                List<HrpiPersonInfoDTO> hrpiPersonInfoDTOs = employeeIdAndHrpiPersonInfoDTOMap.get(employeeId);
                if (hrpiPersonInfoDTOs != null) {
                    hrpiPersonInfoDTOs.forEach(
                            hrpiPersonInfoDTO -> hrpiPersonInfoDTO.setEmpjobrelvId(empJobrelDy.getLong("sourcevid"))
                    );
                }
            }
        }
    }

    /**
     * 查询人员基本信息
     *
     */
    public static List<DynamicObject> getPercreInfoByHrPersonId(Collection<Long> hrPersonIds) {
        QFilter percreFilter = new QFilter("person", "in", hrPersonIds);
        // Only major records (ismajor true) are kept, combined with the current-history condition
        // added by BaseDataHisHelper.
        percreFilter.and("ismajor", "=", Boolean.TRUE);
        BaseDataHisHelper.addHisCurrFilter(percreFilter);
        List<DynamicObject> percreDys = HRBaseServiceHelper.create("hrpi_percre")
                .queryOriginalCollection("id,sourcevid,person.id",
                        percreFilter.toArray());
        return percreDys == null ? new ArrayList<>(0) : percreDys;
    }


    /**
     * 查询雇佣信息
     *
     */
    public static List<DynamicObject> getEmpJobRelInfoByEmployeeId(Collection<Long> employeeIds, String selectFields, Date periodEndDate) {
        QFilter empJobrelQFilter = new QFilter("employee", "in", employeeIds);
        BaseDataHisHelper.addHisCurrFilter(empJobrelQFilter);
        // With the next line, this keeps only relations whose start and end dates bracket
        // periodEndDate, inclusive at both ends, so a relation ending exactly on that date still
        // matches.
        empJobrelQFilter.and("startdate", "<=", periodEndDate);
        empJobrelQFilter.and("enddate", ">=", periodEndDate);
        empJobrelQFilter.and("datastatus", "in", new String[]{"2", "1", "0"});
        List<DynamicObject> empJobrelDys = HRBaseServiceHelper.create("hrpi_empjobrel").
                queryOriginalCollection(selectFields, empJobrelQFilter.toArray());
        // A null query result becomes an empty list, so this method never returns null.
        return empJobrelDys == null ? new ArrayList<>(0) : empJobrelDys;
    }
}
