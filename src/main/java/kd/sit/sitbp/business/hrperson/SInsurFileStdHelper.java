/*
 * Works out, for a batch of social insurance files, which insurance item values the standard each
 * file references gives on a given date. The file rows supply each file's boid and its linked
 * employee, person and depemp ids. The referenced standard versions are loaded with their
 * dimension-result rows, item rows and dimension definitions. Each file gets fresh StdDimDTOs that
 * the handel* methods fill in place, grouped by source entity (file, insured person, employee, job
 * relation, depemp), so that step must run before matching. For each insurance type, round-type
 * items come from the first row and the remaining items come from the first row whose dimension
 * values all equal the file's; when no row matches, cleared copies carrying an error message are
 * used.
 */
package kd.sit.sitbp.business.hrperson;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.sit.hcsi.common.entity.cal.InsuredStandard;
import kd.sdk.sit.sitbp.entity.StdDimDTO;
import kd.sdk.sit.sitbp.entity.StdInsuranceItemDTO;
import kd.sdk.sit.sitbp.entity.StdResultInfoDTO;
import kd.sdk.sit.sitbp.entity.StdResultInfoDTO.StdDimRsInfo;
import kd.sdk.sit.sitbp.entity.StdResultInfoDTO.StdInsurTypeResultInfoDTO;
import kd.sit.sitbp.business.insurance.helper.InsuranceItemHelper;
import kd.sit.sitbp.common.entity.HrpiPersonInfoDTO;
import kd.sit.sitbp.common.enums.SInsuranceInfoEnum;
import kd.sit.sitbp.common.util.SITMServiceUtils;
import kd.sit.sitbp.common.util.SitDateUtil;

/**
 * 社保福利档案对象关联标准规则相关工具类
 */
public class SInsurFileStdHelper {

    /**
     * Shared by all static methods for timing logs, JSON dumps of dimension ids and errors from
     * the remote insured-person call.
     */
    private static final Log logger = LogFactory.getLog(SInsurFileStdHelper.class);
    /**
     * Built by Arrays.asList, so the list has a fixed size: elements can be replaced but adding or
     * removing throws UnsupportedOperationException.
     */
    public static final List<String> EFFECT_DATA_STATUS = Arrays.asList("1", "2", "0");

    /**
     * The private constructor keeps this static-only helper from being instantiated outside the
     * class.
     */
    private SInsurFileStdHelper() {
    }

    /**
     * 查询指定日期下社保福利档案归属的标准信息
     *
     * @param sinsurFileIdAndRefStdVIdMap 社保福利档案&关联标准版本
     * @param versionDate                 日期
     * @return sinsurFileId&stdInsuranceItemId map map
     */
    public static Map<Long, Map<Long, StdInsuranceItemDTO>> querySinsurFileRefStandardItem(
            Map<Long, Long> sinsurFileIdAndRefStdVIdMap,
            Date versionDate) {
        // Any Throwable, Errors included, is rethrown as KDBizException with the original message.
        // The overload below instead logs the failure and returns an empty map.
        try {
            // A null map returns an empty result before any query runs.
            if (sinsurFileIdAndRefStdVIdMap == null) {
                return new HashMap<>(0);
            }
            // The input keys are file version ids, but standards are looked up by file boid, so
            // each file row is read first to get its boid and linked ids. Ids with no file row
            // drop out here.
            List<HrpiPersonInfoDTO> hrpiPersonInfoDTOs = getHrpiPersonInfoDTOs(sinsurFileIdAndRefStdVIdMap.keySet());
            // Re-keys the reference from version id to boid. Example: input {101 -> 9001}, where
            // file 101 has boid 55, gives {55 -> 9001}. If two versions share a boid, the one
            // iterated later overwrites the earlier.
            Map<Long, Long> sinsurFileBoidAndRefStdVIdMap = new HashMap<>(hrpiPersonInfoDTOs.size());
            for (HrpiPersonInfoDTO hrpiPersonInfoDTO : hrpiPersonInfoDTOs) {
                // A null value in the input map leaves that file out of the boid map, so it later
                // gets no standard and no result entry.
                Long stdVId = sinsurFileIdAndRefStdVIdMap.get(hrpiPersonInfoDTO.getSinsurFileVId());
                if (stdVId != null) {
                    sinsurFileBoidAndRefStdVIdMap.put(hrpiPersonInfoDTO.getSinsurFileBoId(), stdVId);
                }
            }
            // All DTOs are passed on, including those without a standard; getPersonInfoDTOListMap
            // drops those later.
            return querySinsurFileRefStandard(hrpiPersonInfoDTOs, sinsurFileBoidAndRefStdVIdMap, versionDate);
        } catch (Throwable throwable) {
            throw new KDBizException(throwable, new ErrorCode("", throwable.getMessage()));
        }
    }

    /**
     * @param hrpiPersonInfoDTOs          人员子集
     * @param sinsurFileBoidAndRefStdVIdMap    sinsurfileBoid -> refStandard versionId
     * @param versionDate                 日期
     * @return sinsurFileId&stdInsuranceItemId map
     */
    public static Map<Long, Map<Long, StdInsuranceItemDTO>> querySinsurFileRefStandardItem(
            Collection<HrpiPersonInfoDTO> hrpiPersonInfoDTOs,
            Map<Long, Long> sinsurFileBoidAndRefStdVIdMap,
            Date versionDate) {
        // For callers that already hold the person DTOs and a boid-keyed reference map, so the
        // file query is skipped.
        try {
            return querySinsurFileRefStandard(hrpiPersonInfoDTOs, sinsurFileBoidAndRefStdVIdMap, versionDate);
        } catch (Exception ex) {
            logger.error("SInsurFileStdHelper.querySinsurFileRefStandardItem:", ex);
            return new HashMap<>(0);
        }
    }

