/*
 * An insurance item's definition as the standards use it: id, name, data type, data source,
 * scale and rounding mode.
 */
package kd.sdk.sit.hcsi.common.entity.cal;

/**
 * Holds the definition of one insurance item as the standards use it.
 */
public class InsuredStandard {

    private final Long itemId;

    private final String name;

    private final Long dataTypeId;

    /**
     * This field keeps its Java default of 0 until setDataRound is called, and scale below behaves
     * the same way.
     */
    private int dataRound;

    private int scale;

    /**
     * dataSrc and type stay null until their setters run.
     */
    private String dataSrc;

    private String type;

    /**
     * Only the item id, name and data type are fixed at construction; the four other fields are
     * filled later through their setters.
     */
    public InsuredStandard(Long itemId, String name, Long dataTypeId) {
        this.itemId = itemId;
        this.name = name;
        this.dataTypeId = dataTypeId;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public Long getDataTypeId() {
        return dataTypeId;
    }

    public int getDataRound() {
        return dataRound;
    }

    public void setDataRound(int dataRound) {
        this.dataRound = dataRound;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
