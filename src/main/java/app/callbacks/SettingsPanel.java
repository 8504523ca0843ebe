/*
 * Drives one wrapped view as whichever panel the chosen constructor built: the settings list, cron
 * schedule fields, avatar addon editor and picker, ban editor, list panel lookup, colored quad
 * button, color board, timed text log, volume slider or language list. Most constructors store a
 * mode number and hook a listener on the target that points back to this object, and
 * onStateChanged branches on that mode. The other methods cast target to the panel type they
 * expect, so each one only works on an instance built over that type. Loaders and builders come in
 * pairs that share state kept on the target: setInputState/createInputState, setAvatar/buildAddon,
 * setBan/buildBan and setScale/getSize. open shows the settings popup, whose largest constructor
 * reads GameSettings and appends one row per option, each with a listener that writes the user's
 * choice back.
 */
package app.callbacks;

import app.editor2.Runnable2;
import app.collect.ActionTask;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.OrderedStore;

import app.editor2.ActionHandler;
import app.editor2.ProgressIndicator;

import app.ui2.LoginStateTask;
import app.ui2.DeferredAction;
import app.ui2.SettingsSync;
import app.ui2.LanguageTrialView;
import app.ui2.LanguageListPanel;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui2.SettingsApplier;
import app.ui2.SliderUpdater;
import app.ui2.StateUpdater;
import app.ui2.OptionSyncTask;

import app.editor3.EventHandler;

import app.ui3.CronFieldsPanel;
import app.ui3.QuadPanel;
import app.ui3.MultiListener;
import app.ui3.ButtonColor;
import app.ui3.ComponentFactory;
import app.ui3.SelectionScreen;
import app.ui3.ColorPickerPanel;
import app.ui3.IconButtonPanel;
import app.ui3.BoardScreen;

import app.ui8.ListMenu;
import app.ui8.TextEditor;
import app.ui8.EditorBase;
import app.ui8.TextLabel;
import app.ui8.MenuBar;
import app.ui8.TypedLabel;
import app.ui8.Button;
import app.ui8.SimpleToggle;
import app.ui8.TextButton;
import app.ui8.ItemGroup;

import app.profile2.ViewCallback;

import app.backend2.DisplayScaler;
import app.backend2.MonitorDisplay;
import app.backend2.DisplayModeItem;
import app.backend2.TextKey;

import app.cron.CronSelection;
import app.cron.MonthOption;
import app.cron.DayOption;
import app.cron.WeekdayOption;
import app.cron.HourOption;
import app.cron.MinuteOption;

import icons.Icons;
import icons.ViewBase;
import icons.ForwardingView;

import app.ui13.GameBase;

import app.daemon.ComponentProvider;
import app.daemon.DaemonService;
import app.daemon.ShowMode;

import app.gameui.GameSettingsMenu;

import app.menu2.PopupWidget;

import app.model4.ClampedWidget;
import app.model4.LinearLayout;
import app.model4.WidgetGroup;

import app.gui.column.TouchScroller;
import app.gui.column.Strings;

import app.widget.LinkedWidget;

import app.error.FatalError;

import app.avatar.Feature;
import app.avatar.AvatarAssembly;
import app.avatar.BreedStyleKey;
import app.avatar.BreedPart;
import app.avatar.Breed;
import app.avatar.Style;
import app.avatar.LayerData;

import app.avatar2.AvatarEditorPanel;
import app.avatar2.AvatarSelectionScreen;
import app.avatar2.DispatchRunnable;

import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;

import app.checkout.GameFormController;

import app.error2.ArenaException;

import app.account.ClanDetails;
import app.account.UserId;

import app.task.BanScreen;
import app.task.ViewBinder;

import app.view.ListPanel;
import app.view.TargetHolder;
import app.view.ItemPanel;

import app.view3.ContentPane;
import app.view3.PreviewPane;

import app.effects.WrapperNode;
import app.effects.VariantEffect;
import app.effects.ColoredImage;

import app.animation.VisibilityEffect;
import app.animation.Easing;
import app.animation.Interpolator;

import timeline.RepeatTimeline;

import app.editor.AbstractFontRenderer;

import app.media.ContentPanel;
import app.media.Slider;
import app.media.Defaults;

import app.translate.ServiceInfo2;

import app.system.DeviceInfo;
import app.system.Platform;
import app.system.Platform2;

import app.shortcuts.Shortcut;
import app.shortcuts.KeyCode;

import app.state.GameRegistry;

import app.input.MouseDevice;
import app.input.ToggleMode;
import app.text.TextDirection;

import app.math.MathUtil;

import app.crash.Diagnostics;

import locale.AppLocale;

import app.pixel.DisplayController;

import app.resource.ResourceManager;

import app.format.ScaleFormat;

import app.time.DateTime;
import app.time.Month;
import app.time.Weekday;

import app.showcase.MessageUtil;

import app.skin.AbstractStyleParser;

import app.geometry.PathBase;

import net.rallaro.ProxyMode;

import app.boot.DispatchTask;

import text.markup.MarkupFormatter;
import text.markup.StringUtils;

import app.network.NetworkManager;

import model.value.MessageKind;

import app.util.ArrayUtils;

import app.client.GameSettings;
import app.client.FlagBinding;

import topic.KindKey;
import topic.Snapshot;

import app.ids.Suid;

import ui.widget.ViewGroup;

import app.screens.PickerController;

import app.bindings.ToggleBinding;

import panels.PanelCallback;

public class SettingsPanel extends ForwardingView implements app.ids.ValueHolder {
    /**
     * Holds whatever the owner attached: open stores the ViewCallback, setCallback stores a
     * CachedDelegate, and each volume slider row stores a SliderUpdater. It is typed Object so
     * that all of these fit, and getValue returns it unchanged.
     */
    public Object callback;

    /** The action of a quad panel's button (DispatchRunnable kind 20): the callback. */
    @Override
    public Object getValue() {
        return callback;
    }

    /**
     * Set by each constructor to tell the panel kind apart (0, 9, 10, 15, 16, 20, 21, 24 or 26).
     * In the code shown, only onStateChanged reads it, and only mode 20 behaves differently there.
     */
    public int mode;

    /**
     * Stores the given mode as is. Every other constructor either calls super directly or chains
     * through here, then overwrites mode with its own value.
     */
    public SettingsPanel(ViewBase view, int mode) {
        super(view);
        this.mode = mode;
    }

    /** Asks for a range in the two-number dialog, prefilled with start and end; the callback gets the numbers entered. */
    public static void showRange(Runnable2 callback, int start, int end) {
        ScreenLauncher.openNumberEntry(callback, start, end);
    }

    /** Asks for a pair of offsets in the offset dialog; the callback gets them. */
    public static void showSettings(Runnable2 callback) {
        ScreenLauncher.openSimple(callback);
    }

    public static void open(ViewCallback viewCallback, ComponentProvider componentProvider, GameSettingsMenu gameSettingsMenu) {
        // A null viewCallback makes the panel sparse. The five-argument constructor then leaves
        // out the Language section and the Reset Settings section.
        boolean sparseOptions = viewCallback == null;
        ComponentFactory2 factory = LanguageTrialView.KEY;
        // The component created for LanguageTrialView.KEY must really be a LanguageTrialView. The
        // cast fails otherwise, and so does the later cast of panel.target.
        SettingsPanel panel = new SettingsPanel((LanguageTrialView) Icons.DEFAULT.create(factory), componentProvider, gameSettingsMenu, sparseOptions);
        panel.callback = viewCallback;
        PopupWidget popup = new PopupWidget();
        ((LanguageTrialView) panel.target).popup = popup;
        popup.label = GameBase.translate("Settings[i18n]: Settings");
        // The content is 490 wide with no height limit and wrapped in a
        // touch scroller, so the long option list scrolls instead of growing the popup.
        ClampedWidget content = GameBase.clamp(490, Integer.MAX_VALUE, 10, new TouchScroller(GameBase.scrollable(-2, panel)));
        // The popup's content is set before it is shown, so the screen stack receives a fully
        // built popup.
        popup.setContentView(new LinkedWidget(117440511, content));
        GameBase.screens.show(popup);
    }

