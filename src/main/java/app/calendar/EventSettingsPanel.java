/*
 * Builds an event settings form. The constructor creates every input control, attaches a listener
 * to it and adds it to the vertical layout `form` as a labelled row, and getTarget returns that
 * same layout as the view's root element. Controls report changes through three listener kinds,
 * each built with this panel and an integer code: TimedActionTask for the on/off toggles,
 * RepeatingActionTask for the free-text fields, and GameActionHandler for menus, pickers, the
 * spinner and the prize lists. Within each listener kind no two controls share a code, so the code
 * is what tells a handler which control fired. Rows appear in the order they are added, and that
 * order matches the order of the public control fields.
 */
package app.calendar;

import app.achievements.AchievementData;
import app.admin.PageProvider;
import app.action2.ProductEditorPage;
import app.advice.CompositeLayout;
import app.callbacks.SettingsPanel;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.client.GameSettings;
import app.codec3.Objective;
import app.codec3.ZoneEntry;
import app.codec7.CompetitionSpec;
import app.codec7.SponsorSettings;
import app.editor4.I18nHandler;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.ranking2.RankedPlayer;
import app.scale.TileSpec;
import app.screens.PickerController;
import app.screens.RankSelector;
import app.showcase.MessageUtil;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.time.DateFormat;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui3.BoardScreen;
import app.ui3.CronFieldsPanel;
import app.ui3.EditorScreen;
import app.ui3.TextFieldPanel;
import app.ui8.ImageButton;
import app.ui8.ItemGroup;
import app.ui8.ListMenu;
import app.advice.LabelLayout2;
import app.ui8.OrientedBox;
import app.ui8.PushButton;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui12.Summary;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Styles and shared widgets come from the inherited getStyleParser and findWidget, and the
 * resource manager passed to the constructor goes to ViewBase through the super call.
 */
public final class EventSettingsPanel extends ViewBase {

   /**
    * The constructor never assigns subPanels, menuItems, inputFields or objective, so they stay
    * null until code holding a reference to the panel sets them.
    */
   public ZoneEntry[]		        subPanels;
   public RankedPlayer[]                     menuItems;

   /**
    * Set once at the start of the constructor from the already-built form. Inside the constructor
    * the name `theme` is then shadowed by a local style parser, so later uses of `theme` there do
    * not reach this field.
    */
   public I18nHandler    	theme;
   public AchievementData[]   inputFields;
   public Objective objective;
   /**
    * Root of the view: every row, label and separator below is added to this box, and getTarget
    * returns it. The field initializer runs right after the super call, so the box exists before
    * the constructor body first uses it.
    */
   public final LinearLayout                 form = GameBase.verticalBox(16);
   public static final PageProvider DEFAULT_INSET = new PageProvider(11);

  /**
   * Each control field from here down is final and assigned exactly once in the constructor, in
   * the same order in which its row is added to the form.
   */
  public final SimpleToggle liveToggle;
   public final PickerController	     teamPicker;
  public final MainPanel      nameField; // supports {ITER} and {YEAR} in the name
  public final ItemGroup  iterSpinner;
  public final ListMenu maxIterField;
   public final MainPanel 	             descriptionField;
   public final GameFormController	     iconPicker;
   public final SettingsPanel	     tintPicker;
  public final ImageButton linkField; // optional URL
    public final ListMenu roomField;
    public final ListMenu wareField;
    public final ListMenu formField;
  public final ListMenu maxXPlayersField;
    public final ListMenu bonusXpField;
   public final ListMenu         prepareAtField;
   public final TextLabel		     cronField;
  public final SettingsPanel clanField;
  public final SimpleToggle autoToggle; // on/off
  public final SimpleToggle ratedToggle; // on/off
  public final SimpleToggle topToggle; // on/off
  public final ListMenu rankingMinField;
  public final ListMenu rankingMaxField;
  public final PickerController ratingMinField;
  public final PickerController ratingMaxField;
  public final SimpleToggle anonToggle; // on/off
  public final SimpleToggle viewToggle; // on/off
  public final ListMenu clansField; // 1..32, none, no limit
  public final SimpleToggle nonClanToggle; // on/off
  public final ImageButton sponsorField;
  public final ImageButton sponsorLinkField; // optional URL
  public final SimpleToggle openMapToggle; // on/off
  public final Summary prize1Field;
  public final Summary prize2Field;
  public final Summary prize3Field;
  public final ListMenu awardField;
  public final  ImageButton idField;
 /**
  * Like cronField, this is a plain label with no listener; it only displays whatever text is set
  * on the public field.
  */
 public final TextLabel timeField;

