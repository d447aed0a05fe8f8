/*
 * Stand-in of the host platform's resource manager: gives the text as written, with {0}-style
 * arguments filled in.
 */
package kd.bos.dataentity.resource;

import java.text.MessageFormat;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
