/*
 * Sizes, draws and handles input for one of four small widgets chosen by kind, casting target and
 * payload to match: a World board, a glyph path with a centred label, a backed text caption, and a
 * rating meter for a VoteDialog. The measuring and drawing switches send any kind above 2 to the
 * meter branch, but focus, hit testing, hover and detach test for kind 3 exactly. Hover writes the
 * dialog's selectedVote and changed flags, and render reads them back to highlight ratings.
 */
package app.editor2;

import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.geometry.PathBase;
import app.graphics.Batch;
import app.info.AppUtils;
import app.input.PointerTracker;
import app.rating.Rating;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui3.LabelPanel2;
import app.ui6.GameSceneBase;
import voting.NodeSet;
import voting.VoteDialog;
import game.mission.World;

public final class MeterWidget extends GameSceneBase {

   public final int kind;
   public final Object target;
   /**
    * Drawing resource for the kind: a World, a path, a ScopedStateNode or a NodeSet.
    */
   public final Object payload;


   @Override
   public int measurePreferredWidth(int size) {
      switch(this.kind) {
      case 0:
         World world = (World)this.payload;
         return world != null?size * world.grid.width / world.grid.height:0;
      case 1:
         return 0;
      case 2:
         return 0;
      default:
         return this.getMaxWidth() * size / this.getMarginLeft();
      }
   }

   @Override
   public int getMarginLeft() {
      switch(this.kind) {
      case 0:
         return AppUtils.scaleHeight(100, (World)this.payload);
      case 1:
         return 0;
      case 2:
         return 0;
      default:
         return ((NodeSet)this.payload).left.width;
      }
   }

   @Override
   public void detach() {
      switch(this.kind) {
      case 3:
         ((VoteDialog)this.target).selectedVote = null;
         ((VoteDialog)this.target).changed = false;
      default:
      }
   }

   @Override
   public int measurePreferredHeight(int size) {
      switch(this.kind) {
      case 0:
         return AppUtils.scaleHeight(size, (World)this.payload);
      case 1:
         return 0;
      case 2:
         return 0;
      default:
         return this.getMarginLeft() * size / this.getMaxWidth();
      }
   }

   @Override
   public int getMaxWidth() {
      switch(this.kind) {
      case 0:
         return 100;
      case 1:
         return 0;
      case 2:
         return 0;
      default:
         return ((NodeSet)this.payload).left.height * Rating.all.length;
      }
   }

   @Override
   public boolean isFocusable() {
      switch(this.kind) {
      case 3:
         return this.enabledState != ButtonState.DISABLED;
      default:
         return super.isFocusable();
      }
   }

