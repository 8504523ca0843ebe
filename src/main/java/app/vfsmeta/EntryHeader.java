package app.vfsmeta;

import app.version.Version;
import app.time.DateTime;
import app.vfs.VfsEntry;

/**
 * The identity of a stored entry: its name, where it came from, when it was made, the versions it
 * was created and last modified with, its revision and its tag.
 */
public final class EntryHeader {
    public String name;
    public VfsEntry entry;
    public DateTime date;
    public Version created;
    public Version modified;
    public long revision;
    public String tag;
}
