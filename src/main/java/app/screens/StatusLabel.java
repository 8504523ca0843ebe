/*
 * Text label whose drawing and content depend on dataType, an integer code fixed at construction,
 * and on target, the object that code reads from. attachTo skips the superclass step for code 4.
 * render hides codes 0 and 8 while their owner's panel is 520 wide or less, and frames code 2 in
 * its menu's color. update recomputes state each tick for codes 1, 3 to 7 and 9 to 12, and any
 * other code keeps the text it was built with. Several cases write back into their target (a
 * timestamp, a deadline or a cached percent) so that they act only when that value changes.
 */
package app.screens;

import actor.Actor;
import app.account.Account;
import app.advice.DefaultLabelFactory;
import app.awards.GameListScreen;
import app.boot.StateBoot;
import app.bundles.ui.BundlesScreen;
import app.bundles.ui.PlayersScreen;
import app.calendar.GameSearchPage;
import app.calendar.TaskHolder;
import app.callbacks.SettingsPanel;
import app.client.DownloadQueue;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.editor2.ScenarioEditor;
import app.editor3.TargetFinder;
import app.editor6.LayerPanel;
import widget.EventSink;
import app.format.DecoratedFormat;
import app.format.PercentFormat;
import app.graphics.Batch;
import app.graphics.Clock;
import app.modpack.DownloadEntry;
import app.modpack.ModKey;
import app.network.NetworkManager;
import app.profile2.LoginScreen;
import task.DispatchCallback;
import app.time.DateFormat;
import app.ui13.GameBase;
import app.ui3.DrawerPanel;
import app.ui3.MenuScreen;
import app.ui3.TimeSource;
import app.ui8.TextLabel;
import app.view.FriendSelectScreen;
import app.view.ListPanel;
import chat.UserManager;
import goal.Goal;
import goal.TargetEntry;
import icons.ViewBase;
import text.markup.StringUtils;

public final class StatusLabel extends TextLabel {
   // Selects what the label shows and how target is cast.
   public final int dataType;
   /**
    * Each case casts this to its own type, so a target of the wrong type for the chosen dataType
    * throws ClassCastException when that case runs.
    */
   public final Object target;

   @Override
   public final void attachTo(EventSink args) {
      // Type 4 is the boot progress label: it keeps the style it was built with, as the skin that
      // attaching would restyle it from may not be loaded yet.
      switch(this.dataType) {
      case 4:
         return;
      default:
         super.attachTo(args);
      }
   }

   @Override
   public final void render(Batch batch) {
      switch(this.dataType) {
      case 0:
         // Drawn only while the owning screen's contentPanel is over 520 wide; at 520 or less
         // nothing is drawn, text included.
         if(((MainScreen)this.target).contentPanel.width > 520) {
            super.render(batch);
         }
         return;
      case 2: {
         float width = this.width;
         float height = this.height;
         MenuScreen menu = (MenuScreen)this.target;
         // The mask keeps the color's RGB and cuts alpha to 0x20 or 0, so 0xFF3366CC fills as
         // 0x203366CC behind a solid 0xFF3366CC border.
         batch.fillRect(0.0F, 0.0F, width, height, menu.color & 0x20ffffff);
         batch.drawRect(0.0F, 0.0F, width, height, menu.color);
         super.render(batch);
         return;
      }
      case 8:
         // Same width rule as case 0, measured on the GameListScreen's root.
         if(((GameListScreen)this.target).root.width > 520) {
            super.render(batch);
         }
         return;
      default:
         super.render(batch);
      }
   }

