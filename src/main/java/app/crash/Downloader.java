package app.crash;

import app.account.UserId;
import app.achievements.ProgressItem;
import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.error.LevelError;
import app.export.CsvExporter;
import app.ids.SmallInt;
import app.io.FlowControlReader;
import app.io.RequestWriter;
import app.mark.MarkOperation;
import app.rpc.MapActions;
import app.ui13.GameBase;
import share.TextShare;

/**
 * Downloads the list of the newest awards of a group as a spreadsheet (one line per award: its
 * name, when it was won and the players who won it), which is handed on to be shared or saved.
 * An instance reads the answer of the award service.
 */
public final class Downloader implements MapActions {

	/** Request code of the newest awards of a group. */
	private static final byte REQUEST = 12;

	public final Callback callback;

	public Downloader(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Asks the award service for at most count of the newest awards of the group (null for all
	 * groups); the callback is told once the spreadsheet was handed on, or of the failure.
	 */
	public static void start(Callback callback, MarkOperation marks, long count, SmallInt group) {
		try {
			RequestWriter request = marks.getConnection().beginRequest();
			request.writeByte(REQUEST);
			if (group != null) {
				request.writeBoolean(true);
				SmallInt.cacheKey.writeValue(request, group);
			} else {
				request.writeBoolean(false);
			}
			request.writeLong(count);
			request.send(new Downloader(callback));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	/**
	 * Tells that downloading needs the game to be online and the user logged in.
	 */
	public static void showLoginDialog() {
		AbstractFontRenderer.showErrorPopup(GameBase.translate("LoginRequiredETC[i18n]: You are offline. Please log in to download."), null);
	}

	/**
	 * The answer: a success flag, then either the number of awards and each award, or the error.
	 */
	@Override
	public void onResponse(FlowControlReader in) {
		if (!in.readBoolean()) {
			this.callback.onFailure((Exception) LevelError.CODEC.readValue(in));
			return;
		}
		long count = in.readLong();
		StringBuilder sheet = new StringBuilder((int) Math.min(count, 1000) * 64 + 32);
		sheet.append("\"Award\",\"Time\",\"Players\"\n");
		for (long i = 0; i < count; i++) {
			ProgressItem award = (ProgressItem) ProgressItem.CACHE.readValue(in);
			if (award == null) {
				continue;
			}
			String name = award.name != null ? GameBase.translate(award.name) : "";
			sheet.append('"').append(CsvExporter.escapeFormula(name).replace("\"", "\"\"")).append('"').append(',');
			sheet.append(award.state != null ? award.state.toString() : "").append(',');
			sheet.append('"');
			if (award.slots != null) {
				for (int s = 0; s < award.slots.length; s++) {
					UserId player = award.slots[s];
					if (s > 0) {
						sheet.append(' ');
					}
					sheet.append(player != null ? "#" + player.value : "-");
				}
			}
			sheet.append('"').append('\n');
		}
		String text = sheet.toString();
		TextShare.share(text);
		this.callback.onSuccess(text);
	}

	@Override
	public void onError(Exception ex) {
		this.callback.onFailure(ex);
	}
}
