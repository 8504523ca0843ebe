package app.content;

import app.events.Startable;

/**
 * The content of a pager page (a talk's sound, SfxHandle), started when its page is shown while the
 * pager is attached.
 */
public interface PageContent extends Startable {
}
