/*
 * Handles the result of one of several background requests, choosing what to do by the kind number
 * given at construction. Every branch first calls hideLoading on the stored Label. Kinds 0 and 1
 * then build CSV text and pass it to TextShare, 2 opens a game info page, 3 shows match room
 * details, 4 writes lines to the app logger, and any other kind shows map previews. The result
 * object is cast according to kind, so each kind must be paired with its matching result type. A
 * failure of any kind hides the loading state and shows the exception in a popup.
 */
package export;

import app.account.Account;

import app.account.UserId;


import app.async.Callback;

import app.collect.ByteBuffer2;

import app.collect.TextBuilder;

import app.config.ConfigReport;

import app.export.CsvExporter;

import app.editor.AbstractFontRenderer;

import media.discovery.GameSession;

import media.discovery.MatchRoom;

import app.film.PictBase;

import app.ui13.GameBase;

import app.ui12.GameInfoScreen2;

import app.ui12.IndexedSource;

import app.ui12.ViewType;

import app.gameui.Label;

import icons.Icons;

import app.ids.Value;

import app.ui.state.MessageType;

import app.ui11.PageFactory;

import pair.ClanSlot;

import app.pair.SlotFactoryC;

import app.achievements.ProgressItem;

import player.resources.PlayerResources;

import app.screens.ScreenLauncher;

import share.TextShare;

public final class ResultCallback extends Callback {
	/**
	 * Selects the branch in both onSuccess and onFailure; values 0 to 4 each have their own
	 * success branch, and all other values share the preview branch.
	 */
	public final int kind;
	public final Label session;

	public ResultCallback(Label label, int kind) {
		this.kind = kind;
		this.session = label;
	}

