/*
 * Builds a small social insurance data set in the store and asks SInsurFileStdHelper which
 * standard items apply to three files on DATE. It then prints, for each file, every item's value
 * or error. putDataSet must run before the query, because the helper reads everything it matches
 * from the saved records. The small helpers at the bottom take alternating field names and values:
 * obj only builds an object, save also stores it, entry appends a row to a collection, and load
 * reads a saved record back.
 */
package example;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.sitbp.entity.StdDimDTO;
import kd.sdk.sit.sitbp.entity.StdInsuranceItemDTO;
import kd.sit.sitbp.business.hrperson.SInsurFileStdHelper;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;

/**
 * Plays the host's part: puts a social insurance standard, its dimensions and files into the
 * store, then prints the insurance item values and errors that each file's standard gives.
 */
public class SocialInsuranceStandardExample {

    /**
     * The query date; each person record runs from 2024-01-01 to 2999-12-31, so it covers this
     * date.
     */
    public static final Date DATE = date("2024-06-30");

    public static void main(String[] args) {
        // Raising the root logger to WARNING keeps INFO log lines out of the printed result.
        Logger.getLogger("").setLevel(Level.WARNING);
        putDataSet();
        // A LinkedHashMap keeps the print order 1001, 1002, 1003, and all three files point to
        // standard version 3001.
        Map<Long, Long> fileVIdAndStdVId = new LinkedHashMap<>();
        fileVIdAndStdVId.put(1001L, 3001L);
        fileVIdAndStdVId.put(1002L, 3001L);
        fileVIdAndStdVId.put(1003L, 3001L);
        // The outer key is the file version id, as the result.get(fileVId) lookup below relies on.
        Map<Long, Map<Long, StdInsuranceItemDTO>> result =
                SInsurFileStdHelper.querySinsurFileRefStandardItem(fileVIdAndStdVId, DATE);
        System.out.println("Insurance item values on " + DATE + ":");
        for (Long fileVId : fileVIdAndStdVId.keySet()) {
            Map<Long, StdInsuranceItemDTO> items = result.get(fileVId);
            // No hcsi_sinsurfile record is saved for 1003, which is the case this branch reports.
            if (items == null) {
                System.out.println("File " + fileVId + ": no entry (no file record)");
                continue;
            }
            System.out.println("File " + fileVId + ":");
            // Copying into a TreeMap orders the items by key, so the output order does not depend
            // on the helper's map.
            for (StdInsuranceItemDTO item : new TreeMap<>(items).values()) {
                // A non-null error message takes precedence, and the value is then not printed.
                System.out.println("  " + item.getInsuranceItemName() + ": "
                        + (item.getErrMsg() == null ? item.getValue() : "no value. Error: " + item.getErrMsg()));
            }
        }
    }

    /**
     * Standard 3001 (pension) with row 1 (payer 701, household "1") and row 2 (payer 702,
     * household "2"); file 1001 matches row 2, file 1002 no row; 1003 has no file record.
     */
    public static void putDataSet() {
        // The insurance type is only built, not saved; it reaches the store as the group of each
        // item, with a currency of amount precision 2.
        DynamicObject pension = obj("sitbs_insurancetype", "id", 401L, "number", "01", "name", "养老保险",
                "currency", obj("bd_currency", "id", 1L, "amtprecision", 2));
        // Item 201 is the round-type item, whose text value row() writes into the roundtype field.
        save("sitbs_insuranceitem", "id", 201L, "number", "01", "name", "缴费基数取整方式", "group", pension,
                "datatype", obj("sitbs_datatype", "id", 1060L));
        // Item 202 is an amount with scale 4 and rounding record 1030, which DataRoundEnum lists
        // as ROUND_DOWN.
        save("sitbs_insuranceitem", "id", 202L, "number", "02", "name", "缴费基数", "group", pension,
                "datatype", obj("sitbs_datatype", "id", SitDataTypeEnum.AMOUNT.getId()),
                "dataprecision", obj("bd_dataprecision", "scale", 4), "dataround", obj("sitbs_dataround", "id", 1030L));
        // These entity descriptors are only built and serve as the source entity of the dimensions
        // and their fields.
        DynamicObject file = obj("bos_entityobject", "number", "hcsi_sinsurfile", "name", "社保档案");
        DynamicObject person = obj("bos_entityobject", "number", "hcsi_sinsurperson", "name", "参保人员");
        // The nested save runs first, so field record 901 is stored before dimension 601, which
        // reads welfarepayer from the file as base data.
        save("sitbs_sinsurstddim", "id", 601L, "name", "缴费单位", "fieldtype", "basedata", "srcentity", file,
                "sidimfield", save("sitbs_sidimfield", "id", 901L, "number", "welfarepayer", "srcentity", file));
        // Dimension 602 is an enum dimension that reads householdtype from the insured person.
        save("sitbs_sinsurstddim", "id", 602L, "name", "户籍类型", "fieldtype", StdDimDTO.FIELD_TYPE_ENUM,
                "srcentity", person,
                "sidimfield", save("sitbs_sidimfield", "id", 902L, "number", "householdtype", "srcentity", person));
        // Row 5001 expects payer 701 and household "1"; row 5002 below expects payer 702 and
        // household "2".
        row(5001L, 701L, "1", "5000.005", "四舍五入到元");
        row(5002L, 702L, "2", "8000.125", "四舍五入到角");
        // The standard must be saved after its rows, since it refers to them only by id.
        std(3001L, 5001L, 5002L);
        // File 1001 has payer 702 and household "2", so it matches row 5002.
        file(1001L, 702L, "2");
        // File 1002 has payer 701 but household "2", so row 5001 fails on the household and row
        // 5002 fails on the payer.
        file(1002L, 701L, "2");
    }

