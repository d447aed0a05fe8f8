/*
 * Data type base data records of insurance items.
 */
package kd.sit.sitbp.common.enums;

public enum SitDataTypeEnum {

    AMOUNT(1050L);

    private final long id;

    SitDataTypeEnum(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
