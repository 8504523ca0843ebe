/*
 * Builds one shared ActionDispatcher when the class initializes, binds configuration for four
 * markets to it, and exposes it as configs; each instance just passes a given dispatcher to
 * BaseState.
 */
package platformconfig;

import app.backend2.ActionDispatcher;
import app.boot.StartupTask2;
import app.client.Inventory;
import app.config2.AppRegistry;
import app.inventory.BalanceKey;
import app.state.BaseState;
import app.stats.ResourceInitializer;
import app.system.Market;

public final class PlatformConfigs extends BaseState {
   public static final ActionDispatcher configs;

   static {
      AppRegistry registry = AppRegistry.INSTANCE;
      StartupTask2 startupTask = new StartupTask2(5);
      ActionDispatcher dispatcher = new ActionDispatcher(startupTask);
      Market market = Market.STEAM;
      Integer steamAppId = 338820;
      BalanceKey balanceKey = Inventory.productB;
      // Only this first binding gets a ResourceInitializer, built around Inventory.productB; the
      // other three pass null for it.
      dispatcher.bindEntries(market, steamAppId, new ResourceInitializer(balanceKey));
      // This market's entry is a multi-line text block with product and client fields plus sandbox
      // and deployment fields per stage, rather than a single id.
      dispatcher.bindEntries(Market.EPIC_GAMES, "productId: EPIC_PRODUCT_ID\nclientId: EPIC_CLIENT_ID\nclientSecret: EPIC_CLIENT_SECRET\ndev: {\n  sandboxId: EPIC_DEV_SANDBOX_ID\n  deploymentId: EPIC_DEV_DEPLOYMENT_ID\n}\nstage: {\n  sandboxId: EPIC_STAGE_SANDBOX_ID\n  deploymentId: EPIC_STAGE_DEPLOYMENT_ID\n}\nlive: {\n  sandboxId: EPIC_LIVE_SANDBOX_ID\n  deploymentId: EPIC_LIVE_DEPLOYMENT_ID\n}", null);
      dispatcher.bindEntries(Market.DISCORD, 560026819991044096L, null);
      dispatcher.bindEntries(Market.GOOGLE, "GOOGLE_CLIENT_ID.apps.googleusercontent.com", null);
      // Assigned last, so configs is set only after all four bindings are in place.
      configs = dispatcher;
   }

   public PlatformConfigs(ActionDispatcher dispatcher) {
      super(dispatcher);
   }
}