    /** A dimension row: the payer and household it expects, its item values; null: none. */
    public static void row(long id, Long payerId, String household, String base, String round) {
        // The row is saved first, and the item and dimension entries are then appended to the
        // object that save returned.
        DynamicObject row = save("sitbs_stddimrs", "id", id);
        // For a round-type item the value type and the value field share one name, which is why
        // roundType is passed both as a field name and as a value.
        String roundType = StdInsuranceItemDTO.ITEM_VAL_TYPE_ROUND;
        if (round != null) {
            entry(row, "itementryentity", "insuritem", load("sitbs_insuranceitem", 201L),
                    "itemvaltype", roundType, roundType, round);
        }
        if (base != null) {
            // A numeric item has value type "numvalue" and keeps its value as a BigDecimal in the
            // field of the same name.
            entry(row, "itementryentity", "insuritem", load("sitbs_insuranceitem", 202L),
                    "itemvaltype", "numvalue", "numvalue", new BigDecimal(base));
        }
        if (payerId != null) {
            // Items 201/202 and dimensions 601/602 must already be saved here, so putDataSet calls
            // row only after saving them.
            entry(row, "dimentryentity", "sinsurstddim", load("sitbs_sinsurstddim", 601L), "basedata", payerId);
        }
        if (household != null) {
            // An enum dimension keeps its expected string in the "enum" field, while a base data
            // dimension keeps the id in "basedata".
            entry(row, "dimentryentity", "sinsurstddim", load("sitbs_sinsurstddim", 602L), "enum", household);
        }
    }

    /** A pension standard with these dimension rows. */
    public static void std(long id, long... rowIds) {
        // Setting boid equal to id makes the saved version its own business object.
        DynamicObject std = save("sitbs_sinsurstd", "id", id, "boid", id);
        // The standard gets a single insurance type entry, 401, whose mulstddimrs rows list the
        // dimension row ids through fbasedataid_id.
        DynamicObject type = entry(std, "stdentryentity", "insurtype", obj("sitbs_insurancetype", "id", 401L));
        for (long rowId : rowIds) {
            entry(type, "mulstddimrs", "fbasedataid_id", rowId);
        }
    }

    /** A file and, unless household is null, its insured person valid on DATE. */
    public static void file(long id, long payerId, String household) {
        // The payer is an unsaved object that carries only its id, which is enough for the base
        // data dimension to read.
        DynamicObject file = save("hcsi_sinsurfile", "id", id, "boid", id,
                "welfarepayer", obj("sitbs_welfarepayer", "id", payerId));
        if (household != null) {
            // The offset 7000 keeps person ids apart from file ids (1001 gives 8001), and
            // sinsurfile links the person back to the file.
            save("hcsi_sinsurperson", "id", id + 7000, "sinsurfile", file, "householdtype", household,
                    "startdate", date("2024-01-01"), "enddate", date("2999-12-31"));
        }
    }

    public static DynamicObject save(String entity, Object... fieldsAndValues) {
        // The object is built and then stored, and the method returns what saveOne returns.
        return HRBaseServiceHelper.create(entity).saveOne(obj(entity, fieldsAndValues));
    }

    private static Date date(String text) {
        // java.sql.Date.valueOf takes yyyy-mm-dd text at local midnight and throws
        // IllegalArgumentException on any other form.
        return java.sql.Date.valueOf(text);
    }

    private static DynamicObject load(String entity, long id) {
        // The record is read by its id, and the first element of the returned array is taken.
        return HRBaseServiceHelper.create(entity).loadDynamicObjectArray(new Object[]{id})[0];
    }

    private static DynamicObject obj(String entity, Object... fieldsAndValues) {
        return set(HRBaseServiceHelper.create(entity).generateEmptyDynamicObject(), fieldsAndValues);
    }

    private static DynamicObject entry(DynamicObject parent, String entryName, Object... fieldsAndValues) {
        // addNew appends an empty row to the named collection, and that row is then filled and
        // returned.
        return set(parent.getDynamicObjectCollection(entryName).addNew(), fieldsAndValues);
    }

    private static DynamicObject set(DynamicObject object, Object... fieldsAndValues) {
        // Names and values must alternate: an odd-length array throws
        // ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            object.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return object;
    }
}