   /**
    * Every getIcon and findWidget result is cast to a concrete widget type. If the resource
    * manager returns a different type for any of these keys, construction fails with
    * ClassCastException.
    */
   public EventSettingsPanel(IconLinkResolver resourceManager) {
      super(resourceManager);
      // Handler built over the form with argument 0. It is assigned before the local `theme` below
      // hides this field's name.
      theme = new I18nHandler(form, 0);

      // LIVE:

      final AbstractStyleParser theme = getStyleParser();

      // Both style arguments are the local style parser, not the I18nHandler field of the same
      // name.
      liveToggle = new SimpleToggle(Strings.toggleStyle(theme, theme));
      // Toggle code 3. The other toggles use codes 0 to 2 and 4 to 7, so each on/off switch
      // reports under its own code.
      liveToggle.listener = new TimedActionTask(this, 3);

      // tmp1 is assigned inside the argument list so that the same label can also be passed as
      // labelCell's second argument.
      final TextLabel tmp1;
      final AlignedWidget lbl = Strings.labelCell(tmp1 = new TextLabel(getStyleParser().createLabelStyle(), Strings.translateWithSuffix("Live[i18n]: Live", ": ", new StringBuilder())),
    		  tmp1);

      // Live row: a label cell, then a 350-wide cell holding the toggle, verticalSpacer(5) and a
      // coloured caption. The format string "-." has one character per cell, and the inner "..."
      // has one per element, as does every row format in this form.
      form.addChild(new GameSettingsMenu("-.", new Element[]{lbl,
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(new GameSettingsMenu("...", new Element[]{liveToggle, GameBase.verticalSpacer(5),
    				  GameBase.leftMiddle(GameBase.withColor(0x80FFFFFF,
    						  new TextLabel(getStyleParser().createLabelStyle(), GameBase.translate("EventIsActive[i18n]: Event is Active"))))}, 0)))}, 0), false);

      final AbstractStyleParser styles = getStyleParser();
      // Horizontal separator between the Live row and all the remaining settings.
      form.addChild(new OrientedBox(Strings.separatorStyle(styles, styles), Orientation.HORIZONTAL),
         false); // separator

      // KIND:

