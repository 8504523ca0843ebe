/*
 * Ranking screen where two list menus pick a user type and a rank level, and a panel below lists
 * the downloaded ranks for that pair. resetView disables the three controls, shows the loading
 * label and starts a download that reports back through a DispatchCallback with code 5. showRanks
 * turns the returned rows into one line each and re-enables the controls. Each name in those lines
 * arrives later from its own account lookup. The controls, the panel and the loading label are
 * built once in the constructor and shared by both methods, and the first menu's item indices line
 * up with MENU_ITEMS.
 */
package app.screens;

import app.account.UserType;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.LabelElement;
import app.advice.LabelLayout;
import app.avatar2.ActionHandler;
import app.avatar2.DispatchRunnable;
import app.codec7.ModeLabelProvider;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.ColoredImage;
import app.gameui.GameSettingsMenu;
import app.geometry.PathBase;
import app.gui.column.Strings;
import app.ids.Pair;
import app.ids.SmallInt;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.pair.RatingSource;
import app.ranking.RankService;
import app.skin.AbstractStyleParser;
import task.DispatchCallback;
import app.task.MenuAction;
import app.team.Team;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import cli.spinner.Spinner;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import widget.Element;

public final class MainScreen extends RankingBasePage {
   /**
    * Pairs of the user type sent with a download and the label key shown for it; the constructor
    * adds the first menu's items in this order, so a selected index picks its type straight from
    * this array.
    */
   public static final Pair[] MENU_ITEMS;
   public ActionHandler board;
   public RankService handler;
   public ModeLabelProvider controller;
   public final LinearLayout contentPanel;
   public final ListMenu firstTab;
   public final ListMenu secondTab;
   public final Button actionButton;
   public final LinearLayout panelContainer;
   public final TextItem loadingLabel;

   @Override
   public final Element getTarget() {
      return this.contentPanel;
   }

   public final void resetView() {
      // 禁用所有菜单按钮
      this.firstTab.onStateChanged(ButtonState.DISABLED);
      this.secondTab.onStateChanged(ButtonState.DISABLED);
      this.actionButton.onStateChanged(ButtonState.DISABLED);

      // 清空面板并显示加载标签
      this.panelContainer.removeAllChildren();
      this.panelContainer.addChild(this.loadingLabel, true);

      // 获取选中的用户类型和段位
      int selectedIndex = this.firstTab.selectedIndex;
      // Works only because the constructor added one item per MENU_ITEMS entry in array order; for
      // example, index 1 gives UserType.CLAN.
      UserType userType = (UserType) MENU_ITEMS[selectedIndex].first;
      // The controller's delegate must be a RatingSource or this cast throws; the second menu's
      // selected index picks the rank level from it.
      RatingSource ratings = (RatingSource) this.controller.delegate;
      SmallInt rank = ratings.levelAt(this.secondTab.selectedIndex);

      // 发送请求
      AbstractFontRenderer.download(new DispatchCallback(this, 5), this.handler, rank, userType, 100);
   }

   /**
    * Callback 5: the downloaded ranks fill the panel, best first, a row each with the place and the
    * user's name, which the session's store of accounts loads; the controls are enabled again. An
    * error (no rows) leaves the error mark in the panel instead.
    */
   public final void showRanks(rankdata.DataRow[] rows) {
      // The controls are re-enabled before the null check, so a failed download still lets the
      // user pick again.
      this.firstTab.onStateChanged(ButtonState.ENABLED);
      this.secondTab.onStateChanged(ButtonState.ENABLED);
      this.actionButton.onStateChanged(ButtonState.ENABLED);
      this.panelContainer.removeAllChildren();
      // A null array marks a failed download, while an empty array leaves the panel empty with no
      // error mark.
      if (rows == null) {
         this.panelContainer.addChild(new views.PanelWrapper("[ERROR 418]"), true);
         return;
      }
      DefaultLabelFactory style = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
      for (rankdata.DataRow row : rows) {
         // Lines are added in array order, each with the place label held at width 60 and the name
         // label after it, using a spacing argument of 8.
         LinearLayout line = GameBase.horizontalBox(8);
         app.ui8.TextLabel place = new app.ui8.TextLabel(style);
         place.setText("#" + row.entry.rank);
         app.ui8.TextLabel name = new app.ui8.TextLabel(style);
         // The name label keeps this placeholder until the account lookup below succeeds, and
         // keeps it for good if the lookup never does.
         name.setText("...");
         line.addChild(GameBase.withWidth(60, place), false);
         line.addChild(name, true);
         this.panelContainer.addChild(line, false);
         // Each line starts its own lookup by user id, so n rows make n requests; replies may come
         // back in any order, but each one writes only to the name label it captured.
         this.handler.session.sessionChannel.request(new app.async.Completion<Object>() {
            @Override
            public void onSuccess(Object account) {
               // The text change is posted to the app instead of being made inside the callback,
               // so it runs with the app's other posted work.
               ConfigReport.getApp().post(() -> name.setText(((app.account.Account) account).displayName));
            }
         }, row.entry.userId, false);
      }
   }

