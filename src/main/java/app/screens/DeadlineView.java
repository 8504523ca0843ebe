/*
 * Builds a fixed layout in the constructor and exposes it through getTarget as an overlay panel.
 * The panel holds, in order, a heading label, two profile binders with spacers, two more labels, a
 * deadline info row and a footer row. Every style comes from the current game's style parser,
 * which is cast from Diagnostics.currentGame, so that field must hold an AbstractStyleParser
 * before the view is built. The labels and binders stay in public final fields so code holding the
 * view can reach each of them.
 */
package app.screens;

import app.style.LabelStyle;
import app.advice.NoteStyle;
import app.advice.StyleSpec;
import app.advice.TooltipRenderer;
import app.avatar2.ComponentFactory;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.gameui.CircleIndicator;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.model4.PaddedWidget;
import app.profile2.ClanScreen;
import app.profile2.ProfileBinder;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui.OverlayPanel;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.geometry.Insets;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class DeadlineView extends ViewBase {

   /**
    * Public static key shared by the class and created with the argument 11; ListScreen's key uses
    * 12.
    */
   public static final ComponentFactory KEY = new ComponentFactory(11);

   /**
    * Starts false and is not changed anywhere in this class.
    */
   public boolean loaded = false;

   public final OverlayPanel actions;

   public final TextLabel pagerA;
   public final ProfileBinder pagerB;
   public final TextLabel pagerC;
   public final TextLabel pagerD;
   public final TextLabel pagerE;

   public final GameSettingsMenu row;
   public final InsetWidget rootBox;

   public final ProfileBinder pagerF;
   public final MainPanel timerBinder;
   public final TypedLabel footer;

   public DeadlineView(IconLinkResolver resolver) {
      super(resolver);
      this.actions = new OverlayPanel(this);

      // Large text with zero insets; the two alignments here differ, while the later normal-size
      // styles use POPULAR for both.
      StyleSpec spec = new StyleSpec(Insets.of(0, 0, 0, 0), ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge(), -6250336, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR, false);
      LabelStyle style = new LabelStyle(spec);
      this.pagerA = new TextLabel((PairPredicate)style);
      // The heading is padded with 45 and 0 before left-middle alignment; every child gets false
      // as the second argument except pagerD's.
      this.actions.addChild(GameBase.leftMiddle(new PaddedWidget(this.pagerA, 45, 0)), false);

      // Both binders come from the ClanScreen resource the resolver returns for CLAN_STYLE; the
      // cast throws ClassCastException if it returns another type.
      this.pagerB = new ProfileBinder((ClanScreen)resolver.getIcon(ClanScreen.CLAN_STYLE));
      this.actions.addChild(GameBase.verticalSpacer(5), false);
      this.actions.addChild(GameBase.leftTop(this.pagerB), false);
      this.actions.addChild(GameBase.verticalSpacer(5), false);

      spec = new StyleSpec(Insets.of(0, 0, 0, 0), ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(), -6250336, Alignment.POPULAR, Alignment.POPULAR, false);
      style = new LabelStyle(spec);
      this.pagerC = new TextLabel((PairPredicate)style);
      this.actions.addChild(GameBase.leftMiddle(this.pagerC), false);

      // Same as pagerC's style apart from the colour constant.
      spec = new StyleSpec(Insets.of(0, 0, 0, 0), ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(), -10461088, Alignment.POPULAR, Alignment.POPULAR, false);
      style = new LabelStyle(spec);
      this.pagerD = new TextLabel((PairPredicate)style);
      // pagerD alone is wrapped in bounds taken from its own metrics, and it is the only child
      // added with true.
      this.actions.addChild(GameBase.leftMiddle(GameBase.bound(this.pagerD.getMetrics(), this.pagerD)), true);

      // The style's colour is overwritten after the call. If the parser returned one shared
      // object, the title colour set below would also change pagerE.
      LabelStyle deadlineStyle = ((AbstractStyleParser)Diagnostics.currentGame).createSmallStyle();
      deadlineStyle.color = -54784;
      this.pagerE = new TextLabel(deadlineStyle);

      LabelStyle titleStyle = ((AbstractStyleParser)Diagnostics.currentGame).createSmallStyle();
      titleStyle.color = -10461088;
      // The title is the deadline key joined with a colon separator through a fresh builder.
      String title = Strings.concat("Deadline[i18n]: Deadline", ": ", new StringBuilder());
      AlignedWidget titleWidget = GameBase.rightMiddle(new TextLabel(titleStyle, title));
      AbstractStyleParser parser = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer renderer = Strings.tooltipStyle(parser, parser);
      // pagerE is centred inside the indicator, which gets the colour constant and the two 4
      // arguments shown.
      CircleIndicator deadlineIndicator = new CircleIndicator(-12058624, 4, 4, GameBase.centerMiddle(this.pagerE));
      String description = GameBase.translate("DeadlineToCompeteInRankedEventETC[i18n]: Deadline to compete in a ranked event before a rating penalty is assessed.");
      // The info row holds the right-aligned title and a hover pane, sized with 130 and 27, that
      // pairs the indicator with the translated description through the tooltip renderer.
      Element[] infoContents = new Element[]{titleWidget, GameBase.sized(new DelayedHoverPane(renderer, deadlineIndicator, description), 130, 27)};
      this.row = new GameSettingsMenu("..", infoContents, 0);
      // The row is centred first, then padded by 8, before it joins the panel.
      this.rootBox = GameBase.padded(8, GameBase.centerMiddle(this.row));
      this.actions.addChild(this.rootBox, false);

      // A second binder from the same resource, indented by 50, with a spacer of 5 above it and 10
      // below.
      this.pagerF = new ProfileBinder((ClanScreen)resolver.getIcon(ClanScreen.CLAN_STYLE));
      this.actions.addChild(GameBase.verticalSpacer(5), false);
      this.actions.addChild(GameBase.indented(50, GameBase.leftTop(this.pagerF)), false);
      this.actions.addChild(GameBase.verticalSpacer(10), false);

      // OptionPage is referenced without an import, so it is a class of this package; the resolver
      // must return that type for OptionPage.KEY.
      this.timerBinder = new MainPanel((OptionPage)resolver.getIcon(OptionPage.KEY));
      NoteStyle noteStyle = ((AbstractStyleParser)Diagnostics.currentGame).createNoteStyle();
      this.footer = new TypedLabel(noteStyle);
      // The footer row holds the timer binder, a 5-wide spacer and the note label tinted with the
      // constant shown.
      Element[] contents = new Element[]{this.timerBinder, GameBase.horizontalSpacer(5), GameBase.tinted(-2130706433, this.footer)};
      GameSettingsMenu footerRow = new GameSettingsMenu("...", contents, 1);
      // The footer row is padded with 140 and 0 before left-middle alignment.
      this.actions.addChild(GameBase.leftMiddle(new PaddedWidget(footerRow, 140, 0)), false);

   }

   @Override
   public final Element getTarget() {
      // The overlay panel filled in the constructor, so every child added there is part of the
      // returned element.
      return this.actions;
   }
}
