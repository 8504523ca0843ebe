/*
 * Appends each timestamped line to the app's local file "log" and flushes after every line. A
 * write failure is reported to the app logger and not thrown to the caller.
 */
package logging;

import app.config.ConfigReport;
import app.io.CharsetWriter;
import app.io.OutputDelegate;
import app.net2.AbstractFileHandle;
import app.vfs.VfsFile;

public final class FileLogger extends TimestampedLogger {
    public final CharsetWriter writer;

    public FileLogger() {
        final VfsFile logobj = ConfigReport.getApp().getLocalFile("log");
        final AbstractFileHandle file = (AbstractFileHandle)logobj;
        final OutputDelegate out = new OutputDelegate(file.openWrite());
        this.writer = new CharsetWriter(out, null);
    }

    /**
     * Synchronized so that lines written from different threads do not interleave in the writer.
     */
    @Override
    public final synchronized void writeLine(final LogLevel prefix, final String msg) {
        try {
            this.writer.writeString(msg + '\n');
            this.writer.flush();
        }
        catch (Exception ex) {
            ConfigReport.getApp().logger().errorThrowable("Error writing to log file.", ex);
        }
    }
}
