/*
 * A one-time guarded step: preloadResources proceeds only when it has not already run, an app
 * state and the registry context exist, the network session is connected and the settings enable
 * duplicatePurchaseCheck. It then reads the cashier's item ids.
 */
package app.stats;

import app.client.ClientWrapper;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.inventory.BalanceKey;
import app.network.NetworkManager;
import app.state.GameRegistry;

public final class ResourceInitializer {
    
    public final BalanceKey config;
    
    
    public ResourceInitializer(BalanceKey config) {   this.config=config;   }
    
    public static boolean initialized = false;
    
    public static void preloadResources() {
        if( !initialized && ConfigReport.getApp().state!=null
            && GameRegistry.context!=null && ((NetworkManager) GameRegistry.context.contextProvider).session.isConnected()
            && ((GameSettings) GameRegistry.context.settingsProvider).duplicatePurchaseCheck ) {
            // The flag is set before the ids are read, so later calls return at once even if this
            // one throws.
            initialized = true;
            
            final BalanceKey[] content = ((ClientWrapper) GameRegistry.context.clockProvider).cashier.getItemIds();
            for( int i=0; i<content.length; i++ ) {
                final BalanceKey item = content[i];
            }
        }
    }
    
    
}
