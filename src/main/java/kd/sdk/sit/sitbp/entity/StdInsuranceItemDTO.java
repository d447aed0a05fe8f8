/*
 * An insurance item's value in one row of a social insurance standard, read from the item entry
 * field that its value type names, or, when no row fits a file, the error message instead.
 */
package kd.sdk.sit.sitbp.entity;

import java.math.BigDecimal;

public class StdInsuranceItemDTO implements Cloneable {

    /**
     * The value type, and field, of a round-type item: its value is the rounding rule's text and
     * is the same in every row of the standard.
     */
    public static final String ITEM_VAL_TYPE_ROUND = "roundtype";

    private Long insuranceItemId;

    private String insuranceItemName;

    private long insurTypeId;

    private long insurPropId;

    private String itemValType;

    private int scale;

    private int dataRound;

    private Object value;

    private String errMsg;

    public boolean valueTypeIsRoundType() {
        return ITEM_VAL_TYPE_ROUND.equals(itemValType);
    }

    /**
     * Takes the field text as the value: a round-type item keeps the text, any other item becomes
     * a number at its scale and rounding mode, e.g. "0.125" at scale 2 half-up gives 0.13.
     */
    public void initVal(String text) {
        if (text == null || text.isEmpty()) {
            value = null;
        } else if (valueTypeIsRoundType()) {
            value = text;
        } else {
            value = new BigDecimal(text).setScale(scale, dataRound);
        }
    }

    @Override
    public StdInsuranceItemDTO clone() {
        try {
            return (StdInsuranceItemDTO) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public StdInsuranceItemDTO clearVal() {
        value = null;
        return this;
    }

    public Long getInsuranceItemId() {
        return insuranceItemId;
    }

    public void setInsuranceItemId(Long insuranceItemId) {
        this.insuranceItemId = insuranceItemId;
    }

    public String getInsuranceItemName() {
        return insuranceItemName;
    }

    public void setInsuranceItemName(String insuranceItemName) {
        this.insuranceItemName = insuranceItemName;
    }

    public long getInsurTypeId() {
        return insurTypeId;
    }

    public void setInsurTypeId(long insurTypeId) {
        this.insurTypeId = insurTypeId;
    }

    public long getInsurPropId() {
        return insurPropId;
    }

    public void setInsurPropId(long insurPropId) {
        this.insurPropId = insurPropId;
    }

    public String getItemValType() {
        return itemValType;
    }

    public void setItemValType(String itemValType) {
        this.itemValType = itemValType;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setDataRound(int dataRound) {
        this.dataRound = dataRound;
    }

    public Object getValue() {
        return value;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
