/*
 * Tests InsuranceItemHelper.getInsuranceItemInfo, which turns saved insurance items, with their
 * group, data type, precision and rounding, into InsuredStandard objects keyed by id. An empty
 * Optional reads all items, while a given id set limits the result. The store is emptied before
 * each test.
 */
package kd.sit.sitbp.business.insurance.helper;

import static org.junit.jupiter.api.Assertions.*;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.hcsi.common.entity.cal.InsuredStandard;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InsuranceItemHelperTest {

    @BeforeEach
    void clear() {
        HRBaseServiceHelper.clear();
    }

    /**
     * This builds any sitbs_insuranceitem object from key and value pairs, including the nested
     * group, currency, type, precision and rounding references.
     */
    static DynamicObject obj(Object... kv) {
        DynamicObject o = HRBaseServiceHelper.create("sitbs_insuranceitem").generateEmptyDynamicObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void item(long id, String number, DynamicObject group, long dataType, int scale, long round) {
        HRBaseServiceHelper.create("sitbs_insuranceitem").saveOne(obj("id", id, "number", number, "name", "i" + id,
                "group", group, "datatype", obj("id", dataType), "dataprecision", obj("scale", scale),
                "dataround", obj("id", round)));
    }

    /**
     * The data round string must be an exact RoundingMode name, or valueOf throws.
     */
    static void check(InsuredStandard item, int scale, RoundingMode mode) {
        assertEquals(scale, item.getScale());
        assertEquals(mode, RoundingMode.valueOf(item.getDataRound()));
    }

    @Test
    void getInsuranceItemInfo() {
        DynamicObject g1 = obj("id", 1L, "number", "1", "currency", obj("amtprecision", 2));
        DynamicObject g2 = obj("id", 2L, "number", "2", "currency", obj("amtprecision", 3));
        // The expected order 33, 31, 32 sorts by group number and then by item number, so group
        // 1's "01" and "02" come before group 2.
        item(32, "01", g2, 1060, 1, 1020);
        item(31, "02", g1, 1050, 4, 1030);
        item(33, "01", g1, 1060, 5, 1010);
        Map<Long, InsuredStandard> items = InsuranceItemHelper.getInsuranceItemInfo(Optional.empty());
        assertEquals(Arrays.asList(33L, 31L, 32L), new ArrayList<>(items.keySet()));
        // Item 31, of data type 1050, expects scale 2 from its group currency's amtprecision, not
        // its own 4. Items of type 1060 keep their own scale. Round ids 1030, 1020 and 1010 expect
        // DOWN, UP and HALF_UP.
        check(items.get(31L), 2, RoundingMode.DOWN);
        check(items.get(32L), 1, RoundingMode.UP);
        check(items.get(33L), 5, RoundingMode.HALF_UP);
        assertEquals(Collections.singleton(32L),
                InsuranceItemHelper.getInsuranceItemInfo(Optional.of(Collections.singleton(32L))).keySet());
    }
}
