/*
 * Loads the client's settings from a key-value config into public fields, writes them back to a
 * file, and turns a subset of them into a binary record through CODEC. load() runs first: it
 * records the target file and builds the storage registry, key map, frame rate, render mode and
 * proxy choice, which save() later reads back. Along the way load() also pushes several values
 * into global state: the current locale, ActiveBundle.enabled, ShowMode.current, RotaEntry's
 * secure flag and content type, GameBase.keyMapping and the proxy mode through applyNetIoChoice.
 * The mutators setNetIoChoiceProxy, markTutorialDone and notifyChanged each call save() straight
 * away. Subclasses add their own keys through saveExtras(), and load() also fills GameOptions
 * fields, so the runtime object must be a GameOptions.
 */
package app.client;

import app.asset.Serializer;
import app.collect.Endpoint;
import app.collect.Builder;
import app.collect.Config;
import app.collect.OrderedStore;
import app.collect.Reporter;
import app.profile.Gender;
import app.editor.AbstractFontRenderer;
import app.daemon.ComponentProvider;
import app.daemon.DaemonService;
import app.daemon.ShowMode;
import display.Resolution;
import text.markup.StringUtils;
import app.render2.FrameRate;
import app.input.ToggleMode;
import app.shortcuts.KeyCode;
import app.shortcuts.ShortcutStore;
import app.state.GameRegistry;
import codec.HexUpperCodec;
import codec.PasswordCipher;
import app.crash.Diagnostics;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.config.ConfigReport;
import net.rallaro.ProxyEndpoint;
import net.rallaro.ProxyMode;
import app.system.Market;
import app.system.Platform;
import app.system.Platform2;
import app.backend.BackendRegistry;
import app.translate.ServiceInfo2;
import app.translate.TranslationRouter;
import app.vfs.VfsFile;
import app.i18n.ActiveBundle;
import app.pixel.DisplayController;
import app.resource.ResourceManager;
import app.text.TextDirection;
import audio.volume.VolumeController;
import game2.AiDifficulty;
import game2.PlayerInfo;
import app.ui13.GameBase;
import app.ids.Suid;
import locale.AppLocale;
import locale.ToggleSetting;
import app.time.DateTime;
import app.account.UserId;
import app.setup.GameOptions;
import app.info.AppUtils;
import app.backend2.AppFile;
import app.backend2.DisplayModeItem;
import app.backend2.DisplayScaler;
import app.backend2.MonitorDisplay;
import app.backend2.TextKey;
import app.locale.Country;
import app.locale.Language;
import app.rota.RotaEntry;

