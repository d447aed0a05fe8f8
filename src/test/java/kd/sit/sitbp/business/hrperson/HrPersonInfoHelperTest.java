/*
 * Tests HrPersonInfoHelper.initHrpiPersonInfoDTO, which fills each person DTO with version ids.
 * These come from the person's current major percre record and from the employee's job relation
 * valid on the given date. Records are saved into the HRBaseServiceHelper store, which is emptied
 * before each test.
 */
package kd.sit.sitbp.business.hrperson;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.entity.HrpiPersonInfoDTO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HrPersonInfoHelperTest {

    @BeforeEach
    void clear() {
        HRBaseServiceHelper.clear();
    }

    /**
     * The record points to a reference object holding refId under the key ref. It defaults to
     * current version and datastatus "1", and the trailing pairs are set last so they can override
     * those defaults, as at the last percre save.
     */
    static void save(String entity, long id, String ref, long refId, Object... kv) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create(entity);
        DynamicObject o = helper.generateEmptyDynamicObject(), r = helper.generateEmptyDynamicObject();
        r.set("id", refId);
        o.set("id", id);
        o.set(ref, r);
        o.set("iscurrentversion", true);
        o.set("datastatus", "1");
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        helper.saveOne(o);
    }

    static HrpiPersonInfoDTO dto(long person, long employee) {
        HrpiPersonInfoDTO dto = new HrpiPersonInfoDTO();
        dto.setPersonHrId(person);
        dto.setEmployeeId(employee);
        // The preset 7 shows whether a DTO was left untouched, as d is expected to be.
        dto.setPercrevId(7L);
        return dto;
    }

    /**
     * sourcevid is id + 100, so relation 801 yields 901.
     */
    static void rel(long id, long employee, String start, String end) {
        save("hrpi_empjobrel", id, "employee", employee, "startdate", Date.valueOf(start),
                "enddate", Date.valueOf(end), "sourcevid", id + 100);
    }

    @Test
    void initHrpiPersonInfoDTO() {
        // Person 1 expects 501 from its major record, not 502. Person 3 has only a major record
        // that is not current and a current record that is not major, so d keeps 7.
        save("hrpi_percre", 1, "person", 1, "ismajor", true, "sourcevid", 501L);
        save("hrpi_percre", 2, "person", 1, "ismajor", false, "sourcevid", 502L);
        save("hrpi_percre", 3, "person", 2, "ismajor", true, "sourcevid", 503L);
        save("hrpi_percre", 4, "person", 3, "ismajor", false, "sourcevid", 504L);
        save("hrpi_percre", 5, "person", 3, "ismajor", true, "sourcevid", 505L, "iscurrentversion", false);
        // On 2024-06-30, employee 21 matches 801, whose range ends that day, and not 802, so the
        // result is 901. Employee 22 matches 803 and not 804, which starts later, so the result is
        // 903. Employee 23 has no relation, so the result is null.
        rel(801, 21, "2024-01-01", "2024-06-30");
        rel(802, 21, "2023-01-01", "2023-12-31");
        rel(803, 22, "2020-01-01", "2999-12-31");
        rel(804, 22, "2024-07-01", "2999-12-31");
        // a and b repeat the same person and employee, and both must be filled.
        HrpiPersonInfoDTO a = dto(1, 21), b = dto(1, 21), c = dto(2, 22), d = dto(3, 23);
        HrPersonInfoHelper.initHrpiPersonInfoDTO(Arrays.asList(a, b, c, d), Date.valueOf("2024-06-30"));
        assertEquals(Arrays.asList(501L, 501L, 503L, 7L, 901L, 901L, 903L, null), Arrays.asList(a.getPercrevId(),
                b.getPercrevId(), c.getPercrevId(), d.getPercrevId(), a.getEmpjobrelvId(), b.getEmpjobrelvId(),
                c.getEmpjobrelvId(), d.getEmpjobrelvId()));
        // An empty list and a null list must both return without throwing.
        HrPersonInfoHelper.initHrpiPersonInfoDTO(new ArrayList<>(), null);
        HrPersonInfoHelper.initHrpiPersonInfoDTO(null, null);
    }
}
