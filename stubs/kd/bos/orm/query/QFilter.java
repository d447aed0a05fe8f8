/*
 * Stand-in of the host platform's query condition: property, compare operator and value, with the
 * conditions and-ed to it. A reference compares by its id, booleans as "1"/"0", numbers by value,
 * dates by time; "in" and "not in" take collections and arrays.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Whether the record meets this condition and every condition and-ed to it; a record without
     * a value meets none.
     */
    public boolean test(DynamicObject record) {
        Object actual = record.get(property);
        if (actual == null) {
            return false;
        }
        boolean met;
        switch (cp) {
            case "=":
                met = compare(actual, value) == 0;
                break;
            case "in":
                met = values().stream().anyMatch(val -> compare(actual, val) == 0);
                break;
            case "not in":
                met = values().stream().noneMatch(val -> compare(actual, val) == 0);
                break;
            case "<=":
                met = compare(actual, value) <= 0;
                break;
            case ">=":
                met = compare(actual, value) >= 0;
                break;
            default:
                throw new IllegalArgumentException("Unsupported compare operator: " + cp);
        }
        return met && ands.stream().allMatch(filter -> filter.test(record));
    }

    private Collection<?> values() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singleton(value);
    }

    /**
     * Orders two stored values the way the database would; nulls come first.
     */
    public static int compare(Object left, Object right) {
        if (left == null || right == null) {
            return left == right ? 0 : (left == null ? -1 : 1);
        }
        Object leftVal = normalize(left);
        Object rightVal = normalize(right);
        if (leftVal instanceof BigDecimal && rightVal instanceof BigDecimal) {
            return ((BigDecimal) leftVal).compareTo((BigDecimal) rightVal);
        }
        return String.valueOf(leftVal).compareTo(String.valueOf(rightVal));
    }

    private static Object normalize(Object val) {
        if (val instanceof DynamicObject) {
            return normalize(((DynamicObject) val).get("id"));
        }
        if (val instanceof Boolean) {
            return (Boolean) val ? "1" : "0";
        }
        if (val instanceof Date) {
            return BigDecimal.valueOf(((Date) val).getTime());
        }
        return val instanceof Number ? new BigDecimal(val.toString()) : val;
    }
}
