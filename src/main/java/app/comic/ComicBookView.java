package app.comic;

import app.book.ComicStrip;
import app.campaign.CampaignScreen;
import app.collect.LongList;
import icons.ViewBase;

/**
 * A screen that plays a comic: the strip's pages in order, the page shown (index) and the scroll
 * position of the timeline that moves towards it, the times at which each page up to the current
 * one was reached, and the play button and panel that the playback buttons and the timeline read.
 */
public abstract class ComicBookView extends ViewBase {

    /** The comic being played; null until one is set. */
    public ComicStrip strip;
    /** The page shown. */
    public int index;
    /** The timeline's position in pages; eases towards index. */
    public float position;
    /** When each page up to index was reached, in milliseconds of Platform time. */
    public final LongList frameTimes = new LongList(16);
    /** The play/pause button. */
    public PlaybackButton playButton;
    /** The panel that holds the timeline and the buttons. */
    public MapOverlay panel;
    /** The campaign screen that opened the comic; its view takes over at the comic's end. */
    public CampaignScreen parent;
    /** True while the comic is shown. */
    public boolean visible;

    public ComicBookView(Object source) {
        super(source);
    }

    /** Moves to the given page. */
    public abstract void setFrame(int frame);
}
