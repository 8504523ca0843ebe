package app.ui12;

import app.daemon.ComponentProvider;

/**
 * Keeps a games list screen up to date: every update of the joinable games is shown with the
 * list options kept here, and lastFlash records when the last update arrived or failed.
 */
public final class LiveFlashUpdater {

    public final RoundScreen screen;
    public final ComponentProvider provider;
    public final Object gameType;
    public final Object gameFilter;
    public final Object sorting;
    public final Object searchTerm;
    public long lastFlash;

    public LiveFlashUpdater(RoundScreen screen, ComponentProvider provider, Object gameType, Object gameFilter,
            Object sorting, Object searchTerm) {
        this.screen = screen;
        this.provider = provider;
        this.gameType = gameType;
        this.gameFilter = gameFilter;
        this.sorting = sorting;
        this.searchTerm = searchTerm;
    }
}
