package app.action2;

import app.asset.Holder;
import app.menu2.ListMenu;

/**
 * Editor screen of a store entry whose save goes through ResultCallback kind 1: page is the
 * dialog whose first (save) entry is enabled again after a failure and that closes after a
 * success; listener holds the page factory whose callback is told of the save.
 */
public final class PryData {
    public ListMenu page;
    public final Holder listener = new Holder();
}
