package app.profile2;

import app.asset.AssetCache;
import app.callbacks.ScreenLauncher;
import app.client.DownloadQueue;
import app.codec.CodecRegistry;
import app.export.CsvExporter;
import app.gameui.Label;
import app.gui.column.Strings;
import app.task.ProgressHandler;
import app.ui3.ColorsCallback;
import app.ui8.StateListenerAdapter;
import app.util.ArrayUtils;
import app.vfs.VfsFile;
import ui.ClientProvider;

/**
 * The Download buttons of the statistics page: kind 0 exports the countries table, kind 1 the
 * languages table, as a CSV file that the user picks (stored the way the editor's CSV export
 * stores its table).
 */
public final class DownloadHandler extends StateListenerAdapter implements ColorsCallback {
	public final int kind;
	public final DownloadQueue table;

	public DownloadHandler(int kind, DownloadQueue table) {
		this.kind = kind;
		this.table = table;
	}

	@Override
	public final void onToggleOff() {
		String name = this.kind == 0 ? "countries.csv" : "languages.csv";
		ScreenLauncher.openTextPanel(this, ClientProvider.getUserProvider().storage.getCloudStorage("pack").getParent(), name);
	}

	/** Only the first selected file is used; no selection exports nothing. */
	@Override
	public final void onColors(VfsFile[] files) {
		if (files != null && files.length >= 1) {
			Label progress = Strings.progress("exporting[i18n]: exporting", new StringBuilder(), "...", false);
			byte[] encoded = CodecRegistry.encoder.encode(CsvExporter.toCsv(this.table));
			byte[] data = ArrayUtils.concatBytes(CodecRegistry.key, encoded);
			AssetCache.loadFromBytes(new ProgressHandler(progress, 1), data, files[0]);
		}
	}
}
