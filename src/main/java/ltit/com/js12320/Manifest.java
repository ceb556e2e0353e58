/*
 * Declares the string name of the app's custom push-service permission.
 */
package ltit.com.js12320;

public final class Manifest {
    public static final class permission {
        public static final String js12320 = "getui.permission.GetuiService.ltit.com.js12320";
    }
}
