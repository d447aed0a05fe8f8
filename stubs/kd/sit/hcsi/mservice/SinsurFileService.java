/*
 * Replacement of the social insurance app's file service, which lies outside this library: the
 * insured person of each file, read from the store.
 */
package kd.sit.hcsi.mservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class SinsurFileService {

    /**
     * Answers each {fileVId, periodEndDate} with {fileVId, sinsurPerson}: the file's
     * hcsi_sinsurperson record valid on that date; a file without one is left out.
     */
    public List<Map<String, Object>> getSinsurPersonByFileVIds(List<Map<String, Object>> fileVIdPeriodEndDates) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("hcsi_sinsurperson");
        List<Map<String, Object>> result = new ArrayList<>(fileVIdPeriodEndDates.size());
        for (Map<String, Object> fileVIdPeriodEndDate : fileVIdPeriodEndDates) {
            Date date = (Date) fileVIdPeriodEndDate.get("periodEndDate");
            QFilter filter = new QFilter("sinsurfile", "=", fileVIdPeriodEndDate.get("fileVId"))
                    .and("startdate", "<=", date).and("enddate", ">=", date);
            DynamicObject[] persons = helper.loadDynamicObjectArray(filter.toArray());
            if (persons.length > 0) {
                Map<String, Object> filePerson = new HashMap<>(2);
                filePerson.put("fileVId", fileVIdPeriodEndDate.get("fileVId"));
                filePerson.put("sinsurPerson", persons[0]);
                result.add(filePerson);
            }
        }
        return result;
    }
}
