/*
 * Finds pack files by their extension and starts parsing them asynchronously. Each constructor
 * call adds this loader's binary signature to the shared CACHE path, so every new loader adds one
 * more segment. loadPacks scans the given directories, queues the matching files, starts one
 * decoded load per file and registers a LoadTask to run when all loads are done. loadPack opens a
 * single file and hands its parts to a parse task.
 */
package packs;

import app.asset.AsyncLoader;
import app.asset.Signature2;
import app.asset.ValueHolder;
import app.client.ResourceHandle;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.i18n.LoadTask;
import app.info.AppUtils;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.MemoryReader;
import app.modpack.PackLocator;
import app.save.WorldParseTask;
import app.vfs.ByteSource;
import app.vfs.Openable;
import app.vfs.VfsFile;
import app.async.Callback;
import galvorio.VectorPath;

public abstract class PackLoader {
	public static final VectorPath CACHE;
	
	public final String extension;
	public final boolean supportsBinary;
	public final String mapDirectory;
	public final String mapEvalDirectory;
	public final String mapPrefix;
	public final Signature2 store;
	
	static {
		VectorPath cache = new VectorPath('\0', 6);
		cache.segments = new ObjectList(4, true);
		CACHE = cache;
	}
	
	public PackLoader() {
		// The extension is the app name plus "b"; it names the signature and also filters the
		// directory listings in loadPacks.
		String name = AppUtils.getAppName() + "b";
		store = Signature2.fromAscii(4, "binary", name, name);
		CACHE.segments.add(store);
		extension = name;
		mapPrefix =      "map";
		mapDirectory =   "map" + "/";
		mapEvalDirectory =   "map" + "_eval" + "/";
		supportsBinary = true;
	}
	
	public final void loadPacks(Callback c, VfsFile[] paths, boolean useCache) {
		ObjectList q = new ObjectList(64, true);
		for (int i = 0; i < paths.length; i++) {
			VfsFile f = paths[i];
			// Null directory entries are skipped.
			if (f != null) {
				Diagnostics.logTrace("PackLoader: parsing " + f);
				VfsFile[] packFiles = null;
				try {
					// If any listing fails, the whole request fails at once and no load is
					// started, even for directories already scanned.
					packFiles = f.listFiles2();
				} catch (Exception e) {
					c.fail(e);
					return;
				}
				for (int j = 0; j < packFiles.length; j++) {
					// Files are matched by path suffix only, so any name ending in the extension
					// is taken.
					if (packFiles[j].getPath().endsWith(extension)) {
						q.add(packFiles[j]);
					}
				}
			}
		}
		AsyncLoader loader = new AsyncLoader(false);
		// The results and the queue share the same order, so index i in results belongs to file i
		// in q.
		ValueHolder[] results = new ValueHolder[q.size];
		for (int i = 0; i < q.size; i++) {
			ValueHolder result = results[i] = new ValueHolder(null);
			Openable of = (Openable)q.get(i);
			if (useCache) {
				// Only here does useCache wrap the file in a ResourceHandle; the call to loadPack
				// below always passes false.
				of = new ResourceHandle(of, 3);
			}
			loadPack(loader.newDecodedLoad(result), of, false);
		}
		loader.setCallDone(new LoadTask(this, results, q, c, 12, false));
	}
	
	public final void loadPack(Callback c, Openable of, boolean useCache) {
		// Reads the pack whole, then its parts in order (see MemoryReader.subscribeParts).
		ByteSource source = of.openChunk(2048);
		ChunkedReader cachedReader = new ChunkedReader(source);
		MemoryReader.subscribeParts(cachedReader, new WorldParseTask(this, c, useCache, of, 2));
	}
	
	public final String fileName(PackLocator packLocator) {
		// A locator whose string form is L gives "map_L." followed by the extension.
		return mapPrefix+"_"+packLocator+"."+extension;
	}
}
