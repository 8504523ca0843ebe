package app.editor2;

import app.crash.Diagnostics;
import app.editor7.MapValidatedBundle;
import app.effects.ColoredImage;
import app.ids.IntCode;
import app.model4.LinearLayout;
import app.objects.Descriptor;
import app.objects.Table;
import app.ui13.GameBase;
import app.ui8.ToggleButton;
import text.ToggleRow;

/**
 * Configures the speech of a text card (a descriptor) or of a dialogue (a table): selectedItem is
 * the sound chosen for it, and the speech toggle shows whether that sound resolves. Apply writes
 * the choice back into the target.
 */
public final class ConfigurePopup extends OptionsDialog {
   public final Object target;
   public IntCode selectedItem;
   public final ToggleRow speechToggle;
   /** Kept for the opener of this popup. */
   public Object closeHandle;

   public ConfigurePopup(MapValidatedBundle game, Descriptor target) {
      this(game, target, target.code);
   }

   public ConfigurePopup(MapValidatedBundle game, Table target) {
      this(game, target, target.id);
   }

   private ConfigurePopup(MapValidatedBundle game, Object target, IntCode code) {
      super(game, "Configure[i18n]: Configure", 380, 200, new Object[]{GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Cancel[i18n]: Cancel")});
      this.target = target;
      this.selectedItem = code;
      ToggleButton speech = new ToggleButton(new ColoredImage(Diagnostics.glyph('-', 12.0F, 12.0F), -3092272), new ColoredImage(Diagnostics.glyph('\u266a', 12.0F, 12.0F), -3092272));
      this.speechToggle = new ToggleRow(GameBase.translate("Speech[i18n]: Speech"), speech);
      LinearLayout content = GameBase.verticalBox(16);
      content.addChild(this.speechToggle, false);
      this.addContent(content, true);
   }

   @Override
   public void onButtonPressed(int button) {
      // Button 0 is Apply; a descriptor keeps the sound as its code, a table as its id.
      if (button == 0) {
         if (this.target instanceof Descriptor) {
            ((Descriptor)this.target).code = this.selectedItem;
         } else {
            ((Table)this.target).id = this.selectedItem;
         }
      }

      this.close();
   }
}
