package app.calendar;

import app.admin.PageProvider;
import app.asset.Holder;
import app.daemon.ComponentProvider;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import app.ui8.TextItem;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Templates window: a toolbar above the template list, which shows a loading line until the
 * templates have arrived and then the scrolling list of their rows.
 */
public final class TemplatesScreen extends ViewBase
{
   /**
    * Lookup key of this view.
    */
   public static final PageProvider templatesKey = new PageProvider(22);

   /**
    * The services the templates are loaded and opened with; set when the screen opens.
    */
   public ComponentProvider cancelButton;

   /**
    * Window content.
    */
   public final PopupWidget dialog;

   /**
    * Everything shown in the window: the toolbar, then the loading line or the list.
    */
   public final LinearLayout list = GameBase.verticalBox(4);

   /**
    * Controls above the list.
    */
   public final LinearLayout toolbar = GameBase.verticalBox(4);

   /**
    * Navigation row of the toolbar.
    */
   public final LinearLayout templateNav = GameBase.horizontalBox(4);

   /**
    * Line naming where the templates come from.
    */
   public final TextItem templateSource;

   /**
    * Shown in place of the list while the templates load.
    */
   public final TextItem loadingView;

   /**
    * The list of templates; its target owns the rows.
    */
   public final TranslatorView templateList;

   public final TouchScroller scroller;

   /**
    * Holds the view the template rows are added to.
    */
   public final Holder rowsHolder;

   public TemplatesScreen(final IconLinkResolver data)
   {
      super(data);
      this.list.addChild(this.toolbar, false);
      this.templateSource = new TextItem(GameBase.translate("Templates[i18n]: Templates"));
      this.loadingView = new TextItem(GameBase.translate("loading[i18n]: loading") + "...");
      this.list.addChild(this.loadingView, false);

      final ScreenState rows = (ScreenState) data.getIcon(ScreenState.stateKey);
      this.templateList = new TranslatorView(rows);
      this.scroller = new TouchScroller(this.templateList);
      this.rowsHolder = new Holder(rows);

      this.dialog = new PopupWidget(GameBase.translate("Templates[i18n]: Templates"));
      this.dialog.setContentView(this.list);
   }

   @Override
   public Element getTarget()
   {
      return this.list;
   }

   /**
    * The window is placed centred; x and y are ignored.
    */
   @Override
   public void drawTo(final Widget widget, final int x, final int y)
   {
      widget.placeCentered(this.dialog);
   }
}