	@Override
	public final void onSuccess(Object obj) {
		if (this.kind == 0) {
			Row[] clanStorage = (Row[]) obj;
			this.session.hideLoading();
			// The starting size is 256 chars per row, so 3 rows start at 768.
			TextBuilder a = new TextBuilder(clanStorage.length * 256);
			// The header lists ten columns, and each row below writes ten fields in the same
			// order.
			a.append("Rank").append(",").append("Display Name").append(",");
			a.append("Username").append(",").append("User ID").append(",");
			a.append("Clan").append(",").append("Clan ID").append(",");
			a.append("Rating").append(",").append("Volatility").append(",");
			a.append("Games").append(",").append("Last Update").append("\n");
			for (int index = 0; index < clanStorage.length; index++) {
				Row row = clanStorage[index];
				ClanSlot member = row.key;
				a.append(member.rank);
				a.append(",");
				Account owner = row.owner;
				// Names are quoted and passed through escapeFormula, so a spreadsheet does not run
				// them as formulas, and escapeQuotes, so a quote in a name stays inside its field.
				a.append("\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(owner.title)) + "\"");
				a.append(",");
				a.append("\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(owner.displayName)) + "\"");
				a.append(",");
				// The user id is written unquoted with a leading '#', so a value of 42 becomes
				// #42.
				a.append("#" + owner.key.value);
				a.append(",");
				// Stays empty when the row has no editor, so both the Clan and Clan ID fields are
				// blank and the column count still matches the header.
				String str = "";
				Account editor = row.editor;
				a.append(editor != null ? "\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(editor.displayName)) + "\"" : "");
				a.append(",");
				if (editor != null) {
					str = "#" + editor.key.value;
				}
				a.append(str);
				a.append(",");
				SlotFactoryC memberData = row.value;
				// The rating's low is its score and its high the volatility.
				a.append(memberData.cache.label(false));
				a.append(",");
				a.append(memberData.cache.high.format());
				a.append(",");
				a.appendLong(memberData.cache.count);
				a.append(",");
				a.append(memberData.cache.date.toString());
				a.append("\n");
			}
			TextShare.share(a.toString());
		} else if (this.kind == 1) {
			PlayerResources[] resources = (PlayerResources[]) obj;
			this.session.hideLoading();
			TextBuilder a = new TextBuilder(resources.length * 256);
			a.append("Name").append(",").append("Date").append(",");
			a.append("Speed").append(",").append("Rated").append(",");
			a.append("Display Name").append(",").append("Username").append(",");
			a.append("User ID").append(",").append("Clan").append(",");
			a.append("Clan ID");
			a.append("\n");
			for (int index = 0; index < resources.length; index++) {
				PlayerResources info = resources[index];
				UserId[] slots = info.host.slots;
				// Writes one CSV line per slot of each result's host, repeating the game's name,
				// date, speed and rated columns on every line; a host with no slots adds no line.
				for (int slot = 0; slot < slots.length; slot++) {
					Value userId = slots[slot];
					ProgressItem status = info.host;
					a.append(GameBase.translate(status.name));
					a.append(",");
					a.append(status.state.toString());
					a.append(",");
					a.append(status.view.toString());
					a.append(",");
					a.append(status.enabled ? "yes" : "no");
					a.append(",");
					// Names come from the primary lookup, keyed by the slot's user id; the clan
					// columns come from tertiary, which may hold no account for that id.
					ByteBuffer2 primary = info.primary;
					a.append("\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(((Account) primary.get(userId)).title)) + "\"");
					a.append(",");
					a.append("\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(((Account) primary.get(userId)).displayName)) + "\"");
					a.append(",");
					a.append("#" + userId.value);
					a.append(",");
					ByteBuffer2 tertiary = info.tertiary;
					Account detail = (Account) tertiary.get(userId);
					String str = "";
					a.append(detail != null
							? "\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(((Account) tertiary.get(userId)).displayName)) + "\""
							: "");
					a.append(",");
					// With no tertiary account, both clan fields are left empty, as in kind 0.
					if ((Account) tertiary.get(userId) != null) {
						str = "#" + ((Account) tertiary.get(userId)).key.value;
					}
					a.append(str);
					a.append("\n");
				}
			}
			TextShare.share(a.toString());
		} else if (this.kind == 2) {
			GameSession gameSession = (GameSession) obj;
			this.session.hideLoading();
			ViewType viewType = GameInfoScreen2.FACTORY;
			GameInfoScreen2 gameInfoScreen = (GameInfoScreen2) Icons.DEFAULT.getIcon(viewType);
			// The same PageFactory is given to the screen's player slot and then to the navigator,
			// which opens the page.
			PageFactory connectFailureDispatcher = new PageFactory(gameInfoScreen, 9);
			gameInfoScreen.playerSlot = new IndexedSource(connectFailureDispatcher, 1);
			gameInfoScreen.populate(gameSession.parent, gameSession, gameSession.buildKey());
			GameBase.navigator.handlePress(connectFailureDispatcher);
		} else if (this.kind == 3) {
			MatchRoom room = (MatchRoom) obj;
			this.session.hideLoading();
			PageFactory.showDetails(room);
		} else if (this.kind == 4) {
			String[] lines = (String[]) obj;
			this.session.hideLoading();
			// Each line is followed by CRLF; 40 chars per line is only the starting size.
			TextBuilder builder = new TextBuilder(lines.length * 40);
			for (int i = 0; i < lines.length; i++) {
				builder.append(lines[i]);
				builder.append("\r\n");
			}
			String text = builder.toString();
			ConfigReport.getApp().getLogger().logText(text);
		} else {
			PictBase[] previews = (PictBase[]) obj;
			this.session.hideLoading();
			// A null or empty preview array shows a failure dialog instead of the player list.
			if (previews == null || previews.length < 1) {
				MessageType messageType = MessageType.FAILURE;
				String title = GameBase.translate("NoPreview[i18n]: No Preview.");
				String str = GameBase.translate("NoPreviewImagesMissingETC[i18n]: No map preview images defined.");
				AbstractFontRenderer.showMessageDialog(messageType, title, str);
			} else {
				ScreenLauncher.showPlayerList(previews, false);
			}
		}
	}

	@Override
	public final void onFailure(Exception e) {
		// Every kind handles a failure the same way: it clears the loading state and shows the
		// exception, passing null as the popup's second argument.
		if (this.kind == 0) {
			this.session.hideLoading();
			AbstractFontRenderer.showThrowablePopup(e, null);
		} else if (this.kind == 1) {
			this.session.hideLoading();
			AbstractFontRenderer.showThrowablePopup(e, null);
		} else if (this.kind == 2) {
			this.session.hideLoading();
			AbstractFontRenderer.showThrowablePopup(e, null);
		} else if (this.kind == 3) {
			this.session.hideLoading();
			AbstractFontRenderer.showThrowablePopup(e, null);
		} else if (this.kind != 4) {
			this.session.hideLoading();
			AbstractFontRenderer.showThrowablePopup(e, null);
		} else {
			this.session.hideLoading();
			AbstractFontRenderer.showThrowablePopup(e, null);
		}
	}
}
