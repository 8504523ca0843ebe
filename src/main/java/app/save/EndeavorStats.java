/*
 * Holds a set of completed entries that is loaded from and saved to a Config, together with a
 * check value that detects edits. The constructor parses the semicolon-separated "done" list.
 * Unless the config was absent, it clears the set when the "lock" value does not match.
 * toSerialized writes both values back in the same form, so its output passes that check.
 */
package app.save;

import app.collect.Config;
import app.collect.ObjectSet;
import app.crash.Diagnostics;
import util.Hashing;
import app.ids.Revision;
import app.ids.Suid;
import app.modpack.PackLocator;
import app.vfs.VfsFile;
import text.markup.StringUtils;

public final class EndeavorStats {
    public final ObjectSet stats = new ObjectSet(128);
    public final VfsFile path;

    public EndeavorStats(Config cfg, VfsFile path) {
        try {
            boolean first = false;
            // A missing config counts as a first run, so the lock check below is skipped.
            if (cfg == null) {
                cfg = new Config();
                first = true;
            }

            String done = cfg.getString("done", "");
            long check = Hashing.hash(done);
            if (done != null && done.length() > 0) {
                // Each piece becomes a Suid wrapped in a PackLocator. addIfAbsent drops repeats,
                // so "a;a" adds one entry.
                String[] parts = StringUtils.splitByChar(done, ';');
                for (String part : parts) {
                    Suid tag = new Suid(part);
                    PackLocator pe = new PackLocator(tag);
                    stats.addIfAbsent((Object) pe);
                }
            }

            if (!first) {
                // verify
                String key = cfg.getString("lock", null);
                // The expected lock is the hash of "lock:" followed by the decimal check value. It
                // must equal the version of the decoded base32 lock; a missing or undecodable key
                // fails the match.
                int hash = Hashing.hash("lock:" + check);
                Revision decoded = key != null ? Diagnostics.decodeBase32(key) : null;
                boolean keyMatched = decoded != null && hash == decoded.version;

                if (!keyMatched) {
                    Diagnostics.logDebug("Endeavor Stats: key doesn't match --> resetting missions.");
                    stats.clear();
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged. Entries added before the failure stay in the set, and
            // path is still set below.
            Diagnostics.logSevere("Error parsing endeavor stats.", e);
        }
        this.path = path;
    }

    public final Config toSerialized() {
        Config cfg = new Config();
        StringBuilder list = new StringBuilder();
        int i = 0;
        while (i < this.stats.list.size) {
            PackLocator mi = (PackLocator) this.stats.list.get(i);
            if (list.length() > 0) list.append(";");
            list.append(((Suid) mi.value).format());
            i++;
        }
        // This hashes the same joined string that the constructor hashes, so a freshly saved
        // config passes its own lock check.
        long check = Hashing.hash(list.toString());
        cfg.setString("done", list.toString());

        int hash = Hashing.hash("lock:" + check);
        Revision rev = new Revision(Suid.generateDefault(), hash);
        String rep = Diagnostics.encodeBase32(rev);
        cfg.setString("lock", rep);
        return cfg;
    }
}
