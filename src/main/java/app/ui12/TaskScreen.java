/*
 * Screen that lists save slots in a view backed by a state updater, with a label row ahead of any
 * list. releaseTasks pauses the settings of each listed slot and drops the list; refresh does that
 * and then resets the view to the label row alone.
 */
package app.ui12;

import app.awards.GameTask;
import app.callbacks.StateUpdater;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import game.persistence.GameSave;
import app.save.SaveSlot;
import app.save.WorldEntry;
import app.skin.AbstractStyleParser;
import app.advice.LabelElement;
import app.ui11.ComponentFactory;
import app.ui8.TextItem;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class TaskScreen extends ViewBase implements source.SourceKey {

    public TaskScreen(IconLinkResolver resolver) {
        super(resolver);
        this.running = false;
        this.listeners = null;
        this.view = new StateUpdater(this, 13);
        resolver.getClass();
        AbstractStyleParser style = ((AbstractStyleParser) Diagnostics.currentGame);
        LabelElement label = Strings.createLabel(style, style);
        this.rootLayout = new TextItem(label);
        // The label row is the view's first and only child until other code adds more.
        this.view.addChild(this.rootLayout, true);
    }

    // Pauses the settings of every listed save slot and drops the list.
    public final synchronized void releaseTasks() {
        // A null list means nothing was listed or it was already released, so a second call does
        // nothing.
        if (this.listeners != null) {
            int index = 0;
            for (; index < this.listeners.size; ++index) {
                // Each entry is cast to SaveSlot; slots whose settings are null are skipped.
                WorldEntry entry = ((SaveSlot) this.listeners.get(index)).entry;
                if (entry.getSettings() != null) {
                    entry.getSettings().pause();
                }
            }
            this.listeners = null;
        }
    }

    /** Lets go of the listed save slots and shows the loading row again, until the next list arrives. */
    public final void refresh() {
        releaseTasks();
        // Removing all children and re-adding rootLayout leaves exactly one child, whatever was
        // shown before.
        this.view.removeAllChildren();
        this.view.addChild(this.rootLayout, true);
    }

    @Override
    public final Element getTarget() {
        return this.view;
    }
    public boolean running;
    public ObjectList listeners;
    public static final ComponentFactory FACTORY = new ComponentFactory(24);
    public app.awards.ReloadCallback adapter;
    public final StateUpdater view;
    public ComponentProvider session;
    public final TextItem rootLayout;
    public GameSave timer;
    public long startTime;
}
