/*
 * Builds an offer editing form as a vertical stack of labelled rows and hands it out through
 * getTarget. The constructor creates every row once, top to bottom in screen order. It hooks each
 * editable control to a listener object that holds this panel plus a number, so events come back
 * to this instance. The controls stay public fields that other code can read and fill.
 * addSpecialIdRow grows the special ID section afterwards, keeping three lists in step with the
 * rows it adds.
 */
package app.action2;

import app.advice.CompositeLayout;
import app.advice.DefaultLabelFactory;
import app.advice.SliderRenderer;
import app.backend.BackendRegistry;
import app.callback5.PairPredicate;
import app.callbacks.SettingsPanel;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.client.GameSettings;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.inventory.Product;
import app.layout2.Orientation;
import app.system.Market;
import app.model4.LinearLayout;
import app.scale.TileSpec;
import app.showcase.MessageUtil;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.task.ActionTask2;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui12.ActionCallback;
import app.ui12.ViewType;
import app.ui13.GameBase;
import app.ui3.BoardScreen;
import app.ui3.ButtonColor;
import app.ui3.EditorScreen;
import app.ui3.QuadPanel;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.ItemGroup;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class OfferPanel extends ViewBase {
	public static final ViewType TYPE = new ViewType(26);
	public ActionCallback panel;
	public Product offerModel;
	public final LinearLayout rootPanel;
	public final TextLabel typeLabel;
	public final SimpleToggle typeSelector;
	public final ItemGroup sizeSpinner;
	public final GameSettingsMenu sizeRow;
	public final ListMenu costCombo;
	public final ListMenu dealCombo;
	public final MainPanel nameEditor;
	public final MainPanel infoEditor;
	public final GameFormController pictureEditor;
	public final SettingsPanel tintEditor;
	public final ImageButton linkField;
	public final ImageButton billField;
	public final ImageButton miniBillField;
	public final ImageButton idField;
	/**
	 * Holds the rows added by addSpecialIdRow; it is placed inside the special ID section, above
	 * the "Special ID:" header and its make button.
	 */
	public final LinearLayout idRows;
	/**
	 * rowList, idList and valueList are parallel: addSpecialIdRow appends to all three together,
	 * so entry i of each is the row, the Market and the ID editor of the same special ID row.
	 */
	public final ObjectList rowList;
	public final ObjectList idList;
	public final ObjectList valueList;
	public final TextLabel timeLabel;
	/** Shows how the offer's name reads: the profile's display name, ": ", then the name being edited. */
	public final TextLabel display;
	/**
	 * Needs Diagnostics.currentGame to be an AbstractStyleParser and the delegate set by super to
	 * be an IconLinkResolver, because every style and icon lookup below casts to those types and
	 * would throw ClassCastException otherwise.
	 */
	public OfferPanel() {
		super(Icons.DEFAULT);
		this.rootPanel = GameBase.verticalBox(16);
		DefaultLabelFactory typeStyle = ((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle();
		// Display only; its text is not set here, so it starts empty until other code fills it.
		this.typeLabel = new TextLabel(((PairPredicate)typeStyle));
		TextLabel typeCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Type[i18n]: Type", ": ", new StringBuilder()));
		// -2130706433 is 0x80FFFFFF: half-transparent white background
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(typeCaption, typeCaption), 
	            GameBase.withColor(-2130706433, GameBase.sized(GameBase.padded(16, GameBase.leftMiddle(this.typeLabel)), 390, 30))
	        }, 0), false);
		AbstractStyleParser sliderStyle = (AbstractStyleParser)Diagnostics.currentGame;
		SliderRenderer slider = Strings.createSlider(sliderStyle, sliderStyle);
		this.typeSelector = new SimpleToggle(slider);
		// Changes on the live toggle go to an ActionTask2 bound to this panel.
		this.typeSelector.listener = new ActionTask2(this, 5);
		TextLabel liveCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Live[i18n]: Live", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(liveCaption, liveCaption), 
	            GameBase.withWidth(390, GameBase.leftMiddle(this.typeSelector))
	        }, 0), false);
		AbstractStyleParser spinnerStyle = (AbstractStyleParser)Diagnostics.currentGame;
		CompositeLayout layout = new CompositeLayout(spinnerStyle);
		this.sizeSpinner = new ItemGroup(layout);
		this.sizeSpinner.setMinWidth(1);
		this.sizeSpinner.setAlignment(1000000);
		// Registers -1, -10 and -100 before the value with arrow labels that grow with size, and
		// 1, 10 and 100 after it, so both sides mirror each other.
		this.sizeSpinner.insertItemBefore(-1, "<");
		this.sizeSpinner.insertItemBefore(-10, "<<");
		this.sizeSpinner.insertItemBefore(-100, "<<<");
		this.sizeSpinner.insertItemAfter(1, ">");
		this.sizeSpinner.insertItemAfter(10, ">>");
		this.sizeSpinner.insertItemAfter(100, ">>>");
		// CloseListener numbers 0 to 4 are each used once in this constructor: size 0, cost 1,
		// deal 2, picture 3, tint 4.
		this.sizeSpinner.listener = new app.action2.CloseListener(this, 0);
		TextLabel size = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Size[i18n]: Size", ": ", new StringBuilder()));
		// Unlike the other rows, this one is kept in a field, so the whole size row, not just its
		// spinner, stays reachable after construction.
		this.sizeRow = new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(size, size), 
	            GameBase.withWidth(0x186, this.sizeSpinner)
	        }, 0);
		this.rootPanel.addChild(this.sizeRow, false);
		this.costCombo = new ListMenu(((AbstractStyleParser)Diagnostics.currentGame).createListStyle());
		this.costCombo.initLabel();
		// Adds one entry per Product.priceTiers element in order, so a selected combo index equals
		// the tier index; an empty array leaves the combo with no entries.
		int tier = 0;
		while(true) {
			if(tier >= Product.priceTiers.length) {
				break;
			}

			this.costCombo.addItem(Product.priceTiers[tier].format(), null, null);
			++tier;
		}

		this.costCombo.listener = new app.action2.CloseListener(this, 1);
		TextLabel costCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Cost[i18n]: Cost", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(costCaption, costCaption), 
	            GameBase.withWidth(390, GameBase.leftMiddle(GameBase.withWidth(195, this.costCombo)))
	        }, 0), false);
		this.dealCombo = new ListMenu(((AbstractStyleParser)Diagnostics.currentGame).createListStyle());
		this.dealCombo.initLabel();
		// Together with the loop below, this gives 101 entries with a step of 1: index 0 is "no
		// deal", index k is "k% OFF" for k from 1 to 99, and index 100 is "FREE".
		this.dealCombo.addItem("no deal", null, null);
		// each step adds the "<n>% OFF" entry and returns the next percentage
		for(int percent = 1; percent <= 99; percent = MessageUtil.notifyAndSum(percent, "% OFF", this.dealCombo, null, null, percent, 1)) {
		}

		this.dealCombo.addItem("FREE", null, null);
		this.dealCombo.listener = new app.action2.CloseListener(this, 2);
		TextLabel dealCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Deal[i18n]: Deal", ": ", new StringBuilder()));
		// 0x186 is 390 and 0xC3 is 195, so the deal row matches the cost row: a 390-wide column
		// holding a combo half that width.
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(dealCaption, dealCaption), 
	            GameBase.withWidth(0x186, GameBase.leftMiddle(GameBase.withWidth(0xC3, this.dealCombo)))
	        }, 0), false);
		EditorScreen nameScreen = (EditorScreen)((IconLinkResolver)this.delegate).getIcon(EditorScreen.FACTORY);
		this.nameEditor = new MainPanel(nameScreen);
		// ButtonAction numbers 0 to 6 are used as follows: bill 0, mini bill 1, ID 2, special ID
		// editors 3, name 4, info 5, link 6. Every special ID editor shares 3.
		this.nameEditor.setListener(new ButtonAction(this, 4));
		TextLabel nameCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Name[i18n]: Name", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(nameCaption, nameCaption), 
	            GameBase.withWidth(0x186, this.nameEditor)
	        }, 0), false);
		this.display = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle());
		// Placed directly under the name row so the preview shows beside the field it is built
		// from.
		this.rootPanel.addChild(GameBase.leftMiddle(this.display), false);
		EditorScreen infoScreen = (EditorScreen)((IconLinkResolver)this.delegate).getIcon(EditorScreen.FACTORY);
		this.infoEditor = new MainPanel(infoScreen, null);
		this.infoEditor.setListener(new ButtonAction(this, 5));
		TextLabel infoCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Info[i18n]: Info", ": ", new StringBuilder()));
		// Unlike the single-line fields, the info editor gets a fixed box of 390 by 70.
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(infoCaption, infoCaption), 
	            GameBase.sized(this.infoEditor, 0x186, 70)
	        }, 0), false);
		UploadPanel uploadPanel = (UploadPanel)((IconLinkResolver)this.delegate).getIcon(UploadPanel.toolType);
		// An 80 by 80 tile spec for the picture, with colours capped at 0x100, that is 256, and
		// dithering turned on.
		TileSpec tileSpec = TileSpec.create(0x50, 0x50, 0x50, 0x50);
		tileSpec.area = 19200L;
		tileSpec.cacheEntry.maxColors = 0x100;
		tileSpec.cacheEntry.dithering = true;
		this.pictureEditor = new GameFormController(uploadPanel, tileSpec, true);
		// The editor starts with the image stored under "pict" in the settings storage reached
		// through GameRegistry.context.
		this.pictureEditor.setCallback(((GameSettings) GameRegistry.context.settingsProvider).storage.loadImage("pict"));
		this.pictureEditor.payload = new app.action2.CloseListener(this, 3);
		TextLabel pictCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Pict[i18n]: Pict", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(pictCaption, pictCaption), 
	            GameBase.withWidth(0x186, GameBase.leftMiddle(this.pictureEditor))
	        }, 0), false);
		this.tintEditor = new SettingsPanel(((BoardScreen)((IconLinkResolver)this.delegate).getIcon(BoardScreen.FACTORY)));
		this.tintEditor.callback = new app.action2.CloseListener(this, 4);
		TextLabel tintCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Tint[i18n]: Tint", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(tintCaption, tintCaption), 
	            GameBase.withWidth(0x186, GameBase.leftMiddle(this.tintEditor))
	        }, 0), false);
		this.linkField = new ImageButton(((AbstractStyleParser)Diagnostics.currentGame).createFieldStyle());
		this.linkField.setHint("e.g. \"http://www.site.com\" (optional)");
		this.linkField.listener = new ButtonAction(this, 6);
		TextLabel linkCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Link[i18n]: Link", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            GameBase.rightMiddle(GameBase.boxedLabel(linkCaption.getItemCount(), linkCaption)), 
	            GameBase.withWidth(0x186, this.linkField)
	        }, 0), false);
		this.billField = new ImageButton(((AbstractStyleParser)Diagnostics.currentGame).createFieldStyle());
		// Starts disabled, like idField below, yet its listener is still attached, so enabling it
		// later needs no extra wiring.
		this.billField.onStateChanged(ButtonState.DISABLED);
		this.billField.listener = new ButtonAction(this, 0);
		Element[] billRow = {
	            GameBase.rightMiddle(new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), "Bill: ")), 
	            GameBase.withWidth(0x186, this.billField)
	        };
		this.rootPanel.addChild(new GameSettingsMenu("-.", billRow, 0), false);
		this.miniBillField = new ImageButton(((AbstractStyleParser)Diagnostics.currentGame).createFieldStyle());
		this.miniBillField.setHint("e.g. \"AOC 100 COINS\" (less than 15 characters)");
		this.miniBillField.listener = new ButtonAction(this, 1);
		TextLabel miniBillCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), "Mini Bill: ");
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(miniBillCaption, miniBillCaption), 
	            GameBase.withWidth(0x186, this.miniBillField)
	        }, 0), false);
		this.idField = new ImageButton(((AbstractStyleParser)Diagnostics.currentGame).createFieldStyle());
		this.idField.onStateChanged(ButtonState.DISABLED);
		this.idField.listener = new ButtonAction(this, 2);
		TextLabel idCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("ID[i18n]: ID", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(idCaption, idCaption), 
	            GameBase.withWidth(0x186, this.idField)
	        }, 0), false);
		this.idRows = GameBase.verticalBox(16);
		this.rowList = new ObjectList(16, true);
		this.idList = new ObjectList(16, true);
		this.valueList = new ObjectList(16, true);
		// The make button's callback carries this panel, the button itself and 28; the remove
		// buttons made in addSpecialIdRow carry a Market and 29 instead.
		SettingsPanel makeButton = new SettingsPanel(((QuadPanel)((IconLinkResolver)this.delegate).getIcon(QuadPanel.TYPE_ID)), ButtonColor.MAKE);
		makeButton.callback = new BackendRegistry(this, makeButton, 28);
		Orientation orientation = Orientation.HORIZONTAL;
		// The empty spacer takes the caption position that other rows give their label. idRows
		// comes first inside the 390-wide column, so rows added later appear above the "Special
		// ID:" header and the make button.
		GameSettingsMenu specialIdRow = new GameSettingsMenu("-.", new Element[] {
	                GameBase.emptySpacer(), 
	                GameBase.withWidth(390, new GameSettingsMenu("....", new Element[] {
	                        this.idRows, 
	                        new OrientedBox(0), 
	                        new GameSettingsMenu("-..", new Element[] {
	                                GameBase.emptySpacer(), 
	                                GameBase.withColor(-2130706433, GameBase.leftMiddle(new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), "Special ID: "))), 
	                                makeButton
	                            }, 0), 
	                        new OrientedBox(0)
	                    }, 1))
	            }, 0);
		this.rootPanel.addChild(specialIdRow, false);
		// Display only, styled like typeLabel; its text is left for other code to set.
		this.timeLabel = new TextLabel(((PairPredicate)((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle()));
		TextLabel timeCaption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Time[i18n]: Time", ": ", new StringBuilder()));
		this.rootPanel.addChild(new GameSettingsMenu("-.", new Element[] {
	            Strings.labelElement(timeCaption, timeCaption), 
	            GameBase.withColor(-2130706433, GameBase.sized(GameBase.padded(16, GameBase.leftMiddle(this.timeLabel)), 390, 30))
	        }, 0), false);
	}

	/**
	 * Returns rootPanel, so the whole form is attached as one element and this panel adds nothing
	 * around it.
	 */
	@Override
	public Element getTarget() {
		return this.rootPanel;
	}

	/**
	 * Appends one editable special ID row for market and records it at the same index in rowList,
	 * idList and valueList. Nothing checks whether market already has a row, so repeated calls for
	 * one market add repeated rows.
	 */
	public void addSpecialIdRow(Market market, String specialId) {
		IconLinkResolver iconResolver = (IconLinkResolver)this.delegate;
		EditorBase idEditor = new ImageButton(((AbstractStyleParser)Diagnostics.currentGame).createFieldStyle());
		// A given ID wins. Without one, Epic Games rows get "<Offer ID>:<Audience Item ID>" as
		// real text, not a hint, showing the expected form, and other markets start empty.
		if(specialId != null) {
			idEditor.replaceText(specialId);
		}
		else if(market == Market.EPIC_GAMES) {
			idEditor.replaceText("<Offer ID>:<Audience Item ID>");
		}
		else {
			idEditor.replaceText("");
		}

		idEditor.listener = new ButtonAction(this, 3);
		SettingsPanel removeButton = new SettingsPanel(((QuadPanel)iconResolver.getIcon(QuadPanel.TYPE_ID)), ButtonColor.KILL);
		// The remove callback holds this panel and the market rather than the row, with number 29.
		removeButton.callback = new BackendRegistry(this, market, 29);
		Orientation orientation = Orientation.HORIZONTAL;
		// The heading joins "Special ID: " with market by string concatenation, so the market's
		// toString decides the shown name.
		GameSettingsMenu row = new GameSettingsMenu("...", new Element[] {
	                new OrientedBox(0), 
	                new GameSettingsMenu(".-..", new Element[] {
	                        GameBase.withColor(-2130706433, GameBase.leftMiddle(GameBase.padded(16, new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), "Special ID: " + market)))), 
	                        GameBase.emptySpacer(), 
	                        GameBase.withColor(-2130706433, GameBase.leftMiddle(new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelStyle(), Strings.joinText("Remove[i18n]: Remove", ": ", new StringBuilder())))), 
	                        removeButton
	                    }, 0), 
	                GameBase.withWidth(390, idEditor)
	            }, 1);
		// The row goes into idRows first and then into the three lists in the same order, which
		// keeps entry i of each list describing this one row.
		this.idRows.addChild(row, false);
		this.rowList.add(row);
		this.idList.add(market);
		this.valueList.add(idEditor);
	}
}