      teamPicker = new PickerController((TextFieldPanel) resourceManager.getIcon(TextFieldPanel.CACHE), Objective.KINDS);
      // The picker offers Objective.KINDS over the cached TextFieldPanel. Menus, pickers, the
      // spinner and the prize lists use GameActionHandler codes 0 through 20, each assigned to
      // exactly one control; code 12 is this picker.
      teamPicker.listener = new GameActionHandler(this, 12);
      final TextLabel kindLabel = new TextLabel(getStyleParser().createLabelStyle(), Strings.translateWithSuffix("Kind[i18n]: Kind", ": ", new StringBuilder()));
      form.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(kindLabel, kindLabel), GameBase.fixedWidth(350, teamPicker)}, 0), false);

      // NAME:

     nameField = new MainPanel((EditorScreen) resourceManager.getIcon(EditorScreen.FACTORY));
 
     nameField.setTitleText("Use {ITER} and/or {YEAR} in the name!");
     
     // RepeatingActionTask code 2. The five text fields use codes 0 to 4 (sponsor, sponsor link,
     // name, description, link), each code once.
     nameField.setListener(new RepeatingActionTask(this, 2));
 
      final TextLabel nameLabel = new TextLabel(getStyleParser().createLabelStyle(), Strings.translateWithSuffix("Name[i18n]: Name", ": ", new StringBuilder()));
      form.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(nameLabel, nameLabel), GameBase.fixedWidth(350, nameField)}, 0), false);

      // ITER:

      final ItemGroup spinner;
      (spinner = iterSpinner = new ItemGroup(new CompositeLayout(getStyleParser()))).setMinWidth(1);
      spinner.setAlignment(1000000);
      spinner.setClampedValue(1);
      // The arrow labels are paired with -1 and -10 on the before side and with 1 and 10 on the
      // after side, single arrows with the 1s and double arrows with the 10s. The spinner's
      // starting value is set to 1 just above.
      spinner.insertItemBefore(-1, "<");
      spinner.insertItemBefore(-10, "<<");
      spinner.insertItemAfter(1, ">");
      spinner.insertItemAfter(10, ">>");
      // Code 17 reports spinner changes.
      spinner.listener = new GameActionHandler(this, 17);
 
      final TextLabel iterLabel = new TextLabel(getStyleParser().createLabelStyle(), Strings.translateWithSuffix("Iter[i18n]: Iter", ": ", new StringBuilder()));
      form.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(iterLabel, iterLabel), GameBase.fixedWidth(350, iterSpinner)}, 0), false);

      // MAX ITER:

      final ListMenu menu;
      (menu = maxIterField = new ListMenu(getStyleParser().createListStyle())).initLabel();
      // Index 0 is "unlimited", the loop adds the numeric counts, and "never" goes last. If the
      // helper advances by one, as its comment states, the menu holds twelve entries: index k in
      // 1..10 stands for k, and index 11 is "never".
      menu.addItem(GameBase.translate("unlimited[i18n]: unlimited"), null, null);

      // the helper adds the entry for the current count and returns the next count
      for (int i = 1; i <= 10; i = MessageUtil.notifyAndSum(i, "x", menu, null, null, i, 1)) {}

      menu.addItem(GameBase.translate("never[i18n]: never"), null, null);
      // Code 18 reports the chosen max-iteration entry.
      menu.listener = new GameActionHandler(this, 18);
 
      final TextLabel maxIterLabel = new TextLabel(getStyleParser().createLabelStyle(), Strings.translateWithSuffix("MaxIter[i18n]: Max. Iter", ": ", new StringBuilder()));
      form.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(maxIterLabel, maxIterLabel), GameBase.fixedWidth(350, maxIterField)}, 0), false);

      // DESCRIPTION:
 
      (descriptionField = new MainPanel((EditorScreen) ((IconLinkResolver) delegate).getIcon(EditorScreen.FACTORY), null)).setTitleText("Give an event description...");
      // Unlike the name editor, which comes from the constructor parameter, the description editor
      // is fetched through the inherited `delegate` cast to IconLinkResolver and is built with an
      // extra null argument. Code 3 reports its text changes.
      descriptionField.setListener(new RepeatingActionTask(this, 3));
 
      final TextLabel infoLabel = new TextLabel(getStyleParser().createLabelStyle(), Strings.translateWithSuffix("Info[i18n]: Info", ": ", new StringBuilder()));
      // The 350-wide editor is wrapped in PaddedWidget with 0 and 110; no other row wraps its
      // control this way.
      form.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(infoLabel, infoLabel),
    		  new PaddedWidget(GameBase.fixedWidth(350, descriptionField), 0, 110)}, 0), false);

      // ICON:

      final UploadPanel uploadPanel = (UploadPanel) ((IconLinkResolver) delegate).getIcon(UploadPanel.toolType);

      // The tile spec is configured fully before the picker is built from it: it is created with
      // four 80s, then its area, its cacheEntry colour limit of 256 and its enabled flag are set.
      final TileSpec spec;
      (spec = TileSpec.create(80, 80, 80, 80)).area = 19200L;
      spec.cacheEntry.maxColors = 256;
      (spec.cacheEntry).enabled = true;

      // The picker uses the UploadPanel fetched through delegate, the configured spec and true.
      iconPicker = new GameFormController(uploadPanel, spec, true);
 
      // The callback comes from the global settings storage under the key "pict". The cast
      // requires GameRegistry.context.settingsProvider to be a GameSettings, otherwise
      // construction throws ClassCastException; code 19 then reports picker changes.
      iconPicker.setCallback(((GameSettings) GameRegistry.context.settingsProvider).storage.resolve("pict"));
      iconPicker.listener = new GameActionHandler(this, 19);

      final TextLabel iconLabel = new TextLabel(getStyleParser().createLabelStyle(), Strings.translateWithSuffix("Icon[i18n]: Icon", ": ", new StringBuilder()));
      // Unlike the other labels, the Icon label cell is given the label's own lineHeight() via
      // withHeight, and the picker is left-aligned inside its 350-wide cell.
      form.addChild(new GameSettingsMenu("-.", new Element[]{GameBase.rightMiddle(GameBase.withHeight(iconLabel.lineHeight(), iconLabel)),
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(iconPicker))}, 0), false);

      // TINT:
    
      final SettingsPanel tintPicker;
      (tintPicker = this.tintPicker = new SettingsPanel((BoardScreen) ((IconLinkResolver) delegate).getIcon(BoardScreen.FACTORY))).callback = new GameActionHandler(this, 20);
 
      // From the Tint row on, rows are built with GameBase.row and added with appendChild instead
      // of GameSettingsMenu and addChild. The cell pattern stays the same: a right-aligned label,
      // then a 350-wide control. The tint picker reports with code 20.
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Tint[i18n]: Tint", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(tintPicker))));

      // LINK:

      final ImageButton linkField;
      (linkField = this.linkField = new ImageButton(getStyleParser().createTextFieldStyle())).setHint("e.g. \"http://www.site.com\" (optional)");
      // Code 4 reports edits to the optional link text.
      linkField.listener = new RepeatingActionTask(this, 4);

      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Link[i18n]: Link", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, linkField)));

      // ROOM:

      final ListMenu roomField;
      (roomField = this.roomField = new ListMenu(getStyleParser().createListStyle())).initLabel();
      // Room, ware, bonus XP and award menus only get their label initialised here and no entries,
      // so they stay empty until entries are supplied through the public fields. Room reports with
      // code 0.
      roomField.setListener(new GameActionHandler(this, 0));

      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Room[i18n]: Room", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, roomField)));

      // WARE:

      form.appendChild(new OrientedBox(new LabelLayout2(getStyleParser()), Orientation.HORIZONTAL));

      final ListMenu wareField;
      (wareField = this.wareField = new ListMenu(getStyleParser().createListStyle())).initLabel();
      // Code 1 reports ware selection; the separator above starts a new group of rows.
      wareField.setListener(new GameActionHandler(this, 1));

      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Ware[i18n]: Ware", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, wareField)));
   
      // FORM:

      final ListMenu formField;
      (formField = this.formField = new ListMenu(getStyleParser().createListStyle())).initLabel();
      // Entries in index order: 0 Match, 1 Tournament, 2 League. Code 2 reports the choice.
      formField.appendText(GameBase.translate("Match[i18n]: Match"));
      formField.appendText(GameBase.translate("Tournament[i18n]: Tournament"));
      formField.appendText(GameBase.translate("League[i18n]: League"));
      formField.setListener(new GameActionHandler(this, 2));
 
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Form[i18n]: Form", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, formField)));

      // MAX. X PLAYERS:

      final ListMenu maxXPlayersField;
      (maxXPlayersField = this.maxXPlayersField = new ListMenu(getStyleParser().createListStyle(), 10000)).initLabel();

      // Adds one entry for each count from 2 to 10000 inclusive, 9999 in all, so index i stands
      // for i + 2 players. For example, index 0 is "Max. 2 Players" and index 9998 is "Max. 10000
      // Players".
      for (long i = 2L; i <= 10000L; i += 1L) {
         maxXPlayersField.appendText(GameBase.formatTranslated("MaxXPlayers[i18n]: Max. {0} Players", i));
      }

      maxXPlayersField.setListener(new GameActionHandler(this, 3));
     
      // This row has a blank first cell instead of a label; the bonus XP row below does the same.
      form.appendChild(GameBase.row("-.", GameBase.emptyCell(), GameBase.fixedWidth(350, maxXPlayersField)));
    
      final ListMenu bonusXpField;
      (bonusXpField = this.bonusXpField = new ListMenu(getStyleParser().createListStyle())).initLabel();
      // Code 4 reports bonus XP selection.
      bonusXpField.setListener(new GameActionHandler(this, 4));

      form.appendChild(GameBase.row("-.", GameBase.emptyCell(), GameBase.fixedWidth(350, bonusXpField)));

      // PREPARE @:

      form.appendChild(new OrientedBox(new LabelLayout2(getStyleParser()), Orientation.HORIZONTAL));

      final ListMenu prepareAtField;
      (prepareAtField = this.prepareAtField = new ListMenu(getStyleParser().createListStyle())).initLabel();

      // Adds fourteen entries, one for each element 0 to 13 of CompetitionSpec.TURN_DURATIONS,
      // each formatted by DateFormat.toTimeString with true. Menu index i therefore matches
      // TURN_DURATIONS[i]; an array shorter than 14 makes this loop throw
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < 14; i++) {
         prepareAtField.appendText(GameBase.formatTranslated("PrepareAtX[i18n]: Prepare @ {0}", 
        		 DateFormat.toTimeString(CompetitionSpec.TURN_DURATIONS[i], true)));
      }

      // Code 5 reports the chosen preparation time.
      prepareAtField.setListener(new GameActionHandler(this, 5));
 
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Prep[i18n]: Prep", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, prepareAtField)));

      // CRON:

      cronField = new TextLabel(getStyleParser().getLabelStyle());

      // The cron row has four cells (blank, link, ": " and the value label), matching the
      // four-character format "-...". The value sits in a padded, flexible box of size 350 by 30.
      final Element cronIndent = GameBase.emptyCell();
      final Object target = PushButton.DEFAULT_TARGET;
      // A link label pointing to the public Wikipedia article on cron stands in the label column
      // instead of a translated text.
      final AlignedWidget cronLink = GameBase.rightMiddle(new app.ui8.LinkLabel(getStyleParser().createLinkStyle(), "Cron", "https://en.wikipedia.org/wiki/Cron", 0));

      form.appendChild(GameBase.row("-...", cronIndent, cronLink, GameBase.rightMiddle(new TextLabel(getStyleParser().getLabelStyle(), ": ")),
    		  GameBase.flexible(GameBase.withSize(GameBase.withPadding(16, GameBase.leftMiddle(cronField)), 350, 30))));
 
     (clanField = new SettingsPanel((CronFieldsPanel) findWidget(CronFieldsPanel.SHARED_CACHE))).callback = new GameActionHandler(this, 6);
   
      // clanField is built from the shared CronFieldsPanel, reports with code 6 and sits on the
      // row under the cron value with a blank label cell.
      form.appendChild(GameBase.row("-.", GameBase.emptyCell(), GameBase.fixedWidth(350, clanField)));
      
      // Separator ending the scheduling group before the Auto row.
      form.appendChild(new OrientedBox(new LabelLayout2(getStyleParser()), Orientation.HORIZONTAL));

      // AUTO-START:

 final SimpleToggle autoToggle;
      (autoToggle = this.autoToggle = new SimpleToggle(getStyleParser().createToggleStyle())).setListener(new TimedActionTask(this, 0));

     // Auto row: the toggle (code 0), a spacer and a flexible caption share the 350-wide cell in a
     // "..-" row.
     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Auto[i18n]: Auto", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.row("..-", autoToggle, GameBase.verticalSpacer(5), 
    				  GameBase.leftMiddle(GameBase.flexible(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    						  GameBase.translate("AutoStartsWhenFullETC[i18n]: Auto-starts when full.")))))))));

      form.appendChild(new OrientedBox(new LabelLayout2(getStyleParser()), Orientation.HORIZONTAL));

 // RATED EVENT:

      (ratedToggle = new SimpleToggle(getStyleParser().createToggleStyle())).setListener(new TimedActionTask(this, 1));

      // Rated toggle, code 1, left-aligned with no caption.
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Rated[i18n]: Rated", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(ratedToggle))));

      // TOP EVENT:

      (topToggle = new SimpleToggle(getStyleParser().createToggleStyle())).setListener(new TimedActionTask(this, 2));

      // TOP toggle, code 2, with a caption laid out like the Auto row.
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("TOP[i18n]: TOP", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.row("..-", topToggle, GameBase.verticalSpacer(5), 
    				  GameBase.leftMiddle(GameBase.flexible(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), GameBase.translate("RankedEventETC[i18n]: Ranked Event.")))))))));

      // RANKING:

      final ListMenu menu1;
      (rankingMinField = menu1 = new ListMenu(getStyleParser().createListStyle(), 1000)).setListener(new GameActionHandler(this, 7));
      // Index 0 is "any", indexes 1 to 1000 stand for "≥ k." with k equal to the index, and index
      // 1001 is "unranked", giving 1002 entries. The selection is reset only after all of them
      // exist.
      menu1.appendText(GameBase.translate("any[i18n]: any"));

      // The int counter is widened to long for the comparison with 1000L; the bound is still 1000
      // inclusive.
      for (int i = 1; i <= 1000L; i++) {
         menu1.appendText("≥ " + i + ".");
      }

      menu1.appendText(GameBase.translate("unranked[i18n]: unranked"));
      menu1.resetSelection();

      final ListMenu menu2;
      (rankingMaxField = menu2 = new ListMenu(getStyleParser().createListStyle(), 1000)).setListener(new GameActionHandler(this, 8));
      // Built like the minimum menu but with "≤" entries and code 8 instead of 7, so the same
      // index means the same rank in both menus.
      menu2.appendText(GameBase.translate("any[i18n]: any"));

      for (int i = 1; i <= 1000L; i++) {
         menu2.appendText("≤ " + i + ".");
      }

      menu2.appendText(GameBase.translate("unranked[i18n]: unranked"));
      menu2.resetSelection();

     // Both ranking menus share one 350-wide cell, split by a flexible " - " label in a "-.-" row.
     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Ranking[i18n]: Ranking", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.row("-.-", rankingMinField, 
    				  GameBase.leftMiddle(GameBase.flexible(new TextLabel(getStyleParser().getLabelStyle(), " - "))), rankingMaxField))));

      // RATING:

      final PickerController ratingMinField;
      (ratingMinField = this.ratingMinField = new PickerController((RankSelector) findWidget(RankSelector.VIEW_TYPE), true)).listener = new GameActionHandler(this, 9);
    
      (this.ratingMaxField = new PickerController((RankSelector) findWidget(RankSelector.VIEW_TYPE), false)).listener = new GameActionHandler(this, 10);
    
      // The two rating pickers differ only in their boolean argument (true for the minimum, false
      // for the maximum) and their codes 9 and 10. Each one wraps a RankSelector fetched by its
      // own findWidget call.
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Rating[i18n]: Rating", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.row("-.-", this.ratingMinField, 
    				  GameBase.leftMiddle(GameBase.flexible(new TextLabel(getStyleParser().getLabelStyle(), " - "))), this.ratingMaxField))));

      // ANON:

      (anonToggle = new SimpleToggle(getStyleParser().createToggleStyle())).setListener(new TimedActionTask(this, 4));

      // Anon toggle, code 4, with a left-aligned toggle, spacer and caption row.
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Anon[i18n]: Anon", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(GameBase.row("...", anonToggle, GameBase.verticalSpacer(5), 
                  GameBase.leftMiddle(GameBase.flexible(new TextLabel(getStyleParser().getLabelStyle(), 
                		  GameBase.translate("IncognitoModeETC[i18n]: Incognito Mode.")))))))));

      // VIEW:

      (viewToggle = new SimpleToggle(getStyleParser().createToggleStyle())).setListener(new TimedActionTask(this, 5));

     // View toggle, code 5, laid out like the Anon row.
     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("View[i18n]: View", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(GameBase.row("...", viewToggle, GameBase.verticalSpacer(5), 
                  GameBase.leftMiddle(GameBase.flexible(new TextLabel(
                		  getStyleParser().getLabelStyle(), GameBase.translate("PubliclyViewableETC[i18n]: Publicly Viewable.")))))))));

      // CLANS:

      final ListMenu menu3;
      (clansField = menu3 = new ListMenu(getStyleParser().createListStyle(), 64)).setListener(new GameActionHandler(this, 11));
      // Index 0 is "none", indexes 1 to 32 stand for at most that many players per clan, and index
      // 33 is "no limit", giving 34 entries in a menu created with 64. Code 11 reports the choice.
      menu3.appendText(GameBase.translate("none[i18n]: none"));

      for (int i = 1; i <= 32; i++) {
         menu3.appendText(GameBase.formatTranslated("maxDOTXPerClan[i18n]: max. {0} / clan", String.valueOf(i)));
      }

      menu3.appendText(GameBase.translate("noLimit[i18n]: no limit"));
     
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		Strings.translateWithSuffix("Clans[i18n]: Clans", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, clansField)));

      // NON-CLANS:

      (nonClanToggle = new SimpleToggle(getStyleParser().createToggleStyle())).setListener(new TimedActionTask(this, 6));

     // Non-Clan toggle, code 6, laid out like the Anon row.
     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("NonClan[i18n]: Non-Clan", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(GameBase.row("...", nonClanToggle, GameBase.verticalSpacer(5), 
                  GameBase.leftMiddle(GameBase.flexible(new TextLabel(getStyleParser().getLabelStyle(), 
                		  GameBase.translate("NonClanPlayersAllowedETC[i18n]: Non-Clan players allowed.")))))))));

      // SPONSOR:

      final ImageButton sponsorField;
      (sponsorField = this.sponsorField = new ImageButton(getStyleParser().createTextFieldStyle())).setHint("e.g. \"Company X\" (optional)");
      // Code 0 reports edits to the optional sponsor name.
      sponsorField.listener = new RepeatingActionTask(this, 0);

      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Sponsor[i18n]: Sponsor", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, sponsorField)));

 // SPONSOR LINK:
   
      final ImageButton sponsorLinkField;
      (sponsorLinkField = this.sponsorLinkField = new ImageButton(getStyleParser().createTextFieldStyle())).setHint("e.g. \"http://www.site.com\" (optional)");
      // Code 1 reports edits to the optional sponsor link.
      sponsorLinkField.listener = new RepeatingActionTask(this, 1);

      // Blank label cell, so the sponsor link row sits directly under the Sponsor row with no
      // label of its own.
      form.appendChild(GameBase.row("-.", GameBase.emptyCell(), GameBase.fixedWidth(350, sponsorLinkField)));

      // OPEN MAP:

      (openMapToggle = new SimpleToggle(getStyleParser().createToggleStyle())).setListener(new TimedActionTask(this, 7));

     // Open Map toggle, code 7, laid out like the Anon row.
     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("OpenMap[i18n]: Open Map", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, GameBase.leftMiddle(GameBase.row("...", openMapToggle, GameBase.verticalSpacer(5), 
                  GameBase.leftMiddle(GameBase.flexible(new TextLabel(getStyleParser().getLabelStyle(), 
                		  GameBase.translate("MapIsSponsoredETC[i18n]: Map is sponsored.")))))))));

      // PRIZE 1:

      final long summaryDefault = Summary.DEFAULT_VALUE;

      // Each prize row fetches its own ProductEditorPage, wraps it in a Summary, initialises the
      // page's list label and sets "N/A" as the empty text before any values are added.
      final ProductEditorPage prize1Page = (ProductEditorPage) findWidget(ProductEditorPage.TYPE);
      prize1Field = new Summary(prize1Page);
      prize1Page.listModel.initLabel();
      prize1Field.setEmptyText(GameBase.translate("NA[i18n]: N/A"));

      // The first 16 entries of SponsorSettings.LEVELS become the selectable values, in array
      // order, for all three prizes. The array must hold at least 16 elements.
      final int[] array = SponsorSettings.LEVELS;
      for (int i = 0; i < 16; i++) {
         prize1Field.addValue(array[i]);
      }

      ((ProductEditorPage) prize1Field.target).listModel.listener = new GameActionHandler(this, 13);
     // The listener is set on the list model of the Summary's target page, cast back to
     // ProductEditorPage; codes 13, 14 and 15 belong to prizes 1, 2 and 3. The row label appends
     // ": " by plain concatenation to the formatted prize number.
     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  GameBase.formatTranslated("PrizeX[i18n]: Prize {0}.", 1) + ": "))), 
    		  GameBase.fixedWidth(350, prize1Field)));

      // PRIZE 2:

      final ProductEditorPage prize2Page = (ProductEditorPage) findWidget(ProductEditorPage.TYPE);
      // Second prize, built exactly like the first with its own page.
      prize2Field = new Summary(prize2Page);
      prize2Page.listModel.initLabel();
      prize2Field.setEmptyText(GameBase.translate("NA[i18n]: N/A"));

      for (int i = 0; i < 16; i++) {
         prize2Field.addValue(array[i]);
      }

      ((ProductEditorPage) prize2Field.target).listModel.listener = new GameActionHandler(this, 14);
 
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  GameBase.formatTranslated("PrizeX[i18n]: Prize {0}.", 2) + ": "))), 
    		  GameBase.fixedWidth(350, prize2Field)));

      // PRIZE 3:

      final ProductEditorPage prize3Page = (ProductEditorPage) findWidget(ProductEditorPage.TYPE);
      // Third prize, built exactly like the first two with its own page.
      prize3Field = new Summary(prize3Page);
      prize3Page.listModel.initLabel();
      prize3Field.setEmptyText(GameBase.translate("NA[i18n]: N/A"));

      for (int i = 0; i < 16; i++) {
         prize3Field.addValue(array[i]);
      }

      ((ProductEditorPage) prize3Field.target).listModel.listener = new GameActionHandler(this, 15);

     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  GameBase.formatTranslated("PrizeX[i18n]: Prize {0}.", 3) + ": "))), 
    		  GameBase.fixedWidth(350, prize3Field)));

      // AWARD:

      final ListMenu awardField;
      (awardField = this.awardField = new ListMenu(getStyleParser().createListStyle())).initLabel();
      // Code 16 reports award selection; the menu starts empty.
      awardField.setListener(new GameActionHandler(this, 16));

      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Award[i18n]: Award", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, awardField)));

      // ID:

      form.appendChild(new OrientedBox(new LabelLayout2(getStyleParser()), Orientation.HORIZONTAL));

 // The ID field is disabled from the start and has no listener, so this panel only ever shows its
 // value.
 final ImageButton idField;
      (idField = this.idField = new ImageButton(getStyleParser().createTextFieldStyle())).setEnabledState(ButtonState.DISABLED);

     form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("ID[i18n]: ID", ": ", new StringBuilder())))), 
    		  GameBase.fixedWidth(350, idField)));

 // TIME:

      timeField = new TextLabel(getStyleParser().getLabelStyle());

      // The time value uses the same padded, flexible 350 by 30 cell as the cron value.
      form.appendChild(GameBase.row("-.", GameBase.rightMiddle(GameBase.label(new TextLabel(getStyleParser().getLabelStyle(), 
    		  Strings.translateWithSuffix("Time[i18n]: Time", ": ", new StringBuilder())))), 
    		  GameBase.flexible(GameBase.withSize(GameBase.withPadding(16, GameBase.leftMiddle(timeField)), 350, 30))));

   }

   /**
    * Returns the form built in the constructor, the same instance on every call.
    */
   @Override public final Element getTarget() {
      return form;
   }
}
