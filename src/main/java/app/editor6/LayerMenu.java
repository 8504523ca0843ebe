package app.editor6;

import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.frames.Layer;
import app.frames.Movie;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.AbstractContainer;
import widget.Element;

/**
 * Dialog that creates a layer when layer is null and modifies it otherwise: its name, its scale in
 * percent, whether it is flipped and whether the source centre is kept. The dialog is shared, so
 * document and layer are set again before every show; ItemCommitter pushes the command.
 */
public final class LayerMenu extends ViewBase {
   public static final LayoutParams layout = new LayoutParams(7);
   public ImageEditor document;
   public Layer layer;

   /**
    * Builds a new form on every call, filled from the layer (or empty for a new one), and places
    * the dialog centred on the container.
    */
   public final void showAt(AbstractContainer container, int x, int y) {
      AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
      Layer edited = this.layer;
      ImageButton nameField = new ImageButton(style.getInputStyle(), 32);
      if (edited != null && edited.label != null) {
         nameField.setText(edited.label);
      }

      // Scales 1% to 100%; index 99 (100%) leaves the layer's size unchanged.
      ListMenu scaleMenu = new ListMenu(style.createLabelLayout(), 100);
      for (int percent = 1; percent <= 100; ++percent) {
         scaleMenu.addItem(percent + "%", null, null);
      }
      scaleMenu.select(99);

      SimpleToggle flipToggle = new SimpleToggle(Strings.createSliderRenderer(style, style));
      flipToggle.checked = edited != null && edited.flipped;
      // Checked moves the layer's centre with the new image; ItemCommitter passes the inverse.
      SimpleToggle centreToggle = new SimpleToggle(Strings.createSliderRenderer(style, style));
      centreToggle.checked = true;

      // Slot 0 holds the new source (null keeps the layer's own image).
      Object[] source = new Object[1];
      ChannelEnabledButton dialog = new ChannelEnabledButton(new ScreenHost(null, edited), Strings.createReaderOverlay(style, style), source, nameField, scaleMenu, flipToggle);
      if (edited == null) {
         dialog.title = GameBase.translate("CreateLayer[i18n]: Create Layer");
         dialog.setItemTitles(new CharSequence[]{GameBase.translate("Create[i18n]: Create"), GameBase.translate("Cancel[i18n]: Cancel")});
      } else {
         dialog.title = GameBase.translate("ModifyLayer[i18n]: Modify Layer");
         dialog.setItemTitles(new CharSequence[]{GameBase.translate("Modify[i18n]: Modify"), GameBase.translate("Cancel[i18n]: Cancel")});
      }

      Element[] rows = new Element[]{
            row(style, "Name[i18n]: Name", nameField),
            row(style, "Scale[i18n]: Scale", scaleMenu),
            row(style, "Flipped[i18n]: Flipped", GameBase.alignLeft(flipToggle)),
            row(style, "MoveCenter[i18n]: Move Center", GameBase.alignLeft(centreToggle))};
      dialog.setContentView(GameBase.withSize(new GameSettingsMenu("....", rows, 1), 380, 200));
      Movie movie = this.document.getDocument().view;
      dialog.listener = new ItemCommitter(this, nameField, scaleMenu, centreToggle, source, flipToggle, movie != null ? movie.layerMetadata : null, dialog);
      container.placeCentered(dialog);
   }

   /** One form row: the translated label on the right of its cell, then the control. */
   private static GameSettingsMenu row(AbstractStyleParser style, String key, Element control) {
      TextLabel label = new TextLabel(style.createLabelFactory(), Strings.concat(key, ": ", new StringBuilder()));
      return new GameSettingsMenu("--", new Element[]{GameBase.alignRight(GameBase.tinted(-2130706433, label)), control}, 0);
   }

   public LayerMenu(Object context) {
      super(context);
   }
}
