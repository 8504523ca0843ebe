/*
 * Tracks a map's version counter and the file timestamp it was last saved for; saveVersion bumps
 * the counter and writes this object, serialized through CREATOR, to the user resource
 * mod_assets/mod.conf.
 */
package app.modpack;

import app.account.ValueSerializer;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.net2.AbstractFileHandle;
import app.vfs.ByteSink;
import app.net2.StreamSink;
import app.math.MathUtil;

public final class MapVersion {

	public static final ValueSerializer CREATOR = new ValueSerializer(22);

	public long version;
	public long lastSaved;
	
	public static MapVersion create() {
		MapVersion mapVersion = new MapVersion();
		// -1 means no version yet: the first save computes -1 + 1 = 0, which is raised to the
		// floor of 1.
		mapVersion.version = -1L;
		mapVersion.lastSaved = 0L;
		return mapVersion;
	}
	
	/**
	 * When running in the IDE and the timestamp changed, the version is incremented
	 * and written to mod_assets/mod.conf.
	 */
	public void saveVersion(Long lastModified) {
		if (lastModified != null) {
			long modified = lastModified;
			// Acts only when the IDE property is set and the timestamp differs from lastSaved, so
			// saving again with the same timestamp never bumps the version twice.
			if (modified != this.lastSaved && System.getProperty("com.noblemaster.lib.prop.ide") != null) {
				// next version, at least 1
				long version = this.version + 1L;
				int[] table = MathUtil.TABLE;
				this.version = 1L < version ? version : 1L;
				this.lastSaved = modified;
				
				try {
					byte[] modData = CREATOR.serialize(this);
					StreamSink sink = ((AbstractFileHandle) ConfigReport.getApp().getUserResource("mod_assets/mod.conf", true)).openWrite();
					int length = modData.length;
					ByteSink modOut = (ByteSink) sink;
					try {
						modOut.write(modData, 0, length);
					} finally {
						// Closing in finally releases the sink even when the write throws; that
						// failure is then only logged, while the in-memory version and lastSaved
						// stay already updated.
						modOut.close();
					}
				} catch (Exception e) {
					Diagnostics.logSevere("Error saving updated map version.", e);
				}
			}
		}
	}
}
