package app.ui2;

import java.nio.charset.StandardCharsets;

import app.asset.Holder;
import app.async.Callback;
import app.collect.ObjectList;
import app.time.DateTime;
import app.version.SemanticVersion;
import app.vfs.VfsFile;
import loading.LoadListener;
import logging.ReleaseEntry;
import logging.ReleaseHistory;

/**
 * Reads the release history file once it is loaded, keeps the history in the holder and hands it
 * to the target; a load or read error goes to the target instead.
 * <p>
 * The file lists the releases newest first. A release starts with a line
 * {@code version | yyyy-mm-dd | summary} (date and summary may be left out); each following line
 * that starts with "-" is one detail of it. Blank lines and lines that start with "#" are skipped.
 */
public final class ReleaseInfoCallback extends Callback<Object> {
	public final Holder ref;
	/** true keeps the latest release only, false the whole history. */
	public final boolean latestOnly;
	public final LoadListener target;
	public final VfsFile file;
	/** The provider whose view the boot refreshes once the release info is in; set by the step that waits on it. */
	public app.daemon.ComponentProvider context;

	public ReleaseInfoCallback(Holder ref, boolean latestOnly, LoadListener target, VfsFile file) {
		this.ref = ref;
		this.latestOnly = latestOnly;
		this.target = target;
		this.file = file;
	}

	@Override
	public void onSuccess(Object result) {
		ReleaseHistory history;
		try {
			String text = result instanceof byte[] ? new String((byte[]) result, StandardCharsets.UTF_8) : String.valueOf(result);
			history = parse(text, this.latestOnly);
		} catch (RuntimeException e) {
			this.onError(new IllegalStateException("Error reading " + this.file + ".", e));
			return;
		}
		this.ref.value = history;
		this.target.onResult(history);
	}

	@Override
	public void onError(Exception error) {
		this.target.onFailure(error);
	}

	@Override
	public void onProgress(float progress) {
		this.target.onProgress(progress);
	}

	/**
	 * Reads the history text; a release line with a date that does not parse fails.
	 */
	public static ReleaseHistory parse(String text, boolean latestOnly) {
		ReleaseHistory history = new ReleaseHistory();
		history.entries = new ObjectList();
		ReleaseEntry entry = null;
		for (String raw : text.split("\r?\n")) {
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("-")) {
				if (entry != null) {
					entry.details.add(line.substring(1).trim());
				}
				continue;
			}
			if (latestOnly && entry != null) {
				break;
			}
			String[] parts = line.split("\\|", 3);
			entry = new ReleaseEntry();
			entry.version = SemanticVersion.parse(parts[0].trim());
			entry.publishedDate = parts.length > 1 && !parts[1].trim().isEmpty() ? DateTime.parse(parts[1].trim()) : null;
			entry.summary = parts.length > 2 ? parts[2].trim() : parts[0].trim();
			entry.details = new ObjectList();
			history.entries.add(entry);
		}
		return history;
	}
}