    /**
     * @return sinsurFileId&stdInsuranceItemId map
     */
    private static Map<Long, Map<Long, StdInsuranceItemDTO>> querySinsurFileRefStandard(
            Collection<HrpiPersonInfoDTO> hrpiPersonInfoDTOs,
            Map<Long, Long> sinsurFileBoidAndRefStdVIdMap,
            Date versionDate) {
        // Any missing input returns an empty map before the standards or dimensions are loaded.
        if (hrpiPersonInfoDTOs == null
                || hrpiPersonInfoDTOs.isEmpty()
                || versionDate == null
                || sinsurFileBoidAndRefStdVIdMap == null) {
            return new HashMap<>(0);
        }
        // The date is normalised once with SitDateUtil.ceil. The insured-person and job-relation
        // lookups then receive this same value.
        versionDate = SitDateUtil.ceil(versionDate);
        // Each referenced standard version is loaded, keyed by standard version id, with its
        // insurance types, dimension rows and item values already built.
        Map<Long, StdResultInfoDTO> stdVIdAndResultMap = getStdInfoAndStdDim(sinsurFileBoidAndRefStdVIdMap.values());
        // Every standard dimension record is loaded without a filter. These records build the
        // per-file dimension DTOs and also supply the names used in error messages.
        Map<Long, DynamicObject> stdDimIdAndInfoMap = getDimInfo();
        // Every file whose standard was loaded gets new, empty StdDimDTOs for each dimension used
        // anywhere in that standard. The switch below fills them in place.
        Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap = getPersonInfoDTOListMap(
                hrpiPersonInfoDTOs,
                sinsurFileBoidAndRefStdVIdMap,
                stdVIdAndResultMap,
                stdDimIdAndInfoMap);
        // Keeps one cleared clone per dimension id across all loaded standards. It is used only to
        // learn which entity and field each dimension reads.
        Map<Long, StdDimDTO> stdDimDtoMap = getStdDimDtoMap(stdVIdAndResultMap);
        // Groups the fields by source entity, so each entity is queried once. Example: two
        // dimensions on hcsi_sinsurfile reading fields a and b give {hcsi_sinsurfile -> {a, b}}.
        Map<String, Set<String>> entityNumberAndRefFieldsMap = getEntityNumberAndRefFieldsMap(stdDimDtoMap.values());
        for (Map.Entry<String, Set<String>> entityNumberAndRefFieldsEntry : entityNumberAndRefFieldsMap.entrySet()) {
            String entityNumber = entityNumberAndRefFieldsEntry.getKey();
            // Each branch fills only the StdDimDTOs whose entity number equals the key. Entities
            // not listed here fall to default, and their DTOs get no value from this method.
            switch (entityNumber) {
                case "hcsi_sinsurfile":
                    handelSinsurFileDim(entityNumber, hrpiPersonInfoDTOListMap,
                            entityNumberAndRefFieldsEntry.getValue());
                    break;

                case "hcsi_sinsurperson":
                    handelSinsurPersonDim(entityNumber, hrpiPersonInfoDTOListMap,
                            entityNumberAndRefFieldsEntry.getValue(), versionDate);
                    break;

                case "hrpi_employee":
                    handelHrpiEmployeeDim(entityNumber, hrpiPersonInfoDTOListMap,
                            entityNumberAndRefFieldsEntry.getValue(), versionDate);
                    break;

                case "hrpi_empjobrel":
                    handelHrpiEmpjobrelDim(entityNumber, hrpiPersonInfoDTOListMap,
                            entityNumberAndRefFieldsEntry.getValue(), versionDate);
                    break;

                // Both entity numbers go through the depemp-id lookup, which queries whichever
                // entity the switch key names.
                case "hrpi_empposorgrel":
                case "hrpi_depemp":
                    handelHrpiEmpposorgrelDim(entityNumber, hrpiPersonInfoDTOListMap,
                            entityNumberAndRefFieldsEntry.getValue(), versionDate);
                    break;

                default:
                    break;
            }
        }
        // The outer key is the file version id and the inner key is the insurance item id.
        Map<Long, Map<Long, StdInsuranceItemDTO>> sinsurFileAndInsuranceItemMap = new HashMap<>(hrpiPersonInfoDTOListMap.size());
        for (Map.Entry<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListEntry : hrpiPersonInfoDTOListMap.entrySet()) {
            HrpiPersonInfoDTO hrpiPersonInfoDTO = hrpiPersonInfoDTOListEntry.getKey();
            List<StdDimDTO> stdDimDTOs = hrpiPersonInfoDTOListEntry.getValue();
            // Finds the standard again through the boid, the same lookup that was used when the
            // DTO list was built.
            Long stdVId = sinsurFileBoidAndRefStdVIdMap.get(hrpiPersonInfoDTO.getSinsurFileBoId());
            StdResultInfoDTO stdResultInfoDTO = stdVIdAndResultMap.get(stdVId);
            // A file has no list here when its standard was not loaded, so such files never get a
            // result entry.
            if (stdDimDTOs != null && stdResultInfoDTO != null) {
                // Only dimensions with a non-null value are kept, and values are compared as
                // strings. Example: a base data id 123 becomes "123".
                Map<Long, String> stdDimIdAndValForFile = getStdDimIdAndVal(stdDimDTOs);
                // Insurance types are handled one by one but all write into the file's single
                // inner map. If the same item id appears under two types, the later write wins.
                for (StdInsurTypeResultInfoDTO stdInsurTypeResultInfoDTO : stdResultInfoDTO.getStdInsurTypeResultInfoDTOS()) {
                    // A type with no dimension rows contributes nothing, not even round-type
                    // items.
                    if (stdInsurTypeResultInfoDTO.getStdDimRsInfos().isEmpty()) {
                        continue;
                    }
                    // 首行中取整类型的标准项目直接取值
                    StdDimRsInfo stdDimRsInfoInFirstLine = stdInsurTypeResultInfoDTO.getStdDimRsInfos().get(0);
                    List<StdInsuranceItemDTO> firstLineStdInsuranceItemDTOs = stdDimRsInfoInFirstLine.getStdInsuranceItemDTOs();
                    // Cloned round-type items keyed by item id. When an item id is duplicated, the
                    // first item is kept.
                    Map<Long, StdInsuranceItemDTO> stdInsuranceItemDTOMap = firstLineStdInsuranceItemDTOs
                            .stream()
                            .filter(StdInsuranceItemDTO::valueTypeIsRoundType)
                            .collect(Collectors.toMap(
                                    StdInsuranceItemDTO::getInsuranceItemId,
                                    StdInsuranceItemDTO::clone,
                                    (oldVal, newVal) -> oldVal));
                    sinsurFileAndInsuranceItemMap
                            .computeIfAbsent(hrpiPersonInfoDTO.getSinsurFileVId(), key -> new HashMap<>(16))
                            .putAll(stdInsuranceItemDTOMap);
                    // If every first-row item was round-type and the ids were unique, nothing
                    // depends on dimensions, so matching is skipped. A duplicated id makes the
                    // sizes differ and forces matching.
                    if (firstLineStdInsuranceItemDTOs.size() == stdInsuranceItemDTOMap.size()) {
                        continue;
                    }
                    // The file must hold a value for every dimension this type uses. If any value
                    // is missing, no row is tried, and the non-round first-row items are recorded
                    // as errors.
                    List<Long> stdDimIdsInStd = stdInsurTypeResultInfoDTO.getStdDimIds();
                    if (!stdDimIdAndValForFile.keySet().containsAll(stdDimIdsInStd)) {
                        logger.info("SInsurFileStdHelper.querySinsurFileRefStandard: stdDimIds are not same, "
                                + "stdDimIds in file is {}, stdDimIdsInStd is {}",
                                JSONObject.toJSONString(stdDimIdAndValForFile.keySet()),
                                JSONObject.toJSONString(stdDimIdsInStd));
                        fillErrorInfo(stdDimIdAndInfoMap, sinsurFileAndInsuranceItemMap,
                                hrpiPersonInfoDTO, firstLineStdInsuranceItemDTOs, stdDimIdsInStd);
                        continue;
                    }
                    // Starts as true, so the error branch runs when no row matches.
                    boolean isInvalid = true;
                    // Rows are tried in standard order and the first fully matching row wins.
                    // Later rows are not examined.
                    for (StdDimRsInfo stdDimRsInfo : stdInsurTypeResultInfoDTO.getStdDimRsInfos()) {
                        Map<Long, String> stdDimIdAndValForStd = getStdDimIdAndVal(stdDimRsInfo.getStdDimDTOs());
                        // A row matches when every dimension value it defines equals the file's
                        // value; dimensions the row does not define are ignored. Example: file
                        // {1:"A",2:"X"} matches rows {1:"A"} and {1:"A",2:"X"} but not {1:"B"}.
                        isInvalid = getUnMatchedStdDimId(stdDimIdAndValForFile, stdDimIdAndValForStd);
                        if (!isInvalid) {
                            // 维度匹配，用该行的非取整类型项目覆盖
                            stdDimRsInfo.getStdInsuranceItemDTOs()
                                    .stream()
                                    .filter(stdInsuranceItemDTO -> (!stdInsuranceItemDTO.valueTypeIsRoundType()))
                                    .forEach(stdInsuranceItemDTO -> {
                                        // put replaces any value already stored for that item id,
                                        // including one written by an earlier insurance type.
                                        sinsurFileAndInsuranceItemMap
                                                    .computeIfAbsent(hrpiPersonInfoDTO.getSinsurFileVId(),
                                                            key -> new HashMap<>(16))
                                                    .put(stdInsuranceItemDTO.getInsuranceItemId(),
                                                            stdInsuranceItemDTO.clone());
                                    });
                            break;
                        }
                    }
                    // No row matched, so the non-round first-row items are recorded with cleared
                    // values and a message naming this type's dimensions.
                    if (isInvalid) {
                        logger.info("SInsurFileStdHelper.querySinsurFileRefStandard: stdDimIdsInStd is {}",
                                JSONObject.toJSONString(stdDimIdsInStd));
                        fillErrorInfo(stdDimIdAndInfoMap, sinsurFileAndInsuranceItemMap,
                                hrpiPersonInfoDTO, firstLineStdInsuranceItemDTOs, stdDimIdsInStd);
                    }
                }
            }
        }
        return sinsurFileAndInsuranceItemMap;
    }