   @Override
   public void render(Batch batch) {
      Object target = this.target;
      Object payload = this.payload;
      switch(this.kind) {
      case 0:
         int boardWidth = this.width;
         int boardHeight = this.height;
         // After drawing, the owner's turn count, or 0 without an owner, is stored in the tracking
         // panel's lastIndex.
         World world = (World)payload;
         AppUtils.drawBoard(world, null, null, batch, boardWidth, boardHeight, true);
         ((TrackingPanel)target).lastIndex = world.state.owner != null?world.state.owner.turns:0L;
         return;
      case 1:
         int iconWidth = this.width;
         int iconHeight = this.height;
         // The transform is popped before the text, so the label is laid out in unscaled pixel
         // units.
         batch.scale(iconWidth, iconHeight);
         batch.fillPath((PathBase)payload, 201326591);
         batch.popTransform();
         if(((LabelPanel2)target).text != null) {
            ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge().drawAligned(batch, ((LabelPanel2)target).text, 822083583, 0, 0, iconWidth, iconHeight, Alignment.CENTRED, Alignment.CENTRED);
         }
         return;
      case 2:
         int labelWidth = this.width;
         int labelHeight = this.height;
         batch.fillRect(0.0F, 0.0F, (float)labelWidth, (float)labelHeight, 150994943);
         ((ScopedStateNode)payload).drawAligned(batch, (String)target, 553648127, 0, labelHeight / 4, labelWidth, 50, Alignment.CENTRED, Alignment.POPULAR);
         return;
      default:
         int meterWidth = this.width;
         int cellWidth = ((NodeSet)payload).left.height;
         int fullWidth = Rating.all.length * ((NodeSet)payload).left.height;
         // Shrink the row of rating icons when it does not fit
         if(meterWidth < fullWidth) {
            // A width of 60 against a full row of 80 scales by 0.75; the later pop uses the same
            // test, so each push is paired with one pop.
            batch.scale((float)meterWidth / (float)fullWidth);
         }

         VoteDialog dialog = (VoteDialog)target;
         float average = dialog.voteCounts != null?dialog.voteCounts.averageIfEnough():0.0F;

         for(int index = 0; index < Rating.all.length; ++index) {
            int x = index * cellWidth;
            ((NodeSet)payload).left.drawPixmapAt(batch, x, 0);
            // A cell gets the half layer once the average reaches a quarter past its index and the
            // full layer at three quarters past: an average of 2.6 fully fills cells 0 and 1 and
            // half fills cell 2.
            if(average >= 0.25F + (float)index) {
               if(average >= 0.75F + (float)index) {
                  ((NodeSet)payload).right.drawPixmapAt(batch, x, 0);
               } else {
                  ((NodeSet)payload).top.drawPixmapAt(batch, x, 0);
               }
            }

            // Cells up to the submitted rating get the bottom layer; cells up to the hovered
            // rating get the centre layer.
            if(dialog.currentVote != null && dialog.currentVote.rating != null && dialog.currentVote.rating.ordinal() >= index) {
               ((NodeSet)payload).bottom.drawPixmapAt(batch, x, 0);
            }

            if(dialog.selectedVote != null && dialog.selectedVote.ordinal() >= index) {
               ((NodeSet)payload).center.drawPixmapAt(batch, x, 0);
            }
         }

         if(meterWidth < fullWidth) {
            batch.popTransform();
         }

         return;
      }
   }

   @Override
   public boolean containsPoint(int x, int y) {
      switch(this.kind) {
      case 1:
         return false;
      case 3:
         return x >= 0 && y >= 0 && x < this.width && y < this.height;
      default:
         return super.containsPoint(x, y);
      }
   }

   @Override
   public boolean dispatchHover(boolean pressed, boolean secondary, int x, int y, PointerTracker pointer) {
      switch(this.kind) {
      case 3:
         VoteDialog dialog = (VoteDialog)this.target;
         boolean handled;
         if(this.enabledState != ButtonState.DISABLED) {
            if(this.containsPoint(x, y)) {
               Rating[] ratings = Rating.all;
               // With five ratings, x of 50 on a width of 80 gives 250 over 80, which is index 3;
               // containsPoint keeps x below the width, so the index stays in range.
               Rating hovered = ratings[ratings.length * x / this.width];
               dialog.selectedVote = hovered;
               // Releasing the pointer over a rating submits it
               if(dialog.changed && !pressed) {
                  VoteDialog.changeVote(dialog, hovered);
               }
            } else {
               dialog.selectedVote = null;
            }

            dialog.changed = pressed;
            handled = true;
         } else {
            // A disabled meter clears the selection and any pending press, and leaves the event
            // unhandled.
            dialog.selectedVote = null;
            handled = false;
            dialog.changed = false;
         }

         return handled;
      default:
         return super.dispatchHover(pressed, secondary, x, y, pointer);
      }
   }

   public MeterWidget(LabelPanel2 label) {
      super();
      this.kind = 1;
      this.target = label;
      this.payload = Diagnostics.glyph('x', 1.0F, 1.0F);
   }

   public MeterWidget(String text) {
      super();
      this.kind = 2;
      this.target = text;
      ScaledFont font = ScaledFont.ofWidth(((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(), 40.0F);
      TintSettings tint = TintSettings.createDefault();
      tint.visible = true;
      this.payload = ScopedStateNode.withState(font, tint);
   }

   /**
    * Used for the board and meter kinds; the caller matches target and payload to kind.
    */
   public MeterWidget(Object target, Object payload, int kind) {
      super();
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }
}
