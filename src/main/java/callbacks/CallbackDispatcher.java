/*
 * Adapts one object to several callback and layout interfaces, with an integer type code choosing
 * what the target is cast to in each method. onResult reads a success flag from a
 * FlowControlReader. It then either decodes a payload specific to the type for the target's
 * onSuccess, or decodes an error for its onFailure. onError and onFailure skip the reader and hand
 * an exception straight to the same target. The margin methods treat the target as a MapView and
 * size margins from its container's scale, and toString joins a string array for type 9. Type and
 * target are fixed at construction, so a mismatched pair only shows up as a ClassCastException at
 * the first cast.
 */
package callbacks;

import app.awards.ScreenController;
import app.cache.locale.FailureCallback;
import app.callback.CallbackTask;
import app.dashboard.ContentPage;
import app.dashboard.ServerListPage;
import app.error.LevelError;
import app.i18n.LoadTask;
import app.inventory.Allocation;
import app.inventory.BalanceKey;
import app.inventory.InventoryCallback;
import app.io.FlowControlReader;
import app.map.MapView;
import app.media.discovery.DiscoveryCallback;
import media.discovery.MatchJoinCallback;
import app.model4.MarginWidget;
import app.model4.SizeProvider2;
import app.model4.ZoomGroup;
import app.ranking2.KeyedEntry;
import app.ranking2.RankingEntry;
import app.ranking2.RankingKey;
import app.server.StartupCallback;
import app.task.TaskCallback;
import app.ui.state.ButtonState;
import app.ui12.GameActionCallback;
import app.ui8.Action;
import checks.CheckCallback;
import lookup.LookupCallback;
import app.math.MathUtil;
import results.ResultHandler;
import security.keys.PermissionSet;
import app.async.Callback;
import app.async.ResultCallback;

// The type selects which kind of object target holds and how results are delivered to it.
public final class CallbackDispatcher implements ResultHandler, app.pipeline.ResultListener, SizeProvider2, Action {
   /**
    * Selects the branch in onResult and onError; any code without its own case, including 8 to 13
    * and negative values, takes the default branch, which expects a TaskCallback.
    */
   public final int type;
   /**
    * Cast to a different type in each method, so it must match both the type code and the
    * interface method being called: a MapView for the margin methods, a ScreenController for
    * refreshHighlight, a ServerListPage for run3 and a String array for toString under type 9.
    */
   public final Object target;

