package app.state;

import app.asset.Holder;
import app.load.LoadCallback;
import app.load.ResultListener;

/**
 * Done-callback of the boot's xui sub-loader: passes the sub-loader's progress and failure on to
 * the boot stage, and once every xui font, animation and image is in, completes the stage with
 * this set of assets as its result. The holders keep the boot's order: the digi font, the four
 * animations (load, emot, aids, keys), the toon font, then the images.
 */
public final class XuiAssets extends LoadCallback {
    /** The boot stage that waits for the xui assets. */
    public final ResultListener stage;
    public final Holder[] assets;
    /** The places of the chat panel's sheet (gfx_comm_chat) and of its tabs (gfx_comm_chat_tabbed). */
    public static final int COMM_CHAT = 29, COMM_CHAT_TABBED = 30;
    /** The places of the user sheet (gfx_user: the status icons) and of the user icons (gfx_user_icon: the profile's rows). */
    public static final int USER = 17, USER_ICON = 18;
    /** The place of the controls help's eleven icons (gfx_help). */
    public static final int HELP = 24;
    /** The xui assets of the boot that completed last; null before. */
    public static XuiAssets loaded;

    public XuiAssets(ResultListener stage, Holder... assets) {
        this.stage = stage;
        this.assets = assets;
    }

    @Override
    public void onProgress(float progress) {
        this.stage.onProgress(progress);
    }

    @Override
    public void onFailure(Exception exception) {
        this.stage.onFailure(exception);
    }

    @Override
    public void onDone() {
        loaded = this;
        // the clan and profile pages, cut from the user sheets
        icons.Icons.DEFAULT.register(new ConfigClanFactory(new app.profile2.UserStatusIcons((app.scale.ScaleConfig) assets[USER].value)));
        icons.Icons.DEFAULT.register(new HolderFactory(new app.ui10.SlotGrid((app.scale.ScaleConfig) assets[USER_ICON].value)));
        // the split views (the controls help, MapInfoView) show their icons from this grid
        icons.Icons.DEFAULT.register(new AnalyzerFactory(new app.ui.CellGrid((app.scale.ScaleConfig) assets[HELP].value, 2)));
        this.stage.onResult(this);
    }
}
