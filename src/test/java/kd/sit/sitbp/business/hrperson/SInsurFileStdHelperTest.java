/*
 * Tests SInsurFileStdHelper, which maps social insurance files, through their standards, to items
 * carrying either a value or an error message. The data comes from the
 * SocialInsuranceStandardExample helpers (putDataSet, save, row, std, file, DATE). The store is
 * emptied and refilled before each test.
 */
package kd.sit.sitbp.business.hrperson;

import static example.SocialInsuranceStandardExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.sitbp.entity.StdInsuranceItemDTO;
import kd.sit.sitbp.common.entity.HrpiPersonInfoDTO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SInsurFileStdHelperTest {

    /**
     * This is the message an item carries when the file's dimensions match no row of its standard.
     */
    static final String NO_MATCH = "社保档案、参保人员的缴费单位、户籍类型在社保标准中没有匹配的维度行。";

    @BeforeEach
    void setUp() {
        HRBaseServiceHelper.clear();
        putDataSet();
    }

    /**
     * File and standard ids come as alternating pairs and are queried at DATE.
     */
    static Map<Long, Map<Long, StdInsuranceItemDTO>> query(long... fileAndStd) {
        Map<Long, Long> map = new HashMap<>();
        for (int i = 0; i < fileAndStd.length; i += 2) {
            map.put(fileAndStd[i], fileAndStd[i + 1]);
        }
        return SInsurFileStdHelper.querySinsurFileRefStandardItem(map, DATE);
    }

    static StdInsuranceItemDTO item(Map<Long, Map<Long, StdInsuranceItemDTO>> result, long file, long item) {
        return result.get(file).get(item);
    }

    @Test
    void querySinsurFileRefStandardItem() {
        // File 1001 gets 8000.12 for item 202. File 1002 gets no value and the no-match message
        // for 202, yet still gets its round type for 201. File 1003 gets no entry, so the result
        // has two files.
        Map<Long, Map<Long, StdInsuranceItemDTO>> r = query(1001, 3001, 1002, 3001, 1003, 3001);
        assertEquals(new BigDecimal("8000.12"), item(r, 1001, 202).getValue());
        assertNull(item(r, 1001, 202).getErrMsg());
        assertEquals("四舍五入到元", item(r, 1001, 201).getValue());
        assertNull(item(r, 1002, 202).getValue());
        assertEquals(NO_MATCH, item(r, 1002, 202).getErrMsg());
        assertEquals("四舍五入到元", item(r, 1002, 201).getValue());
        assertEquals(2, r.size());
        assertTrue(SInsurFileStdHelper.querySinsurFileRefStandardItem(null, DATE).isEmpty());
    }

    @Test
    void failingStoreRead() {
        // Standard 3002, saved with boid "x", makes the map query throw KDBizException, while the
        // DTO overload returns an empty map for the same file.
        save("sitbs_sinsurstd", "id", 3002L, "boid", "x");
        assertThrows(KDBizException.class, () -> query(1001, 3002));
        HrpiPersonInfoDTO dto = new HrpiPersonInfoDTO();
        dto.setSinsurFileVId(1001L);
        dto.setSinsurFileBoId(1001L);
        assertTrue(SInsurFileStdHelper.querySinsurFileRefStandardItem(Collections.singletonList(dto),
                Collections.singletonMap(1001L, 3002L), DATE).isEmpty());
    }

    @Test
    void firstMatchingRowWinsAndEveryDimensionMustHaveAValue() {
        // Row 5003 leaves its second dimension null, and file 1004 has a null dimension too. That
        // file still gets no value and the no-match message, while file 1001 keeps its value from
        // an earlier row.
        row(5003L, 702L, null, "9000", "四舍五入到分");
        std(3003L, 5001L, 5002L, 5003L);
        file(1004L, 702L, null);
        Map<Long, Map<Long, StdInsuranceItemDTO>> r = query(1001, 3003, 1004, 3003);
        assertEquals(new BigDecimal("8000.12"), item(r, 1001, 202).getValue());
        assertNull(item(r, 1004, 202).getValue());
        assertEquals(NO_MATCH, item(r, 1004, 202).getErrMsg());
    }

    @Test
    void roundTypeOnlyStandardNeedsNoDimensions() {
        // A standard whose only row has a round type and no value has no dimension ids, so file
        // 1002 gets just item 201 with that round type and no error.
        row(5004L, 702L, "1", null, "四舍五入到分");
        std(3004L, 5004L);
        assertTrue(SInsurFileStdHelper.getStdInfoAndStdDim(Collections.singleton(3004L)).get(3004L)
                .getStdInsurTypeResultInfoDTOS().get(0).getStdDimIds().isEmpty());
        Map<Long, StdInsuranceItemDTO> items = query(1002, 3004).get(1002L);
        assertEquals(1, items.size());
        assertEquals("四舍五入到分", items.get(201L).getValue());
        assertNull(items.get(201L).getErrMsg());
    }
}
