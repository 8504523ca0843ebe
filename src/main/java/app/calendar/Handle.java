package app.calendar;

import handles.ScreenHandle;

/**
 * The link from a matchmaking pool page to the pool screen it has open: target keeps that screen,
 * which the page closes when it leaves the pool.
 */
public final class Handle {
    public final ScreenHandle target = new ScreenHandle();
}
