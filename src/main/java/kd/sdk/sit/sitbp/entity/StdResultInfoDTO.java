/*
 * A social insurance standard version as loaded for matching: its insurance types, each with its
 * dimension rows (item values and the dimension values a row expects) and the dimensions it uses.
 */
package kd.sdk.sit.sitbp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one loaded standard version: stdVId is the version id and stdBoId is its business object
 * id.
 */
public class StdResultInfoDTO {

    private long stdVId;

    private long stdBoId;

    /**
     * The getter returns this list itself, so a loader fills it by adding to the returned list.
     */
    private final List<StdInsurTypeResultInfoDTO> stdInsurTypeResultInfoDTOS = new ArrayList<>();

    public long getStdVId() {
        return stdVId;
    }

    public void setStdVId(long stdVId) {
        this.stdVId = stdVId;
    }

    public long getStdBoId() {
        return stdBoId;
    }

    public void setStdBoId(long stdBoId) {
        this.stdBoId = stdBoId;
    }

    public List<StdInsurTypeResultInfoDTO> getStdInsurTypeResultInfoDTOS() {
        return stdInsurTypeResultInfoDTOS;
    }

    /**
     * Holds one insurance type of the standard, together with its dimension rows and the ids of
     * the dimensions those rows use.
     */
    public static class StdInsurTypeResultInfoDTO {

        private long insurTypeId;

        private final List<StdDimRsInfo> stdDimRsInfos = new ArrayList<>();

        /**
         * Unlike the row list, this list can be replaced through setStdDimIds, and callers read
         * whatever list was set last.
         */
        private List<Long> stdDimIds = new ArrayList<>();

        public long getInsurTypeId() {
            return insurTypeId;
        }

        public void setInsurTypeId(long insurTypeId) {
            this.insurTypeId = insurTypeId;
        }

        public List<StdDimRsInfo> getStdDimRsInfos() {
            return stdDimRsInfos;
        }

        public List<Long> getStdDimIds() {
            return stdDimIds;
        }

        public void setStdDimIds(List<Long> stdDimIds) {
            this.stdDimIds = stdDimIds;
        }
    }

    /**
     * Holds one dimension row, listing the item values it gives and the dimension values a file
     * must have for the row to apply.
     */
    public static class StdDimRsInfo {

        private final List<StdInsuranceItemDTO> stdInsuranceItemDTOs = new ArrayList<>();

        private final List<StdDimDTO> stdDimDTOs = new ArrayList<>();

        public List<StdInsuranceItemDTO> getStdInsuranceItemDTOs() {
            return stdInsuranceItemDTOs;
        }

        public List<StdDimDTO> getStdDimDTOs() {
            return stdDimDTOs;
        }
    }
}
