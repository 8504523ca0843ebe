package app.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.storage.StoredFile;
import app.task.MenuCallback;
import com.badlogic.gdx.files.FileHandle;

/**
 * Builds a mod pack: every file of a mod folder (the folder that holds its bundle.config) packed
 * into one zip beside the folder, named after it (mod/ gives mod.zip).
 */
public final class PackBuilder {

	private PackBuilder() {
	}

	/**
	 * Builds the pack of the folder and tells the callback the outcome. Entry names are the paths
	 * inside the folder; with withFolder they start with the folder's own name. A folder without
	 * bundle.config is no mod and fails.
	 */
	public static void build(MenuCallback callback, StoredFile folder, boolean withFolder) {
		FileHandle root = folder.handle;
		try {
			if (!root.child("bundle.config").exists()) {
				throw new IOException("No bundle.config in " + root.path() + ".");
			}
			FileHandle pack = root.parent().child(root.name() + ".zip");
			try (ZipOutputStream out = new ZipOutputStream(pack.write(false))) {
				add(out, root, withFolder ? root.name() + "/" : "");
			}
			callback.onSuccess();
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	/** Adds the files under the folder, in name order, each named after the prefix. */
	private static void add(ZipOutputStream out, FileHandle folder, String prefix) throws IOException {
		FileHandle[] children = folder.list();
		Arrays.sort(children, (a, b) -> a.name().compareTo(b.name()));
		byte[] buffer = new byte[8192];
		for (FileHandle child : children) {
			if (child.isDirectory()) {
				add(out, child, prefix + child.name() + "/");
				continue;
			}
			out.putNextEntry(new ZipEntry(prefix + child.name()));
			try (InputStream in = child.read()) {
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			}
			out.closeEntry();
		}
	}
}
