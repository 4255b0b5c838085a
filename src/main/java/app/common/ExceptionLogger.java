/*
 * Writes a throwable and its stack trace to the Android error log.
 */
package app.common;

import android.util.Log;

public class ExceptionLogger {
    public static void log(Throwable ex) {
        Log.e("ExceptionLogger", ex.toString(), ex);
    }
}
