/*
 * Loads social insurance item definitions from sitbs_insuranceitem and turns each one into an
 * InsuredStandard keyed by item id. The returned map keeps the query order, group number then item
 * number, so callers iterating it see items in that sequence. Each item's scale comes from its
 * group's currency amount precision when its data type is amount, and otherwise from the item's
 * own data precision.
 */
package kd.sit.sitbp.business.insurance.helper;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.hcsi.common.entity.cal.InsuredStandard;
import kd.sit.sitbp.common.enums.DataRoundEnum;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;

/**
 * 社保项目helper
 */
public class InsuranceItemHelper {

    public static Map<Long, InsuredStandard> getInsuranceItemInfo(Optional<Collection<Long>> itemIdsOpt){
        // An empty Optional leaves the filter array empty, so every item is loaded; a present
        // Optional restricts the query to those ids.
        QFilter[] qFilters = new QFilter[]{};
        if (itemIdsOpt.isPresent())
            qFilters = (new QFilter("id", "in", itemIdsOpt.get())).toArray();
        DynamicObjectCollection insuranceItemDys = new HRBaseServiceHelper("sitbs_insuranceitem")
                .queryOriginalCollection("id,name,datatype.id,group.id,group.currency.amtprecision,dataprecision.scale,dataround.id,insurancetypeattr.number,insurancetypeattr.datasrc",
                        qFilters, "group.number asc,number asc");

        if (insuranceItemDys == null){
            return new LinkedHashMap<>(0);
        }

        // LinkedHashMap keeps insertion order, which here is the sorted order of the query.
        Map<Long, InsuredStandard> itemInfo = new LinkedHashMap<>(insuranceItemDys.size());
        int precision;
        for (DynamicObject insuranceItemDy : insuranceItemDys) {
            Long itemId = insuranceItemDy.getLong("id");
            String insuredItemName = insuranceItemDy.getString("name");
            Long dataTypeId = insuranceItemDy.getLong("datatype.id");
            // For example, an amount item whose group currency has precision 2 gets scale 2,
            // whatever its own dataprecision.scale says.
            if (SitDataTypeEnum.AMOUNT.getId() == insuranceItemDy.getLong("datatype.id")) {
                precision = insuranceItemDy.getInt("group.currency.amtprecision");
            } else {
                precision = insuranceItemDy.getInt("dataprecision.scale");
            }

            InsuredStandard insuredStandard = new InsuredStandard(itemId, insuredItemName, dataTypeId);
            long dataRound = insuranceItemDy.getLong("dataround.id");
            // The rounding mode is resolved from the dataround id through DataRoundEnum.roundById.
            insuredStandard.setDataRound(DataRoundEnum.roundById(dataRound));
            insuredStandard.setScale(precision);
            insuredStandard.setDataSrc(insuranceItemDy.getString("insurancetypeattr.datasrc"));
            insuredStandard.setType("1");
            itemInfo.put(itemId, insuredStandard);
        }
        return itemInfo;
    }
}
