/*
 * A dialog with two modes fixed by the constructor used. Mode 1 picks a sound effect: the sounds
 * come from the resolver's cache, its bank's cursors and the bank's parent, and a last "custom..."
 * entry supplies a file and a name. Mode 0 edits a Slot of a Table, with a figure, a fallback
 * figure, a talking choice and a text. The fields hold different widget and data types in each
 * mode, so each cast in onButtonPressed depends on mode. Apply reports the result through callback
 * and closes; an exception shows a popup and keeps the dialog open.
 */
package app.editor2;

import app.ui13.GameBase;
import app.editor.AbstractFontRenderer;
import app.crash.Diagnostics;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.avatar2.DispatchRunnable;
import app.avatar2.ActionHandler;
import controls.ChoiceList;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import app.collect.IndexedCollection;
import app.collect.OrderedStore;
import app.collect.ObjectList;
import game.assets.AssetBank;
import game.assets.Bank;
import game.assets.BankHolder;
import game.assets.Resolver;
import game.assets.Campaign;
import game.Scenario;
import game.sfx.SfxHandle;
import app.ids.IntCode;
import app.editor7.MapValidatedBundle;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.gameui.GameSettingsMenu;
import app.media.AudioFormat;
import app.media.ContentPanel;
import app.media.ListPanel;
import app.callbacks.SettingsPanel;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import app.error.FatalError;
import app.backend.BackendRegistry;
import app.objects.LocalizedText;
import app.objects.Slot;
import app.objects.Table;
import app.film.Sound2;
import app.gui.column.Strings;
import text.markup.MarkupFormatter;
import ui.ClientProvider;
import ui.widget.Widget;
import icons.Icons;
import icons.ForwardingView;
import icons.ViewBase;
import widget.Element;

public final class EditorDialog2 extends OptionsDialog {
	// 0 = text input dialog, 1 = audio editor dialog
	public final int mode;
	/**
	 * An ItemChosenListener in mode 1, an ActionHandler in mode 0.
	 */
	public final Object callback;
	/**
	 * The current sound's IntCode in mode 1, which may be null; the Table whose entries receive
	 * slots in mode 0.
	 */
	public final Object input;
	/**
	 * In mode 0, the Slot being edited, where null means Apply appends a new one. Mode 1 starts it
	 * at null.
	 */
	public Object selection;
	/**
	 * In mode 1, the sound list: index 0 is "none" and the last index is "custom...". In mode 0,
	 * the figure list, with "n/a" at index 0.
	 */
	public final ListMenu figureList;
	/**
	 * In mode 1, an ObjectList that runs in step with figureList, with null at index 0 and no
	 * element for "custom...". In mode 0, the fallback figure ListMenu.
	 */
	public final Object optionList;
	/**
	 * The custom sound's name field (ImageButton) in mode 1; the two-choice talking selector
	 * (NavButtonUpdater) in mode 0.
	 */
	public final Widget effectList;
	/**
	 * The file chooser panel (SettingsPanel) in mode 1; the text input (MainPanel) in mode 0.
	 */
	public final ForwardingView content3;
	/** What plays the previewed track, from the music loader; null while nothing plays. */
	public Object playback;