    /**
     * 封装错误信息
     *
     * @param stdDimIdAndInfoMap               stdDimId信息
     * @param sinsurFileAndInsuranceItemMap    sinsurFileVId -> insuranceItem map
     * @param hrpiPersonInfoDTO                人员信息
     * @param firstLineStdInsuranceItemDTOs    标准中首行的标准项目集合
     * @param stdDimIdsInStd                标准中的标准维度id
     */
    private static void fillErrorInfo(
            Map<Long, DynamicObject> stdDimIdAndInfoMap,
            Map<Long, Map<Long, StdInsuranceItemDTO>> sinsurFileAndInsuranceItemMap,
            HrpiPersonInfoDTO hrpiPersonInfoDTO,
            List<StdInsuranceItemDTO> firstLineStdInsuranceItemDTOs,
            Collection<Long> stdDimIdsInStd) {
        // LinkedHashSets keep the names in dimension order and drop repeats. Dimension ids with no
        // loaded record add nothing to the message.
        Set<String> srcFieldNames = new LinkedHashSet<>(16);
        Set<String> stdDimNames = new LinkedHashSet<>(16);
        for (Long stdDimId : stdDimIdsInStd) {
            DynamicObject stdDimDy = stdDimIdAndInfoMap.get(stdDimId);
            if (stdDimDy == null) {
                continue;
            }
            srcFieldNames.add(stdDimDy.getString("srcentity.name"));
            stdDimNames.add(stdDimDy.getString("name"));
        }
        // Both name lists are joined with the separator text from COMMON_STOP_SIGN. An empty set
        // gives an empty string.
        String srcFieldName = srcFieldNames
                .stream()
                .collect(Collectors.joining(SInsuranceInfoEnum.COMMON_STOP_SIGN.getErrInfo()));
        String stdDimName = stdDimNames
                .stream()
                .collect(Collectors.joining(SInsuranceInfoEnum.COMMON_STOP_SIGN.getErrInfo()));
        // Fills the enum's message template with the joined source entity names and dimension
        // names.
        String errMsg = SInsuranceInfoEnum.INSURANCE_FILE_MARK_STD_DIM_ERROR.getErrInfo(srcFieldName, stdDimName);
        // Each non-round first-row item is cloned, its value is cleared and it is tagged with the
        // message. It is then put into the file's map, overwriting any value already stored for
        // that item id.
        firstLineStdInsuranceItemDTOs
                .stream()
                .filter(stdInsuranceItemDTO -> (!stdInsuranceItemDTO.valueTypeIsRoundType()))
                .map(stdInsuranceItemDTO -> {
                    return stdInsuranceItemDTO.clone().clearVal();
                })
                .forEach(stdInsuranceItemDTO -> {
                    stdInsuranceItemDTO.setErrMsg(errMsg);
                    sinsurFileAndInsuranceItemMap
                            .computeIfAbsent(hrpiPersonInfoDTO.getSinsurFileVId(),
                                    key -> new HashMap<>(16))
                            .put(stdInsuranceItemDTO.getInsuranceItemId(), stdInsuranceItemDTO);
                });
    }

    /**
     * 获取人员集合信息
     *
     * @param sinsurFileVIds  社保档案id
     *
     * @return 人员集合
     */
    private static List<HrpiPersonInfoDTO> getHrpiPersonInfoDTOs(Collection<Long> sinsurFileVIds) {
        // Reads hcsi_sinsurfile rows by version id. The selected columns supply the boid and the
        // linked ids that later pick each dimension's source row.
        HRBaseServiceHelper sinsurFileHelper = HRBaseServiceHelper.create("hcsi_sinsurfile");
        QFilter filter = new QFilter("id", "in", sinsurFileVIds);
        DynamicObjectCollection sinsurFileDies = sinsurFileHelper.queryOriginalCollection(
                "id,boid,status,employee.id,person.id,depemp.id", new QFilter[]{filter});
        List<HrpiPersonInfoDTO> hrpiPersonInfoDTOs;
        // A null query result gives an empty list, so the caller's boid map stays empty.
        if (sinsurFileDies == null) {
            hrpiPersonInfoDTOs = new ArrayList<>(0);
        } else {
            hrpiPersonInfoDTOs = new ArrayList<>(sinsurFileDies.size());
            for (DynamicObject insuredFileDy : sinsurFileDies) {
                HrpiPersonInfoDTO hrpiPersonInfoDTO = new HrpiPersonInfoDTO();
                // One DTO per file row. The file version id keys the hcsi_sinsurfile and
                // hcsi_sinsurperson lookups, the employee id keys hrpi_employee and
                // hrpi_empjobrel, and the depemp id keys hrpi_empposorgrel and hrpi_depemp.
                hrpiPersonInfoDTO.setSinsurFileVId(insuredFileDy.getLong("id"));
                hrpiPersonInfoDTO.setSinsurFileBoId(insuredFileDy.getLong("boid"));
                hrpiPersonInfoDTO.setPersonHrId(insuredFileDy.getLong("person.id"));
                hrpiPersonInfoDTO.setEmployeeId(insuredFileDy.getLong("employee.id"));
                hrpiPersonInfoDTO.setDepempId(insuredFileDy.getLong("depemp.id"));
                hrpiPersonInfoDTOs.add(hrpiPersonInfoDTO);
            }
        }
        return hrpiPersonInfoDTOs;
    }

