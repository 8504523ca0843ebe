/*
 * Builds the avatar list controls and puts them into the footer of the MakerEditorPanel found
 * through the resolver. The footer holds a "more" label with a looping spinner, a "+" add button,
 * and an items list whose selection rebinds listController. AvatarUpdater instances are attached
 * as listController's owner, as the list listener and as the panel's listener. The screen's target
 * is listController itself.
 */
package app.avatar2;

import app.advice.DefaultLabelFactory;
import app.advice.ListMenuStyle;
import app.avatar.AvatarAssembly;
import app.callbacks.ComponentFactory;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.effects.ColoredImage;
import app.gameui.GameSettingsMenu;
import app.model4.PaddedWidget;
import app.showcase.MessageUtil;
import app.skin.SpaceSet;
import app.task.GuideTask;
import app.task.ViewBinder;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import cli.spinner.Spinner;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import widget.Element;

public final class AvatarSelectionScreen extends ViewBase {
   /**
    * AvatarUpdater.onUpdate reads this field's context as a SettingsPanel, so it must be set
    * before an update arrives.
    */
   public GuideTask scrollView;
   /**
    * Null until something fills it.
    */
   public AvatarAssembly[] assemblies = null;
   public static final ComponentFactory FACTORY = new ComponentFactory(21);
   public final ViewBinder listController;
   public final ViewBinder rootView;
   /**
    * Indexed by itemsList.selectedIndex when the selection changes, so entries must line up with
    * the list rows.
    */
   public final OrderedStore itemCache = new OrderedStore(4);
   public final ListMenu itemsList;

   public AvatarSelectionScreen(IconLinkResolver resolver) {
      super(resolver);
      MakerEditorPanel editorPanel = (MakerEditorPanel)resolver.getIcon(MakerEditorPanel.KEY);
      this.listController = new ViewBinder(editorPanel);
      this.listController.owner = new AvatarUpdater(this);
      Button addButton = new Button(((SpaceSet)Diagnostics.currentGame).buttonStyle(), null, null, null);
      addButton.setIconForAll(new ColoredImage(Diagnostics.glyph('+', 20.0F, 20.0F), -7303024));
      // Presses on "+" go to an AddButtonHandler with code 0.
      addButton.stateListener = new AddButtonHandler(this, 0);
      ListMenuStyle listStyle = ((SpaceSet)Diagnostics.currentGame).listMenuStyle();
      this.itemsList = new ListMenu(listStyle, 4);
      this.itemsList.listener = new AvatarUpdater(this);
      DefaultLabelFactory labelStyle = ((SpaceSet)Diagnostics.currentGame).labelStyle();
      // The label text is "[" plus the escaped word "more" plus "] ", then a tag that cycles
      // through the scroll-right spinner frames every 140 units, and finally token replacement.
      StringBuilder builder = (new StringBuilder()).append("[");
      MessageUtil.appendEscaped("more[i18n]: more", "] ", builder);
      String[] parts = StringUtils.toStringArray(Spinner.SCROLL_RIGHT_FRAMES);
      IconLinkResolver markupResolver = MarkupFormatter.codec;
      CharSequence moreText = MarkupFormatter.replaceTokens(builder.append(Diagnostics.loopTag(parts, 140L)).toString());
      // The header places the label, a spacer and a 50 by 50 add button side by side, one per
      // character of the "..." pattern.
      Element[] header = {GameBase.rightMiddle(GameBase.withWidth(110, GameBase.tinted(-2130706433, new TextLabel(labelStyle, moreText)))), GameBase.verticalSpacer(8), GameBase.sized(addButton, 50, 50)};
      Element[] rows = {GameBase.rightMiddle(new GameSettingsMenu("...", header, 0)), GameBase.emptySpacer(), GameBase.rightMiddle(new PaddedWidget(this.itemsList, 180, 0))};
      GameSettingsMenu layout = new GameSettingsMenu(".-.", rows, 1);
      AvatarUpdater updater = new AvatarUpdater(this);
      // The footer, listener and showPage steps run in this order, so the current page is re-shown
      // with the new footer and listener already in place.
      editorPanel.footerBar.setSingleChild(layout);
      editorPanel.listener = updater;
      editorPanel.showPage(editorPanel.currentPage);
      this.rootView = this.listController;
   }

   @Override
   public final Element getTarget() {
      return this.rootView;
   }
}
