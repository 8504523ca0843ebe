package app.editor2;

import app.advice.InputRenderer;
import app.graphics.Batch;
import app.graphics.Clock;
import app.hud3.BuildingListPanel;
import app.hud3.HighlightRow;
import app.math.MathUtil;
import app.model5.Model;
import app.client.GameSettings;
import app.translate.TranslationRouter;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import com.badlogic.gdx.math.MathUtils;

/**
 * A button whose kind decides what it shows. Kind 3 draws a clockwise progress sweep over the
 * button from a building's percentage. Kind 0 is enabled only while its brush is in the undo
 * stack. Kinds 1 and 2 keep their label in step with a count of unavailable spawns or of active
 * translation APIs. value holds a brush index in kind 0 and a progress index in kind 3. In kinds 1
 * and 2 it holds the last count shown, starting at -1 so the first update differs from any count
 * of zero or more and sets the text.
 */
public final class ProgressIndicator extends Button {
   public final int kind;

   public final Object target;

   public int value;

   @Override
   public void render(Batch context) {
      switch (kind) {
         case 3: {
            super.render(context);
            // The shaded box is inset: it starts 7 in from the left and 1 down from the top, and
            // is 14 narrower and 14 shorter than the button.
            int innerWidth = this.width - 14;
            int innerHeight = this.height - 14;
            // The percentage becomes degrees with integer math: 25 gives 25*360/100 = 90, and 33
            // gives 11880/100 = 118.
            int angle = ((BuildingListPanel)this.target).host.getPercent(this.value) * 360 / 100;
            float left = 7.0F;
            float top = 1.0F;
            float boxWidth = (float)innerWidth;
            float boxHeight = (float)innerHeight;
            // Zero or negative progress shades the whole box, and 360 or more leaves it unshaded.
            if (angle <= 0) {
               context.fillRect(left, top, boxWidth, boxHeight, -2147483648);
            } else if (angle < 360) {
               // shade the part of the box not yet covered by the clockwise progress sweep, one octant at a time
               float halfWidth = boxWidth / 2.0F;
               float halfHeight = boxHeight / 2.0F;
               float centerX = left + halfWidth;
               float centerY = top + halfHeight;
               float right = centerX + halfWidth;
               float bottom = centerY + halfHeight;
               if (angle > 315) {
                  int[] table = MathUtil.table;
                  // The angle is in degrees; at 350 degrees only a thin sliver left of the top
                  // centre stays shaded.
                  context.fillTriangle(centerX, centerY, centerX - halfWidth * (float)Math.tan((double)((float)(360 - angle) * MathUtils.degreesToRadians)), top, centerX, top, -2147483648);
               } else {
                  // For angle 100, the branches at 315, 270, 225, 180 and 135 shade those octants
                  // whole. The branch at 90 then shades the right edge only from
                  // tan(10°)·halfHeight below centre down to the corner, so the swept top-right
                  // quarter plus 10 degrees stays clear.
                  context.fillTriangle(centerX, centerY, left, top, centerX, top, -2147483648);
                  if (angle > 270) {
                     int[] table = MathUtil.table;
                     context.fillTriangle(centerX, centerY, left, centerY - halfHeight * (float)Math.tan((double)((float)(angle - 270) * MathUtils.degreesToRadians)), left, top, -2147483648);
                  } else {
                     context.fillTriangle(centerX, centerY, left, centerY, left, top, -2147483648);
                     if (angle > 225) {
                        int[] table = MathUtil.table;
                        context.fillTriangle(centerX, centerY, left, halfHeight * (float)Math.tan((double)((float)(270 - angle) * MathUtils.degreesToRadians)) + centerY, left, centerY, -2147483648);
                     } else {
                        context.fillTriangle(centerX, centerY, left, bottom, left, centerY, -2147483648);
                        if (angle > 180) {
                           int[] table = MathUtil.table;
                           context.fillTriangle(centerX, centerY, centerX - halfWidth * (float)Math.tan((double)((float)(angle - 180) * MathUtils.degreesToRadians)), bottom, left, bottom, -2147483648);
                        } else {
                           context.fillTriangle(centerX, centerY, centerX, bottom, left, bottom, -2147483648);
                           if (angle > 135) {
                              int[] table = MathUtil.table;
                              context.fillTriangle(centerX, centerY, halfWidth * (float)Math.tan((double)((float)(180 - angle) * MathUtils.degreesToRadians)) + centerX, bottom, centerX, bottom, -2147483648);
                           } else {
                              context.fillTriangle(centerX, centerY, right, bottom, centerX, bottom, -2147483648);
                              if (angle > 90) {
                                 int[] table = MathUtil.table;
                                 context.fillTriangle(centerX, centerY, right, halfHeight * (float)Math.tan((double)((float)(angle - 90) * MathUtils.degreesToRadians)) + centerY, right, bottom, -2147483648);
                              } else {
                                 context.fillTriangle(centerX, centerY, right, centerY, right, bottom, -2147483648);
                                 if (angle > 45) {
                                    int[] table = MathUtil.table;
                                    context.fillTriangle(centerX, centerY, right, centerY - halfHeight * (float)Math.tan((double)((float)(90 - angle) * MathUtils.degreesToRadians)), right, centerY, -2147483648);
                                 } else {
                                    context.fillTriangle(centerX, centerY, right, top, right, centerY, -2147483648);
                                    int[] table = MathUtil.table;
                                    // At 45 degrees or less the top-right octant is shaded only
                                    // from tan(angle)·halfWidth right of top centre out to the
                                    // corner; at 30 degrees that point is about 0.58·halfWidth
                                    // along.
                                    context.fillTriangle(centerX, centerY, halfWidth * (float)Math.tan((double)((float)angle * MathUtils.degreesToRadians)) + centerX, top, right, top, -2147483648);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            return;
         }
         default: {
            super.render(context);
         }
      }
   }

   @Override
   public void update(Clock ms) {
      switch (kind) {
         case 0: {
            MapEditor editor = (MapEditor)this.target;
            Model model = (Model)editor.brushes.get(this.value);
            // Enabled only when a brush exists at this index and is still in the undo stack.
            if (model != null && editor.undoStack.contains(model, false)) {
               this.setState(ButtonState.ENABLED);
            } else {
               this.setState(ButtonState.DISABLED);
            }

            return;
         }
         case 1: {
            int count = ((FactionEditDialog)this.target).techState.factionSpawn.list.count;
            // The label is rebuilt only when the count changes, not on every update.
            if (count != this.value) {
               this.value = count;
               // A count of zero shows no bracketed number.
               this.setText(GameBase.translate("Unavailable[i18n]: Unavailable") + (count > 0 ? " (" + count + ")" : "") + "...");
            }

            return;
         }
         case 2: {
            int count = 0;
            TranslationRouter router = ((GameSettings)this.target).translation;
            // Without a translation router the count stays zero.
            if (router != null) {
               count = router.activeApiCount();
            }

            if (count != this.value) {
               this.value = count;
               if (count == 0) {
                  this.setText(GameBase.translate("AutoTranslator[i18n]: Auto Translator") + "...");
               } else {
                  this.setText(GameBase.translate("AutoTranslator[i18n]: Auto Translator") + " (" + count + ")");
               }
            }
         }
      }
   }

   public ProgressIndicator(FactionEditDialog dialog) {
      super();
      kind = 1;
      this.target = dialog;
      this.value = -1;
   }

   public ProgressIndicator(InputRenderer hud, GameSettings settings) {
      super(hud, null, null, null);
      kind = 2;
      this.target = settings;
      this.value = -1;
   }

   public ProgressIndicator(MapEditor editor, int tabCount) {
      super();
      kind = 0;
      this.target = editor;
      // The tab count is kept as the brush index that update reads from editor.brushes.
      this.value = tabCount;
   }

   public ProgressIndicator(BuildingListPanel panel, HighlightRow text, int progress) {
      super(text, null, null, null);
      kind = 3;
      this.target = panel;
      // progress is the index passed to host.getPercent when rendering.
      this.value = progress;
   }
}