	/**
	 * Builds the mode 1 sound picker. input is the sound currently chosen.
	 */
	public EditorDialog2(MapValidatedBundle game, ItemChosenListener callback, IntCode input) {
		super(game, "AudioEditor[i18n]: Audio Editor", 380, 260, new Object[]{GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Cancel[i18n]: Cancel")});
		this.mode = 1;
		this.selection = null;
		this.callback = callback;
		this.input = input;

		ColoredImage playIcon = AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('\u23f5', 16.0F, 16.0F));
		playIcon.tint = Boolean.TRUE;
		ColoredImage stopIcon = AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('\u25a0', 12.0F, 12.0F));
		PlayStopButton playButton = new PlayStopButton(this, stopIcon, playIcon);
		playButton.stateListener = new DispatchRunnable(this, 7);

		this.figureList = new ListMenu(64);
		this.optionList = new ObjectList(64, true);
		// The "none" item and the null added to optionList keep both lists on the same indexes.
		this.figureList.addItem(GameBase.translate("none[i18n]: none"), null, null);
		this.figureList.showMenu();
		((ObjectList) this.optionList).add(null);

		Resolver resolver = game.map.mapState.resolver;

		resolver.bank = BankHolder.defaultBank;

		// The bound is the total of three sources, read in order. For example, with cache 3,
		// cursors 2 and parent 4 there are 9 entries: i=4 gives offset 1, which is cursor 1, and
		// i=6 gives offset 3, which is parent sound 1.
		for(int i = 0; i < resolver.cache.sfxCount() + resolver.bank.cursors.list.size + (resolver.bank.parent != null ? resolver.bank.parent.sfxCount() : 0); ++i) {
			SfxHandle sfx;
			if (i < resolver.cache.sfxCount()) {
				sfx = resolver.cache.getSfx(i);
			} else {
				Bank bank = resolver.bank;
				int offset = i - resolver.cache.sfxCount();
				OrderedStore cursors = bank.cursors;
				int cursorCount = cursors.list.size;
				if (offset < cursorCount) {
					sfx = (SfxHandle)cursors.getValue(offset);
				} else {
					sfx = bank.parent.getSfx(offset - cursorCount);
				}
			}

			this.figureList.addItem("FX: " + GameBase.translate(sfx.name), null, null);
			((ObjectList) this.optionList).add(sfx);
			// showMenu is called for the entry whose val equals input.
			if (sfx.val.equals(input)) {
				this.figureList.showMenu();
			}
		}

		// Added after the loop, so "custom..." is always the last index. onButtonPressed uses this
		// to tell it apart from the listed sounds.
		this.figureList.addItem(Strings.join("custom[i18n]: custom", "...", new StringBuilder()), null, null);
		this.figureList.listener = new EditorCallback(this);

		this.effectList = new ImageButton(40);
		ButtonState disabled = ButtonState.DISABLED;
		// The name field and the file chooser both start in the DISABLED state.
		this.effectList.onStateChanged(disabled);

		ListPanel listPanel = (ListPanel)Icons.DEFAULT.create(ListPanel.DESCRIPTOR);
		AudioFormat anyFormat = AudioFormat.ANY;
		SettingsPanel settingsPanel = new SettingsPanel(listPanel, 25);
		((ContentPanel)listPanel.adapter.target).content = null;
		((ContentPanel)listPanel.adapter.target).refresh(false);
		listPanel.selection = anyFormat;
		listPanel.store = new MultiListener(settingsPanel, 11);
		this.content3 = settingsPanel;
		this.content3.onStateChanged(disabled);
		// The format is first set to ANY, then changed to MP3 after the listener is attached.
		listPanel.selection = AudioFormat.MP3;
		listPanel.state = ClientProvider.getOptions().storage.resolve("pack-asset");
		((SettingsPanel) this.content3).callback = new EditorCallback(this);

		InsetWidget hint = GameBase.inset(5, GameBase.withBackground(-2130706433, new TextLabel(MarkupFormatter.replaceTokens(GameBase.translate("SelectAudioOrNoneETC[i18n]: Select the audio or 'none' for none. Choose the [custom...] option at the very bottom to supply your own file.")))));
		GameSettingsMenu previewRow = new GameSettingsMenu(".-", new Element[]{GameBase.withWidth(this.content3.getMaxWidth(), playButton), this.figureList}, 0);
		GameSettingsMenu customRow = new GameSettingsMenu(".-", new Element[]{this.content3, this.effectList}, 0);
		// Layout from top to bottom: the hint, then play button beside the sound list, then file
		// chooser beside the name field.
		this.addContent(new GameSettingsMenu("...", new Element[]{hint, previewRow, customRow}, 1), true);
	}

