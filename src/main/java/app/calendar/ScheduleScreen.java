/*
 * Builds a centred popup schedule window. The popup's scrollable content is addButtonBar, which
 * holds a toolbar with an "Add Event:" label and add button row, followed by a divider. The
 * constructor also creates a text row and a touch-scrolling list over a TranslatorView fed by the
 * ScheduleStore resolved from the same resolver, but attaches neither. ScheduleTask later hides
 * the toolbar, removes the list and adds the text row while data loads. drawTo ignores its
 * coordinates and centres the popup.
 */
package app.calendar;

import app.achievements.AchievementData;
import app.admin.PageProvider;
import app.layout2.Orientation;
import app.ui13.GameBase;
import app.callbacks.SettingsPanel;
import app.codec3.ZoneEntry;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.LinearLayout;
import app.gameui.GameSettingsMenu;
import app.menu2.PopupWidget;
import app.ranking2.RankedPlayer;
import app.counter.ResettableCounter;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import widget.Element;
import widget.Widget;

/**
 * Schedule window with an "Add Event" toolbar and a list of entries.
 */
public final class ScheduleScreen extends ViewBase
{
   /**
    * Window content.
    */
   public final PopupWidget root;

   /**
    * Button area.
    */
   public final LinearLayout addButtonBar = GameBase.verticalBox(4);

   /**
    * Controls.
    */
   public final LinearLayout toolbar = GameBase.verticalBox(4);

   /**
    * List display.
    */
   public final TouchScroller listView;

   /**
    * Add-event text.
    */
   public final TextItem addEventRow;

   public final TranslatorView listAdapter;

   public RankedPlayer[] taskItems;

   public ZoneEntry[] eventItems;

   public AchievementData[] reminders;

   /**
    * Client instance.
    */
   public ComponentProvider colorScheme;

   public ScheduleScreen(final IconLinkResolver data)
   {
      super(data);

      // The toolbar is the first child of addButtonBar, so it sits above anything added later.
      this.addButtonBar.addChild(this.toolbar, false);

      // large "Add Event" button
      final SettingsPanel addButton
         = new SettingsPanel(
               (QuadPanel) data.get(QuadPanel.TYPE_ID), ButtonColor.MAKE);
      // The add button's callback is an AgentInfo bound to this screen.
      addButton.callback = new AgentInfo(this, 6);
      // setup button row
      final Element[] buttonRow = new Element[]
      {
         GameBase.spacer(),
         GameBase.tint(0x80FFFFFF,
             GameBase.expand(new TextLabel(
                 ((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                 Strings.appendLabel("AddEvent[i18n]: Add Event", ":", new StringBuilder()))))
         ,
         addButton
      };
      // The row of spacer, tinted expanding label and add button is fixed at height 24 and
      // centred.
      this.toolbar.addChild(
            GameBase.centered(GameBase.withHeight(24, new GameSettingsMenu("-..", buttonRow, 0))),
            false);
      final AbstractStyleParser dividerSkin = (AbstractStyleParser) Diagnostics.currentGame;
      this.toolbar.addChild(
            new OrientedBox(
            Strings.divider(dividerSkin, dividerSkin), Orientation.HORIZONTAL),
            false);

      final AbstractStyleParser textSkin = (AbstractStyleParser) Diagnostics.currentGame;
      // The text row is created here, but only ScheduleTask attaches it.
      this.addEventRow = new TextItem(
         Strings.bodyStyle(textSkin, textSkin));

      // define list view
      this.listAdapter = new TranslatorView((ScheduleStore)
            data.get(ScheduleStore.COMPARATOR));
      final AbstractStyleParser listSkin = (AbstractStyleParser) Diagnostics.currentGame;
      // The list scrolls over the adapter element. It is not placed into addButtonBar in this
      // constructor.
      this.listView = new TouchScroller(
            (ResettableCounter) Strings.scrollStyle(listSkin, listSkin), (Element) this.listAdapter);

      this.root = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).windowStyle(), null, null, null);
      this.root.label = GameBase.translate("Schedule[i18n]: Schedule");
      // Only addButtonBar is wrapped, with arguments 500, 800 and 10. Later changes to its
      // children show inside the popup.
      this.root.setContentView(
            GameBase.scrollable(500, 800, 10, this.addButtonBar)
            );
   }

   @Override
   public void drawTo(final Widget dc, final int x, final int y)
   {
      // x and y are unused, and the popup is always centred on the given container.
      dc.placeCentered(this.root);
   }

   /**
    * Lookup key of this view.
    */
   public static final PageProvider COMPARATOR = new PageProvider(15);
}
