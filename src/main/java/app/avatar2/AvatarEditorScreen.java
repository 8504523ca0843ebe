/*
 * Builds the avatar editor view and fills it asynchronously. The constructor builds a root box
 * that shows only a loading line. It also builds a content box holding a "Type:" row with a list
 * menu, a horizontal box, and a scroller over a ViewBinder bound to the resolver's
 * SelectionScreen. The content box is not attached to root here. load() resets the cached state,
 * shows the loading line again, starts a breed-name lookup and a user-details lookup, and hands
 * both results to a MakerLoadTask once both finish.
 */
package app.avatar2;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import app.avatar.FeatureStyle;
import app.ids.Value;
import avatar.ComponentCallback;
import app.avatar.BreedId;
import app.avatar.BreedStyleKey;
import app.callbacks.ComponentFactory;
import app.collect.ObjectHashSet;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.Spacer;
import app.network.NetworkManager;
import app.render.OrientedScrollView;
import app.skin.SpaceSet;
import app.ui13.GameBase;
import app.task.ViewBinder;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class AvatarEditorScreen extends ViewBase {
   public ActionHandler handler;
   public static final ComponentFactory FACTORY = new ComponentFactory(29);
   /**
    * Emptied at the start of every load.
    */
   public final ObjectHashSet cache = new ObjectHashSet(8);
   public final TextItem loadingItem;
   public final LinearLayout root = GameBase.verticalBox(2);
   public final LinearLayout content;
   public final ListMenu typeMenu;
   public final ViewBinder viewBinder;
   public UserId userId;
   public ComponentProvider provider;
   /** The id of the avatar being made, as the last load was given it; null before any load. */
   public Value avatarModel;
   /** The callback of the avatar's parts list: its owner's callback hears of a new part. */
   public ComponentCallback partsCallback;
   /** The preview of the avatar with the feature chosen in the type menu. */
   public final Preview preview = new Preview();

   /** The preview of the avatar: the feature it shows, null for none. */
   public static final class Preview {
      /**
       * Null until setFeature is called.
       */
      public FeatureStyle feature;

      public final void setFeature(FeatureStyle feature) {
         this.feature = feature;
      }
   }

   public AvatarEditorScreen(IconLinkResolver resolver) {
      super(resolver);
      this.loadingItem = new TextItem(Strings.itemStyle((SpaceSet)Diagnostics.currentGame, (SpaceSet)Diagnostics.currentGame), Strings.joined("loading[i18n]: loading", "...", new StringBuilder()));
      this.content = GameBase.verticalBox(4);
      // Until a load completes, root holds just this item; content is kept aside.
      this.root.addChild(this.loadingItem, false);
      this.typeMenu = new ListMenu(((SpaceSet)Diagnostics.currentGame).listMenuStyle(), 16);
      Spacer spacer = GameBase.emptySpacer();
      // The row has three elements, a spacer, the tinted "Type: " label and the padded type menu,
      // matching the three characters of the pattern string on the next line.
      Element[] row = {spacer, GameBase.tinted(-2130706433, GameBase.leftMiddle(new TextLabel(((SpaceSet)Diagnostics.currentGame).labelStyle(), Strings.joined("Type[i18n]: Type", ": ", new StringBuilder())))), new PaddedWidget(this.typeMenu, 250, 0)};
      this.content.addChild(GameBase.expand(GameBase.padded(24, new GameSettingsMenu("-..", row, 0))), false);
      this.content.addChild(new OrientedBox(Strings.boxStyle((SpaceSet)Diagnostics.currentGame, (SpaceSet)Diagnostics.currentGame), Orientation.HORIZONTAL), false);
      // load() casts this binder's target back to SelectionScreen, so the binder must keep that
      // target.
      this.viewBinder = new ViewBinder((SelectionScreen)resolver.getIcon(SelectionScreen.FACTORY));
      // Events from the binder go back to this screen with action code 2.
      this.viewBinder.owner = new ActionHandler(this, 2);
      OrientedScrollView scrollStyle = Strings.scrollStyle((SpaceSet)Diagnostics.currentGame, (SpaceSet)Diagnostics.currentGame);
      // Among the content children, only the scroller is added with true.
      this.content.addChild(new TouchScroller(scrollStyle, this.viewBinder), true);
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }

   /**
    * provider.contextProvider must be a NetworkManager, or the casts below fail.
    */
   public final void load(ComponentProvider provider, UserId userId, BreedId breedId, BreedStyleKey styleKey) {
      this.provider = provider;
      this.userId = userId;
      // The breed id is stored as the avatar model, which makes BreedId usable as a Value.
      this.avatarModel = breedId;
      // Clearing the cache, the selection panel and root before re-adding the loading item leaves
      // nothing from a previous load on screen while the new one runs.
      this.cache.clear();
      ((SelectionScreen)this.viewBinder.target).rootPanel.removeAllChildren();
      this.root.removeAllChildren();
      this.root.addChild(this.loadingItem, true);
      ValueHolder breedHolder = new ValueHolder(null);
      ValueHolder userHolder = new ValueHolder(null);
      // Both decoded loads are registered on the same loader before setCallDone, so the task gets
      // one holder filled with the breed name and one with the user details.
      AsyncLoader loader = AsyncLoader.create();
      ((NetworkManager)provider.contextProvider).resolver.sendName(loader.newDecodedLoad(breedHolder), breedId);
      ((NetworkManager)provider.contextProvider).resolver.sendDetails(loader.newDecodedLoad(userHolder), userId);
      // The task gets the holders plus every load argument, so it can finish without reading the
      // fields set above.
      loader.setCallDone(new MakerLoadTask(this, breedHolder, styleKey, userHolder, provider, userId, breedId));
   }
}