	/**
	 * Button 0 is Apply. Any other button, such as Cancel, only closes the dialog.
	 */
	@Override
	public final void onButtonPressed(int button) {
		switch (mode) {
		case 0:
			if (button == 0) {
				try {
					ListMenu fallbackList = (ListMenu) this.optionList;
					// Index 0 of both lists is "n/a", so at least one list must hold a real
					// figure.
					if (this.figureList.selectedIndex <= 0 && fallbackList.selectedIndex <= 0) {
						throw new FatalError("AtLeastOneFigureHasToBeSelectedETC[i18n]: At least one figure has to be selected.", null, 0);
					}

					// Resolves the scenario the same way the mode 0 constructor does, so list
					// indexes map to the same figures.
					Campaign campaign = this.game.getCampaign() != null ? this.game.getMap() : null;
					Scenario scenario;
					if (campaign != null) {
						scenario = campaign.info.scenario;
					} else {
						scenario = this.game.getGameData().scenario;
					}

					int figureIndex = this.figureList.selectedIndex;
					// Subtracts 1 because of the "n/a" entry; for example, list index 3 is
					// scenario figure 2.
					LocalizedText kind = figureIndex > 0 ? scenario.getFigureAt(figureIndex - 1) : null;
					int fallbackIndex = fallbackList.selectedIndex;
					LocalizedText fallbackKind = fallbackIndex > 0 ? scenario.getFigureAt(fallbackIndex - 1) : null;
					// True when the second choice, "2.", is selected.
					boolean talking = ((NavButtonUpdater) this.effectList).getSelectedIndex() > 0;
					String text = ((MainPanel) this.content3).getInputText();

					Slot slot = (Slot) this.selection;
					// With no slot being edited, a new one is appended at the end of the table's
					// entries.
					if (slot == null) {
						ObjectList entries = ((Table) this.input).entries;
						int size = entries.size;
						slot = new Slot();
						entries.insert(size, slot);
					}

					slot.kind = kind;
					slot.label = text;
					slot.enabled = talking;
					slot.fallbackKind = fallbackKind;
					ActionHandler handler = (ActionHandler) this.callback;
					if (handler != null) {
						// The handler is refreshed only after the slot fields are written.
						handler.refresh();
					}
				} catch (Exception e) {
					AbstractFontRenderer.showThrowablePopup(e, null);
					// Returning here skips close(), so the user's input stays in place after the
					// error popup.
					return;
				}
			}

			this.close();
			return;
		default:
			if (button == 0) {
				try {
					// The index of "custom...".
					int lastIndex = this.figureList.getItemCount() - 1;
					ItemChosenListener listener = (ItemChosenListener) this.callback;
					if (this.figureList.selectedIndex < lastIndex) {
						// Index 0 holds null, which sends null ("none") to the listener.
						SfxHandle sfx = (SfxHandle) ((ObjectList) this.optionList).getValue(this.figureList.selectedIndex);
						if (sfx != null) {
							listener.accept(sfx.val);
						} else {
							listener.accept(null);
						}
					} else {
						// the last entry is the "custom..." option backed by the file chooser
						ViewBase view = this.content3.target;
						// With "custom..." chosen but no file loaded, the result is null.
						if (((ContentPanel) ((ListPanel) view).adapter.target).content == null) {
							listener.accept(null);
						} else {
							EditorBase nameField = (ImageButton) this.effectList;
							// custom sounds use ids from 2000000 upwards
							int nextId = 2000000;
							IntCode code = (IntCode) this.input;
							// A code that is already custom, at 2000000 or above, is reused, so
							// addSfx stores the new file and name under the existing id.
							if (code != null && code.value >= 2000000) {
								this.game.map.mapState.level.addSfx(code, ((ContentPanel) ((ListPanel) view).adapter.target).content, nameField.getTextString());
								listener.accept(code);
							} else {
								AssetBank bank = this.game.map.mapState.level;
								Sound2 sound = ((ContentPanel) ((ListPanel) view).adapter.target).content;
								String name = nameField.getTextString();

								// nextId becomes the larger of 2000000 and the highest existing
								// value plus 1. For example, values 15, 2000000 and 2000004 give
								// 2000005; a bank holding only 15 gives 2000000.
								for (int i = 0; i < bank.sfxs.list.size; ++i) {
									int candidate = bank.sfxs.list.getValue(i).value + 1;
									if (nextId < candidate) {
										nextId = candidate;
									}
								}

								// Reports the val of the handle that addSfx returns, not the
								// IntCode passed in.
								listener.accept(bank.addSfx(IntCode.valueOf(nextId), sound, name).val);
							}
						}
					}
				} catch (Exception e) {
					AbstractFontRenderer.showThrowablePopup(e, null);
					return;
				}
			}

			this.close();
			return;
		}
	}

