package app.ui12;

/**
 * The opener's listener of the live games page (PageFactory.openLiveGames), kept as the page's
 * callback.
 */
public interface LiveGamesCallback {
}
