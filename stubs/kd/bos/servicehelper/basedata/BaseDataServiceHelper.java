/*
 * Stand-in of the host platform's base data control: base data is used by the orgs in its
 * "useorg" field.
 */
package kd.bos.servicehelper.basedata;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {

    public static QFilter getBaseDataFilter(String entityNumber, List<Long> orgIds, boolean onlyEnabled) {
        QFilter filter = new QFilter("useorg", "in", orgIds);
        return onlyEnabled ? filter.and("enable", "=", "1") : filter;
    }
}
