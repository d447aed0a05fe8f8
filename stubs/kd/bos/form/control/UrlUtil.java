/*
 * Stand-in of the host platform's URL helper.
 */
package kd.bos.form.control;

public class UrlUtil {

    /**
     * The value of the named query parameter, or null.
     */
    public static String getParam(String url, String name) {
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
