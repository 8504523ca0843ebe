/*
 * Builds an avatar editing form as a vertical stack of labeled rows in `root`, which `getTarget`
 * hands to the host view. The rows are, in order: a live toggle, kind picker, name and description
 * fields, icon upload, tint picker, link field, coin stepper, avatar-maker upload and a disabled
 * ID field. Each interactive control gets a listener object built with this panel, so edits are
 * routed back here. `getSelectedAvatar` reads whatever content the avatar-maker preview holds and
 * deserializes it through `AvatarAssembly.CACHE`, failing with a `FatalError` while that content
 * is still null.
 */
package app.avatar2;

import app.advice.CompositeLayout;
import app.advice.SliderRenderer;
import app.avatar.AvatarAssembly;
import app.avatar.Feature;
import app.callbacks.ComponentFactory;
import app.callbacks.SettingsPanel;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.checkout.UploadTask;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.gui.column.Strings;
import app.ids.IdRegistry;
import app.model4.LinearLayout;
import app.screens.PickerController;
import app.scale.TileSpec;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.task.ActionTask2;
import app.icons.ViewHandle;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.BoardScreen;
import app.ui3.EditorScreen;
import app.ui3.TextFieldPanel;
import app.ui8.ImageButton;
import app.ui8.ItemGroup;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.view3.ContentPane;
import app.view3.PreviewPane;
import galvorio.QuantSettings;
import galvorio.VectorPath;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

/**
 * The constructor is the only place controls are created, and every control field except
 * `avatarList` and `preview` is final.
 */
public final class AvatarEditorPanel extends ViewBase {
    public static final ComponentFactory PANEL_SIZE = new ComponentFactory(22);
    /**
     * Every row below is appended here, and `getTarget` returns this box as the panel's element.
     */
    public final LinearLayout root = GameBase.verticalBox(16);
    public final PickerController kindBox;
    public final MainPanel nameField;
    public final MainPanel descriptionField;
    public final GameFormController avatarButton;
    public final GameFormController iconButton;
    public final ImageButton idField;
    public final ImageButton linkField;
    public final ItemGroup coinField;
    public final SettingsPanel tintPicker;
    public final SimpleToggle previewPane;
    public Feature avatarList;
    public ViewHandle preview = new ViewHandle();