   public MainScreen(IconLinkResolver linkResolver) {
      super(linkResolver);
      this.contentPanel = GameBase.verticalBox(2);

      // 初始化用户类型菜单
      LabelLayout menuLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
      this.firstTab = new ListMenu(menuLayout, 8);
      this.firstTab.initLabel();
      // Each menu gets a TickListener bound to this screen, with code 0 here and code 1 for the
      // rank menu.
      this.firstTab.listener = new TickListener(this, 0);
      for (int i = 0; i < MENU_ITEMS.length; i++) {
         // Each label key is translated and then has its tokens replaced, giving one item per
         // MENU_ITEMS entry so that indices match.
         this.firstTab.addItem(MarkupFormatter.replaceTokens(GameBase.translate((String) MENU_ITEMS[i].second)), null, null);
      }

      // 初始化段位菜单
      LabelLayout pageLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
      this.secondTab = new ListMenu(pageLayout, 8);
      this.secondTab.initLabel();
      this.secondTab.listener = new TickListener(this, 1);

      // 初始化状态标签
      DefaultLabelFactory registry = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      registry.textFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
      // Status label of type 0 draws only while contentPanel is wider than 520; its text is a
      // looping tag over the spinner's scroll-right frames, with 100 as the period argument.
      StatusLabel status = new StatusLabel(this, registry, MarkupFormatter.replaceTokens(Diagnostics.loopTag(StringUtils.toStringArray(Spinner.SCROLL_RIGHT_FRAMES), 100L)), 0);
      PathBase path1 = Diagnostics.glyph('⇩', 16.0F, 16.0F);
      ColoredImage icon1 = new ColoredImage(path1, -4144960);
      InputRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
      Button button = new Button(renderer, null, icon1, null);
      this.actionButton = button;
      // State changes of the download button dispatch to this screen with code 3.
      this.actionButton.stateListener = new DispatchRunnable(this, 3);
      PathBase path = Diagnostics.glyph('i', 16.0F, 16.0F);
      ColoredImage icon = new ColoredImage(path, -4144960);
      renderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
      Button button1 = new Button(renderer, null, icon, null);
      button1.stateListener = new MenuAction(1);
      this.panelContainer = GameBase.verticalBox(2);

      LabelElement label = Strings.createLabel((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);
      this.loadingLabel = new TextItem(label, Strings.concatText("loading[i18n]: loading", "...", new StringBuilder()));
      // Header row: the download button becomes an empty spacer when the app is not connected
      // (checked only here, at construction), followed by the info button, a spacer, the status
      // label on a backdrop, and the two menus padded to 160 and 200.
      this.contentPanel.addChild(new GameSettingsMenu("..-....", new Element[]{GameBase.withWidth(50, !ConfigReport.getApp().isConnected() ? GameBase.emptySpacer() : this.actionButton), GameBase.withWidth(50, button1), GameBase.emptySpacer(), GameBase.rightMiddle(GameBase.backdrop(-2130706433, status)), GameBase.verticalSpacer(5), new PaddedWidget(this.firstTab, 160, 0), new PaddedWidget(this.secondTab, 200, 0)}, 0), false);
      Orientation orientation = Orientation.HORIZONTAL;
      this.contentPanel.addChild(new OrientedBox(0), false);
      // The ranks panel goes last, below the header and the separator box; resetView and showRanks
      // replace its children.
      this.contentPanel.addChild(this.panelContainer, true);
   }

   static {
      MENU_ITEMS = new Pair[]{new Pair(UserType.PEER, Team.USER_LABEL), new Pair(UserType.CLAN, Team.CLAN_LABEL), new Pair(UserType.UNIT, Team.BOTS_LABEL)};
   }
}