    /**
     * 处理社保档案标准维度
     *
     * @param entityNumber                   实体标识
     * @param hrpiPersonInfoDTOListMap      人员信息
     * @param fields                        选择字段(已筛选过)
     */
    private static void handelSinsurFileDim(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            Set<String> fields) {
        // Returns early when there is no entity number, no map, or no fields to read.
        if (isInvalid(entityNumber, hrpiPersonInfoDTOListMap, fields)) {
            return;
        }
        // The start time is used only for the cost log at the end.
        long start = System.currentTimeMillis();
        // Adds id to the selected fields because rows are matched back to files by their own id.
        String selectFields = getSelectFields(fields);
        // Files are grouped by version id, so every DTO sharing a version id receives that file
        // row's values.
        Map<Long, List<HrpiPersonInfoDTO>> insurFileGroup = hrpiPersonInfoDTOListMap.keySet()
                .stream()
                .collect(Collectors.groupingBy(HrpiPersonInfoDTO::getSinsurFileVId));
        initStdDimVal(
                entityNumber,
                hrpiPersonInfoDTOListMap,
                selectFields,
                insurFileGroup,
                new QFilter("id", "in", insurFileGroup.keySet()));
        logger.info("SInsurFileStdHelper.handelSinsurFileDim: cost {}, selectFields is {}",
                (System.currentTimeMillis() - start), selectFields);
    }

    /**
     * 处理人员维度
     *
     * @param entityNumber               实体标识
     * @param hrpiPersonInfoDTOListMap  人员信息
     * @param fields                    选择字段(已筛选过)
     * @param versionDate               日期
     */
    private static void handelSinsurPersonDim(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            Set<String> fields,
            Date versionDate) {
        if (isInvalid(entityNumber, hrpiPersonInfoDTOListMap, fields)) {
            return;
        }
        long start = System.currentTimeMillis();
        // One DTO per file version id. If two DTOs share a version id, the first is kept and only
        // it receives values.
        Map<Long, HrpiPersonInfoDTO> sinsurFileVIdAndHrpiPersonInfoDTOMap = hrpiPersonInfoDTOListMap.keySet()
                .stream()
                .collect(Collectors.toMap(
                        HrpiPersonInfoDTO::getSinsurFileVId,
                        hrpiPersonInfoDTO -> hrpiPersonInfoDTO,
                        (oldVal, newVal) -> oldVal));
        // Insured persons come from the remote hcsi service, looked up by file version and the
        // normalised date, not from a direct entity query.
        Map<Long, DynamicObject> sinsurFileVIdAndPersonVDyMap = getSinsurFileVIdAndPersonDyMap(
                sinsurFileVIdAndHrpiPersonInfoDTOMap.keySet(), versionDate);
        // Files for which the service returned no person keep their hcsi_sinsurperson dimensions
        // unset.
        sinsurFileVIdAndPersonVDyMap.forEach((sinsurFileVId, personVDy) -> {
            // A returned version id that was not requested maps to a null DTO. getOrDefault then
            // yields an empty list, so that reply is ignored.
            HrpiPersonInfoDTO hrpiPersonInfoDTO = sinsurFileVIdAndHrpiPersonInfoDTOMap.get(sinsurFileVId);
            List<StdDimDTO> stdDimDTOs = hrpiPersonInfoDTOListMap.getOrDefault(hrpiPersonInfoDTO, Collections.emptyList());
            stdDimDTOs
                    .stream()
                    .filter(stdDimDTO -> {
                        return HRStringUtils.equals(entityNumber, stdDimDTO.getEntityNumber());
                    })
                    .forEach(stdDimDTO -> {
                        stdDimDTO.initVal(personVDy);
                    });
        });
        logger.info("SInsurFileStdHelper.handelSinsurPersonDim: cost {}", (System.currentTimeMillis() - start));
    }

    /**
     * 处理员工维度
     *
     * @param entityNumber               实体标识
     * @param hrpiPersonInfoDTOListMap  人员信息
     * @param fields                    选择字段(已筛选过)
     * @param versionDate               日期
     */
    private static void handelHrpiEmployeeDim(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            Set<String> fields,
            Date versionDate) {
        if (isInvalid(entityNumber, hrpiPersonInfoDTOListMap, fields)) {
            return;
        }
        long start = System.currentTimeMillis();
        String selectFields = getSelectFields(fields);
        // Groups by employee id, so one hrpi_employee row feeds every file belonging to that
        // employee.
        Map<Long, List<HrpiPersonInfoDTO>> employeeGroup = hrpiPersonInfoDTOListMap.keySet()
                .stream()
                .collect(Collectors.groupingBy(HrpiPersonInfoDTO::getEmployeeId));
        QFilter filter = new QFilter("id", "in", employeeGroup.keySet());
        initStdDimVal(entityNumber, hrpiPersonInfoDTOListMap, selectFields, employeeGroup, filter);
        logger.info("SInsurFileStdHelper.handelHrpiEmployeeDim: cost {}, selectFields is {}",
                System.currentTimeMillis() - start, selectFields);
    }

    /**
     * 处理员工任职维度
     *
     * @param entityNumber               实体标识
     * @param hrpiPersonInfoDTOListMap  人员信息
     * @param fields                    选择字段(已筛选过)
     * @param versionDate               日期
     */
    private static void handelHrpiEmpjobrelDim(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            Set<String> fields,
            Date versionDate) {
        if (isInvalid(entityNumber, hrpiPersonInfoDTOListMap, fields)) {
            return;
        }
        long start = System.currentTimeMillis();
        String selectFields = getSelectFields(fields);
        // Rows are matched back by employee, not by their own id, so employee.id is added in front
        // of the fields; getSelectFields has already added id.
        selectFields = "employee.id," + selectFields;
        Map<Long, List<HrpiPersonInfoDTO>> employeeGroup = hrpiPersonInfoDTOListMap.keySet()
                .stream()
                .collect(Collectors.groupingBy(HrpiPersonInfoDTO::getEmployeeId));
        // Job-relation rows are read through HrPersonInfoHelper for these employees and the date.
        // If several rows come back for one employee, each row calls initVal on the same DTOs in
        // turn.
        List<DynamicObject> entityDies = HrPersonInfoHelper.
                getEmpJobRelInfoByEmployeeId(employeeGroup.keySet(), selectFields, versionDate);
        // A null result leaves the hrpi_empjobrel dimensions unset.
        if (entityDies != null) {
            for (DynamicObject entityDy : entityDies) {
                List<HrpiPersonInfoDTO> hrpiPersonInfoDTOs = employeeGroup
                        .getOrDefault(entityDy.getLong("employee.id"), Collections.emptyList());
                hrpiPersonInfoDTOs.forEach(hrpiPersonInfoDTO -> {
                    List<StdDimDTO> stdDimDTOs = hrpiPersonInfoDTOListMap.getOrDefault(hrpiPersonInfoDTO, Collections.emptyList());
                    stdDimDTOs
                            .stream()
                            .filter(stdDimDTO -> {
                                return HRStringUtils.equals(entityNumber, stdDimDTO.getEntityNumber());
                            })
                            .forEach(stdDimDTO -> {
                                stdDimDTO.initVal(entityDy);
                            });
                });
            }
        }
        logger.info("SInsurFileStdHelper.handelHrpiEmpjobrelDim: cost {}, selectFields is {}",
                System.currentTimeMillis() - start, selectFields);
    }

