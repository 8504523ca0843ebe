/*
 * Builds each log line as a timestamp, the level label in parentheses, the message and any
 * throwable's trace text. It then passes the line to the subclass's writeLine.
 */
package logging;

import app.config.ConfigReport;
import app.logging.StackTraces;
import app.time.DateTime;
import locale.AppLocale;

public abstract class TimestampedLogger extends FormattingLogger {
    @Override
    public final void logFormatted(final LogLevel view, final Throwable throwable, final String priority) {
        String className;
        // Without a running app the timestamp is empty, so the line starts with " (".
        if (ConfigReport.getApp() != null) {
            final DateTime initTime = DateTime.now();
            className = initTime.formatWith("UTC {yyyy}-{MM}-{dd} {hh}:{mm}:{ss}", AppLocale.ENGLISH);
        }
        else {
            className = "";
        }
        // The trace text is appended directly after the message, with no separator added here.
        final String throwableInfo = StackTraces.formatThrowable(throwable, 2, false);
        this.writeLine(view, className + " (" + view.label() + ") " + priority + throwableInfo);
    }

    public abstract void writeLine(final LogLevel p0, final String p1);

    static {
        "UTC {yyyy}-{MM}-{dd} {hh}:{mm}:{ss}".replace("{", "").replace("}", "");
    }
}