   @Override
   public final void update(Clock clock) {
      switch(this.dataType) {
      case 1: {
         FriendSelectScreen screen = (FriendSelectScreen)this.target;
         // The text is filled only once: after it is set, text is no longer null and this case
         // stops. It also waits while the screen's scroll is active.
         if(screen.selectedFriend != null && this.text == null && !screen.scroll.isActive()) {
            SettingsPanel model = screen.model;
            model.update(clock);
            String label = model.getLabel(((ListPanel)model.target).selectedKey);
            // A null label leaves the text null, so the lookup runs again on the next tick.
            if(label != null) {
               this.setText(GameBase.translate(label));
            }
         }
         return;
      }
      case 3: {
         // This case writes the panel's tickSource, not this label.
         DrawerPanel panel = (DrawerPanel)this.target;
         TimeSource provider = panel.provider;
         if(provider != null) {
            long now = provider.now();
            long seconds = now / 1000L;
            // Text is rebuilt only when the whole second changes or tickSource has no text; for
            // example, a now of 59_500 after a lastTimestamp of 59_100 is still second 59, so
            // nothing happens.
            if(seconds != panel.lastTimestamp / 1000L || panel.tickSource.text == null) {
               panel.lastTimestamp = now;
               // A time of Long.MAX_VALUE shows the unlimited text instead of a clock value.
               if(now != Long.MAX_VALUE) {
                  boolean active = panel.active;
                  // An active panel at zero whole seconds shows the preparing text; for example, a
                  // now of 800 gives seconds 0.
                  if(active && seconds == 0L) {
                     panel.tickSource.setText(GameBase.translate("preparing[i18n]: preparing") + "...");
                  } else {
                     panel.tickSource.setText(active ? DateFormat.toTimeString(now, true) : DateFormat.toTimeString(now, false));
                  }
               } else {
                  panel.tickSource.setText(GameBase.translate("unlimited[i18n]: unlimited"));
               }
            }
         }
         return;
      }
      case 4: {
         float progress = ((StateBoot)this.target).progress;
         if(progress < 1.0F) {
            DecoratedFormat format = PercentFormat.PERCENT;
            // Progress 0.4567 passes 4567 and 100 to the percent decorator, and the result is
            // padded on the left with '0' to six characters.
            this.setText("loading " + StringUtils.padLeft(format.decorate(format.delegate, (int)(progress * 10000.0F), 100L), 6, '0'));
         } else {
            // The text is cleared once progress reaches 1.0 or more.
            this.setText(null);
         }
         return;
      }
      case 5: {
         ScenarioEditor editor = (ScenarioEditor)this.target;
         this.setText(editor.getPalette() != null ? editor.getPalette().title : null);
         return;
      }
      case 6: {
         long now = ConfigReport.getApp().currentTime();
         GameSearchPage page = (GameSearchPage)this.target;
         // Setting searchEnd to Long.MAX_VALUE first makes the history request fire once per
         // deadline, and again only after something sets a new searchEnd. This case never changes
         // the label's text, which keeps the "-" the GameSearchPage constructor gave it.
         if(now >= page.searchEnd) {
            page.searchEnd = Long.MAX_VALUE;
            page.searchHandler.requestHistory(new DispatchCallback(this, 28));
         }
         return;
      }
      case 7: {
         TargetEntry entry = ((TargetFinder)this.target).findBest(true);
         CharSequence label;
         if(entry != null) {
            Goal goal = entry.owner.goal;
            Actor actor = entry.target;
            int rank = entry.rank;
            // While the goal has no finish, the label is the actor's name for its rank; once it
            // has one, a positive rank shows RDY and any other rank shows DNF.
            label = goal.finish == null ? goal.getActorName(actor, rank)
                  : rank > 0 ? GameBase.translate("ReadyABB[i18n]: RDY") : GameBase.translate("DidNotFinishABB[i18n]: DNF");
         } else {
            label = GameBase.translate("na[i18n]: n/a");
         }
         this.setText(label);
         return;
      }
      case 9: {
         LoginScreen login = (LoginScreen)this.target;
         // A missing session, user manager or current user clears the text.
         if(login.session != null) {
            UserManager users = ((NetworkManager)login.session.contextProvider).session;
            if(users != null) {
               Account account = users.currentUser;
               if(account != null) {
                  this.setText(account.displayName);
                  return;
               }
               this.setText(null);
               return;
            }
         }
         this.setText(null);
         return;
      }
      case 10:
         this.setText(((LayerPanel)this.target).layer.label);
         return;
      case 11: {
         BundlesScreen screen = (BundlesScreen)this.target;
         DownloadEntry bundle = screen.bundleList;
         if(bundle != null) {
            long downloaded = bundle.size;
            long total = bundle.mod.size;
            // Clamped so the percent never goes over 100, and a total of 0 counts as complete; for
            // example, 300 of 1200 gives 25.
            if(downloaded > total) {
               downloaded = total;
            }
            int percent;
            if(total != 0L) {
               percent = (int)(downloaded * 100L / total);
            } else {
               percent = 100;
            }
            // The screen's selectedIndex holds the last percent shown, so setText runs only when
            // the whole percent changes.
            if(percent != screen.selectedIndex) {
               screen.selectedIndex = percent;
               this.setText(percent + "%");
            }
         } else {
            this.setText(null);
         }
         return;
      }
      case 12: {
         DownloadQueue queue = ((PlayersScreen)this.target).playerList;
         if(queue != null) {
            TaskHolder cache = queue.getCache();
            long downloaded;
            // The missing mods and their downloaded size are read while holding cache.third's
            // monitor, so code that locks the same object sees neither change between the two
            // reads.
            synchronized(cache.third) {
               int i = 0;
               long missingSize = 0L;
               while(true) {
                  ObjectList entries = (ObjectList)cache.first;
                  if(i >= entries.size) {
                     break;
                  }
                  // Each queued key adds its mod's full size.
                  missingSize += ((ModKey)entries.get(i)).entry.mod.size;
                  i++;
               }
               downloaded = ((DownloadQueue)cache.second).getDownloadedSizeOfMissingMods() + missingSize;
            }
            // The total is read after the lock is released, then clamped and turned into a percent
            // as in case 11.
            long total = queue.getCache().totalSize();
            if(downloaded > total) {
               downloaded = total;
            }
            int percent;
            if(total != 0L) {
               percent = (int)(downloaded * 100L / total);
            } else {
               percent = 100;
            }
            PlayersScreen screen = (PlayersScreen)this.target;
            if(percent != screen.selectedIndex) {
               screen.selectedIndex = percent;
               this.setText(percent + "%");
            }
         } else {
            this.setText(null);
         }
         return;
      }
      // Codes 0, 2, 8 and any code not listed change nothing per tick.
      default:
         return;
      }
   }

   /**
    * Boot progress label, built through TextLabel's no-argument constructor; type 4 also skips the
    * superclass call in attachTo.
    */
   public StatusLabel(StateBoot boot) {
      super();
      this.dataType = 4;
      this.target = boot;
   }

   public StatusLabel(DefaultLabelFactory factory, TargetFinder finder) {
      super(factory);
      this.dataType = 7;
      this.target = finder;
   }

   public StatusLabel(Object target, DefaultLabelFactory factory, int dataType) {
      super(factory);
      this.dataType = dataType;
      this.target = target;
   }

   /**
    * Starts with "-" as its text, which case 6 never replaces.
    */
   public StatusLabel(GameSearchPage page) {
      super("-");
      this.dataType = 6;
      this.target = page;
   }

   private void clearState(EventSink args) {
   }

   /**
    * MainScreen uses this form, with itself as owner and dataType 0.
    */
   public StatusLabel(ViewBase owner, DefaultLabelFactory factory, CharSequence text, int dataType) {
      super(factory, text);
      this.dataType = dataType;
      this.target = owner;
   }
}
