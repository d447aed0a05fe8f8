/*
 * The rounding base data records and the java.math rounding mode each stands for.
 */
package kd.sit.sitbp.common.enums;

import java.math.BigDecimal;

public enum DataRoundEnum {

    ROUND_HALF_UP(1010L, BigDecimal.ROUND_HALF_UP),
    ROUND_UP(1020L, BigDecimal.ROUND_UP),
    ROUND_DOWN(1030L, BigDecimal.ROUND_DOWN);

    private final long id;

    private final int roundingMode;

    DataRoundEnum(long id, int roundingMode) {
        this.id = id;
        this.roundingMode = roundingMode;
    }

    /**
     * The rounding mode of the rounding record with this id; half-up for an unknown id.
     */
    public static int roundById(long id) {
        for (DataRoundEnum dataRound : values()) {
            if (dataRound.id == id) {
                return dataRound.roundingMode;
            }
        }
        return ROUND_HALF_UP.roundingMode;
    }
}
