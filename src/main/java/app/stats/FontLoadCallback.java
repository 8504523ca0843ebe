/*
 * One callback class with two behaviours, chosen by the constructor's argument order and recorded
 * in mode. Mode 0 builds PlayStats from a loaded Config, or from none on failure, stores it in the
 * holder and passes it on to the manager. Mode 1 follows a font load: on success it starts a build
 * of "txx.fnt" through a CallbackDispatcher holding the loaded layout, and on failure it logs and
 * builds "txt_fallback.fnt" through a CallbackRouter wrapping this object. Only mode 1 reports
 * progress.
 */
package app.stats;

import app.asset.Holder;
import app.asset.ProgressCallback;
import app.callback.CallbackRouter;
import app.collect.Config;
import app.crash.Diagnostics;
import app.font.TextLayout;
import app.vfs.VfsFile;
import media.discovery.CallbackDispatcher;
import app.async.Callback;

public final class FontLoadCallback extends Callback {
    
    public final int mode;
    
    public final ProgressCallback manager;
    
    public final VfsFile assets;
    
    public final Holder holder;
    
    
    /*construction mode 1*/ public FontLoadCallback(ProgressCallback manager, VfsFile assets, Holder holder) {
        // Argument order alone selects the mode; the same three fields are stored either way.
        mode = 1;
        
        this.manager = manager;
        this.assets = assets;
        this.holder = holder;
    }
    
    /*construction mode 0*/ public FontLoadCallback(Holder holder, VfsFile assets, ProgressCallback manager) {
        mode = 0;
        
        this.holder = holder;
        this.assets = assets;
        this.manager = manager;
    }
    
    @Override public final void onFailure(final Exception exception) {
        switch(this.mode){
        case 0 : {
            Diagnostics.logSevere( "Error loading preferences for reviews.", exception );
            // A failed read still yields stats: a null config gives the current time, one
            // execution and zero nags.
            final PlayStats stats = new PlayStats(null,this.assets);
            this.holder.value = stats;
            this.manager.onResult(stats);} break;
        case 1 : {
            Diagnostics.logSevere( "Error loading default font (loading fallback font instead)." ,exception ); 
            TextLayout.buildLayout( new CallbackRouter(this,22), this.assets.resolve("txt_fallback.fnt") );} break;
        }
    }

    @Override public final void onResult(final Object result) {
        switch(this.mode){
        case 0 : {
            final PlayStats stats = new PlayStats( (Config)result, this.assets );
            this.holder.value = stats;
            this.manager.onResult(stats);} break;
        case 1 : {
            final TextLayout asset_ = (TextLayout)result;
            TextLayout.buildLayout( new CallbackDispatcher(3,this,asset_,false), this.assets.resolve( "txx.fnt" ) );} break;
        }
    }

    @Override public void onProgress(final float progress) {
        switch(this.mode){
        case 1 : {
            // Maps progress onto the first 80% of the manager's range; for example, 0.5 is
            // reported as 0.4.
            this.manager.onProgress(0.8f * progress + 0.0f );} break;
        }
    }

}
