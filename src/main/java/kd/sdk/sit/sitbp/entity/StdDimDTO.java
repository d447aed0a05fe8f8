/*
 * One dimension of a social insurance standard: which entity and field it reads, its field type,
 * and a value, either the one a standard row expects or the one read for a file. An enum
 * dimension holds the enum string, any other the base data id.
 */
package kd.sdk.sit.sitbp.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class StdDimDTO implements Cloneable {

    /**
     * The field type of a dimension whose value is an enum string.
     */
    public static final String FIELD_TYPE_ENUM = "enum";

    private long stdDimId;

    private String entityNumber;

    private String field;

    private String fieldType;

    private String enumVal;

    private Long baseDataId;

    public StdDimDTO() {
    }

    public StdDimDTO(String entityNumber, String field, String fieldType, long stdDimId) {
        this.entityNumber = entityNumber;
        this.field = field;
        this.fieldType = fieldType;
        this.stdDimId = stdDimId;
    }

    public boolean fieldTypeIsEnum() {
        return FIELD_TYPE_ENUM.equals(fieldType);
    }

    /**
     * Reads this dimension's field from a query row or a loaded object; a base data field holding
     * the referenced object gives that object's id.
     */
    public void initVal(DynamicObject dynamicObject) {
        if (fieldTypeIsEnum()) {
            enumVal = dynamicObject.getString(field);
            return;
        }
        Object value = dynamicObject.get(field);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).get("id");
        }
        baseDataId = value == null ? null : ((Number) value).longValue();
    }

    @SuppressWarnings("unchecked")
    public <T> T obtainVal() {
        return (T) (fieldTypeIsEnum() ? enumVal : baseDataId);
    }

    public boolean valIsNull() {
        return obtainVal() == null;
    }

    @Override
    public StdDimDTO clone() {
        try {
            return (StdDimDTO) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public StdDimDTO clearVal() {
        enumVal = null;
        baseDataId = null;
        return this;
    }

    public long getStdDimId() {
        return stdDimId;
    }

    public void setStdDimId(long stdDimId) {
        this.stdDimId = stdDimId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setEnumVal(String enumVal) {
        this.enumVal = enumVal;
    }

    public void setBaseDataId(Long baseDataId) {
        this.baseDataId = baseDataId;
    }
}