    /**
     * 处理任职经历&员工基本维度
     *
     * @param entityNumber               实体标识
     * @param hrpiPersonInfoDTOListMap  人员信息
     * @param fields                    选择字段(已筛选过)
     * @param versionDate               日期
     */
    private static void handelHrpiEmpposorgrelDim(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            Set<String> fields,
            Date versionDate) {
        if (isInvalid(entityNumber, hrpiPersonInfoDTOListMap, fields)) {
            return;
        }
        long start = System.currentTimeMillis();
        String selectFields = getSelectFields(fields);
        // Groups by depemp id and queries the entity named by the switch key with that id.
        Map<Long, List<HrpiPersonInfoDTO>> depEmpGroup = hrpiPersonInfoDTOListMap.keySet()
                .stream()
                .collect(Collectors.groupingBy(HrpiPersonInfoDTO::getDepempId));
        QFilter filter = new QFilter("id", "in", depEmpGroup.keySet());
        initStdDimVal(entityNumber, hrpiPersonInfoDTOListMap, selectFields, depEmpGroup, filter);
        logger.info("SInsurFileStdHelper.handelHrpiEmpposorgrelDim: cost {}, selectFields is {}",
                System.currentTimeMillis() - start, selectFields);
    }

    /**
     * 获取标准维度id&标准维度值map
     *
     * @param stdDimDTOs 标准维度补充对象
     * @return 标准维度id&标准维度值map
     */
    private static Map<Long, String> getStdDimIdAndVal(List<StdDimDTO> stdDimDTOs) {
        // LinkedHashMap keeps the input order, and a later DTO with the same dimension id
        // overwrites the earlier value. Null DTOs and those whose value is null are skipped.
        Map<Long, String> stdDimIdAndValForFile = new LinkedHashMap<>(16);
        for (StdDimDTO stdDimDTO : stdDimDTOs) {
            if (stdDimDTO != null && !stdDimDTO.valIsNull()) {
                stdDimIdAndValForFile.put(stdDimDTO.getStdDimId(), String.valueOf((Object) stdDimDTO.obtainVal()));
            }
        }
        return stdDimIdAndValForFile;
    }

