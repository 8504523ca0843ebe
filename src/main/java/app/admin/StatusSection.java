/*
 * A section of KeyListScreen that runs its logic on every update. Mode 0 enables or disables the
 * filter and search controls by whether a key is selected, and hides search below 350 wide. Any
 * other mode keeps the screen's keyList and listView in step with the selected LocaleSession's
 * pages, reloading the session when due. It then advances keyHandler to the newest page model and
 * refreshes the screen when that model moves forward.
 */
package app.admin;

import app.cache.locale.LocaleSession;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.font.TextUtils2;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.ids.SuidValue;
import app.pending.PendingSession;
import app.pending.PendingUser;
import app.skin.AbstractStyleParser;
import core.DoneCallback;
import async.ThreadGuard;
import app.time.DateTime;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui8.TabContainer;
import text.markup.StringUtils;

public final class StatusSection extends GameSettingsMenu {

   public final int mode;
   public final KeyListScreen screen;

   public StatusSection(KeyListScreen option, int mode) {
      // Mode 1 passes 4 to the base constructor, and every other mode passes 2.
      super(mode == 1 ? 4 : 2, 1);
      this.mode = mode;
      this.screen = option;
   }

   @Override
   public final void update(Clock clock) {
      switch(this.mode) {
      case 0:
         super.update(clock);
         KeyListScreen keyScreen = this.screen;
         if(keyScreen.selectedKey != null) {
            ButtonState state = ButtonState.ENABLED;
            keyScreen.filterSource.onStateChanged(state);
            keyScreen.searchField.onStateChanged(state);
         } else {
            ButtonState state = ButtonState.DISABLED;
            keyScreen.filterSource.onStateChanged(state);
            keyScreen.searchField.onStateChanged(state);
         }

         // Search stays visible only at a width of 350 or more; for example, 349 hides it.
         keyScreen.searchField.setVisibility(width >= 350 ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
         break;
      default:
         super.update(clock);
         LocaleSession session = this.screen.selectedKey;
         if(session != null) {
            ThreadGuard.check();
            boolean reload;
            // reload when nothing is pending and the last use is older than the timeout
            synchronized(session.lock) {
               // With stale false, a session last synced 12000 ms ago reloads because the
               // threshold is 10000 ms; with stale true the threshold is 30000 ms, so it waits.
               // The test runs under session.lock, while load is called after the lock is
               // released.
               reload = session.pending == null && session.lastSync < DateTime.currentMillis() - 10000L - (session.stale ? 20000L : 0L);
            }

            if(reload) {
               session.load(DoneCallback.EMPTY);
            }

            // Size is read after the possible load, and the loops below reconcile keyList with it
            // in three passes: trim, refresh and append.
            long size = this.screen.selectedKey.getSize();

            // Shrink keyList and its views from the end; both lose one entry per
            // pass, so counts stay equal.
            while(this.screen.keyList.count > size) {
               ObjectList keys = this.screen.keyList;
               int count = keys.count;
               keys.truncate(count - 1);
               TabContainer listView = this.screen.listView;
               listView.removeAt(count - 1);
            }

            for(int i = 0; i < this.screen.keyList.count; ++i) {
               PendingUser page = this.screen.selectedKey.getPage((long)i);
               SuidValue handler;
               // An entry is rewritten when its page object changed, when there is no keyHandler
               // yet, or when keyHandler is older than the page's model.
               if(page != this.screen.keyList.get(i) || (handler = this.screen.keyHandler) == null || handler.isBefore(page.resolveModel())) {
                  this.screen.keyList.set(i, page);
                  TabContainer listView = this.screen.listView;
                  Object transition = AbstractStyleParser.linearTransition;
                  // Only the first line of the key's name is shown, ellipsized to 250 with the
                  // game font.
                  listView.setItem(i, TextUtils2.ellipsize(((AbstractStyleParser)Diagnostics.currentGame).font(), StringUtils.splitLines(page.key.name())[0], 250), null, null);
                  TabContainer tabContainer = this.screen.listView;
                  ButtonState state;
                  // A page without text is highlighted unless it has a fallback whose freshAt is
                  // set; pages with text stay plainly enabled.
                  if(!page.hasText()) {
                     PendingSession fallback = page.fallback;
                     if(fallback != null && fallback.freshAt != null) {
                        state = ButtonState.ENABLED;
                     } else {
                        state = ButtonState.ENABLED_HIGHLIGHTED;
                     }
                  } else {
                     state = ButtonState.ENABLED;
                  }
                  tabContainer.content.getChild(i).onStateChanged(state);
                  tabContainer.requestLayout();
               }
            }

            // Appending uses the current count as the index for both getPage and getChild, so list
            // and view positions stay aligned.
            while(this.screen.keyList.count < size) {
               int count = this.screen.keyList.count;
               PendingUser page = this.screen.selectedKey.getPage((long)count);
               this.screen.keyList.add(page);
               TabContainer listView = this.screen.listView;
               Object transition = AbstractStyleParser.linearTransition;
               listView.addItem(TextUtils2.ellipsize(((AbstractStyleParser)Diagnostics.currentGame).font(), StringUtils.splitLines(page.key.name())[0], 250), null, null);
               TabContainer tabContainer = this.screen.listView;
               ButtonState state;
               if(!page.hasText()) {
                  PendingSession fallback = page.fallback;
                  if(fallback != null && fallback.freshAt != null) {
                     state = ButtonState.ENABLED;
                  } else {
                     state = ButtonState.ENABLED_HIGHLIGHTED;
                  }
               } else {
                  state = ButtonState.ENABLED;
               }
               tabContainer.content.getChild(count).onStateChanged(state);
               tabContainer.requestLayout();
            }

            // Scans every page for the latest model; with no pages the result stays null and then
            // becomes SuidValue.NIL.
            SuidValue newest = null;
            for(int index = 0; (long)index < size; ++index) {
               SuidValue value = this.screen.selectedKey.getPage((long)index).resolveModel();
               if(newest == null || newest.isBefore(value)) {
                  newest = value;
               }
            }

            if(newest == null) {
               newest = SuidValue.NIL;
            }

            // keyHandler only moves forward, so refresh runs only when a newer model appears, not
            // on every update.
            if(newest.isAfter(this.screen.keyHandler)) {
               this.screen.keyHandler = newest;
               KeyListScreen.refresh(this.screen);
            }
         }
      }

   }
}
