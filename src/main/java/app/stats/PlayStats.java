/*
 * Usage counters tied to a VfsFile. The constructor reads the creation time, execution count and
 * nag count from a loaded Config, or starts fresh without one, and then schedules an ActionTask on
 * the app at standard priority. save writes the three values back as text through a CharsetWriter
 * and logs any failure instead of throwing it.
 */
package app.stats;

import app.callback.ActionTask;
import app.collect.Config;
import app.collect.Reporter;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.io.CharsetWriter;
import app.io.OutputDelegate;
import app.time.DateTime;
import app.vfs.VfsFile;
import codec.Codec;
import app.async.Priority;

public final class PlayStats {
    
    
    public final VfsFile source;
    
    public final DateTime created;
    
    public int nagCount;
    
    public final int executions;
    
    public PlayStats(final Config props, final VfsFile source) {
        this.source = source;
        if(props!=null)
        {
            DateTime prefCreated;
            final Reporter h = props.props;
            // A missing key counts as a first record and takes the current time; a key with a null
            // value leaves created null.
            if( h.containsKey("stat_created") ) {
                final String content = h.getValue("stat_created");
                prefCreated = (content!=null)
                    ? DateTime.parseWithPattern( content.trim(),
                                    "{YYYY}-{MM}-{DD}T{hh}:{mm}:{ss}.{fff}Z", true )
                    : null;
            }
            else
                prefCreated = DateTime.now();
            
            this.created = prefCreated;
            // Each load counts one more run: a stored 4 becomes 5.
            this.executions = 1 + props.getInt(0,"stat_execute");
            this.nagCount = props.getInt(0,"stat_nagging");
        } else {
            this.created = DateTime.now();
            this.executions = 1;
            this.nagCount = 0;
        }
        
        ConfigReport.getApp().schedule( new ActionTask(this,false,13), Priority.STD );
    }
    
    
    public final void save() {
        final VfsFile source = this.source;
        // With no source file, save does nothing.
        if( source != null )
            try {
                final Reporter h = new Reporter(8);
                final DateTime created = this.created;
                // A null creation time is written as a null value.
                h.put( "stat_created", (created!=null)? created.toIsoString() : null );
                h.put( "stat_execute", Integer.toString(this.executions) );
                h.put( "stat_nagging", Integer.toString(this.nagCount) );
                
                final Codec cs = Codec.INSTANCE;
                final OutputDelegate sink = new OutputDelegate(source.openWrite());
                final CharsetWriter out = new CharsetWriter( sink, cs );
                // If writing throws, the file itself is closed: the writer still holds the char it
                // failed on, and its close would throw before closing the file.
                try {
                    out.writeString( h.toText(cs==Codec.RAW) );
                } catch(final Exception e) {
                    sink.close();
                    throw e;
                }
                // Closing the writer after a successful write also ends the file output it wraps.
                out.close();
            }
            catch(final Exception e){   Diagnostics.logSevere( "Cannot save \""+source+"\".", e );   }
    }
    
}