   public CallbackDispatcher(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public int leftOf(MarginWidget widget) {
      // Left margin in layout units: 350 divided by the container's X scale, with 1 used when
      // there is no container, then widened once the map is ready.
      MapView mapView = (MapView)this.target;
      ZoomGroup container = mapView.mapContainer;
      float scale;
      if (container != null) {
         scale = container.getScaleX();
      } else {
         scale = 1.0F;
      }

      int margin = MathUtil.round(350.0F / scale);
      if (mapView.isReady()) {
         // Only scale above 0.35 adds to the margin, by half the margin times the excess; scale
         // 1.0 gives margin 350 and extra 0.65, so 350 plus round(113.75), while scale 0.3 leaves
         // just round(350 / 0.3).
         float extra = scale - 0.35F;
         return MathUtil.round((float)margin * 0.5F * (0.0F >= extra ? 0.0F : extra)) + margin;
      }

      return margin;
   }

   public void refreshHighlight() {
      // The controller's callback is expected to be another dispatcher whose target is a
      // ContentPage; when it is null, the highlight of entry 0 is left as it was.
      CallbackDispatcher controllerCallback = (CallbackDispatcher)((ScreenController)this.target).callback;
      if (controllerCallback != null) {
         ((ContentPage)controllerCallback.target).view.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
      }

   }

   @Override
   public void onResult(FlowControlReader reader) {
      // Every branch reads the success flag before anything else, so the reader must sit at the
      // start of a reply; on failure the rest is decoded as a LevelError and passed on as the
      // exception.
      switch(this.type) {
      case 0: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (ResultCallback)this.target;
         if (success) {
            callback.onSuccess();
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 1: {
         boolean success = reader.readBoolean();
         LoadTask task = (LoadTask)this.target;
         if (success) {
            task.onSuccess();
         } else {
            task.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 2: {
         boolean success = reader.readBoolean();
         LoadTask task = (LoadTask)this.target;
         if (success) {
            task.onSuccess();
         } else {
            task.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 3: {
         boolean success = reader.readBoolean();
         LoadTask task = (LoadTask)this.target;
         if (success) {
            task.onSuccess();
         } else {
            task.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 4: {
         boolean success = reader.readBoolean();
         DiscoveryCallback callback = (DiscoveryCallback)this.target;
         if (success) {
            KeyedEntry entry;
            // A second flag says whether an entry follows, and the callback gets null when it does
            // not. The frame is entered before the three fields and finished after them, and the
            // fields must be read in this order: key, owner, entry.
            if (reader.readBoolean()) {
               reader.enterFrame(1);
               entry = new KeyedEntry((RankingKey)RankingKey.KEY_FACTORY.read(reader));
               entry.owner = (PermissionSet)PermissionSet.cache.read(reader);
               entry.entry = (RankingEntry)RankingEntry.ENTRY_FACTORY.read(reader);
               reader.finishFrame();
            } else {
               entry = null;
            }

            callback.onSuccess(entry);
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 5: {
         boolean success = reader.readBoolean();
         MatchJoinCallback callback = (MatchJoinCallback)this.target;
         if (success) {
            callback.onSuccess();
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 6: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (GameActionCallback)this.target;
         if (success) {
            callback.onSuccess();
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 7: {
         boolean success = reader.readBoolean();
         CallbackTask task = (CallbackTask)this.target;
         if (success) {
            task.onSuccess();
         } else {
            task.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 14: {
         boolean success = reader.readBoolean();
         CallbackTask task = (CallbackTask)this.target;
         if (success) {
            task.onSuccess();
         } else {
            task.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 15: {
         boolean success = reader.readBoolean();
         CallbackTask task = (CallbackTask)this.target;
         if (success) {
            task.onSuccess();
         } else {
            task.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 16: {
         boolean success = reader.readBoolean();
         Callback callback = (StartupCallback)this.target;
         if (success) {
            // A count followed by that many strings; a count of 0 yields an empty array, and a
            // negative count makes the array allocation throw NegativeArraySizeException.
            int count = reader.readInt();
            String[] values = new String[count];

            for(int i = 0; i < count; ++i) {
               values[i] = reader.readString();
            }

            callback.onSuccess(values);
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 17: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (FailureCallback)this.target;
         if (success) {
            callback.onSuccess();
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 18: {
         boolean success = reader.readBoolean();
         // Types 18 and 22 share the LookupCallback target but decode different payloads: an
         // Allocation here and a BalanceKey in case 22.
         Callback callback = (LookupCallback)this.target;
         if (success) {
            callback.onSuccess((Allocation)Allocation.typeInfo.read(reader));
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 19: {
         boolean success = reader.readBoolean();
         InventoryCallback callback = (InventoryCallback)this.target;
         if (success) {
            callback.onSuccess();
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 20: {
         boolean success = reader.readBoolean();
         CallbackTask task = (CallbackTask)this.target;
         if (success) {
            task.onSuccess();
         } else {
            task.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 21: {
         boolean success = reader.readBoolean();
         Callback callback = (CheckCallback)this.target;
         if (success) {
            // The payload is one further boolean, read the same way as in type 23 and the default
            // branch.
            callback.onSuccess(reader.readBoolean());
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 22: {
         boolean success = reader.readBoolean();
         Callback callback = (LookupCallback)this.target;
         if (success) {
            callback.onSuccess((BalanceKey)BalanceKey.CODEC.read(reader));
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      case 23: {
         boolean success = reader.readBoolean();
         Callback callback = (CheckCallback)this.target;
         if (success) {
            callback.onSuccess(reader.readBoolean());
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      default: {
         // Reached by every type without its own case; the target must be a TaskCallback and the
         // payload is a single boolean.
         boolean success = reader.readBoolean();
         Callback callback = (TaskCallback)this.target;
         if (success) {
            callback.onSuccess(reader.readBoolean());
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      }
   }

   @Override
   public int rightOf(MarginWidget widget) {
      // Right margin: 200 over the container's Y scale, so 200 at scale 1 and 100 at scale 2;
      // unlike leftOf, it does not grow when the map is ready.
      ZoomGroup container = ((MapView)this.target).mapContainer;
      return MathUtil.round(200.0F / (container != null ? container.getScaleY() : 1.0F));
   }

   @Override
   public void run3() {
      ((ServerListPage)this.target).refresher.refreshHighlight();
   }

   @Override
   public int topOf(MarginWidget widget) {
      MapView mapView = (MapView)this.target;
      ZoomGroup container = mapView.mapContainer;
      float scale = container != null ? container.getScaleY() : 1.0F;
      // Starts from rightOf's margin scaled by Y and, when the map is ready, adds 0.8 times it per
      // unit of scale above 0.35: at scale 1 that is 200 plus round(104), and at scale 0.35 or
      // below it is rightOf's value alone.
      int margin = this.rightOf(widget);
      if (mapView.isReady()) {
         float extra = scale - 0.35F;
         return MathUtil.round((float)margin * 0.8F * (0.0F >= extra ? 0.0F : extra)) + margin;
      }

      return margin;
   }

   @Override
   public void onError(Exception error) {
      // Mirrors onResult's mapping from type to target but takes the error directly, with nothing
      // read; a new type code needs a matching case in both switches.
      switch(this.type) {
      case 0:
         ((ResultCallback)this.target).onFailure(error);
         return;
      case 1:
         ((LoadTask)this.target).onFailure(error);
         return;
      case 2:
         ((LoadTask)this.target).onFailure(error);
         return;
      case 3:
         ((LoadTask)this.target).onFailure(error);
         return;
      case 4:
         ((DiscoveryCallback)this.target).onFailure(error);
         return;
      case 5:
         ((MatchJoinCallback)this.target).onFailure(error);
         return;
      case 6:
         ((GameActionCallback)this.target).onFailure(error);
         return;
      case 7:
         ((CallbackTask)this.target).onFailure(error);
         return;
      case 14:
         ((CallbackTask)this.target).onFailure(error);
         return;
      case 15:
         ((CallbackTask)this.target).onFailure(error);
         return;
      case 16:
         ((StartupCallback)this.target).onFailure(error);
         return;
      case 17:
         ((FailureCallback)this.target).onFailure(error);
         return;
      case 18:
         ((LookupCallback)this.target).onFailure(error);
         return;
      case 19:
         ((InventoryCallback)this.target).onFailure(error);
         return;
      case 20:
         ((CallbackTask)this.target).onFailure(error);
         return;
      case 21:
         ((CheckCallback)this.target).onFailure(error);
         return;
      case 22:
         ((LookupCallback)this.target).onFailure(error);
         return;
      case 23:
         ((CheckCallback)this.target).onFailure(error);
         return;
      default:
         ((TaskCallback)this.target).onFailure(error);
         return;
      }
   }

   /**
    * As the listener of a StreamProcessor (type 3, from Builder): the same as onError.
    */
   @Override
   public void onFailure(Exception error) {
      this.onError(error);
   }

   @Override
   public int bottomOf(MarginWidget widget) {
      // The bottom margin equals the left margin, so it follows the X scale and the 0.5 factor
      // rather than topOf's Y scale and 0.8.
      return this.leftOf(widget);
   }

   @Override
   public String toString() {
      String result;
      switch(this.type) {
      case 9:
         // Joins the held strings, each prefixed with " - ".
         String[] parts = (String[])this.target;
         String text = "";

         // For parts {"a", "b"} the loop builds " - a - b"; an empty array leaves text as "".
         for(int i = 0; i < parts.length; ++i) {
            text = new StringBuilder().append(text).append(" - ").append(parts[i]).toString();
         }

         result = text;
         break;
      default:
         // Every other type falls back to Object's identity string.
         result = super.toString();
      }

      return result;
   }
}