    /**
     * Turns the five list selections into a CronSelection. It returns null as soon as any list,
     * checked in the order month, day, weekday, hour, minute, has no selection (index below 0).
     * Each selected index picks an entry from that option's VALUES array, so VALUES order must
     * match the list order. setInputState depends on the same order through ordinal().
     */
    public CronSelection createInputState() {
        CronFieldsPanel panel = (CronFieldsPanel) this.target;
        ListMenu monthField = panel.monthField;
        if (monthField.selectedIndex >= 0) {
            ListMenu dayField = panel.dayField;
            if (dayField.selectedIndex >= 0) {
                ListMenu weekField = panel.weekField;
                if (weekField.selectedIndex >= 0) {
                    ListMenu hourField = panel.hourField;
                    if (hourField.selectedIndex >= 0) {
                        ListMenu minuteField = panel.minuteField;
                        if (minuteField.selectedIndex >= 0) {
                            CronSelection selection = CronSelection.create();
                            MonthOption monthOption = MonthOption.VALUES[monthField.selectedIndex];
                            // Each bit set is cleared before the chosen option's entries are set.
                            // Only those entries are then on, whatever CronSelection.create left
                            // in it.
                            selection.months.clear();
                            for (Month month : monthOption.values) {
                                selection.months.set(month.ordinal(), true);
                            }
                            DayOption dayOption = DayOption.VALUES[dayField.selectedIndex];
                            selection.days.clear();
                            // Example: a day option holding 1 and 15 sets bits 0 and 14. Hours and
                            // minutes below are stored at their own value, and months and weekdays
                            // at their enum ordinal.
                            for (int day : dayOption.values) {
                                // days are stored zero-based
                                selection.days.set(day - 1, true);
                            }
                            WeekdayOption weekdayOption = WeekdayOption.VALUES[weekField.selectedIndex];
                            selection.weekdays.clear();
                            for (Weekday weekday : weekdayOption.values) {
                                selection.weekdays.set(weekday.ordinal(), true);
                            }
                            HourOption hourOption = HourOption.VALUES[hourField.selectedIndex];
                            selection.hours.clear();
                            for (int hour : hourOption.values) {
                                selection.hours.set(hour, true);
                            }
                            MinuteOption minuteOption = MinuteOption.VALUES[minuteField.selectedIndex];
                            selection.minutes.clear();
                            for (int minute : minuteOption.values) {
                                selection.minutes.set(minute, true);
                            }
                            return selection;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Validates the editor and then fills a Feature from it. The name, the info text and the icon
     * are checked in that order. The first one missing throws a FatalError that carries an i18n
     * key plus the translated field label as its argument, so nothing is built on failure.
     */
    public Feature buildAddon() throws FatalError {
        AvatarEditorPanel panel = (AvatarEditorPanel) this.target;
        GameFormController iconButton = panel.iconButton;
        MainPanel nameField = panel.nameField;
        if (nameField.getInputText() == null) {
            throw new FatalError("XCannotBeEmptyETC[i18n]: {0} cannot be empty.", new Object[]{"Name[i18n]: Name"}, 0);
        }
        MainPanel descriptionField = panel.descriptionField;
        if (descriptionField.getInputText() == null) {
            throw new FatalError("XCannotBeEmptyETC[i18n]: {0} cannot be empty.", new Object[]{"Info[i18n]: Info"}, 0);
        }
        if (iconButton.getImage() == null) {
            throw new FatalError("XIsMissingETC[i18n]: {0} is missing.", new Object[]{"Icon[i18n]: Icon"}, 0);
        }
        // Starts from Feature.FACTORY.copyOf of the feature that setAvatar last stored in
        // panel.avatarList, then overwrites the editable fields.
        Feature feature = (Feature) Feature.FACTORY.copyOf(panel.avatarList);
        feature.artName = nameField.getInputText();
        feature.description = descriptionField.getInputText();
        feature.pict = iconButton.getImage();
        // tintPicker is a SettingsPanel over a BoardScreen, so getSize returns that board icon's
        // color. setAvatar writes the same value back through setScale.
        feature.sortOrder = panel.tintPicker.getSize();
        feature.label = panel.linkField.getTextString();
        // coinField.value goes into revision here. setAvatar reverses this with an int cast of
        // revision.
        feature.revision = panel.coinField.value;
        feature.hidden = panel.previewPane.checked;
        feature.part = panel.kindBox.getSelectedRank();
        AvatarAssembly assembly = panel.getSelectedAvatar();
        feature.breed = assembly.breed;
        feature.style = assembly.style;
        feature.flagged = assembly.flagged;
        // The layer count is the length of the content array in the ContentPane inside the avatar
        // button's PreviewPane, not the number of layers in the selected assembly.
        feature.layerCount = ((ContentPane) ((PreviewPane) panel.avatarButton.target).wrapper.target).content.length;
        // Adds up the data length of every layer as a long. Example: two layers of 1000 and 500
        // entries give 1500. With no layers the sum stays 0.
        long pixels = 0L;
        for (int i = 0; i < assembly.layers.size; i++) {
            pixels += (long) ((LayerData) assembly.layers.get(i)).data.length;
        }
        feature.pixels = pixels;
        // Multiplies, for each breed part, the number of layers the assembly has for that part.
        // The count gets 1 extra when the assembly has a layer for the part and is not flagged,
        // and each factor is raised to at least 1. Example: part counts 3 (with layer, unflagged,
        // so 4), 0 (raised to 1) and 2 (no layer) give 4 × 1 × 2 = 8.
        long combinations = 1L;
        for (int i = 0; i < assembly.breed.partCount(); i++) {
            Breed breed = assembly.breed;
            long extra = assembly.hasLayerOf(breed, (BreedPart) breed.parts.get(i)) && !assembly.flagged ? 1 : 0;
            Breed sameBreed = assembly.breed;
            long options = assembly.countLayers(sameBreed, (BreedPart) sameBreed.parts.get(i)) + extra;
            // A factor of 0 or 1 becomes 1, so a part with no layers leaves the product unchanged
            // instead of zeroing it.
            if (1L >= options) {
                options = 1L;
            }
            combinations *= options;
        }
        feature.combinations = combinations;
        // Takes the first layer's name, or null when the assembly has no layers.
        feature.layerName = assembly.layers.size > 0 ? assembly.layerAt(0).name : null;
        return feature;
    }

    /**
     * Validates the ban form and returns an updated copy of the loaded ban. The IP and the
     * hardware ID may each be absent, but not both, and a note is required. Each failure throws a
     * FatalError carrying a plain message.
     */
    public ClanDetails buildBan() throws FatalError {
        BanScreen screen = (BanScreen) this.target;
        EditorBase ipField = screen.ipField;
        String ip = ipField.getTextString();
        boolean validIp = true;
        // Labeled blocks drive the IP check. "break invalid" falls through to validIp = false,
        // "break ipCheck" skips it, and a null IP leaves validIp true.
        ipCheck:
        {
            if (ip != null) {
                invalid:
                {
                    boolean endsWithDot;
                    try {
                        if (ip.length() == 0) {
                            break invalid;
                        }
                        String[] parts = StringUtils.splitByChar(ip, '.');
                        if (parts.length != 4) {
                            break invalid;
                        }
                        boolean wildcard = false;
                        for (int i = 0; i < parts.length; i++) {
                            // Only a part that is exactly "*" counts as a wildcard. A part such as
                            // "1*" goes to parseInt, throws, and lands in the catch block.
                            if (parts[i].length() == 1 && parts[i].charAt(0) == '*') {
                                wildcard = true;
                            } else {
                                // a number may not follow a wildcard part
                                if (wildcard) {
                                    break invalid;
                                }
                                int value = Integer.parseInt(parts[i]);
                                if (value < 0 || value > 255) {
                                    break invalid;
                                }
                            }
                        }
                        endsWithDot = ip.endsWith(".");
                    } catch (Exception e) {
                        break invalid;
                    }
                    // This is reached only after every part passed. The trailing-dot and
                    // single-"*" rules are checked on the whole string here.
                    if (!endsWithDot && StringUtils.countChar(ip, '*') <= 1) {
                        break ipCheck;
                    }
                }
                validIp = false;
            }
        }
        if (!validIp) {
            throw new FatalError("Entered IP is invalid.", null, 0);
        }
        // A null ID is accepted. An ID containing both "*:" and ":*" is rejected. Otherwise a
        // leading "*:" prefix, or a trailing ":*" suffix, is stripped only in the local copy used
        // for checking. The rest must be at least 16 characters long and must not be one of
        // DeviceInfo.KNOWN_MACS. Example: "*:0123456789ABCDEF" checks "0123456789ABCDEF" (16
        // characters) and passes unless it is listed.
        EditorBase hwIdField = screen.hwIdField;
        String id = hwIdField.getTextString();
        idCheck:
        {
            if (id != null) {
                int prefixIndex = id.indexOf("*:");
                int suffixIndex = id.indexOf(":*");
                if (prefixIndex < 0 || suffixIndex < 0) {
                    if (prefixIndex >= 0) {
                        id = id.substring(prefixIndex + 2);
                    } else if (suffixIndex >= 0) {
                        id = id.substring(0, suffixIndex);
                    }
                    if (ArrayUtils.indexOfObject(DeviceInfo.KNOWN_MACS, id) < 0 && id.length() >= 16) {
                        break idCheck;
                    }
                }
                throw new FatalError("Entered ID is invalid.", null, 0);
            }
        }
        // A null IP and a null ID each pass their own checks, so this catches the form where both
        // are absent.
        if (ipField.getTextString() == null && hwIdField.getTextString() == null) {
            throw new FatalError("No IP or ID ban entered.", null, 0);
        }
        EditorBase noteField = screen.noteField;
        if (noteField.getTextString() == null) {
            throw new FatalError("No note entered.", null, 0);
        }
        // Starts from the ban that setBan stored in screen.banSession.
        ClanDetails ban = (ClanDetails) ClanDetails.CODEC.copyOf(screen.banSession);
        ban.verified = screen.banToggle.checked;
        ban.tag = ipField.getTextString();
        // The ID is stored from the field text, so any "*:" or ":*" marker removed during
        // validation is kept in the saved value.
        ban.name = hwIdField.getTextString();
        ban.motto = noteField.getTextString();
        // lastUpdated is always refreshed. lastSeen is set to now only when the toggle is checked
        // and otherwise keeps the loaded value.
        ban.lastUpdated = DateTime.now();
        ban.lastSeen = ban.verified ? DateTime.now() : ban.lastSeen;
        return ban;
    }

    /**
     * Finds a display name for a key. It scans the action set's children in order and uses the
     * first ItemPanel whose item id equals the key. That item's topicName wins, then its
     * boundEntry title, then null. If no child matches, it asks the key store of the controller's
     * NetworkManager for the data source's entry. A null key, controller or data source, or no
     * snapshot found there, all give null.
     */
    public String getLabel(KindKey key) {
        ListPanel listPanel = (ListPanel) this.target;
        if (key != null) {
            int i = 0;
            ForwardingView entryView;
            while (true) {
                WidgetGroup actionSet = listPanel.actionSet;
                if (i >= actionSet.children.size) {
                    // not listed, so look the key up in the key store
                    ComponentProvider controller = listPanel.controller;
                    if (controller != null) {
                        UserId dataSource = listPanel.dataSource;
                        if (dataSource != null) {
                            Snapshot snapshot = ((NetworkManager) controller.contextProvider).keyStore.entryFor(dataSource).find(key);
                            if (snapshot != null) {
                                String topicName = snapshot.topicName;
                                if (topicName != null) {
                                    return topicName;
                                }
                            }
                        }
                    }
                    return null;
                }
                // Every child of actionSet must be a TargetHolder over an ItemPanel, or these
                // casts fail.
                entryView = (TargetHolder) actionSet.getChild(i);
                ItemPanel itemPanel = (ItemPanel) entryView.target;
                if (itemPanel.item != null && key.equals(itemPanel.item.id)) {
                    break;
                }
                i++;
            }
            // entryView still holds the matching child from the loop. Its item is non-null,
            // because the loop matched on item.id.
            ItemPanel itemPanel = (ItemPanel) entryView.target;
            Snapshot item = itemPanel.item;
            if (item != null) {
                String topicName = item.topicName;
                if (topicName != null) {
                    return topicName;
                }
                if (itemPanel.boundEntry != null) {
                    return itemPanel.boundEntry.title;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * In mode 20 (the QuadPanel constructors) the base handling runs first, and then the button's
     * icon and popup are swapped. The highlighted state shows an animated wrapper around
     * emptyCell, and any other state shows emptyCell itself. Every other mode only defers to the
     * base class.
     */
    @Override
    public void onStateChanged(ButtonState state) {
        switch (this.mode) {
            case 20: {
                super.onStateChanged(state);
                QuadPanel panel = (QuadPanel) this.target;
                boolean highlighted = state == ButtonState.ENABLED_HIGHLIGHTED;
                WrapperNode icon = panel.emptyCell;
                if (highlighted) {
                    // The animated effect is built once and cached in panel.gridBounds: a linear
                    // VisibilityEffect of 600 ms repeated Integer.MAX_VALUE times. Later
                    // highlights reuse that same object.
                    if (panel.gridBounds == null) {
                        Interpolator easing = Easing.LINEAR;
                        VisibilityEffect effect = new VisibilityEffect();
                        effect.duration = 600L;
                        effect.interpolator = easing;
                        effect.index = -2130706433;
                        RepeatTimeline repeat = RepeatTimeline.of(effect, Integer.MAX_VALUE);
                        panel.gridBounds = new VariantEffect(icon, repeat);
                    }
                    icon = panel.gridBounds;
                }
                Button gridView = panel.gridView;
                // The icon is set for every button state, and the popup gets the same icon through
                // AbstractFontRenderer.asIcon, so both always show the same node.
                gridView.setIconForAll(icon);
                gridView.setPopup(AbstractFontRenderer.asIcon(icon));
                return;
            }
            default:
                super.onStateChanged(state);
                return;
        }
    }

    /**
     * Returns the color stored on the board's icon. It reads the field that setScale writes, and
     * the BoardScreen constructor sets it to 0.
     */
    public int getSize() {
        return ((BoardScreen) this.target).icon.color;
    }

    /**
     * Adds one line to a ThemedPanel's log. The text is translated, markup is parsed and words are
     * expanded. It then gets the tint prefix chosen by the message kind's ordinal (0 to 4), and
     * any other kind throws ArenaException. Each line also queues its own expiry time.
     */
    public void copyText(MessageKind messageKind, String s) {
        ThemedPanel panel = (ThemedPanel) this.target;
        String text = MarkupFormatter.expandWords(MarkupFormatter.parseMarkup(GameBase.translate(s)));
        int ordinal = messageKind.ordinal();
        String line;
        switch (ordinal) {
            case 0:
                line = new StringBuilder().append(panel.tintGray).append(text).toString();
                break;
            case 1:
                line = new StringBuilder().append(panel.tintLight).append(text).toString();
                break;
            case 2:
                line = new StringBuilder().append(panel.tintGold).append(text).toString();
                break;
            case 3:
                line = new StringBuilder().append(panel.tintLightAlt).append(text).toString();
                break;
            case 4:
                line = new StringBuilder().append(panel.tintWhite).append(text).toString();
                break;
            default:
                throw new ArenaException("Type not implemented: " + messageKind, 0);
        }
        panel.lineBuffer.appendText(line);
        // The expiry is 15 seconds after the append. Example: a line added at 1000 ms gets 16000
        // ms. One value is queued for each line, in the same order as the lines.
        long until = DateTime.currentMillis() + 15000L;
        panel.timedQueue.addLong(until);
    }

    /**
     * Rebuilds the picker from a flat array of assemblies. Unflagged ones are grouped by breed and
     * style into base entries. Flagged ones are merged into the base with their style, or into
     * every base of their breed when they have none. The result is then loaded into the item cache
     * and the list widget.
     */
    public void setAddons(AvatarAssembly[] addons) {
        AvatarSelectionScreen screen = (AvatarSelectionScreen) this.target;
        screen.assemblies = addons;
        OrderedStore itemCache = screen.itemCache;
        itemCache.clear();
        // The incoming array is copied into a working list, so entries can be removed as they are
        // consumed without touching screen.assemblies.
        ObjectList pending = new ObjectList(addons.length, true);
        pending.addAll(addons, addons.length);
        int count = pending.size;
        ByteBuffer2 styles = new ByteBuffer2(count, 0.75F);
        ObjectList keys = new ObjectList(count, true);
        // first collect the base styles
        int i = 0;
        while (i < pending.size) {
            AvatarAssembly assembly = (AvatarAssembly) pending.get(i);
            if (!assembly.flagged) {
                // The first unflagged assembly for a breed and style is copied through
                // AvatarAssembly.CACHE. Later ones with the same key merge into that copy, and
                // keys records each key once, in first-seen order.
                BreedStyleKey key = new BreedStyleKey(assembly.breed, assembly.style);
                AvatarAssembly existing = (AvatarAssembly) styles.get(key);
                if (existing != null) {
                    existing.merge(assembly);
                } else {
                    AvatarAssembly copy = (AvatarAssembly) AvatarAssembly.CACHE.copyOf(assembly);
                    if (!styles.containsKey(key)) {
                        keys.add(key);
                    }
                    styles.put(key, copy);
                }
                // Removal shifts the next entry into index i, so the loop continues without
                // incrementing. Only the flagged entries are left for the second pass.
                pending.removeAt(i);
                continue;
            }
            i++;
        }
        // then merge the remaining addons into them
        for (int j = 0; j < pending.size; j++) {
            AvatarAssembly assembly = (AvatarAssembly) pending.get(j);
            Style style = assembly.style;
            BreedStyleKey key = new BreedStyleKey(assembly.breed, style);
            if (style != null) {
                AvatarAssembly base = (AvatarAssembly) styles.get(key);
                if (base != null) {
                    base.merge(assembly);
                } else {
                    // A styled addon whose breed and style have no base is not merged. It only
                    // logs a warning with the key.
                    Diagnostics.logWarnArg(key, "Avatar Maker: no matching style for addon \"{0}\".");
                }
            } else {
                // an addon without a style applies to every style of its breed
                for (int k = 0; k < keys.size; k++) {
                    AvatarAssembly base = (AvatarAssembly) styles.get(keys.get(k));
                    Breed breed = base.breed;
                    // The breed is compared null-safely against each base, in key order.
                    if (ArrayUtils.equalsNullSafe(key.breed, breed)) {
                        base.merge(assembly);
                    }
                }
            }
        }
        // Collects the merged bases in the same first-seen key order that keys recorded.
        int keyCount = keys.size;
        AvatarAssembly[] merged = new AvatarAssembly[keyCount];
        for (int j = 0; j < keyCount; j++) {
            merged[j] = (AvatarAssembly) styles.get(keys.get(j));
        }
        for (int j = 0; j < keyCount; j++) {
            AvatarAssembly assembly = merged[j];
            Style style = assembly.style;
            BreedStyleKey key = new BreedStyleKey(assembly.breed, style);
            ByteBuffer2 order = itemCache.order;
            ObjectList list = itemCache.list;
            // A styled base not yet in the cache is added and the cache is re-sorted. A base with
            // no style, or one whose key is already cached, is merged into every cached entry
            // instead.
            if (style != null && !order.containsKey(key)) {
                itemCache.put(key, assembly);
                itemCache.sort();
            } else {
                int size = list.size;
                for (int k = 0; k < size; k++) {
                    ((AvatarAssembly) itemCache.getValue(k)).merge(assembly);
                }
            }
            ListMenu itemsList = screen.itemsList;
            // The list widget is cleared and refilled from the cache on every pass of this loop,
            // so the widget ends up showing the cache as it stands after the last base.
            itemsList.clearAll();
            int size = list.size;
            AvatarAssembly selected = null;
            for (int k = 0; k < size; k++) {
                BreedStyleKey itemKey = (BreedStyleKey) list.get(k);
                itemsList.addItem(MarkupFormatter.escape(itemKey.describe()), null, null);
                // showMenu is called for the first entry and for the entry whose key matches the
                // base just handled. selected ends up as the cached assembly of the last such
                // entry.
                if (k == 0 || key.equals(itemKey)) {
                    itemsList.showMenu();
                    selected = (AvatarAssembly) order.get(itemKey);
                }
            }
            ViewBinder listController = screen.listController;
            // The binding is cleared before the new selection is bound, so each pass goes through
            // a null state first.
            listController.bindSelection(null);
            listController.bindSelection(selected);
        }
    }

    /**
     * Selects each list by the ordinal of the matching option from the selection, the reverse of
     * createInputState. A null selection sets all five lists to -1, which makes createInputState
     * return null until every list is chosen again.
     */
    public void setInputState(CronSelection cronSelection) {
        CronFieldsPanel panel = (CronFieldsPanel) this.target;
        ListMenu minuteField = panel.minuteField;
        ListMenu hourField = panel.hourField;
        ListMenu weekField = panel.weekField;
        ListMenu dayField = panel.dayField;
        ListMenu monthField = panel.monthField;
        if (cronSelection != null) {
            monthField.setSelectedIndex(cronSelection.getMonth().ordinal());
            dayField.setSelectedIndex(cronSelection.getDay().ordinal());
            weekField.setSelectedIndex(cronSelection.getWeekday().ordinal());
            hourField.setSelectedIndex(cronSelection.getHour().ordinal());
            minuteField.setSelectedIndex(cronSelection.getMinute().ordinal());
            return;
        }
        monthField.setSelectedIndex(-1);
        dayField.setSelectedIndex(-1);
        weekField.setSelectedIndex(-1);
        hourField.setSelectedIndex(-1);
        minuteField.setSelectedIndex(-1);
    }

    /**
     * Loads a feature into the editor and keeps it in panel.avatarList, where buildAddon starts
     * from it. Null name, description or link strings are shown as empty text.
     */
    public void setAvatar(Feature feature) {
        AvatarEditorPanel panel = (AvatarEditorPanel) this.target;
        panel.avatarList = feature;
        ItemGroup coinField = panel.coinField;
        EditorBase linkField = panel.linkField;
        SimpleToggle preview = panel.previewPane;
        EditorBase idField = panel.idField;
        SettingsPanel tintPicker = panel.tintPicker;
        GameFormController iconButton = panel.iconButton;
        MainPanel descriptionField = panel.descriptionField;
        MainPanel nameField = panel.nameField;
        PickerController kindBox = panel.kindBox;
        if (feature != null) {
            // The id field shows the feature key's Suid in its formatted form. buildAddon does not
            // read this field back.
            idField.replaceText(((Suid) feature.key.value).format());
            preview.checked = feature.hidden;
            kindBox.setSelectedRank(feature.part);
            String title = feature.artName;
            nameField.setFormattedText(title == null ? "" : title);
            String description = feature.description;
            descriptionField.setFormattedText(description == null ? "" : description);
            iconButton.setImage(feature.pict);
            tintPicker.setScale(feature.sortOrder);
            String link = feature.label;
            linkField.replaceText(link != null ? link : "");
            // revision is cast to int for the counter, so a value outside the int range is
            // narrowed.
            coinField.setClampedValue((int) feature.revision);
            return;
        }
        // A null feature clears every field. The tint picker's color is reset through setScale,
        // the counter to 0, and the kind box to no rank.
        idField.replaceText("");
        preview.checked = false;
        kindBox.setSelectedRank(null);
        nameField.setFormattedText("");
        descriptionField.setFormattedText("");
        iconButton.setImage(null);
        tintPicker.setScale(-16777216);
        linkField.replaceText("");
        coinField.setClampedValue(0);
    }

    /**
     * Loads a ban into the form and keeps it in screen.banSession, which buildBan copies from.
     * Null text fields show as empty. The time label shows lastSeen as month, day and year, or a
     * translated "n/a" when lastSeen is null or there is no ban.
     */
    public void setBan(ClanDetails ban) {
        BanScreen screen = (BanScreen) this.target;
        screen.banSession = ban;
        EditorBase noteField = screen.noteField;
        EditorBase hwIdField = screen.hwIdField;
        EditorBase ipField = screen.ipField;
        SimpleToggle banToggle = screen.banToggle;
        TextLabel timeLabel = screen.timeLabel;
        if (ban != null) {
            banToggle.checked = ban.verified;
            String tag = ban.tag;
            ipField.replaceText(tag == null ? "" : tag);
            String name = ban.name;
            hwIdField.replaceText(name == null ? "" : name);
            String motto = ban.motto;
            noteField.replaceText(motto != null ? motto : "");
            DateTime lastSeen = ban.lastSeen;
            if (lastSeen != null) {
                timeLabel.setText(lastSeen.format("{MMM} {D}, {YYYY}"));
                return;
            }
            timeLabel.setText(GameBase.translate("na[i18n]: n/a"));
            return;
        }
        banToggle.checked = false;
        ipField.replaceText("");
        hwIdField.replaceText("");
        noteField.replaceText("");
        timeLabel.setText(GameBase.translate("na[i18n]: n/a"));
    }

    /**
     * Replaces the shared callback field. The settings constructor uses it to attach the language
     * list's handler after that panel is built.
     */
    public void setCallback(CachedDelegate callback) {
        this.callback = callback;
    }

    /**
     * Writes the board icon's color, the same field that getSize reads.
     */
    public void setScale(int size) {
        ((BoardScreen) this.target).icon.color = size;
    }

    /**
     * Acts only when the requested visibility differs from the toggle's current active state, so
     * repeated calls with the same value do nothing.
     */
    public void setVisible(boolean visible) {
        ColorPickerPanel picker = (ColorPickerPanel) ((BoardScreen) this.target).pickerRef.presenter;
        ViewGroup swapToggle = picker.swapToggle;
        if (visible != swapToggle.isActive()) {
            swapToggle.setVisibility(visible ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
            if (!visible) {
                // force an opaque color while the toggle is hidden
                picker.setColor(picker.colorState.color & 0xffffff | 0xff000000);
            }
            swapToggle.setVisibility(visible ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        }
    }

    /**
     * Stores the color grid on the SelectionScreen reached through the board's picker model.
     */
    public void setColors(int[][] grid) {
        ((SelectionScreen) ((ColorPickerPanel) ((BoardScreen) this.target).pickerRef.presenter).model.target).grid = grid;
    }

    /**
     * Shows the icon for a color in the empty cell and writes that color's ordinal into the cells'
     * index, or -1 when there is no color. The ordinal also indexes iconSource.cells, so that
     * array must cover every ButtonColor.
     */
    public void setButtonColor(ButtonColor color) {
        QuadPanel panel = (QuadPanel) this.target;
        WrapperNode emptyCell = panel.emptyCell;
        int index;
        if (color == null) {
            emptyCell.setChild(null);
            index = -1;
        } else {
            emptyCell.setChild(panel.iconSource.cells[color.ordinal()]);
            index = color.ordinal();
        }
        // The loop stops before the last cell, so that cell keeps its own index. Example: with 5
        // cells, indices 0 to 3 are updated.
        for (int i = 0; i < panel.cells.length - 1; i++) {
            panel.cells[i].index = index;
        }
    }

    public SettingsPanel(LanguageTrialView t, ComponentProvider componentProvider, GameSettingsMenu gameSettingsMenu, boolean sparseOptions) {
        // Chains to the full settings constructor with the extra flag false, then marks the panel
        // as mode 9.
        this(t, componentProvider, gameSettingsMenu, sparseOptions, false);
        this.mode = 9;
    }

    public SettingsPanel() {
        // Creates a fresh ContentPanel and goes through the ContentPanel constructor, which
        // already sets mode 24 and attaches the listener.
        this((ContentPanel) Icons.DEFAULT.create(ContentPanel.DESCRIPTOR));
        this.mode = 24;
    }

    public SettingsPanel(CronFieldsPanel panel) {
        super(panel);
        this.mode = 16;
        // Any refresh from the cron fields is routed to this panel through EventHandler kind 9.
        panel.refreshListener = new EventHandler(this, 9);
    }

    /**
     * Fills a language list. Entry 0 is the default language, and each available locale follows at
     * its array index plus 1, shown in its own language. Example: languages [en, de, fr] with
     * current de selects index 2. A null or unlisted current language selects 0, and with null
     * settings the list is only cleared.
     */
    public SettingsPanel(LanguageListPanel listPanel, GameSettings gameSettings) {
        super(listPanel);
        this.mode = 10;
        listPanel.holder = new CachedDelegate(this, 5);
        TextEditor listModel = listPanel.listModel;
        listModel.clearAll();
        if (gameSettings != null) {
            AppLocale current = gameSettings.language;
            AppLocale[] languages = gameSettings.languages;
            // The listener gets the same languages array, so it can map a list index back to a
            // locale through the same one-entry offset.
            listModel.listener = new ActionTask(listPanel, languages, gameSettings, 16, false);
            listModel.addItem("** " + GameBase.translate("DefaultLanguage[i18n]: Default Language"), null, null);
            int selected = 0;
            for (int i = 0; i < languages.length; i++) {
                AppLocale locale = languages[i];
                listModel.addItem(locale.getDisplayName(locale), null, null);
                if (current != null && current.equals(languages[i])) {
                    selected = i + 1;
                }
            }
            listModel.setSelectedIndex(selected);
            listModel.layoutPolicy = new CachedDelegate(languages, 6);
        }
    }

    public SettingsPanel(IconButtonPanel panel) {
        super(panel);
        this.mode = 15;
        EventHandler handler = new EventHandler(this, 8);
        // Button state changes go through DispatchRunnable kind 18 to EventHandler kind 8 on this
        // panel.
        panel.button.stateListener = new DispatchRunnable(handler, 18);
    }

    public SettingsPanel(BoardScreen board) {
        super(board);
        this.mode = 21;
        // Starts the board icon's color at 0 before the board handler is hooked, so getSize has a
        // defined value from the start.
        this.setScale(0);
        board.handler = new EventHandler(this, 29);
    }

    public SettingsPanel(ContentPanel contentPanel) {
        super(contentPanel);
        this.mode = 24;
        // The content is cleared and refreshed before the listener is attached, so that reset does
        // not reach the new listener.
        contentPanel.content = null;
        contentPanel.refresh(false);
        contentPanel.store = new MultiListener(this, 10);
    }

    public SettingsPanel(ThemedPanel themedPanel) {
        super(themedPanel);
        this.mode = 0;
        // Hooks this panel to the themed panel through PanelCallback kind 6, and turns its
        // background on.
        themedPanel.listener = new PanelCallback(this, 6);
        themedPanel.showBackground = true;
    }

    public SettingsPanel(Slider slider) {
        super(slider);
        this.mode = 26;
        Defaults format = Defaults.instance;
        // Sets the range to 0–100 and the start value to 0, with the Defaults format as the track.
        // updateButtons follows each change so the buttons match the new state, and a layout pass
        // is requested at the end.
        slider.store = new MultiListener(this, 14);
        slider.updateButtons();
        slider.max = 100;
        slider.updateButtons();
        slider.value = MathUtil.clamp(0, 0, slider.max);
        slider.updateButtons();
        slider.track = format;
        slider.updateButtons();
        slider.root.requestLayout();
    }

    public SettingsPanel(ButtonColor color) {
        // Creates a new QuadPanel and passes the color on to the two-argument constructor.
        this((QuadPanel) Icons.DEFAULT.create(QuadPanel.TYPE_ID), color);
        this.mode = 20;
    }

    public SettingsPanel(QuadPanel panel, ButtonColor color) {
        super(panel);
        this.mode = 20;
        // The color is applied before onStateChanged runs below, because the mode-20 branch reads
        // panel.emptyCell to pick the icon.
        this.setButtonColor(color);
        EventHandler handler = new EventHandler(this, 24);
        panel.gridView.stateListener = new DispatchRunnable(handler, 20);
        // Sets the starting icon by running the mode-20 branch once with the plain enabled state.
        this.onStateChanged(ButtonState.ENABLED);
    }

    /**
     * Builds the settings list into t.backdrop. When the settings provider gives GameSettings, it
     * adds display, audio, language (not sparse only), input, system and debug sections in that
     * order. Each row reads its current value from the settings and gets a listener holding the
     * same settings object. The Reset Settings section depends only on sparseOptions.
     */
    public SettingsPanel(LanguageTrialView t, ComponentProvider componentProvider, GameSettingsMenu gameSettingsMenu, boolean sparseOptions, boolean b) {
        super(t);
        t.content = new CachedDelegate(this, 1);
        // The provider value is cast to GameSettings. When it is null, every option row below is
        // skipped.
        GameSettings setting = (GameSettings) componentProvider.settingsProvider;
        LinearLayout layout = t.backdrop;
        if (setting != null) {
            layout.addChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("DisplayOptions[i18n]: Display Options")), false);
            DisplayController displayController = AbstractFontRenderer.getCurrentStyle();
            SimpleToggle scalingToggle = new SimpleToggle(((AbstractStyleParser) t.getOwner()).getToggleStyle());
            ListMenu scaleMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 351);
            // Builds 71 entries for 50% to 400% in steps of 5. The stored percent maps to (percent
            // − 50) / 5, clamped to 0..70. Example: 125 gives 15; 40 gives −2 and is clamped to 0.
            for (int i = 50; i <= 400; i += 5) {
                scaleMenu.appendText(GameBase.formatTranslated("ScaleX[i18n]: Scale {0}%", i));
            }
            scaleMenu.setSelectedIndex(MathUtil.clamp((setting.scalingPercent - 50) / 5, 0, scaleMenu.getItemCount() - 1));
            scaleMenu.setListener(new ActionTask(scaleMenu, setting, scalingToggle, 13));
            scalingToggle.setChecked(setting.getScalingEnabled());
            scalingToggle.setListener(new StateUpdater(scalingToggle, setting, displayController, 2));
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("DisplayScaling[i18n]: Display Scaling"))),
                    GameBase.withAlpha(255, GameBase.layoutRow(".-", GameBase.leftMiddle(scalingToggle), scaleMenu))));
            ServiceInfo2 serviceInfo = ResourceManager.getApp().getSensorManager();
            // A missing sensor manager counts as Platform.UNKNOWN. The startup fullscreen row
            // appears only for the desktop platform category.
            if ((serviceInfo != null ? serviceInfo.platform : Platform.UNKNOWN).category == Platform2.DESKTOP) {
                SimpleToggle fullscreenAutoToggle = new SimpleToggle(((AbstractStyleParser) t.getOwner()).getToggleStyle());
                fullscreenAutoToggle.setListener(new ToggleBinding(setting, fullscreenAutoToggle, 1));
                fullscreenAutoToggle.setChecked(setting.fullscreenAuto);
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("FullscreenAtStartup[i18n]: Fullscreen at Startup"))),
                        GameBase.withAlpha(255, GameBase.leftMiddle(fullscreenAutoToggle))));
            }
            // Mode choices are offered only when the display controller is ready, and the
            // controller is then cast to DisplayScaler for its monitor info.
            if (displayController.isReady()) {
                MonitorDisplay display = ((DisplayScaler) displayController).displayInfo;
                ListMenu modeMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), display.modes.size);
                boolean found = false;
                for (int i = 0; i < display.modes.size; i++) {
                    modeMenu.appendText(display.getMode(i).toString());
                    // The entry whose resolution equals the stored fullscreen mode is selected; if
                    // several match, the last wins. When none matches, index 0 is used.
                    if (((DisplayModeItem) display.getMode(i)).resolution().equals(setting.getFullscreenMode())) {
                        modeMenu.setSelectedIndex(i);
                        found = true;
                    }
                }
                if (!found) {
                    modeMenu.setSelectedIndex(0);
                }
                modeMenu.setListener(new ActionTask(setting, displayController, modeMenu, 14));
                SimpleToggle fullscreenToggle = new SimpleToggle(((AbstractStyleParser) t.getOwner()).getToggleStyle());
                fullscreenToggle.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
                fullscreenToggle.setChecked(displayController.isVisible());
                fullscreenToggle.setListener(new StateUpdater(fullscreenToggle, displayController, modeMenu, 3));
                StringBuilder builder = new StringBuilder();
                MessageUtil.appendEscaped("FullscreenMode[i18n]: Fullscreen Mode", " ", builder);
                // The label is the translated text, a space and the key name of the shortcut,
                // escaped as a whole for markup.
                CharSequence fullscreenLabel = MarkupFormatter.escape(builder.append(Shortcut.ESCAPE_SHIFT.getKeyName()).toString());
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), fullscreenLabel)),
                        GameBase.withAlpha(255, GameBase.layoutRow(".-", GameBase.leftMiddle(fullscreenToggle), GameBase.centerMiddle(modeMenu)))));
            }
            ListMenu fpsMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 100);
            // The same array goes to the listener, so a list index maps straight back to a rate,
            // with Integer.MAX_VALUE meaning unlimited.
            int[] fpsValues = {25, 30, 60, 90, 120, Integer.MAX_VALUE};
            for (int i = 0; i < 6; i++) {
                int fps = fpsValues[i];
                if (fps == Integer.MAX_VALUE) {
                    fpsMenu.appendText(GameBase.translate("Unlimited[i18n]: Unlimited"));
                } else {
                    fpsMenu.appendText(GameBase.formatTranslated("XFPS[i18n]: {0} FPS", fps));
                }
                // An exact match always takes the selection. The value 30 is chosen only while
                // nothing is selected yet. Example: a stored 120 first selects index 1 at 30, then
                // index 4 replaces it; a stored 144 leaves index 1.
                if (fps == setting.getTargetedFps().getRate()) {
                    fpsMenu.setSelectedIndex(i);
                } else if (fps == 30 && fpsMenu.getSelectedIndex() < 0) {
                    fpsMenu.setSelectedIndex(i);
                }
            }
            fpsMenu.setListener(new ActionTask(fpsValues, fpsMenu, setting, 15));
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("RenderFPSCOLLimiter[i18n]: Target FPS"))),
                    GameBase.withAlpha(255, fpsMenu)));
            ListMenu detailMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 100);
            for (int i = 0; i < ShowMode.values.length; i++) {
                detailMenu.appendText(ShowMode.values[i].toString());
            }
            // Selects by the ordinal of renderCandy, so the entries must be added in
            // ShowMode.values order, as the loop above does.
            detailMenu.setSelectedIndex(setting.renderCandy.ordinal());
            detailMenu.setListener(new SettingsApplier(setting, detailMenu, 6));
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("LevelOfDetail[i18n]: Level of Detail"))),
                    GameBase.withAlpha(255, detailMenu)));
            layout.appendChild(LanguageTrialView.buildSimpleRow("CameraButton[i18n]: Camera Button", setting.getCameraNub(), new FlagBinding(setting, 16)));
            layout.appendChild(LanguageTrialView.buildSimpleRow("InterfaceHints[i18n]: Interface Hints", setting.getTutorHints(), new FlagBinding(setting, 1)));
            ListMenu tooltipMenu = new ListMenu(52);
            tooltipMenu.setListener(new SettingsApplier(tooltipMenu, setting, 0));
            // Adds 0 to 5000 ms in steps of 100 (51 entries), then "disabled" at index 51, for the
            // 52 entries the menu was created with. showMenu is called on the entry matching the
            // stored delay.
            for (long delay = 0L; delay <= 5000L; delay += 100L) {
                tooltipMenu.appendText(delay + "ms");
                if (delay == setting.tooltipDelay) {
                    tooltipMenu.showMenu();
                }
            }
            tooltipMenu.appendText(GameBase.translate("disabled[i18n]: disabled"));
            // Long.MAX_VALUE as the delay stands for the trailing disabled entry.
            if (setting.tooltipDelay == Long.MAX_VALUE) {
                tooltipMenu.showMenu();
            }
            // A stored delay that matches no entry falls back to index 8, the 800 ms entry.
            if (tooltipMenu.getSelectedIndex() < 0) {
                tooltipMenu.setSelectedIndex(8);
            }
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("TooltipDelay[i18n]: Tooltip Delay"))),
                    GameBase.withAlpha(255, tooltipMenu)));
            layout.appendChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("AudioOptions[i18n]: Audio Options")));
            ComponentFactory sliderFactory = Slider.DESCRIPTOR;
            // Each volume row wraps a fresh Slider in a mode-26 SettingsPanel (range 0–100). Its
            // SliderUpdater, kinds 0 to 3, holds the settings and that panel.
            Slider soundSlider = (Slider) t.createComponent(sliderFactory);
            SettingsPanel soundPanel = new SettingsPanel(soundSlider);
            soundPanel.callback = new SliderUpdater(setting, soundPanel, 0);
            // Volume is scaled by 100, rounded and clamped to the slider range. Example: 0.754
            // gives 75, and 1.2 gives 120, clamped to 100.
            soundSlider.value = MathUtil.clamp(MathUtil.roundToInt(setting.getSoundVolume() * 100.0F), 0, soundSlider.max);
            soundSlider.updateButtons();
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("SoundFX[i18n]: Sound FX"))),
                    GameBase.withAlpha(255, soundPanel)));
            Slider ambientSlider = (Slider) t.createComponent(sliderFactory);
            SettingsPanel ambientPanel = new SettingsPanel(ambientSlider);
            ambientPanel.callback = new SliderUpdater(setting, ambientPanel, 1);
            ambientSlider.value = MathUtil.clamp(MathUtil.roundToInt(setting.getAmbientVolume() * 100.0F), 0, ambientSlider.max);
            ambientSlider.updateButtons();
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("SoundFXAmbient[i18n]: Sound FX - Ambient"))),
                    GameBase.withAlpha(255, ambientPanel)));
            Slider musicSlider = (Slider) t.createComponent(sliderFactory);
            SettingsPanel musicPanel = new SettingsPanel(musicSlider);
            musicPanel.callback = new SliderUpdater(setting, musicPanel, 2);
            musicSlider.value = MathUtil.clamp(MathUtil.roundToInt(setting.getMusicVolume() * 100.0F), 0, musicSlider.max);
            musicSlider.updateButtons();
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("Music[i18n]: Music"))),
                    GameBase.withAlpha(255, musicPanel)));
            Slider cutsceneSlider = (Slider) t.createComponent(sliderFactory);
            SettingsPanel cutscenePanel = new SettingsPanel(cutsceneSlider);
            cutscenePanel.callback = new SliderUpdater(setting, cutscenePanel, 3);
            cutsceneSlider.value = MathUtil.clamp(MathUtil.roundToInt(setting.getMusicBetweenVolume() * 100.0F), 0, cutsceneSlider.max);
            cutsceneSlider.updateButtons();
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("MusicCutscenes[i18n]: Music - Cutscenes"))),
                    GameBase.withAlpha(255, cutscenePanel)));
            // The output row is shown only when at least one speaker device exists. Entry 0 is the
            // default, and the device equal (null-safe) to the stored speaker gets showMenu.
            TextKey[] audioDevices = (TextKey[]) ResourceManager.getApp().speakers.toArray(TextKey.class);
            if (audioDevices != null && audioDevices.length > 0) {
                ListMenu deviceMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), audioDevices.length + 1);
                deviceMenu.appendText("** " + GameBase.translate("DefaultAudio[i18n]: Default Audio"));
                deviceMenu.showMenu();
                for (int i = 0; i < audioDevices.length; i++) {
                    TextKey device = audioDevices[i];
                    deviceMenu.appendText(device.getValue());
                    if (ArrayUtils.equalsNullSafe(device, setting.getSpeakerPrime())) {
                        deviceMenu.showMenu();
                    }
                }
                deviceMenu.setListener(new ActionTask(deviceMenu, audioDevices, setting, 12));
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("AudioOutput[i18n]: Audio Output"))),
                        GameBase.withAlpha(255, deviceMenu)));
            }
            // Everything in this block appears only when open got a non-null callback.
            if (!sparseOptions) {
                layout.appendChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("Language[i18n]: Language")));
                LanguageListPanel languageList = (LanguageListPanel) t.createComponent(LanguageListPanel.KEY);
                t.languageList = languageList;
                // The language panel is built from the same settings, and its callback is set
                // afterwards so list events reach t through CachedDelegate kind 2.
                SettingsPanel languagePanel = new SettingsPanel(languageList, setting);
                languagePanel.setCallback(new CachedDelegate(t, 2));
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("Language[i18n]: Language"))),
                        GameBase.withAlpha(255, languagePanel)));
                // The warning row appears only when a fallback font exists and reports itself
                // incomplete.
                if (AbstractStyleParser.getFallbackFont() != null && !AbstractStyleParser.getFallbackFont().isComplete()) {
                    CharSequence warning = MarkupFormatter.escape(GameBase.translate("WARNINGLimitedFallbackFontETC[i18n]: {LINE}WARNING{/LINE}: Limited Fallback Font!"));
                    layout.appendChild(GameBase.layoutRow("-.", GameBase.spacer(),
                            GameBase.wrapAlpha(255, GameBase.alignX(GameBase.padded(8, new TypedLabel(((AbstractStyleParser) t.getOwner()).getMessageStyle(), warning, 0))))));
                }
                SimpleToggle limitToggle = new SimpleToggle(((AbstractStyleParser) t.getOwner()).getToggleStyle());
                limitToggle.setListener(new StateUpdater(t, setting, limitToggle));
                limitToggle.setChecked(setting.getLanguageLimit());
                ListMenu limitMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 101);
                // Adds 101 entries, "≥0%" to "≥100%". showMenu is called on entry 0 and again on
                // the stored percentage.
                for (int i = 0; i <= 100; i++) {
                    limitMenu.appendText("\u2265" + i + "%");
                    if (i == 0 || i == setting.getLanguageLimitPercentage()) {
                        limitMenu.showMenu();
                    }
                }
                limitMenu.setListener(new LoginStateTask(t, setting, limitMenu));
                layout.appendChild(GameBase.layoutRow(".-...", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("LanguageRequirement[i18n]: Language Requirement"))),
                        GameBase.leftMiddle(new TextButton(((AbstractStyleParser) t.getOwner()).getNoteStyle(), GameBase.translate("LanguageRequirementETC[i18n]: If enabled, translations are only shown if they are completed above the given threshold in percentage."))),
                        GameBase.verticalSpacer(2),
                        GameBase.withAlpha(255, GameBase.layoutRow(".-", limitToggle, limitMenu))));
                boolean trialShown = setting.getLanguageI18na();
                layout.appendChild(LanguageTrialView.buildTrialNotice(new com.android.billingclient.api.d(t, setting, 9), trialShown));
                Button translatorButton = new ProgressIndicator(((AbstractStyleParser) t.getOwner()).getButtonStyle(), setting);
                translatorButton.setStateListener(new DeferredAction(setting, 0));
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("TranslatorAuto[i18n]: Translator (Auto)"))),
                        GameBase.withAlpha(255, translatorButton)));
                MenuBar bidiBar = new MenuBar();
                TextDirection leftToRight = TextDirection.L2R;
                bidiBar.appendItem("LTR");
                bidiBar.appendItem(GameBase.translate("Default[i18n]: Default"));
                bidiBar.appendItem("RTL");
                bidiBar.popup = new OptionSyncTask(bidiBar, setting, 0);
                TextDirection bidiInput = setting.bidiInput;
                // A null direction selects the middle Default entry. Exactly L2R selects LTR, and
                // any other direction selects RTL.
                if (bidiInput == null) {
                    bidiBar.setSelectedIndex(1);
                } else if (bidiInput == leftToRight) {
                    bidiBar.setSelectedIndex(0);
                } else {
                    bidiBar.setSelectedIndex(2);
                }
                layout.appendChild(GameBase.layoutRow(".-...", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(GameBase.translate("BiDiInput[i18n]: BiDi Input"))),
                        GameBase.leftMiddle(new TextButton(GameBase.translate("BiDiInputSettingETC[i18n]: Defines the default input mode where LTR is 'left-2-right' and RTL is 'right-2-left'."))),
                        GameBase.verticalSpacer(2),
                        GameBase.withAlpha(255, GameBase.centerMiddle(bidiBar))));
                MenuBar cursorBar = new MenuBar();
                cursorBar.appendItem(GameBase.translate("ON[i18n]: ON"));
                cursorBar.appendItem(GameBase.translate("Default[i18n]: Default"));
                cursorBar.appendItem(GameBase.translate("OFF[i18n]: OFF"));
                cursorBar.popup = new OptionSyncTask(cursorBar, setting, 1);
                Boolean bidiInputCursor = setting.bidiInputCursor;
                // Null selects Default and Boolean.TRUE selects ON. Anything else, compared by
                // reference, selects OFF.
                if (bidiInputCursor == null) {
                    cursorBar.setSelectedIndex(1);
                } else if (bidiInputCursor == Boolean.TRUE) {
                    cursorBar.setSelectedIndex(0);
                } else {
                    cursorBar.setSelectedIndex(2);
                }
                layout.appendChild(GameBase.layoutRow(".-...", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(GameBase.translate("BiDiInputCursor[i18n]: BiDi Input Cursor"))),
                        GameBase.leftMiddle(new TextButton(GameBase.translate("BiDiInputCursorSettingETC[i18n]: Defines the input cursor where ON enables a bidirectional input cursor and OFF disables it."))),
                        GameBase.verticalSpacer(2),
                        GameBase.withAlpha(255, GameBase.centerMiddle(cursorBar))));
                ListMenu helpMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 4);
                helpMenu.appendText(GameBase.translate("disabled[i18n]: disabled"));
                helpMenu.appendText(GameBase.translate("showI18nNKeys[i18n]: show: [i18n]-Keys"));
                helpMenu.appendText(GameBase.translate("showWideTextsDEV[i18n]: show: Wide Texts (DEV.)"));
                helpMenu.appendText(GameBase.translate("showLongTextsDEV[i18n]: show: Long Texts (DEV.)"));
                helpMenu.appendText(GameBase.translate("showLongTextsDEVInclCode[i18n]: show: Long Texts (DEV.) incl. Code"));
                // The entry is chosen by whether the current locale equals one of four fixed
                // AppLocale constants, giving indices 1 to 4 in order. Any other locale selects
                // disabled (0).
                if (AppLocale.CORSICAN_GERMANY.equals(AppLocale.getCurrent())) {
                    helpMenu.setSelectedIndex(1);
                } else if (AppLocale.HUNGARIAN_GEORGIA.equals(AppLocale.getCurrent())) {
                    helpMenu.setSelectedIndex(2);
                } else if (AppLocale.LO_NIGERIA.equals(AppLocale.getCurrent())) {
                    helpMenu.setSelectedIndex(3);
                } else if (AppLocale.LO_SAO_TOME.equals(AppLocale.getCurrent())) {
                    helpMenu.setSelectedIndex(4);
                } else {
                    helpMenu.setSelectedIndex(0);
                }
                helpMenu.setListener(new LoginStateTask(t, helpMenu, setting));
                layout.appendChild(GameBase.layoutRow(".-...", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("TranslationHelp[i18n]: Translation Help"))),
                        GameBase.leftMiddle(new TextButton(((AbstractStyleParser) t.getOwner()).getNoteStyle(), GameBase.translate("TranslationHelpETC[i18n]: If you are a translator and enable this option, instead of the real texts, the translation keys can be displayed in the interface."))),
                        GameBase.verticalSpacer(2),
                        GameBase.withAlpha(255, GameBase.centerMiddle(helpMenu))));
            }
            layout.appendChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("InputOptions[i18n]: Input Options")));
            // The touch mode row appears only when the app has a mouse device entry.
            if ((MouseDevice) ResourceManager.getApp().findEntry(MouseDevice.MOUSE_TYPE) != null) {
                layout.appendChild(LanguageTrialView.buildSimpleRow("TouchMode[i18n]: Touch Mode", setting.getTouchMode(), new FlagBinding(setting, 2)));
            }
            if (AbstractFontRenderer.getActiveScreen().isOnscreen()) {
                layout.appendChild(LanguageTrialView.buildSimpleRow("OnscreenKeyboard[i18n]: Onscreen Keyboard", setting.getKeyboardOnscreen(), new FlagBinding(setting, 3)));
            }
            if (AbstractFontRenderer.getActiveScreen().supportsSystemKeyboard()) {
                layout.appendChild(LanguageTrialView.buildSimpleRow("OnscreenKeyboardSystem[i18n]: Onscreen Keyboard: System", setting.getKeyboardOnscreenSystem(), new FlagBinding(setting, 4)));
            }
            // The key binding rows appear only when the active screen reports it is onscreen. The
            // movement keys carry an "otherwise: <arrow key>" note and the zoom keys have none.
            if (AbstractFontRenderer.getActiveScreen().isOnscreen()) {
                StringBuilder leftBuilder = new StringBuilder();
                MessageUtil.appendEscaped("otherwise[i18n]: otherwise", ": ", leftBuilder);
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.A, "KeyMoveLeft[i18n]: Key: Move Left",
                        leftBuilder.append(MarkupFormatter.formatPlain(KeyCode.ARROW_LEFT)).toString()));
                StringBuilder rightBuilder = new StringBuilder();
                MessageUtil.appendEscaped("otherwise[i18n]: otherwise", ": ", rightBuilder);
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.D, "KeyMoveRight[i18n]: Key: Move Right",
                        rightBuilder.append(MarkupFormatter.formatPlain(KeyCode.ARROW_RIGHT)).toString()));
                StringBuilder upBuilder = new StringBuilder();
                MessageUtil.appendEscaped("otherwise[i18n]: otherwise", ": ", upBuilder);
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.W, "KeyMoveUp[i18n]: Key: Move Up",
                        upBuilder.append(MarkupFormatter.formatPlain(KeyCode.ARROW_UP)).toString()));
                StringBuilder downBuilder = new StringBuilder();
                MessageUtil.appendEscaped("otherwise[i18n]: otherwise", ": ", downBuilder);
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.S, "KeyMoveDown[i18n]: Key: Move Down",
                        downBuilder.append(MarkupFormatter.formatPlain(KeyCode.ARROW_DOWN)).toString()));
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.I, "KeyZoomIn[i18n]: Key: Zoom In", null));
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.O, "KeyZoomOut[i18n]: Key: Zoom Out", null));
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.P, "KeyResetZoom[i18n]: Key: Reset Zoom", null));
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.K, "KeyMinZoom[i18n]: Key: Min. Zoom", null));
                layout.appendChild(LanguageTrialView.buildKeyRow(setting, KeyCode.L, "KeyMaxZoom[i18n]: Key: Max. Zoom", null));
            }
            layout.appendChild(LanguageTrialView.buildSimpleRow("DeviceVibrations[i18n]: Device Vibrations", setting.vibration, new FlagBinding(setting, 5)));
            // Uses the same 50–400% in steps of 5 and the same index formula as the scale menu,
            // applied to the scroll factor.
            ListMenu factorMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 351);
            for (int i = 50; i <= 400; i += 5) {
                factorMenu.appendText(GameBase.formatTranslated("FactorX[i18n]: Factor {0}%", i));
            }
            factorMenu.setSelectedIndex(MathUtil.clamp((setting.getScrollFactor() - 50) / 5, 0, factorMenu.getItemCount() - 1));
            factorMenu.setListener(new SettingsApplier(setting, factorMenu, 1));
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("TextTouchScroll[i18n]: Text Touch-Scroll"))),
                    GameBase.withAlpha(255, factorMenu)));
            if ((MouseDevice) ResourceManager.getApp().findEntry(MouseDevice.MOUSE_TYPE) != null) {
                layout.appendChild(LanguageTrialView.buildSimpleRow("ScrollAtScreenEdge[i18n]: Scroll at Screen Edge", setting.getScrollMouseEdge(), new FlagBinding(setting, 6)));
            }
            ListMenu speedXMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 376);
            ListMenu speedYMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 376);
            SimpleToggle separateToggle = new SimpleToggle(((AbstractStyleParser) t.getOwner()).getToggleStyle());
            // The toggle's listener holds the Y speed menu. After the stored state is applied,
            // listener.reset() runs, so the change made by setChecked does not stay pending.
            separateToggle.setListener(new StateUpdater(separateToggle, setting, speedYMenu, 1));
            separateToggle.setChecked(setting.getScrollSeparate());
            separateToggle.listener.reset();
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("ScrollAxisSeparate[i18n]: Scroll Axis Separate"))),
                    GameBase.withAlpha(255, GameBase.leftMiddle(separateToggle))));
            speedXMenu.setListener(new SettingsApplier(setting, speedXMenu, 2));
            speedYMenu.setListener(new SettingsApplier(setting, speedYMenu, 3));
            // Adds 376 entries per axis for i = 25 to 400. Each label comes from Math.round(100 ×
            // i × 0.01) formatted with scale 100; example: i = 125 gives 125 at scale 100.
            for (int i = 25; i <= 400; i++) {
                ScaleFormat format = ScaleFormat.PLAIN;
                double factor = i * 0.01F;
                long scaleX = MathUtil.powInt(10, 2);
                speedXMenu.appendText(format.formatScaled(Math.round(scaleX * factor), scaleX) + "/s");
                long scaleY = MathUtil.powInt(10, 2);
                speedYMenu.appendText(format.formatScaled(Math.round(scaleY * factor), scaleY) + "/s");
                // The stored speed always gets showMenu. The value 80 is used only while nothing
                // is selected yet, so a stored speed later in the range still wins.
                if (i == setting.getScrollSpeedDx() || i == 80 && speedXMenu.getSelectedIndex() < 0) {
                    speedXMenu.showMenu();
                }
                if (i == setting.getScrollSpeedDy() || i == 80 && speedYMenu.getSelectedIndex() < 0) {
                    speedYMenu.showMenu();
                }
            }
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("ScrollSpeedsXY[i18n]: Scroll Speeds X & Y"))),
                    GameBase.withAlpha(255, GameBase.layoutRow("--", speedXMenu, speedYMenu))));
            if (setting.isTouchEnabled()) {
                ServiceInfo2 captureInfo = ResourceManager.getApp().getSensorManager();
                // Mouse capture is offered only when touch is enabled and the platform is exactly
                // DESKTOP_WINDOWS, not just any desktop.
                if ((captureInfo != null ? captureInfo.platform : Platform.UNKNOWN) == Platform.DESKTOP_WINDOWS) {
                    ListMenu captureMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), 100);
                    for (int i = 0; i < ToggleMode.VALUES.length; i++) {
                        captureMenu.appendText(ToggleMode.VALUES[i].toString());
                    }
                    captureMenu.setSelectedIndex(setting.getMouseCapture().ordinal());
                    captureMenu.setListener(new SettingsApplier(setting, captureMenu, 4));
                    layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                            GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("MouseCapture[i18n]: Mouse Capture"))),
                            GameBase.withAlpha(255, captureMenu)));
                }
            }
            if (gameSettingsMenu != null) {
                // The game settings menu is removed from its current parent, whose type must be
                // LinearLayout, before being appended here, so it never sits in two layouts.
                if (gameSettingsMenu.getParent() != null) {
                    ((LinearLayout) gameSettingsMenu.getParent()).removeChild(gameSettingsMenu);
                }
                layout.appendChild(gameSettingsMenu);
            }
            layout.appendChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("SystemOptions[i18n]: System Options")));
            layout.appendChild(LanguageTrialView.buildSimpleRow("AutoLogin[i18n]: Auto-Login", setting.getLoginAuto(), new FlagBinding(setting, 7)));
            if (MainPanel.isBackgroundAvailable()) {
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("NotificationsStatusBar[i18n]: Notifications (Status Bar)"))),
                        GameBase.withAlpha(255, GameBase.leftMiddle(new MainPanel(GameRegistry.context)))));
                ListMenu colorMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), DaemonService.COLORS.length + 1);
                int selectedColor = 0;
                for (int i = 0; i < DaemonService.COLORS.length; i++) {
                    colorMenu.appendText(GameBase.formatTranslated("ColorX[i18n]: Color: {0}", DaemonService.COLORS[i].toString()));
                    // The last color whose ARGB equals the stored value is selected. A non-zero
                    // value with no match selects index 0.
                    if (setting.notifyCol == DaemonService.COLORS[i].getArgb()) {
                        selectedColor = i;
                    }
                }
                colorMenu.appendText("** " + GameBase.translate("disabled[i18n]: disabled"));
                // a color of 0 selects the trailing "disabled" entry
                colorMenu.setSelectedIndex(setting.notifyCol == 0 ? colorMenu.getItemCount() - 1 : selectedColor);
                colorMenu.setListener(new SettingsApplier(colorMenu, setting, 5));
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("NotificationsLightColor[i18n]: Notifications: Light Color"))),
                        GameBase.withAlpha(255, colorMenu)));
            }
            layout.appendChild(LanguageTrialView.buildSimpleRow("PopupAchievements[i18n]: Popup Achievements", setting.getRenderAwardPopup(), new FlagBinding(setting, 8)));
            ServiceInfo2 windowInfo = ResourceManager.getApp().getSensorManager();
            if ((windowInfo != null ? windowInfo.platform : Platform.UNKNOWN).category == Platform2.DESKTOP) {
                layout.appendChild(LanguageTrialView.buildTrialRow("WindowPosition[i18n]: Window Position", null, "remember[i18n]: remember", setting.getWindowRemember(),
                        new FlagBinding(setting, 9)));
            }
            layout.appendChild(LanguageTrialView.buildTrialRow("ExportSuffix[i18n]: Export Suffix", null, "~export", setting.getExportSuffix(), new FlagBinding(setting, 10)));
            layout.appendChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("DebugOptions[i18n]: Debug Options")));
            layout.appendChild(LanguageTrialView.buildSimpleRow("RenderFPS[i18n]: Render FPS", setting.getRenderFps(), new FlagBinding(setting, 11)));
            layout.appendChild(LanguageTrialView.buildSimpleRow("RenderMEM[i18n]: Render MEM", setting.getRenderMem(), new FlagBinding(setting, 12)));
            layout.appendChild(LanguageTrialView.buildSimpleRow("NetworkIOSecure[i18n]: Network I/O: Secure", setting.getNetIoSecure(), new FlagBinding(setting, 13)));
            layout.appendChild(LanguageTrialView.buildSimpleRow("NetworkIOBinary[i18n]: Network I/O: Binary", setting.getNetIoBinary(), new FlagBinding(setting, 14)));
            layout.appendChild(LanguageTrialView.buildSimpleRow("WebSocketIO[i18n]: Web Socket I/O", setting.netWebSocket, new FlagBinding(setting, 15)));
            ServiceInfo2 proxyInfo = ResourceManager.getApp().getSensorManager();
            // The proxy row is left out on the browser platform category.
            if ((proxyInfo != null ? proxyInfo.platform : Platform.UNKNOWN).category != Platform2.BROWSER) {
                PathBase glyph = Diagnostics.glyph('\u270f', 16.0F, 16.0F);
                ColoredImage editIcon = new ColoredImage(glyph, -3092272);
                Button proxyButton = new Button(((AbstractStyleParser) t.getOwner()).getButtonStyle());
                proxyButton.setIconForAll(editIcon);
                proxyButton.setPopup(AbstractFontRenderer.asIcon(editIcon));
                proxyButton.setStateListener(new DeferredAction(setting, 1));
                // The edit button starts enabled only when the proxy mode is PROXY. The menu's
                // DispatchTask holds the button, so later selections can update it.
                proxyButton.setState(setting.netIoChoice == ProxyMode.PROXY ? ButtonState.ENABLED : ButtonState.DISABLED);
                ListMenu proxyMenu = new ListMenu(((AbstractStyleParser) t.getOwner()).getListStyle(), ProxyMode.VALUES.length);
                for (int i = 0; i < ProxyMode.VALUES.length; i++) {
                    proxyMenu.appendText(ProxyMode.VALUES[i].toString());
                }
                proxyMenu.setSelectedIndex(setting.netIoChoice.ordinal());
                proxyMenu.setListener(new DispatchTask(proxyMenu, setting, proxyButton));
                String proxyLabel = GameBase.translate("NetworkIOProxy[i18n]: Network I/O: Proxy") + " (" + GameBase.translate("Beta[i18n]: Beta")
                        + ")";
                layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                        GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), proxyLabel)),
                        GameBase.withAlpha(255, GameBase.layoutRow("-.", GameBase.centerMiddle(proxyMenu), GameBase.leftMiddle(proxyButton)))));
            }
            SimpleToggle reportToggle = new SimpleToggle(((AbstractStyleParser) t.getOwner()).getToggleStyle());
            reportToggle.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
            reportToggle.setListener(new SettingsSync(reportToggle, 0));
            // The toggle shows whether diagnostics are active right now, not a stored setting. The
            // note states the 8-second press that the text refers to.
            reportToggle.setChecked(Diagnostics.isActive());
            String reportNote = GameBase.formatTranslated("ErrorReportingXSecondsApplicationETC[i18n]: If enabled, pushing the top/left corner of the game's screen for {0} seconds will bring up a log file reporter. Works in cases where the screen is blocked. NOTE: this option has to be re-enabled every time the application is rebooted!",
                    8);
            layout.appendChild(GameBase.layoutRow(".-...", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("ErrorReporting[i18n]: Error Reporting"))),
                    GameBase.leftMiddle(new TextButton(((AbstractStyleParser) t.getOwner()).getNoteStyle(), reportNote)),
                    GameBase.verticalSpacer(2),
                    GameBase.withAlpha(255, GameBase.leftMiddle(reportToggle))));
        }
        // Reset Settings depends only on sparseOptions, so it is added even when the settings
        // provider returned null. In that case the button's ActionHandler receives a null settings
        // object.
        if (!sparseOptions) {
            layout.appendChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("ResetSettings[i18n]: Reset Settings")));
            Button resetButton = new Button(((AbstractStyleParser) t.getOwner()).getButtonStyle(), Strings.join("ResetAll[i18n]: Reset All", "...", new StringBuilder()));
            resetButton.setStateListener(new ActionHandler(t, setting, 2));
            layout.appendChild(GameBase.layoutRow(".-.", GameBase.verticalSpacer(0),
                    GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) t.getOwner()).getLabelStyle(), GameBase.translate("RestoreDefaults[i18n]: Restore Defaults"))),
                    GameBase.withAlpha(255, resetButton)));
        }
    }
}