    public AvatarEditorPanel() {
      super(Icons.DEFAULT);
      final IconLinkResolver resolver = Icons.DEFAULT;
      // The cast fails with a `ClassCastException` when the current game is not an
      // `AbstractStyleParser`; the same object is passed as both arguments to `newRenderer`.
      final AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
      final SliderRenderer contents = Strings.newRenderer(game, game);
      previewPane = new SimpleToggle(contents);
      // The toggle's events go to an `ActionTask2` holding this panel, so flipping "Publicly
      // Available" reaches the editor.
      previewPane.listener = new ActionTask2(this, 1);
      // each row passes the same label object twice
      final TextLabel liveLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Live[i18n]: Live", ": ", new StringBuilder()));
      // Each row follows the same pattern: a menu holding a label row and a control fixed to width
      // 360, then added to `root` with `false`. Under the toggle sits a caption drawn on a
      // translucent background.
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(liveLabel, liveLabel),
          GameBase.fixedWidth(360, new app.gameui.GameSettingsMenu("...", new Element[] {
              GameBase.leftMiddle(previewPane),
              GameBase.verticalSpacer(5),
              GameBase.leftMiddle(GameBase.withBackground(-0x7f000001,
                  new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), GameBase.translate("PubliclyAvailableETC[i18n]: Publicly Available")))) }, 0)) }, 0), false);

      // The kind picker is built from a cached `TextFieldPanel` looked up through the resolver,
      // and its `rankSpinner` is wired back to this panel.
      kindBox = new PickerController((TextFieldPanel) resolver.getIcon(TextFieldPanel.CACHE), IdRegistry.BACKEND);
      kindBox.rankSpinner = new LayData(this);
      final TextLabel kindLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Kind[i18n]: Kind", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(kindLabel, kindLabel),
          GameBase.fixedWidth(360, kindBox) }, 0), false);

      nameField = new MainPanel((EditorScreen) resolver.getIcon(EditorScreen.FACTORY));
      nameField.setTitleText("Enter name...");
      // The name, description and link fields get `Timer` listeners with indices 0, 1 and 2, one
      // distinct index per field.
      nameField.setListener(new Timer(this, 0));
      final TextLabel nameLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Name[i18n]: Name", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(nameLabel, nameLabel),
          GameBase.fixedWidth(360, nameField) }, 0), false);

      descriptionField = new MainPanel((EditorScreen) resolver.getIcon(EditorScreen.FACTORY), null);
      descriptionField.setTitleText("Enter description...");
      descriptionField.setListener(new Timer(this, 1));
      final TextLabel infoLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Info[i18n]: Info", ": ", new StringBuilder()));
      // Unlike the other rows, the description field is wrapped in a `PaddedWidget` around its
      // fixed-width box.
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(infoLabel, infoLabel),
          new app.model4.PaddedWidget(GameBase.fixedWidth(360, descriptionField), 0, 110) }, 0), false);

      final UploadPanel uploadPanel = (UploadPanel) resolver.getIcon(UploadPanel.toolType);
      // This is the size and byte limit for the uploaded icon image.
      final TileSpec iconSpec = TileSpec.create(100, 100, 100, 100);
      iconSpec.cacheEntry.maxBytes = 30000L;
      // `quantizer` is the same object as `iconSpec.cacheEntry`, so the byte cap, the 256-colour
      // limit and the enabled flag all end up on the spec passed to `iconButton` next.
      final QuantSettings quantizer = iconSpec.cacheEntry;
      quantizer.maxColors = 256;
      quantizer.enabled = true;
      iconButton = new GameFormController(uploadPanel, iconSpec, true);
      // The storage entry resolved under "pict" is also what the avatar-maker preview uses as its
      // style below.
      iconButton.setCallback(((GameSettings) GameRegistry.context.settingsProvider).storage.resolve("pict"));
      iconButton.payload = new LayData(this);
      final TextLabel iconLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Icon[i18n]: Icon", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(iconLabel, iconLabel),
          GameBase.fixedWidth(360, GameBase.leftMiddle(iconButton)) }, 0), false);

      tintPicker = new SettingsPanel((BoardScreen) resolver.getIcon(BoardScreen.FACTORY));
      tintPicker.callback = new LayData(this);
      final TextLabel tintLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Tint[i18n]: Tint", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(tintLabel, tintLabel),
          GameBase.fixedWidth(360, GameBase.leftMiddle(tintPicker)) }, 0), false);

      linkField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).createFieldStyle());
      linkField.setHint("e.g. \"http://www.site.com\" (optional)");
      linkField.listener = new Timer(this, 2);
      final TextLabel linkLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Link[i18n]: Link", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(linkLabel, linkLabel),
          GameBase.fixedWidth(360, linkField) }, 0), false);

      final CompositeLayout coinFieldLayout = new CompositeLayout((AbstractStyleParser) Diagnostics.currentGame);
      coinField = new ItemGroup(coinFieldLayout);
      // The range must be set before `setClampedValue`, so the starting value 0 is clamped against
      // 0 to 1,000,000 rather than against whatever limits were there before.
      coinField.minimum = 0;
      coinField.maximum = 1000000;
      coinField.setClampedValue(0);
      // The steps are -1 and -10 placed before the value and +1 and +10 placed after it; for
      // example, one press of ">>" and then "<" moves 0 to 10 and then 9.
      coinField.insertItemBefore(-1, "<");
      coinField.insertItemBefore(-10, "<<");
      coinField.insertItemAfter(1, ">");
      coinField.insertItemAfter(10, ">>");
      coinField.listener = new LayData(this);
      final TextLabel coinLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Coin[i18n]: Coin", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(coinLabel, coinLabel),
          GameBase.fixedWidth(360, coinField) }, 0), false);

      final PreviewPane avatarView = (PreviewPane) resolver.getIcon(PreviewPane.PREVIEW_SIZE);
      // The preview draws its outline from a path built from `AvatarAssembly.TYPE_TAGS`.
      final VectorPath avatarPath = VectorPath.fromSegments(AvatarAssembly.TYPE_TAGS);
      final GameFormController avatarController = new GameFormController(avatarView, 8);
      ((ContentPane) avatarView.wrapper.view).setContent(null);
      avatarView.renderer = avatarPath;
      // Uploads on the preview are handled by an `UploadTask` bound to the same controller that
      // becomes `avatarButton`.
      avatarView.handler = new UploadTask(avatarController, 26);
      // `getSelectedAvatar` later reads `avatarButton.view` back as this `PreviewPane`, so the
      // field must hold this controller.
      avatarButton = avatarController;
      avatarView.style = ((GameSettings) GameRegistry.context.settingsProvider).storage.resolve("pict");
      avatarButton.payload = new LayData(this);
      final TextLabel makeLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("Make[i18n]: Make", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(makeLabel, makeLabel),
          GameBase.fixedWidth(360, new app.gameui.GameSettingsMenu("...", new Element[] {
              GameBase.leftMiddle(avatarButton),
              GameBase.verticalSpacer(5),
              GameBase.leftMiddle(GameBase.withBackground(-0x7f000001,
                  new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), GameBase.translate("AvatarMakerIdolETC[i18n]: Avatar Maker [*.idol]")))) }, 0)) }, 0), false);

      idField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).createFieldStyle());
      // The ID field is disabled, so it only displays a value and the user cannot type into it.
      idField.onStateChanged(ButtonState.DISABLED);
      final TextLabel idLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(), Strings.concat("ID[i18n]: ID", ": ", new StringBuilder()));
      root.addChild(new app.gameui.GameSettingsMenu("-.", new Element[] {
          Strings.labelRow(idLabel, idLabel),
          GameBase.fixedWidth(360, idField) }, 0), false);
    }

    /**
     * Returns the vertical box holding every row, so the host embeds the whole form as one
     * element.
     */
    @Override public final Element getTarget() {
      return root;
    }

   /**
    * Returns the avatar assembly held in the avatar-maker preview by deserializing the preview's
    * stored content. It throws a `FatalError` naming the Avatar Maker while that content is null,
    * which is the state the constructor leaves it in. The casts rely on `avatarButton` having been
    * built on a `PreviewPane` whose wrapper view is a `ContentPane`.
    */
   public final AvatarAssembly getSelectedAvatar() throws FatalError {
      final ViewBase view = avatarButton.view;
      if (((ContentPane) ((PreviewPane) view).wrapper.view).content == null) {
          throw new FatalError("XIsMissingETC[i18n]: {0} is missing.", new Object[] {"AvatarMaker[i18n]: Avatar Maker"}, 0);
      }
      // The deserialized result is cast to `AvatarAssembly`, so the cache must return that type
      // for this content.
      return (AvatarAssembly) AvatarAssembly.CACHE.deserialize(((ContentPane) ((PreviewPane) view).wrapper.view).content);
    }
}
