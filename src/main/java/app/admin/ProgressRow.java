/*
 * A label that shows a percentage for the options screen's current LocaleSession, taken from the
 * screen's binder owner on each update. Mode 0 divides the info stamp by the handle's end time.
 * Any other mode divides the pending record's end time, or 0 without a record, by that same end
 * time. The text changes only when either number differs from the last pair shown, and it falls
 * back to n/a when there is no session or its parent has no index.
 */
package app.admin;

import app.advice.DefaultLabelFactory;
import app.cache.locale.LocaleSession;
import app.cache.locale.LocalizedCache;
import app.format.DecoratedFormat;
import app.format.PercentFormat;
import app.graphics.Clock;
import app.pending.PendingRecord;
import async.ThreadGuard;
import app.ui13.GameBase;
import app.ui8.TextLabel;

public final class ProgressRow extends TextLabel {

   public final int mode;
   /**
    * lastDone and lastTotal cache the pair last rendered; both at -1 marks the n/a state, which is
    * where the label starts.
    */
   public long lastDone = -1L;
   public long lastTotal = -1L;
   public final OptionsScreen screen;

   public ProgressRow(OptionsScreen option, DefaultLabelFactory labelFactory, int mode) {
      super(labelFactory);
      this.mode = mode;
      this.screen = option;
   }

   @Override
   public final void update(Clock binder) {
      switch (this.mode) {
         case 0:
            LocaleSession src1 = (LocaleSession) this.screen.binder.owner;
            if (src1 != null) {
               ThreadGuard.check();
               LocalizedCache parent1 = src1.parent;
               ThreadGuard.check();
               if (parent1.index != null) {
                  long done = src1.getInfo().stamp();
                  long total = src1.getInfo().handle.endTime;
                  if (this.lastDone != done || this.lastTotal != total) {
                     this.lastDone = done;
                     this.lastTotal = total;
                     int percentValue =
                        total == 0L ? 10000 : (int) (done * 10000L / total);
                     DecoratedFormat percent = PercentFormat.PERCENT;
                     this.setText(percent.decorate(percent.delegate, percentValue, 100L));
                  }
                  // Returning here skips the n/a reset below, which applies only when there is no
                  // usable session.
                  return;
               }
            }

            // -1 means no progress has been shown yet
            if (this.lastDone != -1L || this.lastTotal != -1L) {
               this.lastDone = -1L;
               this.lastTotal = -1L;
               this.setText(GameBase.translate("na[i18n]: n/a"));
            }
            break;
         default:
            LocaleSession src = (LocaleSession) this.screen.binder.owner;
            if (src != null) {
               ThreadGuard.check();
               LocalizedCache parent = src.parent;
               ThreadGuard.check();
               if (parent.index != null) {
                  PendingRecord badge = src.getInfo().record;
                  long done;
                  if (badge != null) {
                     // Without a pending record the done count is 0, so the label reads 0 unless
                     // the total is also 0.
                     done = badge.endTime;
                  } else {
                     done = 0L;
                  }

                  long total = src.getInfo().handle.endTime;
                  if (this.lastDone != done || this.lastTotal != total) {
                     this.lastDone = done;
                     this.lastTotal = total;
                     int percentValue =
                        total == 0L ? 10000 : (int) (done * 10000L / total);
                     DecoratedFormat percent = PercentFormat.PERCENT;
                     this.setText(percent.decorate(percent.delegate, percentValue, 100L));
                  }
                  return;
               }
            }

            if (this.lastDone != -1L || this.lastTotal != -1L) {
               this.lastDone = -1L;
               this.lastTotal = -1L;
               this.setText(GameBase.translate("na[i18n]: n/a"));
            }
      }
   }
}
