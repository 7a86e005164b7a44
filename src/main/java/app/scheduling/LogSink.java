/*
 * Receives tagged log messages and can be told to flush them.
 */
package app.scheduling;

public interface LogSink {
   void flush();

   void log(String tag, String message);
}