public abstract class GameSettings
{
	/**
	 * Writes the settings that GameSettings declares as plain values, in the order save() writes
	 * their keys; coded values go as their config codes. The stored password, the file, the storage
	 * paths, the key mapping, the players and the tutorial flags are not part of it. Reads them back
	 * into a new GameOptions, without the global side effects of load().
	 */
	public static final Serializer CODEC = new Serializer(1) {
		// The write order here is the record format: readBody must read the same types in the same
		// sequence, so a field added, removed or moved in one method has to change in the other at
		// the same position.
		@Override
		public void writeBody(final TaggedWriter out, final Object data) throws IoError {
			final GameSettings s = (GameSettings) data;
			DateTime.pool.writeValue(out, s.createdDate);
			out.writeString(s.language != null ? s.language.getCode() : null);
			out.writeBoolean(s.languageLimit);
			out.writeInt(s.languageLimitPercentage);
			out.writeBoolean(s.languageI18na);
			out.writeString(s.translateTarget != null ? s.translateTarget.getCode() : null);
			out.writeString(s.bidiInput != null ? s.bidiInput.code : null);
			out.writeBoolean(s.scalingEnabled);
			out.writeInt(s.scalingPercent);
			out.writeString(s.fullscreenMode);
			out.writeBoolean(s.fullscreenAuto);
			// A missing frame rate is written as -1; readBody maps any negative rate back to null,
			// so a real rate of zero still round-trips as a FrameRate.
			out.writeInt(s.targetedFps != null ? s.targetedFps.rate : -1);
			out.writeBoolean(s.windowRemember);
			out.writeInt(s.windowedX);
			out.writeInt(s.windowedY);
			out.writeInt(s.windowedW);
			out.writeInt(s.windowedH);
			out.writeBoolean(s.outputChatIfClosed);
			out.writeBoolean(s.vibration);
			out.writeBoolean(s.renderAwardPopup);
			// The render mode goes as its enum ordinal in one byte, with -1 for null; readBody
			// indexes ShowMode.values with that byte, so reordering ShowMode changes what stored
			// records mean.
			out.writeByte((byte) (s.renderCandy != null ? s.renderCandy.ordinal() : -1));
			out.writeBoolean(s.renderFps);
			out.writeBoolean(s.renderMem);
			out.writeBoolean(s.netIoSecure);
			out.writeBoolean(s.netIoBinary);
			out.writeString(s.netIoChoice != null ? s.netIoChoice.configName : null);
			out.writeString(s.netIoChoiceProxy != null ? s.netIoChoiceProxy.toUrl() : null);
			out.writeBoolean(s.netWebSocket);
			// The four volumes are written from their raw volume fields, and readBody assigns
			// those fields directly, so nothing here goes through setMasterVolume as load() does.
			out.writeFloat(s.soundVolume.volume);
			out.writeFloat(s.ambientVolume.volume);
			out.writeFloat(s.musicVolume.volume);
			out.writeFloat(s.musicBetweenVolume.volume);
			out.writeLong(s.tooltipDelay);
			out.writeInt(s.scrollFactor);
			out.writeBoolean(s.scrollMouseEdge);
			out.writeBoolean(s.scrollSeparate);
			out.writeInt(s.scrollSpeedDx);
			out.writeInt(s.scrollSpeedDy);
			out.writeInt(s.vertLimit);
			out.writeInt(s.horizLimit);
			out.writeBoolean(s.serverDashboardEnabled);
			out.writeString(s.mouseCapture != null ? s.mouseCapture.key : null);
			out.writeBoolean(s.touchMode);
			out.writeBoolean(s.keyboardOnscreen);
			out.writeBoolean(s.keyboardOnscreenSystem);
			out.writeBoolean(s.keyboardMappingMenuViaEsc);
			out.writeBoolean(s.exportSuffix);
			out.writeBoolean(s.showCenterCrosshair);
			out.writeBoolean(s.showMouseCrosshair);
			out.writeBoolean(s.loginAuto);
			out.writeBoolean(s.loginMeta);
			out.writeString(s.loginProvider != null ? s.loginProvider.code : null);
			out.writeString(s.loginUsername);
			out.writeBoolean(s.notifyAsk);
			out.writeInt(s.notifyCol);
			out.writeBoolean(s.cameraNub);
			out.writeBoolean(s.duplicatePurchaseCheck);
			out.writeString(s.identify);
			out.writeBoolean(s.tutorHints);
			out.writeLong(s.joinFilterSpanSlow);
			out.writeLong(s.joinFilterSpanFast);
			out.writeLong(s.joinFilterTurnSlow);
			out.writeLong(s.joinFilterTurnFast);
			out.writeInt(s.joinFilterPaceFast);
			out.writeLong(s.joinFilterTimeFast);
			out.writeBoolean(s.joinFilterLockSlow);
			out.writeBoolean(s.joinFilterLockFast);
			out.writeInt(s.joinFilterClanSlow);
			out.writeInt(s.joinFilterClanFast);
			out.writeInt(s.joinFilterRateSlow);
			out.writeInt(s.joinFilterRateFast);
			out.writeInt(s.joinFilterTypeSlow);
			out.writeInt(s.joinFilterTypeFast);
		}

		@Override
		public Object readBody(final FlowControlReader in, final int dataDesc) {
			// The result is a fresh GameOptions, so fields this record does not carry keep
			// whatever GameOptions sets by itself, and no global state is touched.
			final GameOptions s = new GameOptions();
			s.createdDate = (DateTime) DateTime.pool.readValue(in);
			s.language = AppLocale.parse(in.readString());
			s.languageLimit = in.readBoolean();
			s.languageLimitPercentage = in.readInt();
			s.languageI18na = in.readBoolean();
			s.translateTarget = AppLocale.parse(in.readString());
			// The loop has no break, so if two directions share a code the last one wins; a null
			// or unknown code leaves bidiInput at the GameOptions default instead of clearing it.
			final String direction = in.readString();
			for (int index = 0; index < TextDirection.all.length; index++)
			{
				if (TextDirection.all[index].code.equals(direction))
				{
					s.bidiInput = TextDirection.all[index];
				}
			}
			s.scalingEnabled = in.readBoolean();
			s.scalingPercent = in.readInt();
			s.fullscreenMode = in.readString();
			s.fullscreenAuto = in.readBoolean();
			final int rate = in.readInt();
			// Example: -1 gives null and 60 gives new FrameRate(60).
			s.targetedFps = rate >= 0 ? new FrameRate(rate) : null;
			s.windowRemember = in.readBoolean();
			s.windowedX = in.readInt();
			s.windowedY = in.readInt();
			s.windowedW = in.readInt();
			s.windowedH = in.readInt();
			s.outputChatIfClosed = in.readBoolean();
			s.vibration = in.readBoolean();
			s.renderAwardPopup = in.readBoolean();
			final byte candy = in.readByte();
			// A byte of -1 gives null; any other byte is used as an index into ShowMode.values.
			s.renderCandy = candy >= 0 ? ShowMode.values[candy] : null;
			s.renderFps = in.readBoolean();
			s.renderMem = in.readBoolean();
			s.netIoSecure = in.readBoolean();
			s.netIoBinary = in.readBoolean();
			final String choice = in.readString();
			// Unlike the direction and mouse capture lookups, the proxy mode falls back to
			// UNDEFINED when no configName matches, including when the stored string is null.
			s.netIoChoice = ProxyMode.UNDEFINED;
			for (int index = 0; index < ProxyMode.VALUES.length; index++)
			{
				if (ProxyMode.VALUES[index].configName.equals(choice))
				{
					s.netIoChoice = ProxyMode.VALUES[index];
				}
			}
			s.netIoChoiceProxy = ProxyEndpoint.parse(in.readString());
			s.netWebSocket = in.readBoolean();
			s.soundVolume.volume = in.readFloat();
			s.ambientVolume.volume = in.readFloat();
			s.musicVolume.volume = in.readFloat();
			s.musicBetweenVolume.volume = in.readFloat();
			s.tooltipDelay = in.readLong();
			s.scrollFactor = in.readInt();
			s.scrollMouseEdge = in.readBoolean();
			s.scrollSeparate = in.readBoolean();
			s.scrollSpeedDx = in.readInt();
			s.scrollSpeedDy = in.readInt();
			s.vertLimit = in.readInt();
			s.horizLimit = in.readInt();
			s.serverDashboardEnabled = in.readBoolean();
			// No match leaves mouseCapture at the GameOptions default; load() instead falls back
			// to ENABLED_FULLSCREEN.
			final String capture = in.readString();
			for (int index = 0; index < ToggleMode.VALUES.length; index++)
			{
				if (ToggleMode.VALUES[index].key.equals(capture))
				{
					s.mouseCapture = ToggleMode.VALUES[index];
				}
			}
			s.touchMode = in.readBoolean();
			s.keyboardOnscreen = in.readBoolean();
			s.keyboardOnscreenSystem = in.readBoolean();
			s.keyboardMappingMenuViaEsc = in.readBoolean();
			s.exportSuffix = in.readBoolean();
			s.showCenterCrosshair = in.readBoolean();
			s.showMouseCrosshair = in.readBoolean();
			s.loginAuto = in.readBoolean();
			s.loginMeta = in.readBoolean();
			s.loginProvider = Market.fromCode(in.readString());
			s.loginUsername = in.readString();
			s.notifyAsk = in.readBoolean();
			s.notifyCol = in.readInt();
			s.cameraNub = in.readBoolean();
			s.duplicatePurchaseCheck = in.readBoolean();
			s.identify = in.readString();
			s.tutorHints = in.readBoolean();
			s.joinFilterSpanSlow = in.readLong();
			s.joinFilterSpanFast = in.readLong();
			s.joinFilterTurnSlow = in.readLong();
			s.joinFilterTurnFast = in.readLong();
			s.joinFilterPaceFast = in.readInt();
			s.joinFilterTimeFast = in.readLong();
			s.joinFilterLockSlow = in.readBoolean();
			s.joinFilterLockFast = in.readBoolean();
			s.joinFilterClanSlow = in.readInt();
			s.joinFilterClanFast = in.readInt();
			s.joinFilterRateSlow = in.readInt();
			s.joinFilterRateFast = in.readInt();
			s.joinFilterTypeSlow = in.readInt();
			s.joinFilterTypeFast = in.readInt();
			return s;
		}

		// Returns the same fixed tag of 1 for every record, whatever its content.
		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	/**
	 * load() sets this file, and save() does nothing while it is null, so settings built without
	 * load() or loaded with a null file are never written.
	 */
	public VfsFile saveFile;

	// general

	public DateTime createdDate;

	public AppLocale language;

	public AppLocale[] languages;

	public boolean languageLimit;

	public int languageLimitPercentage;

	public boolean languageI18na;

	public TranslationRouter translation;

	public AppLocale translateTarget;

	public TextDirection bidiInput;

	/**
	 * This is tri-state: null when the config has no bidi_input_cursor value, so save() then
	 * writes a null property rather than false.
	 */
	public Boolean bidiInputCursor;

	/**
	 * Built by load() from the comma-separated storage entries; save() calls backendsToString on
	 * it without a null check, so load() must have run first.
	 */
	public BackendRegistry storage;

	/** The host of the signed-in session (a session host), whose storage keeps the editors' working paths. */
	public Object host;

	public FrameRate targetedFps;

	public ProxyMode netIoChoice;

	public ProxyEndpoint netIoChoiceProxy;

	public boolean netIoSecure;

	public boolean netIoBinary;

	public boolean netWebSocket;

	public boolean renderFps;

	public boolean renderMem;

	public boolean touchMode;

	public long tooltipDelay;

	public ToggleMode mouseCapture;

	public DisplayController displayController;

	/**
	 * The instance initializer sets this to true for every instance, so load() always defaults
	 * mouse capture to ENABLED_FULLSCREEN.
	 */
	public final boolean mouseCaptureAllowed;

	{
		this.mouseCaptureAllowed = true;
	}

	public final boolean getNetWebSocket()
	{
		return this.netWebSocket;
	}

	public final boolean getRenderFps()
	{
		return this.renderFps;
	}

	public final boolean getRenderMem()
	{
		return this.renderMem;
	}

	public final boolean getNetIoBinary()
	{
		return this.netIoBinary;
	}

	public final boolean getTouchMode()
	{
		return this.touchMode;
	}

	/**
	 * While the current style's platform reports that it is loading, touch counts as enabled
	 * whatever touchMode holds; after that the stored flag decides.
	 */
	public final boolean isTouchEnabled()
	{
		if (((DisplayScaler) AbstractFontRenderer.getCurrentStyle()).platform.isLoading())
		{
			return (true);
		}
		return this.touchMode;
	}

	public boolean keyboardOnscreen;

	public boolean keyboardOnscreenSystem;

	public boolean keyboardMappingMenuViaEsc;

	public OwnerRef pendingRequest = null;

	/**
	 * load() assigns the same ShortcutStore to GameBase.keyMapping, so changes through either
	 * reference are seen by both, and save() writes it back with toChainString.
	 */
	public ShortcutStore keyboardMapping;

	public boolean exportSuffix;

	public boolean showCenterCrosshair;

	public boolean showMouseCrosshair;

	public boolean loginAuto;

	public boolean loginMeta;

	public Market loginProvider;

	public String loginUsername;

	/**
	 * Held decrypted in memory; only save() encrypts it and base64-encodes it for the file, and
	 * load() drops it to null if decoding or decryption fails.
	 */
	public String loginPassword;

	public boolean notifyAsk;

	public int notifyCol;

	public boolean cameraNub;

	public boolean duplicatePurchaseCheck;

	// setup

	public PlayerInfo[] players;

	/**
	 * Saved and loaded under the identify key and also carried in CODEC records.
	 */
	public String identify;

	/**
	 * load() creates this with new Builder(8, 5) and marks up to eight done indices in it;
	 * done-ness is read through contains on its primary set.
	 */
	public Builder tutorialDone;

	/**
	 * Returns true when there is no registry context at all; otherwise it checks each index from 0
	 * below the client provider's entry count and returns false at the first one not marked done.
	 */
	public final boolean allTutorialsDone()
	{
		ComponentProvider config = GameRegistry.context;
		if (config != null)
		{
			// The bound comes from the registry's entry count, while load() and save() handle only
			// indices 0 to 7, so an index of 8 or more counts as done only after markTutorialDone
			// in this run.
			for (int element = (0);
				 element < (((DownloadRegistry) config.clientProvider).entries.length);
				 element++)
			{
				if (!((Endpoint) this.tutorialDone.primary).contains(element))
				{
					return (false);
				}
			}
		}
		return (true);
	}

	public boolean tutorHints;

	// joining

	public long joinFilterSpanSlow;

	/**
	 * load() defaults the span, turn, pace and time filters to -1, the lock filters to false and
	 * the clan, rate and type filters to 0; all fourteen are saved and carried in CODEC records.
	 */
	public long joinFilterSpanFast;

	public long joinFilterTurnSlow;

	public long joinFilterTurnFast;

	public int joinFilterPaceFast;

	public long joinFilterTimeFast;

	public boolean joinFilterLockSlow;

	public boolean joinFilterLockFast;

	public int joinFilterClanSlow;

	public int joinFilterClanFast;

	public int joinFilterRateSlow;

	public int joinFilterRateFast;

	public int joinFilterTypeSlow;

	public int joinFilterTypeFast;

	//

	public boolean scalingEnabled;

	/**
	 * load() defaults this to 100 and scaling_enabled to false.
	 */
	public int scalingPercent;

	public String fullscreenMode;

	public boolean fullscreenAuto;

	public boolean windowRemember;

	/**
	 * load() defaults the window position to -1 and the window size to 0; save() writes all four
	 * values back whatever windowRemember holds.
	 */
	public int windowedX;

	public int windowedY;

	public int windowedW;

	public int windowedH;

	public boolean vibration;

	public boolean outputChatIfClosed;

	public boolean renderAwardPopup;

	/**
	 * Holds the mode read from render_candy, which load() also copies into ShowMode.current under
	 * ShowMode.lock.
	 */
	public ShowMode renderCandy;

	/**
	 * The four volume controllers are final and created once per instance, so load() and CODEC
	 * update their volume in place instead of replacing them.
	 */
	public final VolumeController soundVolume;
	{
		this.soundVolume = (new VolumeController());
	}

	public final VolumeController ambientVolume;
	{
		this.ambientVolume = (new VolumeController());
	}

	public final VolumeController musicVolume;
	{
		this.musicVolume = (new VolumeController());
	}

	public final VolumeController musicBetweenVolume;
	{
		this.musicBetweenVolume = (new VolumeController());
	}

	/**
	 * Set by load() to the first entry in the app's speaker list whose value equals speaker_prime,
	 * or null when there is no key or no match.
	 */
	public TextKey speakerPrime;

	public final TextKey getSpeakerPrime()
	{
		return this.speakerPrime;
	}

	/**
	 * load() defaults the scroll factor to 175, edge scrolling and separate scrolling to true and
	 * both scroll speeds to 80.
	 */
	public int scrollFactor;

	public boolean scrollMouseEdge;

	public boolean scrollSeparate;

	public int scrollSpeedDx;

	public int scrollSpeedDy;

	/** Vertical and horizontal layout limits picked on the progress screen; MAX_VALUE is no limit. */
	public int vertLimit;

	public int horizLimit;

	public boolean serverDashboardEnabled;

	/** The browser's selection and filters: kept for this run only. */
	public Object selection;

	/**
	 * Like selection, the name and tag filters are neither written by save() nor read by load().
	 */
	public String nameFilter;

	public String tagFilter;

	// helpers

	public final String getFullscreenMode()
	{
		return this.fullscreenMode;
	}

	public final boolean getFullscreenAuto()
	{
		return this.fullscreenAuto;
	}

	/**
	 * Scans the current style's display modes for the first one whose resolution() text equals
	 * fullscreenMode, and returns mode 0 when fullscreenMode is null or nothing matches.
	 */
	public final Resolution getDisplayMode()
	{
		MonitorDisplay configInfo =
			((DisplayScaler) AbstractFontRenderer.getCurrentStyle())
				.displayInfo;
		Resolution configUtil = null;
		{
			int pal_value = 0;
			for (; pal_value < (configInfo.modes.size);
				 pal_value++)
			{
				// Example: with fullscreenMode "1920x1080" and a mode whose resolution() is
				// "1920x1080" at index 2, the loop stops there and returns mode 2.
				if (this.fullscreenMode != null
					&& this.fullscreenMode.equals(
					((DisplayModeItem) configInfo.getMode(pal_value))
						.resolution()))
				{
					configUtil = configInfo.getMode(pal_value);
					break;
				}
			}
		}
		if (configUtil != null)
		{
			return (configUtil);
		}
		// Fallback: the first mode of the display list, fetched again from the current style.
		return (((DisplayScaler) AbstractFontRenderer.getCurrentStyle())
			.displayInfo.getMode(0));
	}

	public final int getLanguageLimitPercentage()
	{
		return this.languageLimitPercentage;
	}

	public final ToggleMode getMouseCapture()
	{
		return this.mouseCapture;
	}

	public final boolean getScrollMouseEdge()
	{
		return this.scrollMouseEdge;
	}

	public final boolean getScrollSeparate()
	{
		return this.scrollSeparate;
	}

	public final int getScrollFactor()
	{
		return this.scrollFactor;
	}

	public final int getScrollSpeedDx()
	{
		return this.scrollSpeedDx;
	}

	public final int getScrollSpeedDy()
	{
		return this.scrollSpeedDy;
	}

	public final FrameRate getTargetedFps()
	{
		return this.targetedFps;
	}

	public final boolean getRenderAwardPopup()
	{
		return this.renderAwardPopup;
	}

	public final float getMusicVolume()
	{
		return (this.musicVolume.volume);
	}

	public final float getMusicBetweenVolume()
	{
		return (this.musicBetweenVolume.volume);
	}

	public final float getSoundVolume()
	{
		return (this.soundVolume.volume);
	}

	public final float getAmbientVolume()
	{
		return (this.ambientVolume.volume);
	}

	public final boolean getCameraNub()
	{
		return this.cameraNub;
	}

	public final boolean getScalingEnabled()
	{
		return this.scalingEnabled;
	}

	public final boolean getExportSuffix()
	{
		return this.exportSuffix;
	}

	public final boolean getTutorHints()
	{
		return this.tutorHints;
	}

	public final boolean getKeyboardOnscreen()
	{
		return this.keyboardOnscreen;
	}

	public final boolean getKeyboardOnscreenSystem()
	{
		return this.keyboardOnscreenSystem;
	}

	public final boolean getLanguageLimit()
	{
		return this.languageLimit;
	}

	public final boolean getLanguageI18na()
	{
		return this.languageI18na;
	}

	public final boolean getLoginAuto()
	{
		return this.loginAuto;
	}

	public final boolean getNetIoSecure()
	{
		return this.netIoSecure;
	}

	public final boolean getMouseCaptureAllowed()
	{
		return this.mouseCaptureAllowed;
	}

	public final boolean getWindowRemember()
	{
		return this.windowRemember;
	}

	// methods:

	public final void applyNetIoChoice(ProxyMode proxyChoice)
	{
		// Dispatches on the mode's ordinal and not its name, so reordering ProxyMode changes which
		// app call each mode makes.
		switch (proxyChoice.ordinal())
		{
			case 0:
				{
					ConfigReport.getApp().flushQueue();
					break;
				}
			case 1:
				{
					ConfigReport.getApp().swapBuffers();
					break;
				}
			case 2:
				{
					ConfigReport.getApp().processEvents();
					break;
				}
			case 3:
				{
					ProxyEndpoint net;
					net = this.netIoChoiceProxy;
					// Only this branch uses the stored endpoint, so callers set netIoChoiceProxy
					// before passing this mode in.
					ConfigReport.getApp().setInputHandler(net);
					break;
				}
			// Ordinals above 3, UNDEFINED included if its ordinal falls here, only log a debug
			// line and change nothing.
			default:
				{
					Diagnostics.logDebug(
						(("Invalid proxy choice: ") + (this.netIoChoice)));
				}
		}
	}

	/**
	 * Every setting is read with a default, so an empty or absent config still yields a complete
	 * set of values; several steps also update global state.
	 */
	public final void load(VfsFile file, AppLocale[] languages,
						   Config configExisting)
	{
		saveFile = (file);
		this.languages = languages;
		// A null config is replaced with an empty one, so every key then takes its default.
		Config config = (((configExisting) != null)
			? (configExisting)
			: (new Config()));
		Reporter properties = config.props;
		String code;

		// An absent created key gives the current time; a present key with a null value gives
		// null, and a value is parsed with the ISO pattern that save() writes through toIsoString.
		DateTime date = DateTime.now();
		if (properties.contains("created"))
		{
			code = properties.get("created");
			date = ((code != null)
				? (DateTime
					.parseWithPattern(code.trim(),
						  "{YYYY}-{MM}-{DD}T{hh}:{mm}:{ss}.{fff}Z",
						  true))
				: null);
		}
		createdDate = date;
		code = config.getString("language", null);
		AppLocale bundle = AppLocale.parse(code);
		// The locale is made current before AppLocale.resolve() is called below, so the language
		// limit default depends on the language just loaded.
		AppLocale.setCurrent(bundle);
		this.language = bundle;
		// the limit defaults to on for a fixed set of languages
		Language resolved = AppLocale.resolve().language;
		boolean limitDefault;
		if (resolved != null)
		{
			int ordinal = resolved.ordinal();
			// The limit defaults to on only when the resolved language's ordinal is one of these
			// seven values; any other language, or none, defaults it to off.
			limitDefault = ordinal == 31 || ordinal == 32 || ordinal == 92
				|| ordinal == 111 || ordinal == 152 || ordinal == 115
				|| ordinal == 116;
		}
		else
		{
			limitDefault = false;
		}
		this.languageLimit = config.getBoolean("language_limit", limitDefault);
		// Config.getInt takes its default first and the key second, unlike getBoolean, getLong and
		// getString, which take the key first.
		this.languageLimitPercentage =
			config.getInt(95, "language_limit_percentage");
		this.languageI18na = config.getBoolean("language_i18na", false);
		// The flag is copied into the static ActiveBundle.enabled, so the last loaded settings win
		// for the whole app.
		ActiveBundle.enabled = languageI18na;
		try
		{
			// The translate value is an upper-case hex string, decoded into bytes and then
			// deserialized; any failure in either step is logged and leaves translation null.
			if (properties.contains("translate"))
			{
				byte[] data;
				String value;
				if (properties.contains("translate")
					&& (value = properties.get("translate")) != null)
				{
					data = HexUpperCodec.INSTANCE.decode(value.trim());
				}
				else
				{
					data = null;
				}
				this.translation = (TranslationRouter) TranslationRouter.FACTORY
					.deserialize(data);
			}
			else
			{
				this.translation = null;
			}
		}
		catch (Exception t)
		{
			Diagnostics
				.logWarnException("Error parsing translate parameter.", t);
			this.translation = null;
		}
		this.translateTarget =
			AppLocale.parse(config.getString("translate_target", null));
		// L2R and R2L are matched directly; any other code logs a warning and then scans
		// TextDirection.all for an equal code, leaving null when none matches.
		code = config.getString("bidi_input", null);
		TextDirection direction = null;
		if (code != null)
		{
			if (code.equals("L2R"))
			{
				direction = TextDirection.L2R;
			}
			else if (code.equals("R2L"))
			{
				direction = TextDirection.R2L;
			}
			else
			{
				Diagnostics.logWarnMessage("BiDi enum missing implementation (using fallback).");
				for (int index = 0; index < TextDirection.all.length; index++)
				{
					if (code.equals(TextDirection.all[index].code))
					{
						direction = TextDirection.all[index];
						break;
					}
				}
			}
		}
		this.bidiInput = direction;
		String cursor;
		// Only the trimmed text "true", in any case, gives TRUE; any other present value gives
		// FALSE and an absent key gives null.
		if (properties.contains("bidi_input_cursor")
			&& (cursor = properties.get("bidi_input_cursor")) != null)
		{
			this.bidiInputCursor = Boolean.parseBoolean(cursor.trim());
		}
		else
		{
			this.bidiInputCursor = null;
		}
		//
		StorageCallback callback = new StorageCallback(this, 0);
		// Storage is a comma-separated list of key=path entries; no storage key gives an empty
		// store with capacity 4.
		String entries = config.getString("storage", null);
		BackendRegistry symgen = new BackendRegistry(4);
		symgen.callback = callback;
		if (entries == null)
		{
			symgen.backends = new OrderedStore(4);
		}
		else
		{
			try
			{
				String[] results = StringUtils.splitByChar(entries, ',');
				symgen.backends = new OrderedStore(results.length);
				for (int index = (0); index < (results.length);
					 index++)
				{
					String result = results[index];
					// Empty items, as from a trailing comma in "a=/x,", are skipped without a
					// warning.
					if ("".equals(result))
					{
						continue;
					}
					// The split is at the first '=', so "k=a=b" stores key "k" with path "a=b"; an
					// item with no '=' is logged and skipped.
					int pos = result.indexOf('=');
					if (pos >= 0)
					{
						String k = result.substring(0, pos);
						AppFile o = ConfigReport.getApp()
							.createResource(null, result.substring(pos + 1));
						((OrderedStore) symgen.backends).put(k, o);
					}
					else
					{
						Diagnostics
							.logDebug((("Path not formatted with '=' for \"") + (result) + ("\".")));
					}
				}
			}
			catch (Exception t)
			{
				Diagnostics
					.logSevere(
						"Error parsing storage paths.", t);
				// Any exception discards the entries parsed so far and leaves an empty store, so
				// one bad path clears the whole list.
				symgen.backends = new OrderedStore(4);
			}
		}
		this.storage = (symgen);
		//
		this.scalingEnabled = (config.getBoolean("scaling_enabled", false));
		this.scalingPercent = (config.getInt(100, "scaling_percent"));
		this.fullscreenMode = (config.getString("fullscreen", null));
		ServiceInfo2 device = ConfigReport.getApp().getDeviceInfo();
		// Automatic fullscreen defaults to on only for the desktop platform family and only when
		// the loader's market is not the one named here.
		this.fullscreenAuto = (config.getBoolean("fullscreen_auto",
			(device != null ? device.platform : Platform.UNKNOWN).family
				== Platform2.DESKTOP
				&& ConfigReport.getApp().loader.market != Market.NOBLE_MASTER));
		int fpsDefault;
		// Platform ordinals 2 to 7 default to 60 frames per second and every other platform to 30,
		// taken from the raw ordinal.
		switch (ConfigReport.getApp().getDeviceInfo().platform.ordinal())
		{
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				fpsDefault = 60;
				break;
			default:
				fpsDefault = 30;
				break;
		}
		this.targetedFps = (new FrameRate(config.getInt(fpsDefault, "targeted_fps")));
		this.windowRemember = config.getBoolean("window_remember", false);
		this.windowedX = config.getInt(-1, "windowed_x");
		this.windowedY = config.getInt(-1, "windowed_y");
		this.windowedW = config.getInt(0, "windowed_w");
		this.windowedH = config.getInt(0, "windowed_h");
		this.vibration = config.getBoolean("vibration", true);
		this.outputChatIfClosed =
			config.getBoolean("output_chat_if_closed", true);
		this.renderAwardPopup =
			config.getBoolean("render_award_popup", true);
		// The default is the ordinal of the detected mode, and the stored int indexes
		// ShowMode.values directly.
		ShowMode candy = ShowMode
			.values[config.getInt(ShowMode.detect().ordinal(),
			"render_candy")];
		ShowMode active = (candy == null) ? ShowMode.detect() : candy;
		// The global mode is written under ShowMode.lock so that other threads reading it see a
		// whole update.
		synchronized (ShowMode.lock)
		{
			ShowMode.current = active;
		}
		this.renderCandy = candy;
		// FPS and memory overlays default to on only when the named system property is set and the
		// loader is in development mode.
		this.renderFps = config.getBoolean(
			"render_fps", (System.getProperty("com.noblemaster.lib.prop.ide") != null)
				&& (ConfigReport.getApp().loader.devel));
		this.renderMem = config.getBoolean(
			"render_mem", (System.getProperty("com.noblemaster.lib.prop.ide") != null)
				&& (ConfigReport.getApp().loader.devel));
		ServiceInfo2 secureDevice = ConfigReport.getApp().getDeviceInfo();
		boolean secureDefault;
		// Secure networking defaults to on for any platform other than UNSECURED, except when the
		// device location's country has ordinal 193; on UNSECURED it defaults to off.
		if ((secureDevice != null ? secureDevice.platform : Platform.UNKNOWN)
			!= Platform.UNSECURED)
		{
			Country country = ConfigReport.getApp().getDeviceInfo().getLocation().country;
			secureDefault = country == null || country.ordinal() != 193;
		}
		else
		{
			secureDefault = false;
		}
		// The value goes into the static RotaEntry.secure as well as the field, and
		// updateSecureNetIo() below may still turn the static flag off.
		this.netIoSecure = (RotaEntry.secure =
			config.getBoolean("net_io_secure", secureDefault));
		boolean binary = config.getBoolean("net_io_binary", true);
		// Binary mode, the default, sends application/octet-stream, and text mode sends
		// text/plain.
		RotaEntry.contentType = (binary)
			? ("application/octet-stream")
			: ("text/plain");
		this.netIoBinary = binary;
		this.netIoChoiceProxy = (ProxyEndpoint.parse(
			config.getString("net_io_choice_proxy", null)));
		String choice = config.getString("net_io_choice", null);
		ProxyMode mode = ProxyMode.UNDEFINED;
		// The first ProxyMode whose configName equals the stored text is used; a missing or
		// unknown name gives UNDEFINED.
		for (int index = 0; index < ProxyMode.VALUES.length; index++)
		{
			if (ProxyMode.VALUES[index].configName.equals(choice))
			{
				mode = ProxyMode.VALUES[index];
				break;
			}
		}
		// The mode is applied before it is stored, and netIoChoice must be set before
		// updateSecureNetIo(), which reads it to check for a proxy.
		applyNetIoChoice(mode);
		this.netIoChoice = mode;
		updateSecureNetIo();
		ServiceInfo2 socketDevice = ConfigReport.getApp().getDeviceInfo();
		// WebSockets default to on only for the browser platform family.
		this.netWebSocket = config.getBoolean("net_web_socket",
			(socketDevice != null ? socketDevice.platform : Platform.UNKNOWN).family
				== Platform2.BROWSER);
		// audio
		this.soundVolume.setMasterVolume(config.getFloat("volume_sound", 1.0f));
		// Ambient sound defaults to full volume when the device reports ambient audio as enabled
		// and to silence otherwise.
		this.ambientVolume
			.setMasterVolume(config.getFloat("volume_sound_ambient",
				ConfigReport.getApp().getDeviceInfo().isAmbientEnabled() ? 1.0f : 0.0f));
		this.musicVolume
			.setMasterVolume(config.getFloat("volume_music", 0.8f));
		this.musicBetweenVolume
			.setMasterVolume(config.getFloat("volume_music_between", 1.0f));
		TextKey pal_value = null;
		{
			String pal_key = config.getString("speaker_prime", null);
			ResourceManager app = ConfigReport.getApp();
			if (pal_key != null)
			{
				int index = 0;
				// A linear scan that stops at the first speaker whose value equals the stored key.
				while (index < app.speakers.size)
				{
					TextKey speaker = (TextKey) app.speakers.get(index);
					if (pal_key.equals(speaker.value))
					{
						pal_value = speaker;
						break;
					}
					index++;
				}
			}
		}
		this.speakerPrime = pal_value;
		this.tooltipDelay = config.getLong("tooltip_delay", 800L);
		this.scrollFactor = config.getInt(175, "scroll_factor");
		this.scrollMouseEdge = config.getBoolean("scroll_mouse_edge", true);
		this.scrollSeparate = config.getBoolean("scroll_separate", true);
		this.scrollSpeedDx = config.getInt(80, "scroll_speed_dx");
		this.scrollSpeedDy = config.getInt(80, "scroll_speed_dy");
		this.vertLimit = config.getInt(Integer.MAX_VALUE, "vert_limit");
		this.horizLimit = config.getInt(Integer.MAX_VALUE, "horiz_limit");
		this.serverDashboardEnabled = config.getBoolean("server_dashboard_enabled", false);
		// The labelled break stops at the first ToggleMode whose key equals the stored name; no
		// match, or no key, keeps the default chosen here.
		ToggleMode setting =
			((this.mouseCaptureAllowed) ? (ToggleMode.ENABLED_FULLSCREEN)
				: (ToggleMode.DISABLE));
		{
			String pal_name = config.getString("mouse_capture", null);
			mouseCaptureFound:
			{
				for (int index = 0;
					 index < (ToggleMode.VALUES.length);
					 index++)
				{
					if (ToggleMode.VALUES[index].key.equals(pal_name))
					{
						setting = ToggleMode.VALUES[index];
						break mouseCaptureFound;
					}
				}
			}
		}
		this.mouseCapture = setting;
		this.touchMode = config.getBoolean("touch_mode", false);
		ServiceInfo2 keyboardDevice = ConfigReport.getApp().getDeviceInfo();
		this.keyboardOnscreen =
			config.getBoolean("keyboard_onscreen",
				(keyboardDevice != null ? keyboardDevice.platform : Platform.UNKNOWN)
					== Platform.BROWSER);
		this.keyboardOnscreenSystem =
			config.getBoolean("keyboard_onscreen_system", true);
		this.keyboardMappingMenuViaEsc =
			config.getBoolean("keyboard_mapping_menu_via_esc", true);
		// With the empty-string default, keymap is null only if getString itself returns null;
		// each comma-separated item is expected as two integer key codes joined by "<-".
		String keymap = config.getString("keyboard_mapping", "");
		ShortcutStore map;
		if (keymap == null)
		{
			map = null;
		}
		else
		{
			try
			{
				String[] pairs =
					StringUtils.splitByChar(keymap.trim(), ',');
				// The store gets room for at least 8 entries: "12<-34,56<-78" gives two pairs and
				// a capacity of 8.
				map = new ShortcutStore((pairs
					.length) < (8) ? 8 : (pairs.length), 0);
				for (int index = (0); index < (pairs.length);
					 index++)
				{
					String pair = pairs[index];
					String[] entry = StringUtils.splitLiteral(pair,
						"<-");
					// Items that do not split into exactly two parts are skipped; the first number
					// becomes the map key and the second its value.
					if (entry.length == (2))
					{
						KeyCode keyCodeFrom =
							KeyCode.fromCode(Integer.valueOf(entry[(0)]));
						KeyCode keyCodeTo =
							KeyCode.fromCode(Integer.valueOf(entry[(1)]));
						map.data.put(keyCodeFrom, keyCodeTo);
					}
				}
			}
			catch (Exception e)
			{
				// A number that does not parse throws, which drops every pair read so far and
				// leaves an empty store of capacity 32.
				Diagnostics.logSevere(
					"Error parsing key mapping.", e);
				map = new ShortcutStore(32, 0);
			}
		}
		// The same store is shared with GameBase.keyMapping, so the game's key handling uses the
		// map loaded here.
		this.keyboardMapping = (GameBase.keyMapping = map);
		this.exportSuffix =
			config.getBoolean("export_suffix", false);
		this.showCenterCrosshair =
			config.getBoolean("show_center_crosshair", true);
		this.showMouseCrosshair =
			config.getBoolean("show_mouse_crosshair", true);
		ServiceInfo2 loginDevice = ConfigReport.getApp().getDeviceInfo();
		// Automatic login defaults to on for every platform family except MOVABLE.
		this.loginAuto = config.getBoolean("login_auto",
			(loginDevice != null ? loginDevice.platform : Platform.UNKNOWN).family
				!= Platform2.MOVABLE);
		this.loginMeta = config.getBoolean("login_meta", false);
		this.loginProvider =
			(Market.fromName(config.getString("login_provider", null)));
		this.loginUsername = config.getString("login_username", null);
		// The stored password is base64 text holding cipher output; decoding or decrypting
		// failures are swallowed and leave no password.
		String encrypted = config.getString("login_password", null);
		if (encrypted != null)
		{
			try
			{
				// decrypt
				this.loginPassword = PasswordCipher.INSTANCE
					.decrypt(AbstractFontRenderer.decodeBase64(encrypted));
			}
			catch (Exception ignore)
			{
				this.loginPassword = null;
			}
		}
		else
		{
			this.loginPassword = null;
		}
		this.notifyAsk = config.getBoolean("notify_ask", true);
		this.notifyCol = config.getInt(DaemonService.defaultColor.argb, "notify_col");
		this.cameraNub = config.getBoolean("camera_nub", true);
		this.duplicatePurchaseCheck =
			config.getBoolean("duplicate_purchase_check", true);
		// Four player slots are rebuilt on each load; a slot is filled only when its player_name_N
		// key exists, and its gender comes from player_info_gender_N.
		this.players = new PlayerInfo[4];
		for (int index = 0; index < this.players.length; index++)
		{
			String name = config.getString(("player_name_") + (index), null);
			if ((name) != null)
			{
				Gender gender = Gender
					.parse(config.getString(("player_info_gender_") +
						(index), null));
				PlayerInfo player = new PlayerInfo();
				player.name = name;
				player.team = null;
				// The parsed Gender is kept in the player's difficulty field, and save() writes
				// that field's code back under the gender key.
				player.difficulty = gender;
				player.controller = null;
				this.players[index] = player;
			}
			else
			{
				this.players[index] = null;
			}
		}
		this.identify = config.getString("identify", null);
		// A new set is built on each load, so tutorials marked in memory before this call are
		// replaced by what the file holds.
		this.tutorialDone = new Builder(8, 5);
		for (int i = 0; i < (8); i++)
		{
			// Index i uses key tutorial_done_0 followed by i plus one: index 0 reads
			// tutorial_done_01 and index 7 reads tutorial_done_08.
			String key = ("tutorial_done_0") + ((i) + (1));
			// a missing or unset entry marks no index
			int index = i;
			if (properties.contains(key))
			{
				Boolean done;
				String value;
				if (properties.contains(key) && (value = properties.get(key)) != null)
				{
					done = Boolean.parseBoolean(value.trim());
				}
				else
				{
					done = null;
				}
				// A present key whose value is anything other than "true", such as "false" or
				// "yes", leaves the tutorial unmarked.
				if (!done)
				{
					index = -1;
				}
			}
			else
			{
				index = -1;
			}
			if (index >= 0)
			{
				// This is the same call markTutorialDone() makes for a newly finished tutorial, so
				// loaded and newly marked tutorials are stored the same way.
				this.tutorialDone.clearIndex(index);
			}
		}
		this.tutorHints =
			config.getBoolean("tutor_hints", true);
		this.joinFilterSpanSlow =
			config.getLong("join_filter_span_slow", -1L);
		this.joinFilterSpanFast =
			config.getLong("join_filter_span_fast", -1L);
		this.joinFilterTurnSlow =
			config.getLong("join_filter_turn_slow", -1L);
		this.joinFilterTurnFast =
			config.getLong("join_filter_turn_fast", -1L);
		this.joinFilterPaceFast = config.getInt(-1, "join_filter_pace_fast");
		this.joinFilterTimeFast =
			config.getLong("join_filter_time_fast", -1L);
		this.joinFilterLockSlow =
			config.getBoolean("join_filter_lock_slow", false);
		this.joinFilterLockFast =
			config.getBoolean("join_filter_lock_fast", false);
		this.joinFilterClanSlow =
			config.getInt(0, "join_filter_clan_slow");
		this.joinFilterClanFast =
			config.getInt(0, "join_filter_clan_fast");
		this.joinFilterRateSlow =
			config.getInt(0, "join_filter_rate_slow");
		this.joinFilterRateFast =
			config.getInt(0, "join_filter_rate_fast");
		this.joinFilterTypeSlow =
			config.getInt(0, "join_filter_type_slow");
		this.joinFilterTypeFast =
			config.getInt(0, "join_filter_type_fast");
		// load() requires this object to be a GameOptions at runtime; the cast throws for any
		// other subclass.
		GameOptions config2 = ((GameOptions) this);
		// 1 on desktop platforms and potent browsers, else 0
		int detailed;
		ServiceInfo2 optionsDevice = ConfigReport.getApp().getDeviceInfo();
		// detailed is 1 on the desktop family or on a BROWSER_POTENT platform and 0 elsewhere; it
		// sets the default of several control and display options below.
		if ((optionsDevice != null ? optionsDevice.platform : Platform.UNKNOWN).family
			!= Platform2.DESKTOP)
		{
			ServiceInfo2 browserDevice = ConfigReport.getApp().getDeviceInfo();
			if ((browserDevice != null ? browserDevice.platform : Platform.UNKNOWN)
				!= Platform.BROWSER_POTENT)
			{
				detailed = 0;
			}
			else
			{
				detailed = 1;
			}
		}
		else
		{
			detailed = 1;
		}
		ServiceInfo2 labelDevice = ConfigReport.getApp().getDeviceInfo();
		// Labels default to off only on the UNLABELED platform.
		boolean unlabeled = (labelDevice != null ? labelDevice.platform : Platform.UNKNOWN)
			== Platform.UNLABELED;
		// The AI setting is a Suid text, defaulting to the NORMAL_EASY unit's key; text that fails
		// to parse is logged and gives a null difficulty.
		String aiCode = config.getString("setup_difficulty_ai",
			((Suid) AiDifficulty.NORMAL_EASY.unit.key.value).format());
		AiDifficulty difficulty;
		if (aiCode != null)
		{
			try
			{
				Suid suid = new Suid(aiCode);
				difficulty = AiDifficulty.fromUnit(new UserId(suid));
			}
			catch (Exception e)
			{
				Diagnostics.logSevere("Error parsing the AI for \"" + aiCode + "\".", e);
				difficulty = null;
			}
		}
		else
		{
			difficulty = null;
		}
		config2.difficultyAi = difficulty;
		ToggleSetting handicap = ToggleSetting.DEF;
		String handicapCode = config.getString("setup_handicap", null);
		// Boolean.valueOf neither throws nor returns null: "true" in any case gives VAL_ON, any
		// other non-empty text such as "yes" gives VAL_OF, and an absent or empty value keeps DEF.
		if (handicapCode != null && !"".equals(handicapCode))
		{
			try
			{
				Boolean value = Boolean.valueOf(handicapCode);
				if (value != null)
				{
					handicap = value.booleanValue() ? ToggleSetting.VAL_ON : ToggleSetting.VAL_OF;
				}
			}
			catch (Exception e)
			{
				Diagnostics.logDebugException("Cannot parse code for choice (we return DEFAULT).", e);
			}
		}
		config2.handicap = handicap;
		config2.speedControl = config.getBoolean("control_speed_select", detailed != 0);
		config2.cameraFollow = config.getBoolean("control_camera_follow", false);
		config2.selectMulti = config.getInt(detailed, "control_select_multi");
		config2.detailHinting =
			config.getBoolean("control_detail_hinting", detailed != 0);
		config2.detailOverviewAny =
			config.getBoolean("control_detail_overview_any", false);
		config2.detailOverviewMap =
			config.getBoolean("control_detail_overview_map", detailed != 0);
		config2.detailInformation =
			config.getBoolean("control_detail_information", detailed != 0);
		config2.unitRadii =
			config.getBoolean("display_unit_radii", detailed != 0);
		config2.cloakVision =
			config.getBoolean("display_cloak_vision", detailed != 0);
		config2.labels = config.getBoolean("display_labels", !unlabeled);
		config2.parallax = config.getBoolean("display_parallax",
			GameOptions.defaultParallax());
		// Example: on a detailed platform the minimum zoom defaults to 20, elsewhere to 35; the
		// maximum always defaults to 100.
		config2.zoomMin = config.getInt((detailed != 0) ? 20 : 35, "display_zoom_min");
		config2.zoomMax = config.getInt(100, "display_zoom_max");
	}

	/**
	 * A setting was changed through the options screen: the settings are written back to their
	 * file at once.
	 */
	public final void notifyChanged() {
		// Each call rewrites the whole file, so many changes in a row mean many full writes.
		this.save();
	}

	public final void save()
	{
		// Without a file from load() nothing is written and no error is logged.
		if (saveFile != null)
		{
			try
			{
				// A fresh Config is filled on each save, so any key not put here or in saveExtras
				// is missing from the written file.
				Config config = new Config(128);
				Reporter properties = config.props;
				properties.put("created",
					((createdDate) != null) ? (
						createdDate.toIsoString()) : null);
				config.setString("language",
					((language) != null)
						? ((language).getCode()) : null);
				config.setBoolean("language_limit", languageLimit);
				config.setInt(languageLimitPercentage,
					"language_limit_percentage");
				config.setBoolean("language_i18na", languageI18na);
				{
					// translation is serialized and hex-encoded, the form load() decodes; this
					// runs even when translation is null.
					byte[] data = TranslationRouter.FACTORY.serialize(translation);
					properties.put("translate", HexUpperCodec.INSTANCE.encode((data)));
				}
				config.setString(
					"translate_target",
					((translateTarget) != null)
						? ((translateTarget).getCode()) : null);
				config.setString("bidi_input",
					((bidiInput) != null) ? ((bidiInput).code) : null);
				properties.put(
					"bidi_input_cursor",
					((bidiInputCursor) != null) ? (bidiInputCursor.toString())
						: null);
				// The registry writes its own backend list; load() reads this key back as
				// comma-separated key=path entries.
				config.setString("storage", storage.backendsToString());
				config.setBoolean("scaling_enabled", scalingEnabled);
				config.setInt(scalingPercent, "scaling_percent");
				config.setString("fullscreen", fullscreenMode);
				config.setBoolean("fullscreen_auto", fullscreenAuto);
				config.setInt(targetedFps.rate, "targeted_fps");
				config.setBoolean("window_remember", windowRemember);
				config.setInt(windowedX, "windowed_x");
				config.setInt(windowedY, "windowed_y");
				config.setInt(windowedW, "windowed_w");
				config.setInt(windowedH, "windowed_h");
				config.setBoolean("output_chat_if_closed", outputChatIfClosed);
				config.setBoolean("vibration", vibration);
				config.setBoolean("render_award_popup", renderAwardPopup);
				// The render mode is stored as its ordinal, the form load() indexes
				// ShowMode.values with.
				config.setInt(renderCandy.ordinal(), "render_candy");
				config.setBoolean("render_fps", renderFps);
				config.setBoolean("render_mem", renderMem);
				config.setBoolean("net_io_secure", netIoSecure);
				config.setBoolean("net_io_binary", netIoBinary);
				config.setString("net_io_choice", netIoChoice.configName);
				config.setString(
					"net_io_choice_proxy",
					((netIoChoiceProxy) != null)
						? ((netIoChoiceProxy.toUrl())) : null);
				config.setBoolean("net_web_socket", netWebSocket);
				// audio
				properties.put("volume_sound",
					Float.toString(
						soundVolume.volume));
				properties.put("volume_sound_ambient",
					Float.toString(ambientVolume.volume));
				properties.put("volume_music",
					Float.toString(
						musicVolume.volume));
				properties.put("volume_music_between",
					Float.toString(musicBetweenVolume.volume));
				config.setString(
					"speaker_prime",
					((speakerPrime) != null) ? (speakerPrime.value) : null);
				config.setLong("tooltip_delay", tooltipDelay);
				config.setInt(scrollFactor, "scroll_factor");
				config.setBoolean("scroll_mouse_edge", scrollMouseEdge);
				config.setBoolean("scroll_separate", scrollSeparate);
				config.setInt(scrollSpeedDx, "scroll_speed_dx");
				config.setInt(scrollSpeedDy, "scroll_speed_dy");
				config.setInt(vertLimit, "vert_limit");
				config.setInt(horizLimit, "horiz_limit");
				config.setBoolean("server_dashboard_enabled", serverDashboardEnabled);
				config.setString(
					"mouse_capture",
					((mouseCapture) != null) ? (mouseCapture.key) : null);
				config.setBoolean("touch_mode", touchMode);
				config.setBoolean("keyboard_onscreen", keyboardOnscreen);
				config.setBoolean("keyboard_onscreen_system",
					keyboardOnscreenSystem);
				config.setBoolean("keyboard_mapping_menu_via_esc",
					keyboardMappingMenuViaEsc);
				// The key map is written in its chain form; load() parses the key back as
				// comma-separated pairs joined by "<-".
				config.setString("keyboard_mapping", keyboardMapping.toChainString());
				config.setBoolean("export_suffix", exportSuffix);
				config.setBoolean("show_center_crosshair", showCenterCrosshair);
				config.setBoolean("show_mouse_crosshair", showMouseCrosshair);
				config.setBoolean("login_auto", loginAuto);
				// login_meta is written only when true; load() defaults it to false, so leaving
				// the key out when false reads back the same.
				if (loginMeta)
				{
					config.setBoolean("login_meta", loginMeta);
				}
				config.setString(
					"login_provider",
					((loginProvider) != null)
						? ((loginProvider.code)) : null);
				config.setString("login_username", loginUsername);
				// A null password stays null, so the key holds no value and load() then leaves
				// loginPassword null.
				String pal_entity = ((loginPassword) != null)
					? (AbstractFontRenderer.encodeBase64(PasswordCipher.INSTANCE
						.encrypt(loginPassword)))
					: (loginPassword);
				config.setString("login_password", pal_entity);
				config.setBoolean("notify_ask", notifyAsk);
				config.setInt(notifyCol, "notify_col");
				config.setBoolean("camera_nub", cameraNub);
				config.setBoolean("duplicate_purchase_check",
					duplicatePurchaseCheck);
				// setup
				for (int i = 0; i < (players.length); i++)
				{
					// Empty slots write no keys, which load() reads back as null players.
					if (players[i] != null)
					{
						config.setString(
							("player_name_") + (i), players[i].name);
						config.setString(
							("player_info_gender_") + (i),
							((players[i].difficulty) != null)
								? ((players[i].difficulty).code) : null);
					}
				}
				config.setString("identify", identify);
				// Only done tutorials among indices 0 to 7 are written, each as "true"; unfinished
				// ones have no key, which load() also reads as not done.
				for (int i = 0; i < (8); i++)
				{
					if (((Endpoint) tutorialDone.primary).contains(i))
					{
						String key = ("tutorial_done_0") + ((i) + (1));
						properties.put(key, Boolean.TRUE.toString());
					}
				}
				config.setBoolean("tutor_hints", tutorHints);
				config.setLong("join_filter_span_slow", joinFilterSpanSlow);
				config.setLong("join_filter_span_fast", joinFilterSpanFast);
				config.setLong("join_filter_turn_slow", joinFilterTurnSlow);
				config.setLong("join_filter_turn_fast", joinFilterTurnFast);
				config.setInt(joinFilterPaceFast,
					"join_filter_pace_fast");
				config.setLong("join_filter_time_fast", joinFilterTimeFast);
				config.setBoolean("join_filter_lock_slow", joinFilterLockSlow);
				config.setBoolean("join_filter_lock_fast", joinFilterLockFast);
				config.setInt(joinFilterClanSlow,
					"join_filter_clan_slow");
				config.setInt(joinFilterClanFast,
					"join_filter_clan_fast");
				config.setInt(joinFilterRateSlow,
					"join_filter_rate_slow");
				config.setInt(joinFilterRateFast,
					"join_filter_rate_fast");
				config.setInt(joinFilterTypeSlow,
					"join_filter_type_slow");
				config.setInt(joinFilterTypeFast,
					"join_filter_type_fast");
				// The subclass adds its keys to the same config just before the write, so they
				// reach the same file in the same step.
				saveExtras(config);
				config.save(saveFile);
			}
			catch (Exception e)
			{
				// Any failure while building or writing, including one inside saveExtras, is
				// logged and swallowed, so callers of save() never see it.
				Diagnostics.logSevere(("Cannot save \"") + (saveFile)
					+ ("\"."), e);
			}
		}
	}

	/**
	 * Called by save() with the filled config just before it is written; implementations add their
	 * own keys to it.
	 */
	public abstract void saveExtras(Config ini);

	public final void setNetIoChoiceProxy(ProxyEndpoint net)
	{
		// Does nothing when proxy mode is already chosen with an equal endpoint; the endpoint
		// passed in must not be null, since equals is called on it.
		if (!((netIoChoice == ProxyMode.PROXY) && ((net)
			.equals(netIoChoiceProxy))))
		{
			this.netIoChoiceProxy = (net);
			applyNetIoChoice(ProxyMode.PROXY);
			// As in load(), the mode is applied first, then stored, then updateSecureNetIo() reads
			// the stored mode, and the change is saved at once.
			this.netIoChoice = ProxyMode.PROXY;
			updateSecureNetIo();
			save();
		}
	}

	public final void markTutorialDone(int element)
	{
		// A tutorial already marked causes no write, so repeated calls for the same index save
		// only once.
		if (!((Endpoint) this.tutorialDone.primary).contains(element))
		{
			this.tutorialDone.clearIndex((element));
			save();
		}
	}

	public final void updateSecureNetIo()
	{
		boolean v = this.netIoSecure;
		// Starts from the saved security flag and turns it off only when proxy mode is chosen and
		// the endpoint's URL equals the app network's configured insecure proxy URL.
		if (this.netIoChoice == ProxyMode.PROXY)
		{
			ProxyEndpoint proxy = this.netIoChoiceProxy;
			if ((proxy != null)
				&& proxy.toUrl().equals(AppUtils.current.network.insecureProxy))
			{
				Diagnostics.logWarnMessage("Proxy: switching to insecure.");
				v = false;
			}
		}
		// Only the static RotaEntry.secure changes; netIoSecure keeps the user's choice, so save()
		// still writes the stored flag.
		RotaEntry.secure = v;
	}
}