	/**
	 * Builds the mode 0 text dialog. selection is the slot to edit, or null to add one.
	 */
	public EditorDialog2(MapValidatedBundle game, ActionHandler callback, Table input, Slot selection) {
		super(game, "InputText[i18n]: Input Text", 400, 290, new Object[]{GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Cancel[i18n]: Cancel")});
		this.mode = 0;
		this.callback = callback;
		this.input = input;
		this.selection = selection;

		LinearLayout layout = GameBase.verticalBox(16);
		this.addContent(layout, true);
		Campaign campaign = game.getCampaign() != null ? game.getMap() : null;
		// Campaign scenario when there is one, otherwise the game data's scenario; onButtonPressed
		// looks up figures in this same scenario.
		Scenario scenario = campaign != null ? campaign.info.scenario : game.getGameData().scenario;
		this.figureList = new ListMenu(scenario.getFigureCount());
		this.figureList.addItem(GameBase.translate("na[i18n]: n/a"), null, null);
		this.figureList.resetSelection();

		int i;
		// Each figure is listed with a 16×16 front image from its effects. showMenu is called for
		// the figure equal to selection.kind.
		for(i = 0; i < scenario.getFigureCount(); ++i) {
			LocalizedText figure = scenario.getFigureAt(i);
			FixedSizeWrapper icon = new FixedSizeWrapper(16, 16, game.map.mapState.findFigureFx(figure.code).frontImage);
			this.figureList.addItem(GameBase.translate(figure.key), icon, icon);
			if (selection != null && figure.equals(selection.kind)) {
				this.figureList.showMenu();
			}
		}

		// The fallback list has the same "n/a" entry and the same figures, matched against
		// selection.fallbackKind.
		this.optionList = new ListMenu(scenario.getFigureCount() + 1);
		((ListMenu) this.optionList).addItem(GameBase.translate("na[i18n]: n/a"), null, null);
		((ListMenu) this.optionList).resetSelection();

		for(i = 0; i < scenario.getFigureCount(); ++i) {
			LocalizedText figure = scenario.getFigureAt(i);
			FixedSizeWrapper icon = new FixedSizeWrapper(16, 16, game.map.mapState.findFigureFx(figure.code).frontImage);
			((ListMenu) this.optionList).addItem(GameBase.translate(figure.key), icon, icon);
			if (selection != null && figure.equals(selection.fallbackKind)) {
				((ListMenu) this.optionList).showMenu();
			}
		}

		FixedSizeView spacer = GameBase.verticalSpacer(6);

		TextLabel label = new TextLabel(Strings.join("Figures[i18n]: Figures", ": ", new StringBuilder()));

		AlignedWidget labelBox = GameBase.rightMiddle(GameBase.withBackground(-2130706433, GameBase.labeled(label.getItemCount(), label)));
		layout.addChild(new GameSettingsMenu(".-.", new Element[]{spacer, labelBox, GameBase.withWidth(280, new GameSettingsMenu("--", new Element[]{this.figureList, (ListMenu) this.optionList}, 0))}, 0), false);
		// The talking selector starts at index 1 only when the edited slot is enabled, and at 0
		// otherwise.
		this.effectList = new NavButtonUpdater(this);
		((ChoiceList) this.effectList).addItem("1.", null, null);
		((ChoiceList) this.effectList).addItem("2.", null, null);
		((ChoiceList) this.effectList).setSelectedIndex(selection != null && selection.enabled ? 1 : 0);
		spacer = GameBase.verticalSpacer(6);

		TextLabel talkingLabel = new TextLabel(Strings.join("Talking[i18n]: Talking", ": ", new StringBuilder()));

		labelBox = GameBase.rightMiddle(GameBase.withBackground(-2130706433, GameBase.labeled(talkingLabel.getItemCount(), talkingLabel)));
		layout.addChild(new GameSettingsMenu(".-.", new Element[]{spacer, labelBox, GameBase.withWidth(280, this.effectList)}, 0), false);
		// The text field is prefilled with the slot's label, or null for a new slot.
		this.content3 = new MainPanel(19, (byte)0);
		((MainPanel) this.content3).setFormattedText(selection != null ? selection.label : null);
		((MainPanel) this.content3).setTitleText(GameBase.translate("EnterTextToDisplay[i18n]: Enter text to display") + "...");
		layout.addChild(new GameSettingsMenu("-.", new Element[]{GameBase.emptySpacer(), GameBase.withWidth(280, new PaddedWidget(this.content3, 0, 140))}, 0), false);
	}

	@Override
	public void setActiveRecursive(boolean active) {
		switch (mode) {
			case 1:
				super.setActiveRecursive(active);
				if (!active && this.selection != null) {
					BackendRegistry registry = (BackendRegistry) this.selection;
					registry.markTrue();
					this.selection = null;
				}
				break;
			default:
				super.setActiveRecursive(active);
		}
	}
}
