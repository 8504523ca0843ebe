/*
 * Logging contract exposing an enabled check, a name, and methods for plain, coded, detailed and
 * exception messages.
 */
package app.logging;

import report.LogDetail;

public interface Logger {
   boolean isEnabled();

   String getName();

   void warn(String message);

   void log(Object source, String message);

   void logWithCode(String message, Integer code, Object argument);

   void logWithException(String message, LogDetail detail);

   void info(String message);

   void error(String message, Exception exception);
}
