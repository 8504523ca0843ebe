package app.setup;

import app.client.GameSettings;
import app.asset.Serializer;
import app.collect.Config;
import app.config.ConfigReport;
import app.config2.AppRegistry;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.palette.SyncState;
import app.shortcuts.KeyCode;
import app.system.Platform;
import app.system.Platform2;
import app.translate.ServiceInfo2;
import app.ui13.GameBase;
import app.ids.Suid;
import game2.AiDifficulty;
import locale.ToggleSetting;
import app.codec.ShroudMode;
import spawn.SteerMode;
import stock.TradePermission;

/**
 * Game-specific settings layered on GameSettings; saveExtras writes the fields declared here into
 * the config.
 */
public final class GameOptions extends GameSettings {

	/**
	 * Writes the fields that GameOptions declares, in declaration order; an enum goes as its
	 * ordinal byte, -1 for null. The settings of GameSettings are not part of it.
	 */
	public static final Serializer CODEC = new Serializer(1) {
		@Override
		public void writeBody(final TaggedWriter out, final Object data) throws IoError {
			final GameOptions o = (GameOptions) data;
			out.writeInt(o.selectMulti);
			out.writeBoolean(o.detailOverviewAny);
			out.writeBoolean(o.detailOverviewMap);
			out.writeBoolean(o.detailInformation);
			out.writeBoolean(o.detailHinting);
			writeOrdinal(out, o.difficultyAi);
			writeOrdinal(out, o.handicap);
			out.writeBoolean(o.speedControl);
			out.writeBoolean(o.cameraFollow);
			out.writeBoolean(o.unitRadii);
			out.writeBoolean(o.cloakVision);
			out.writeBoolean(o.labels);
			out.writeBoolean(o.parallax);
			out.writeInt(o.zoomMin);
			out.writeInt(o.zoomMax);
			out.writeInt(o.viewSetting);
			out.writeBoolean(o.aiEnabled);
			writeOrdinal(out, o.aiDifficulty);
			out.writeBoolean(o.randomStart);
			out.writeBoolean(o.handicaps);
			out.writeBoolean(o.fogOfWar);
			writeOrdinal(out, o.shroud);
			out.writeBoolean(o.research);
			out.writeBoolean(o.superTroops);
			out.writeBoolean(o.buildingLimited);
			out.writeBoolean(o.buildingOptionAvailable);
			writeOrdinal(out, o.tradeAssets);
			writeOrdinal(out, o.tradeTroops);
			writeOrdinal(out, o.mapControl);
			out.writeLong(o.truce);
			out.writeBoolean(o.groupPenalty);
		}

		private void writeOrdinal(final TaggedWriter out, final Enum<?> value) {
			out.writeByte((byte) (value != null ? value.ordinal() : -1));
		}

		@Override
		public Object readBody(final FlowControlReader in, final int dataDesc) {
			final GameOptions o = new GameOptions();
			o.selectMulti = in.readInt();
			o.detailOverviewAny = in.readBoolean();
			o.detailOverviewMap = in.readBoolean();
			o.detailInformation = in.readBoolean();
			o.detailHinting = in.readBoolean();
			o.difficultyAi = readOrdinal(in, AiDifficulty.VALUES);
			o.handicap = readOrdinal(in, ToggleSetting.ALL);
			o.speedControl = in.readBoolean();
			o.cameraFollow = in.readBoolean();
			o.unitRadii = in.readBoolean();
			o.cloakVision = in.readBoolean();
			o.labels = in.readBoolean();
			o.parallax = in.readBoolean();
			o.zoomMin = in.readInt();
			o.zoomMax = in.readInt();
			o.viewSetting = in.readInt();
			o.aiEnabled = in.readBoolean();
			o.aiDifficulty = readOrdinal(in, AiDifficulty.VALUES);
			o.randomStart = in.readBoolean();
			o.handicaps = in.readBoolean();
			o.fogOfWar = in.readBoolean();
			o.shroud = readOrdinal(in, ShroudMode.VALUES);
			o.research = in.readBoolean();
			o.superTroops = in.readBoolean();
			o.buildingLimited = in.readBoolean();
			o.buildingOptionAvailable = in.readBoolean();
			o.tradeAssets = readOrdinal(in, TradePermission.VALUES);
			o.tradeTroops = readOrdinal(in, TradePermission.VALUES);
			o.mapControl = readOrdinal(in, SteerMode.values);
			o.truce = in.readLong();
			o.groupPenalty = in.readBoolean();
			return o;
		}

		private <E> E readOrdinal(final FlowControlReader in, final E[] values) {
			final byte ordinal = in.readByte();
			return ordinal >= 0 ? values[ordinal] : null;
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	public int selectMulti;

	public boolean detailOverviewAny;
	public boolean detailOverviewMap;
	public boolean detailInformation;
	public boolean detailHinting;

	public AiDifficulty difficultyAi;
	public ToggleSetting handicap;

	public boolean speedControl;
	public boolean cameraFollow;

	public boolean unitRadii;
	public boolean cloakVision;
	public boolean labels;
	public boolean parallax;

	public int zoomMin,
		zoomMax;

	/**
	 * The view setting of the map; the map's scope view copies it to MapView.lastViewSetting on
	 * each update. 0 until a setting is chosen.
	 */
	public int viewSetting;

	/**
	 * The options of the game being set up: the setup view fills its controls from them and
	 * the create-game dialog (GameScreen) writes the chosen values back.
	 */
	public boolean aiEnabled = true;
	public AiDifficulty aiDifficulty = AiDifficulty.NORMAL;
	public boolean randomStart;
	public boolean handicaps;
	public boolean fogOfWar = true;
	public ShroudMode shroud = ShroudMode.NON;
	public boolean research = true;
	public boolean superTroops = true;
	public boolean buildingLimited = true;
	public boolean buildingOptionAvailable = true;
	public TradePermission tradeAssets = TradePermission.PALS;
	public TradePermission tradeTroops = TradePermission.PALS;
	public SteerMode mapControl = SteerMode.SELF;
	/** Initial truce in milliseconds; 0 is no truce. */
	public long truce;
	/** Whether an attacker whose glow count outweighs the target's deals up to 33% less damage. */
	public boolean groupPenalty;

	/**
	 * The initial truce choices in milliseconds, one per menu entry; the first is no truce. They are
	 * the presets that a new match reads by the chosen entry (BackgroundTask), as the editor's
	 * game settings list them.
	 */
	public static final long[] TRUCE_PRESETS = SyncState.waves;

	/**
	 * Fixed key bindings; several later constants are aliases of earlier ones rather than distinct
	 * keys.
	 */
	public static final KeyCode homeKey = KeyCode.HOME;
	public static final KeyCode spaceKey = KeyCode.SPACE;
	public static final KeyCode pauseKey = KeyCode.PAUSE;

	public static final KeyCode equalKey = KeyCode.EQUAL;
	public static final KeyCode minusKey = KeyCode.MINUS;

	public static final KeyCode hKey = KeyCode.H;
	public static final KeyCode bKey = KeyCode.B;
	public static final KeyCode nKey = KeyCode.N;

	public static final KeyCode n1Key = KeyCode.N1;
	public static final KeyCode n8Key = KeyCode.N8;

	public static final KeyCode fKey = KeyCode.F;

	public static final KeyCode graveKey = KeyCode.GRAVE;

	/**
	 * Alias of n1Key, so both names always refer to the same key.
	 */
	public static final KeyCode n1AltKey = n1Key;
	public static final KeyCode n9Key = KeyCode.N9;

	public static final KeyCode cKey = KeyCode.C;
	public static final KeyCode eKey = KeyCode.E;

	public static final KeyCode qKey = KeyCode.Q;

	public static final KeyCode rKey = KeyCode.R;
	public static final KeyCode vKey = KeyCode.V;
	public static final KeyCode zKey = KeyCode.Z;

	public static final KeyCode tKey = KeyCode.T;
	public static final KeyCode xKey = KeyCode.X;
	public static final KeyCode gKey = KeyCode.G;

	public static final KeyCode yKey = KeyCode.Y;
	public static final KeyCode backspaceKey = KeyCode.BACKSPACE;

	public static final KeyCode mKey = KeyCode.M;

	public static final KeyCode slashKey = KeyCode.SLASH;
	public static final KeyCode commaKey = KeyCode.COMMA;
	public static final KeyCode periodKey = KeyCode.PERIOD;

	public static final KeyCode jKey = KeyCode.J;
	public static final KeyCode kKey = KeyCode.K;
	public static final KeyCode lKey = KeyCode.L;
	public static final KeyCode semicolonKey = KeyCode.SEMICOLON;

	public static final KeyCode uKey = KeyCode.U;
	public static final KeyCode f1Key = KeyCode.F1;
	public static final KeyCode f24Key = KeyCode.F24;

	/**
	 * Shortcut aliases reuse the base key constants, so changing a base constant also changes its
	 * shortcut.
	 */
	public static final KeyCode n1ShortcutKey = n1Key;
	public static final KeyCode n9ShortcutKey = n9Key;

	public static final KeyCode equalShortcutKey = equalKey;
	public static final KeyCode minusShortcutKey = minusKey;

	public static final KeyCode bShortcutKey = bKey;

	public static final KeyCode uShortcutKey = uKey;
	public static final KeyCode sKey = KeyCode.S;

	@Override
	public final void saveExtras(final Config config) {
		// Stores null when no AI difficulty is set, so a missing difficulty persists as an absent
		// value.
		config.setString("setup_difficulty_ai", this.difficultyAi != null ? ((Suid) this.difficultyAi.unit.key.value).format() : null);
		// Stores null when no handicap or no handicap flag is set.
		config.setString("setup_handicap", this.handicap != null && this.handicap.flag != null ? this.handicap.flag.toString() : null);

		config.setBoolean("control_speed_select", this.speedControl);
		config.setBoolean("control_camera_follow", this.cameraFollow);

		// setInt takes the value first and the key second, unlike the boolean and string setters.
		config.setInt(this.selectMulti, "control_select_multi");

		config.setBoolean("control_detail_hinting", this.detailHinting);
		config.setBoolean("control_detail_overview_any", this.detailOverviewAny);
		config.setBoolean("control_detail_overview_map", this.detailOverviewMap);
		config.setBoolean("control_detail_information", this.detailInformation);

		config.setBoolean("display_unit_radii", this.unitRadii);
		config.setBoolean("display_cloak_vision", this.cloakVision);
		config.setBoolean("display_labels", this.labels);
		config.setBoolean("display_parallax", this.parallax);

		// Zoom bounds are written as they stand; nothing here checks that zoomMin does not exceed
		// zoomMax.
		config.setInt(this.zoomMin, "display_zoom_min");
		config.setInt(this.zoomMax, "display_zoom_max");
	}

	/**
	 * Static check against the running app's registry; it does not depend on any instance field.
	 */
	public static boolean isCco() {
		return AppRegistry.CCO.equals(ConfigReport.getApp().loader.appKey);
	}

	/**
	 * Parallax is on by default only where the device draws in detail, as for the other detail
	 * defaults: desktop platforms and potent browsers.
	 */
	public static boolean defaultParallax() {
		ServiceInfo2 device = ConfigReport.getApp().getDeviceInfo();
		Platform platform = device != null ? device.platform : Platform.UNKNOWN;
		return platform.family == Platform2.DESKTOP || platform == Platform.BROWSER_POTENT;
	}

	/**
	 * Whether the AI plays in this game (aiEnabled); a faction can resign or be reinstated only then.
	 */
	public final boolean isEnabled() {
		return this.aiEnabled;
	}

	/**
	 * The stricter model-data checks run in development mode only, with the other developers'
	 * switches.
	 */
	public static boolean isValidationOn() {
		return GameBase.devMode;
	}

	/** Whether the game setup shows its advanced rows (such as time travel): in developer mode only. */
	public static boolean isAdvancedOptions() {
		return GameBase.devMode;
	}

	public final boolean isCloakVision() {
		return this.cloakVision;
	}

	public final boolean isUnitRadii() {
		return this.unitRadii;
	}

}