    /**
     * 判断是否存在不匹配的标准维度值
     *
     * @param stdDimIdAndValForFile     档案里的标准维度id&标准维度值map
     * @param stdDimIdAndValForStd      标准里的标准维度id&标准维度值map
     * @return 存在不匹配的标准维度值时为true
     */
    private static boolean getUnMatchedStdDimId(
            Map<Long, String> stdDimIdAndValForFile,
            Map<Long, String> stdDimIdAndValForStd) {
        // Only the row's entries are checked. A dimension the file lacks yields null, which counts
        // as a mismatch against any non-null row value. An empty row map returns false, which
        // means a match.
        for (Map.Entry<Long, String> stdDimIdAndValForStdEntry : stdDimIdAndValForStd.entrySet()) {
            if (!Objects.equals(stdDimIdAndValForFile.get(stdDimIdAndValForStdEntry.getKey()), stdDimIdAndValForStdEntry.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guard shared by the handel* methods. An empty person map is not rejected; it simply leads to
     * no values being filled.
     */
    private static boolean isInvalid(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            Set<String> fields) {
        return HRStringUtils.isEmpty(entityNumber)
                || hrpiPersonInfoDTOListMap == null
                || fields == null
                || fields.isEmpty();
    }

    /**
     * Queries the entity with the select list and id filter, then hands the rows to
     * initDetailStdDimVal.
     */
    private static void initStdDimVal(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            String selectFields,
            Map<Long, List<HrpiPersonInfoDTO>> pkIdAndHrpiPersonInfoDTOMap,
            QFilter filter) {
        List<DynamicObject> entityDies = HRBaseServiceHelper
                .create(entityNumber)
                .queryOriginalCollection(selectFields, filter.toArray());
        // A null query result becomes an empty list, so nothing is filled and no error is raised.
        if (entityDies == null) {
            entityDies = Collections.emptyList();
        }
        initDetailStdDimVal(entityNumber, hrpiPersonInfoDTOListMap, pkIdAndHrpiPersonInfoDTOMap, entityDies);
    }

    /**
     * 初始化明细对象标准维度值
     *
     * @param entityNumber               实体标识
     * @param hrpiPersonInfoDTOListMap  人员信息
     * @param pkIdAndHrpiPersonInfoDTOMap 主键id&PersonInfoDTO map
     * @param entityDies                实体值
     */
    private static void initDetailStdDimVal(
            String entityNumber,
            Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap,
            Map<Long, List<HrpiPersonInfoDTO>> pkIdAndHrpiPersonInfoDTOMap,
            List<DynamicObject> entityDies) {
        // Each row's own id picks the DTOs grouped under it, and rows matching no group are
        // ignored. Only dimensions whose entity number equals entityNumber read from the row, so
        // the file's other dimensions are left untouched.
        for (DynamicObject entityDy : entityDies) {
            List<HrpiPersonInfoDTO> hrpiPersonInfoDTOs = pkIdAndHrpiPersonInfoDTOMap
                    .getOrDefault(entityDy.getLong("id"), Collections.emptyList());
            hrpiPersonInfoDTOs.forEach(hrpiPersonInfoDTO -> {
                List<StdDimDTO> stdDimDTOs = hrpiPersonInfoDTOListMap.getOrDefault(hrpiPersonInfoDTO, Collections.emptyList());
                stdDimDTOs
                        .stream()
                        .filter(stdDimDTO -> {
                            return HRStringUtils.equals(entityNumber, stdDimDTO.getEntityNumber());
                        })
                        .forEach(stdDimDTO -> {
                            stdDimDTO.initVal(entityDy);
                        });
            });
        }
    }

    /**
     * 获取人员信息&关联维度
     *
     * @param hrpiPersonInfoDTOs          人员信息
     * @param sinsurFileBoidAndRefStdVIdMap    社保福利档案 refStandard versionId
     * @param stdVIdAndResultMap          社保福利标准 refStandard versionId&result
     * @param stdDimIdAndInfoMap          标准维度 stdDimId
     * @return 人员信息&关联维度
     */
    private static Map<HrpiPersonInfoDTO, List<StdDimDTO>> getPersonInfoDTOListMap(
            Collection<HrpiPersonInfoDTO> hrpiPersonInfoDTOs,
            Map<Long, Long> sinsurFileBoidAndRefStdVIdMap,
            Map<Long, StdResultInfoDTO> stdVIdAndResultMap,
            Map<Long, DynamicObject> stdDimIdAndInfoMap) {
        // Builds the shared map that the handel* methods fill in place and that
        // querySinsurFileRefStandard later matches against.
        Map<HrpiPersonInfoDTO, List<StdDimDTO>> hrpiPersonInfoDTOListMap = new HashMap<>(hrpiPersonInfoDTOs.size());
        for (HrpiPersonInfoDTO hrpiPersonInfoDTO : hrpiPersonInfoDTOs) {
            // A file absent from the boid map gives a null version id, so no standard is found and
            // the file is skipped.
            Long stdVid = sinsurFileBoidAndRefStdVIdMap.get(hrpiPersonInfoDTO.getSinsurFileBoId());
            StdResultInfoDTO stdResultInfoDTO = stdVIdAndResultMap.get(stdVid);
            // refStandard 为空
            if (stdResultInfoDTO == null) {
                continue;
            }
            // Union of the dimension ids across all insurance types of the standard, so a
            // dimension used by several types is fetched once per file.
            Set<Long> stdDimIds = stdResultInfoDTO
                    .getStdInsurTypeResultInfoDTOS()
                    .stream()
                    .flatMap(stdInsurTypeResultInfoDTO ->
                            stdInsurTypeResultInfoDTO.getStdDimIds().stream())
                    .collect(Collectors.toSet());
            List<StdDimDTO> stdDimDTOs = new ArrayList<>(stdDimIds.size());
            for (Long stdDimId : stdDimIds) {
                DynamicObject stdDimDy = stdDimIdAndInfoMap.get(stdDimId);
                if (stdDimDy != null) {
                    // Entity, field and field type come from the dimension record's own sidimfield
                    // settings, not from the standard rows. Dimension ids with no loaded record
                    // are dropped.
                    StdDimDTO stdDimDTO = new StdDimDTO(
                            stdDimDy.getString("sidimfield.srcentity.number"),
                            stdDimDy.getString("sidimfield.number"),
                            stdDimDy.getString("fieldtype"),
                            stdDimDy.getLong("id"));
                    // Dimensions missing an entity, field or field type are dropped, so no query
                    // is built for them.
                    boolean isValid = HRStringUtils.isNotEmpty(stdDimDTO.getEntityNumber())
                            && HRStringUtils.isNotEmpty(stdDimDTO.getField())
                            && HRStringUtils.isNotEmpty(stdDimDTO.getFieldType());
                    if (isValid) {
                        stdDimDTOs.add(stdDimDTO);
                    }
                }
            }
            // Every file with a loaded standard gets an entry, even when its list is empty.
            hrpiPersonInfoDTOListMap.put(hrpiPersonInfoDTO, stdDimDTOs);
        }
        return hrpiPersonInfoDTOListMap;
    }

    /**
     * 获取标准维度信息
     *
     * @return 标准维度id&stdDimInfo
     */
    private static Map<Long, DynamicObject> getDimInfo() {
        // Loads every sitbs_sinsurstddim record without a filter, keyed by id.
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_sinsurstddim");
        DynamicObject[] stdDimDies = helper.loadDynamicObjectArray(new QFilter[]{});
        Map<Long, DynamicObject> stdDimIdAndInfoMap = new HashMap<>(stdDimDies.length);
        for (DynamicObject stdDimDy : stdDimDies) {
            stdDimIdAndInfoMap.put(stdDimDy.getLong("id"), stdDimDy);
        }
        return stdDimIdAndInfoMap;
    }

    /**
     * 获取标准维度对象
     *
     * @param stdVIdAndResultMap refStandard versionId&result
     * @return 标准维度id&stdDim map
     */
    private static Map<Long, StdDimDTO> getStdDimDtoMap(Map<Long, StdResultInfoDTO> stdVIdAndResultMap) {
        // Flattens every dimension DTO of every row, type and standard, keeping the first DTO per
        // dimension id as a clone with its value cleared. Callers read only the entity number and
        // field from it.
        return stdVIdAndResultMap
                .values()
                .stream()
                .flatMap(stdResultInfoDTO -> {
                    return stdResultInfoDTO
                            .getStdInsurTypeResultInfoDTOS()
                            .stream()
                            .flatMap(stdInsurTypeResultInfoDTO -> {
                                return stdInsurTypeResultInfoDTO
                                        .getStdDimRsInfos()
                                        .stream()
                                        .flatMap(stdDimRsInfo -> {
                                            return stdDimRsInfo.getStdDimDTOs().stream();
                                        });
                            });
                })
                .collect(Collectors.toMap(
                        StdDimDTO::getStdDimId,
                        stdDimDTO -> stdDimDTO.clone().clearVal(),
                        (oldVal, newVal) -> oldVal));
    }

    /**
     * 获取实体对象的Number&相关的引用字段
     *
     * @return 实体对象的Number&相关的引用字段map
     */
    private static Map<String, Set<String>> getEntityNumberAndRefFieldsMap(Collection<StdDimDTO> stdDimDtos) {
        // DTOs without an entity number are skipped. Fields go into a HashSet, so repeats collapse
        // and their order is not kept.
        Map<String, Set<String>> entityNumberAndRefFieldsMap = new HashMap<>(16);
        for (StdDimDTO stdDimDto : stdDimDtos) {
            if (stdDimDto != null && !HRStringUtils.isEmpty(stdDimDto.getEntityNumber())) {
                entityNumberAndRefFieldsMap.computeIfAbsent(stdDimDto.getEntityNumber(), key -> {
                            return new HashSet<>(16);
                        })
                        .add(stdDimDto.getField());
            }
        }
        // The whole entity-to-fields map is logged as JSON on every call.
        logger.info("SInsurFileStdHelper.getEntityNumberAndRefFieldsMap: entityNumberAndRefFieldsMap is {}",
                JSONObject.toJSONString(entityNumberAndRefFieldsMap));
        return entityNumberAndRefFieldsMap;
    }

    /**
     * 获取标准的标准维度对象
     *
     * @param stdVIds 社保标准版本id
     * @return 标准id &标准维度info
     */
    public static Map<Long, StdResultInfoDTO> getStdInfoAndStdDim(Collection<Long> stdVIds) {
        // Loads sitbs_sinsurstd records by primary key, using the standard version ids; stdVIds
        // must not be null because toArray is called on it.
        logger.info("SInsurFileStdHelper.getStdInfoAndStdDim: begin, stdVids is {}", JSONObject.toJSONString(stdVIds));
        HRBaseServiceHelper stdHelper = HRBaseServiceHelper.create("sitbs_sinsurstd");
        // A null array result is treated as no standards loaded, which yields an empty map.
        DynamicObject[] stdDies = stdHelper.loadDynamicObjectArray(stdVIds.toArray());
        if (stdDies == null) {
            stdDies = new DynamicObject[0];
        }
        return getStdInfoAndStdDimFromColl(Lists.newArrayList(stdDies));
    }

    /**
     * 从集合中获取标准&对应维度信息
     * @param stdVDies 标准集合
     * @return 标准id&stdResultInfoDTO
     */
    public static Map<Long, StdResultInfoDTO> getStdInfoAndStdDimFromColl(Collection<DynamicObject> stdVDies) {
        if (stdVDies == null || stdVDies.isEmpty()) {
            return new HashMap<>(0);
        }
        // Item scale and rounding settings keyed by insurance item id, read from
        // InsuranceItemHelper with Optional.empty() as its argument.
        Map<Long, InsuredStandard> insuranceItemInfo = InsuranceItemHelper.getInsuranceItemInfo(Optional.empty());
        Map<Long, StdResultInfoDTO> stdVIdAndResultMap = new HashMap<>(stdVDies.size());
        // Loads the dimension-result records referenced by all the given standards in a single
        // call.
        Map<Long, DynamicObject> stdDimRsIdAndInfoMap = getStdDimRsInfoFrom(stdVDies);
        // Every dimension field record is loaded without a filter and keyed by id. These records
        // resolve each dimension's source entity and field number.
        DynamicObject[] dimFieldDies = HRBaseServiceHelper.create("sitbs_sidimfield").loadDynamicObjectArray(new QFilter[]{});
        if (dimFieldDies == null) {
            dimFieldDies = new DynamicObject[0];
        }
        Map<Long, DynamicObject> dimFieldInfo = new HashMap<>(dimFieldDies.length);
        for (DynamicObject dimFieldDy : dimFieldDies) {
            dimFieldInfo.put(dimFieldDy.getLong("id"), dimFieldDy);
        }
        for (DynamicObject stdDy : stdVDies) {
            // With computeIfAbsent, a standard repeated in the input reuses the same DTO, and its
            // insurance types are appended to it again.
            StdResultInfoDTO stdResultInfoDTO = stdVIdAndResultMap
                    .computeIfAbsent(stdDy.getLong("id"), key -> {
                        return new StdResultInfoDTO();
                    });
            stdResultInfoDTO.setStdVId(stdDy.getLong("id"));
            stdResultInfoDTO.setStdBoId(stdDy.getLong("boid"));
            // Each standard entry row becomes one insurance-type result, in entry order, holding
            // the type id, its dimension rows and the dimension ids it uses.
            for (DynamicObject stdEntity : stdDy.getDynamicObjectCollection("stdentryentity")) {
                StdInsurTypeResultInfoDTO stdInsurTypeResultInfoDTO = new StdInsurTypeResultInfoDTO();
                stdResultInfoDTO.getStdInsurTypeResultInfoDTOS().add(stdInsurTypeResultInfoDTO);
                stdInsurTypeResultInfoDTO.setInsurTypeId(stdEntity.getLong("insurtype.id"));
                Set<Long> stdDimIds = initStdDimRs(
                        stdDimRsIdAndInfoMap, dimFieldInfo,
                        stdEntity, stdInsurTypeResultInfoDTO, insuranceItemInfo);
                // Dimension ids are stored as a list in first-seen order.
                stdInsurTypeResultInfoDTO.setStdDimIds(new ArrayList<>(stdDimIds));
            }
        }
        return stdVIdAndResultMap;
    }

    /**
     * 获取标准维度实体对象
     *
     * @param stdDies 标准实体对象
     * @return 实体&对应维度值map
     */
    public static Map<Long, DynamicObject> getStdDimRsInfoFrom(Collection<DynamicObject> stdDies) {
        // Gathers every dimension-result id (fbasedataid_id of mulstddimrs) across all entries of
        // all standards into a set, so each one is loaded once. stdDies must not be null.
        Set<Long> stdDimRsIds = stdDies.stream()
                .flatMap(stdDy ->
                        stdDy.getDynamicObjectCollection("stdentryentity").stream()
                                .flatMap(stdEntity ->
                                        stdEntity
                                                .getDynamicObjectCollection("mulstddimrs")
                                                .stream()
                                                .map(stdDimRsDy ->
                                                        stdDimRsDy.getLong("fbasedataid_id"))))
                .collect(Collectors.toSet());
        // The records are loaded by primary key and keyed by id for lookups in initStdDimRs.
        DynamicObject[] stdDimRsDies = HRBaseServiceHelper.create("sitbs_stddimrs")
                .loadDynamicObjectArray(stdDimRsIds.toArray());
        Map<Long, DynamicObject> stdDimRsIdAndInfoMap = new HashMap<>(stdDimRsDies.length);
        for (DynamicObject stdDimRsDy : stdDimRsDies) {
            stdDimRsIdAndInfoMap.put(stdDimRsDy.getLong("id"), stdDimRsDy);
        }
        return stdDimRsIdAndInfoMap;
    }

    /**
     * 初始化标准标准维度值
     *
     * @param stdDimRsIdAndInfoMap    标准维度结果id&信息
     * @param dimFieldInfo            维度字段
     * @param stdEntity               标准明细
     * @param stdInsurTypeResultInfoDTO 计算结果
     * @param insuranceItemInfo       标准项目map
     * @return 标准维度id
     */
    private static Set<Long> initStdDimRs(
            Map<Long, DynamicObject> stdDimRsIdAndInfoMap,
            Map<Long, DynamicObject> dimFieldInfo,
            DynamicObject stdEntity,
            StdInsurTypeResultInfoDTO stdInsurTypeResultInfoDTO,
            Map<Long, InsuredStandard> insuranceItemInfo) {
        // LinkedHashSet keeps the order in which dimensions first appear in the rows and drops
        // repeats.
        Set<Long> stdDimIds = new LinkedHashSet<>(16);
        // Each loaded dimension-result record becomes one row, in mulstddimrs order. Ids that were
        // not loaded add no row, which changes which row counts as the first one.
        for (DynamicObject mulStdDimRsDy : stdEntity.getDynamicObjectCollection("mulstddimrs")) {
            DynamicObject stdDimRsDy = stdDimRsIdAndInfoMap.get(mulStdDimRsDy.getLong("fbasedataid_id"));
            if (stdDimRsDy == null) {
                continue;
            }
            StdDimRsInfo stdDimRsInfo = new StdDimRsInfo();
            stdInsurTypeResultInfoDTO.getStdDimRsInfos().add(stdDimRsInfo);
            DynamicObjectCollection itementryentity = stdDimRsDy.getDynamicObjectCollection("itementryentity");
            // Each item entry becomes a StdInsuranceItemDTO holding the item id, name, group id,
            // insurance type attribute id and value type.
            for (DynamicObject itemEntity : itementryentity) {
                StdInsuranceItemDTO stdInsuranceItemDTO = new StdInsuranceItemDTO();
                stdDimRsInfo.getStdInsuranceItemDTOs().add(stdInsuranceItemDTO);
                long insuranceItemId = itemEntity.getLong("insuritem.id");
                stdInsuranceItemDTO.setInsuranceItemId(insuranceItemId);
                stdInsuranceItemDTO.setInsuranceItemName(itemEntity.getString("insuritem.name"));
                stdInsuranceItemDTO.setInsurTypeId(itemEntity.getLong("insuritem.group.id"));
                stdInsuranceItemDTO.setInsurPropId(itemEntity.getLong("insuritem.insurancetypeattr.id"));
                stdInsuranceItemDTO.setItemValType(itemEntity.getString("itemvaltype"));
                // Scale and rounding are taken from the item settings when present; otherwise
                // scale 3 and half-up rounding are used.
                InsuredStandard insuredStandard = insuranceItemInfo.get(insuranceItemId);
                if (insuredStandard != null) {
                    stdInsuranceItemDTO.setScale(insuredStandard.getScale());
                    stdInsuranceItemDTO.setDataRound(insuredStandard.getDataRound());
                } else {
                    stdInsuranceItemDTO.setScale(3);
                    stdInsuranceItemDTO.setDataRound(BigDecimal.ROUND_HALF_UP);
                }

                // The value is read from the item-entry field whose name is the stored item value
                // type.
                stdInsuranceItemDTO.initVal(itemEntity.getString(stdInsuranceItemDTO.getItemValType()));
            }
            // 如果都是取整类型的标准项目，则不需要查维度明细
            if (stdDimRsInfo.getStdInsuranceItemDTOs().stream().allMatch(StdInsuranceItemDTO::valueTypeIsRoundType)) {
                continue;
            }
            // Each dimension entry becomes a StdDimDTO holding the value this row expects. Entries
            // whose field record is missing or has an empty number are skipped.
            DynamicObjectCollection dimEntryEntity = stdDimRsDy.getDynamicObjectCollection("dimentryentity");
            for (DynamicObject dimEntity : dimEntryEntity) {
                // Entity number and field come from the sidimfield record, while the field type
                // comes from the standard dimension on the entry.
                long dimFieldId = dimEntity.getLong("sinsurstddim.sidimfield.id");
                DynamicObject dimFieldDy = dimFieldInfo.get(dimFieldId);
                if (dimFieldDy == null) {
                    continue;
                }
                String field = dimFieldDy.getString("number");
                if (HRStringUtils.isEmpty(field)) {
                    continue;
                }
                long stdDimId = dimEntity.getLong("sinsurstddim.id");
                StdDimDTO stdDimDTO = new StdDimDTO();
                stdDimRsInfo.getStdDimDTOs().add(stdDimDTO);
                stdDimDTO.setStdDimId(stdDimId);
                stdDimDTO.setEntityNumber(dimFieldDy.getString("srcentity.number"));
                stdDimDTO.setFieldType(dimEntity.getString("sinsurstddim.fieldtype"));
                // For enum field types the expected value is the enum string; otherwise it is the
                // basedata id.
                if (stdDimDTO.fieldTypeIsEnum()) {
                    stdDimDTO.setEnumVal(dimEntity.getString("enum"));
                } else {
                    stdDimDTO.setBaseDataId(dimEntity.getLong("basedata"));
                }
                stdDimDTO.setField(field);
                // Only dimensions actually added are reported as used by this insurance type.
                stdDimIds.add(stdDimId);
            }
        }
        return stdDimIds;
    }

    /**
     * 批量获取社保档案id&参保人员对象
     *
     * @param sinsurFileVIds 社保档案vId s
     * @param versionDate                     日期
     * @return 社保档案vId -> 参保人员对象
     */
    private static Map<Long, DynamicObject> getSinsurFileVIdAndPersonDyMap(
            Collection<Long> sinsurFileVIds, Date versionDate) {
        // The result maps a file version id to the insured-person object returned by the hcsi
        // service.
        Map<Long, DynamicObject> sinsurFileVIdAndPersonDyMap = new HashMap<>(16);
        List<Map<String, Object>> fileVidPeriodEndDateMapList = new ArrayList<>(10);
        // Version ids that are zero or negative are dropped, and every request uses the same
        // normalised date as its periodEndDate.
        for (Long fileVid : sinsurFileVIds) {
            if (fileVid <= 0) {
                continue;
            }
            // Each request is a map with the keys fileVId and periodEndDate, and all requests go
            // out in one list.
            Map<String, Object> fileVidPeriodEndDateMap = new HashMap<>(16);
            fileVidPeriodEndDateMap.put("fileVId", fileVid);
            fileVidPeriodEndDateMap.put("periodEndDate", versionDate);
            fileVidPeriodEndDateMapList.add(fileVidPeriodEndDateMap);
        }
        List<Map<String, Object>> fileVidPeriodPersonMapList = getFileVidPeriodPersonMapList(fileVidPeriodEndDateMapList);
        // Reads fileVId and sinsurPerson from each reply map. A later reply for the same version
        // id replaces an earlier one.
        for (Map<String, Object> fileVidPeriodPersonMap : fileVidPeriodPersonMapList) {
            Long fileVId = (Long) fileVidPeriodPersonMap.get("fileVId");
            DynamicObject sinsurPerson = (DynamicObject) fileVidPeriodPersonMap.get("sinsurPerson");
            sinsurFileVIdAndPersonDyMap.put(fileVId, sinsurPerson);
        }
        return sinsurFileVIdAndPersonDyMap;
    }

    /**
     * 批量获取社保档案vid对应的参保人员
     *
     * @param fileVidPeriodEndDateMapList
     *            社保档案vid - 定位周期
     * @return 社保档案fileVId -> 参保人员
     */
    private static List<Map<String, Object>> getFileVidPeriodPersonMapList(
            List<Map<String, Object>> fileVidPeriodEndDateMapList) {
        try {
            // Calls getSinsurPersonByFileVIds on ISinsurFileService of the hcsi app through
            // SITMServiceUtils, passing the whole list as one argument, and casts the reply
            // without a type check.
            return (List<Map<String, Object>>) SITMServiceUtils.invokeSITService("hcsi",
                    "ISinsurFileService", "getSinsurPersonByFileVIds", new Object[]{fileVidPeriodEndDateMapList});
        } catch (Exception exception) {
            // Any exception is logged and turned into an empty list, so those files simply get no
            // insured-person values.
            logger.error("HrPersonInfoHelper.getFileVidPeriodPersonMapList: ", exception);
            return Collections.emptyList();
        }
    }

    /**
     * Copies the fields, adds id and joins them with commas. The HashSet drops a duplicate id and
     * leaves the column order unspecified; for example {name, number} gives id, name and number in
     * some order.
     */
    private static String getSelectFields(Set<String> fields) {
        Set<String> lastFields = new HashSet<>(fields);
        lastFields.add("id");
        return String.join(",", lastFields);
    }
}
