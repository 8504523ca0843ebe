/*
 * Describes one player by name, team, difficulty and controller, and builds that description for a
 * slot index from the first source that has data. forIndex first tries the signed-in account for
 * slot 0 and then the slot's stored entry in game settings. For slot 0 only, it then tries the
 * login name, the sign-in display name and the device user name. As a last resort it generates a
 * label. equals compares all four fields; hashCode uses only the name.
 */
package game2;

import app.account.Account;

import app.client.GameSettings;

import app.context.GameContext;

import app.film.PictBase;

import app.config.ConfigReport;

import app.backend2.GoogleSignInProvider;

import app.network.NetworkManager;

import app.pixel.ObjectSerializer;

import app.profile.Gender;

import app.state.GameRegistry;

import app.gui.column.Strings;

import app.time.DateTime;

import app.ui13.GameBase;

import app.util.ArrayUtils;

import app.i18n.ActiveBundle;

import locale.AppLocale;

public final class PlayerInfo {

	public static final ObjectSerializer INFO_CACHE = new ObjectSerializer(11);
	public String name;
	public DateTime team;
	public Gender difficulty;
	public PictBase controller;

	public static PlayerInfo forIndex(final int playerIndex) {
		GameContext context = GameRegistry.context;
		String name;
		DateTime team;
		Gender difficulty;
		if(context != null) {
			Account currentAccount;
			// Slot 0 with a signed-in user takes the title and both extra fields; a null title
			// keeps those extras for a newly built entry, but a stored settings entry still wins.
			if(playerIndex == 0 && (currentAccount = ((NetworkManager) context.contextProvider).session.currentUser) != null) {
				name = currentAccount.title;
				team = currentAccount.extra3;
				difficulty = currentAccount.extra4;
			}
			else {
				difficulty = null;
				name = null;
				team = null;
			}

			if(name == null) {
				GameSettings gameSettings = (GameSettings) context.settingsProvider;
				PlayerInfo stored;
				// playerIndex is expected to be non-negative; only indexes 0 to 3 consult the
				// settings array.
				if(playerIndex < 4) {
					stored = gameSettings.players[playerIndex];
				}
				else {
					stored = null;
				}

				// a stored entry for this slot is used as is
				if (stored != null) {
					return stored;
				}
			}
		}
		else {
			difficulty = null;
			name = null;
			team = null;
		}

		if(playerIndex == 0) {
			if (name == null && context != null) {
				name = ((GameSettings) context.settingsProvider).loginUsername;
			}

			if(name == null) {
				GoogleSignInProvider provider = ConfigReport.getApp().input;
				if(provider != null) {
					name = provider.displayName;
				}
			}

			if (name == null) {
				name = ConfigReport.getApp().getDeviceInfo().getUsername();
			}
		}

		if(name == null) {
			if(playerIndex == 0) {
				// Slot 0 keeps the untranslated key; toString translates it when displayed.
				name = "Player[i18n]: Player";
			}
			else {
				// Other slots get a 1-based label: index 2 becomes Player 3.
				name = GameBase.translateArgs("PlayerX[i18n]: Player {0}", String.valueOf(playerIndex + 1));
			}
		}

		PlayerInfo info = new PlayerInfo();
		info.name = name;
		info.team = team;
		info.difficulty = difficulty;
		info.controller = null;
		return info;
	}

	@Override
	public final boolean equals(final Object o) {
		boolean result = false;
		if(o instanceof PlayerInfo) {
			PlayerInfo other = (PlayerInfo) o;
			if (ArrayUtils.equalsNullSafe(this.name, other.name) && ArrayUtils.equalsNullSafe(this.team, other.team) && ArrayUtils.equalsNullSafe(this.difficulty, other.difficulty)) {
				// Controllers are compared by identity, not by equals.
				if (this.controller == other.controller) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// Only the name is hashed; equal objects share a name, so their hashes agree.
		return Strings.hash(this.name);
	}

	@Override
	public final String toString() {
		AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.INSTANCE.translate(this.name, locale);
	}
}
