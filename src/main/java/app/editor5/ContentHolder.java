/*
 * Owns the editor's current content and the working directory used when saving. The constructor
 * picks the directory from the session's "draw" storage entry when game settings exist. Otherwise
 * it reads the "path" entry from "cnf_draw.pref" in the STORE_CONF location, and falls back to the
 * app's default resource. Content starts as the shared EmptyContent, and setContent pauses the old
 * content before swapping it out.
 */
package app.editor5;

import app.backend2.AppFile;
import app.client.GameSettings;
import app.collect.Config;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.events.Pausable;
import app.net2.AbstractFileHandle;
import app.resource.ResourceManager;
import app.session.SessionHost;
import app.state.GameRegistry;
import app.vfs.LocationType;
import app.vfs.VfsFile;

public final class ContentHolder implements Pausable {
    public final EmptyContent emptyContent;
    public AbstractContent content;
    public VfsFile workingPath;
    /**
     * Config file for the working path. It is left null when settings exist or when the STORE_CONF
     * location is unavailable.
     */
    public VfsFile configStore;

    public ContentHolder() {
        this.emptyContent = new EmptyContent(this);
        ContentHolder field = this;
        GameSettings settings = GameRegistry.context != null ? (GameSettings) GameRegistry.context.settingsProvider : null;
        if (settings != null) {
            field.workingPath = ((SessionHost) settings.host).storage.resolveDefault("draw").file;
        } else {
            field.workingPath = ConfigReport.getApp().createResource(null, "");
            LocationType location = LocationType.STORE_CONF;
            AppFile appFile;
            if (ConfigReport.getApp().isAvailable(location)) {
                ResourceManager manager = ConfigReport.getApp();
                appFile = manager.createResource(location, "cnf_draw.pref");
            } else {
                appFile = null;
            }
            field.configStore = appFile;
            if (field.configStore != null) {
                try {
                    ((AbstractFileHandle) field.configStore).getHome().create();
                    Config parser = Config.load(field.configStore);
                    // When the file has no "path" entry, the default resource path chosen above is
                    // kept.
                    field.workingPath = ConfigReport.getApp()
                            .createResource(null, parser.getString("path", field.workingPath.getPath()));
                } catch (Exception e) {
                    // On failure, the working path stays at the default resource.
                    Diagnostics.logWarnException("Error loading configuration.", e);
                }
            }
        }
        field.content = emptyContent;
    }

    @Override
    public final void pause() {
        this.content.pause();
    }

    public final void setContent(AbstractContent newContent) {
        ContentHolder field = this;
        // The outgoing content is paused before the swap. The new content is not started here.
        field.content.pause();
        field.content = newContent;
    }
}
