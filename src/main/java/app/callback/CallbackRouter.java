/*
 * Delivers the outcome of an asynchronous operation by switching on kind, an int fixed at
 * construction, and casting target to the type that branch expects. onResult, onFailure and
 * onProgress all read the same kind field. A router built for one operation therefore sends its
 * success, its error and its progress to the same receiver. Several branches settle a shared wait:
 * under a static lock they take out the callbacks waiting on a path or file, cache the outcome if
 * that entry is still referenced, and notify the waiters after the lock is released. Other
 * branches hand the result to the app's scheduler or post a task instead of finishing on the
 * calling thread.
 */
package app.callback;

import app.asset.DelayedTask;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.avatar2.ResultHandler;
import app.account.ClanDetails;
import app.callbacks.BackgroundTask;
import app.client.InventoryTask;
import app.codec5.Game;
import app.codec5.Play;
import app.codec7.LateJoinType;
import app.collect.CommentLine;
import app.collect.Config;
import app.collect.HashSupport;
import app.collect.KeyLine;
import app.collect.ObjectList;
import app.collect.PropertiesReader;
import app.collect.PropertyLine;
import app.collect.TextBuilder;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.error.IoError;
import app.film.PictBase;
import app.font.TextLayout;
import app.gameui.Label;
import app.i18n.LoadTask;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Pair;
import app.inventory.StoreProduct;
import app.markup.LineReader;
import app.payment.DelegatingCallback;
import app.payment.ProductListCallback;
import app.profile2.UserMenuScreen;
import app.save.ConfigPathLocks;
import app.save.PathLocks;
import app.screens.ScreenLauncher;
import app.client.ClientComponents;
import app.skin.AbstractStyleParser;
import app.stats.FontLoadCallback;
import task.DispatchCallback;
import app.task.TaskCallback;
import app.tasks2.DispatchTask;
import app.ui12.ActionCallback;
import app.ui13.GameBase;
import app.ui7.ChatPresenter;
import app.view4.RoomEntry;
import app.async.Callback;
import app.async.Priority;
import sound.SoundClip;
import game.assets.Campaign;
import game.sfx.GroupSfx;
import logging.ReleaseHistory;
import media.discovery.GameSession;
import media.discovery.RoomController;
import music.MusicPlayer;
import packs.PackFetcher;
import text.markup.StringUtils;
import ui.ClientProvider;
import app.vfs.ByteListener;
import app.vfs.DeferredSource;
import app.vfs.VfsFile;

// Routes the outcome of an asynchronous operation to a target chosen by kind.
public class CallbackRouter extends Callback implements loading.LoadListener {

    /**
     * Selects the branch in every callback method. The same value picks the matching case in
     * onResult, onFailure and onProgress. A kind whose target has a different runtime type fails
     * with ClassCastException in the first cast.
     */
    public final int kind;

    /** The object notified; its type depends on kind. */
    public final Object target;

    /**
     * Takes the target first and the branch number second. Neither can be changed later because
     * both fields are final.
     */
    public CallbackRouter(Object target, int param) {
        this.kind = param;
        this.target = target;
    }
    
    
    /**
     * Reports the error to the target of this kind. Most kinds pass the exception through
     * unchanged. Some kinds wrap it, log it, cache a null, or retry instead.
     */
    @Override
    public final void onFailure(final Exception x) {
        switch (this.kind) {
            case 0: {
                // The exception is wrapped once, and the same IoError instance goes to every
                // listener in the list.
                final IoError ioError = IoError.wrap(x);
                for (int i = 0; i < ((ObjectList)this.target).size; i++) {
                    ((ByteListener)((ObjectList)this.target).get(i)).onError(ioError);
                }
                return;
            }
            case 1: {
                // The API check does not report an error to the caller. A failure reaches it as
                // Boolean.FALSE, and only this log keeps the exception.
                Diagnostics.logTraceException("API Check: returned error.", x);
                ((app.profile2.TaskCallback)this.target).onResult(Boolean.FALSE);
                return;
            }
            case 2: {
                ((TaskCallback)this.target).onFailure(x);
                return;
            }
            case 3: {
                ((app.async.ResultCallback)this.target).onFailure(x);
                return;
            }
            case 4: {
                ((ResultHandler)this.target).onFailure(x);
                return;
            }
            case 5: {
                ((ActionCallback)this.target).postFailure(x);
                return;
            }
            case 6: {
                ((ChatPresenter)this.target).notifyError(x);
                return;
            }
            case 7: {
                ((ProgressCallback)((app.boot.ResultCallback)this.target).payload).onFailure(new IoError(x, "Microsoft Azure: Error obtaining result.", null));
                return;
            }
            case 8: {
                // Fan-out case: every callback in the array gets the same exception, in array
                // order.
                for (int i = 0; i < ((Callback[])this.target).length; i++) {
                    ((Callback[])this.target)[i].onFailure(x);
                }
                return;
            }
            case 9: {
                ((app.callbacks.ResultCallback)this.target).onFailure(x);
                return;
            }
            case 10: {
                ((Callback)((InventoryTask)this.target).listener).onFailure(x);
                return;
            }
            case 11: {
                ((Callback)((LoadTask)this.target).quaternary).onFailure(x);
                return;
            }
            case 12: {
                ((DelegatingCallback)this.target).delegate.onFailure(x);
                return;
            }
            case 13: {
                ((Object[])this.target)[0] = x;
                return;
            }
            case 14: {
                ((ProductListCallback)this.target).onFailure(x);
                return;
            }
            case 15: {
                Diagnostics.logTraceException("Error loading digest.", x);
                // Notify everyone.
                final ObjectList pending;
                synchronized (PathLocks.lockObject) {
                    // pendingPaths maps a path to the list of callbacks that are waiting on it.
                    pending = PathLocks.pendingPaths.get(((PathLocks)((DeferredSource)this.target).target).path);
                    // The outcome is cached in openCounts only while refCounts still has an entry
                    // for the path. On failure the cached value is null.
                    if (PathLocks.refCounts.get(((PathLocks)((DeferredSource)this.target).target).path) != null) {
                        PathLocks.openCounts.put(((PathLocks)((DeferredSource)this.target).target).path, null);
                    }
                    // Removing the entry while still holding the lock means a later request for
                    // this path starts a new wait instead of joining one that is already settled.
                    PathLocks.pendingPaths.remove(((PathLocks)((DeferredSource)this.target).target).path);
                }
                // Waiters are notified after the synchronized block ends, so their callbacks run
                // without holding PathLocks.lockObject.
                for (int i = 0; i < pending.size; i++) {
                    ((Callback) pending.get(i)).onFailure(x);
                }
                return;
            }
            case 16: {
                onDigestError(x);
                return;
            }
            case 17: {
                final GroupSfx groupSfx = (GroupSfx)this.target;
                Diagnostics.logWarnException("Cannot load requested sound for SFX " + groupSfx.name + ".", x);
                // Without a fallback the effect only loses its sound. With one, fallbackActive is
                // set and playback restarts if the effect is currently playing, in the same
                // looping mode it used before.
                if (groupSfx.fallback != null) {
                    groupSfx.fallbackActive = true;
                    if (groupSfx.sfxPlaying) {
                        if (groupSfx.loopOnce) {
                            groupSfx.restartLoop();
                        }
                        else {
                            groupSfx.loop();
                        }
                    }
                }
                return;
            }
            case 18: {
                final app.avatar.TaskCallback taskCallback = (app.avatar.TaskCallback)this.target;
                // The music request is settled as a success even though loading failed. The
                // requester's callback receives the silent player, not an exception.
                Diagnostics.logDebug("Cannot obtain requested music for SFX " + ((GroupSfx)taskCallback.primary).name + ", even via fallback. Returning Music.SILENT instead.");
                ((Callback)taskCallback.secondary).onResult(MusicPlayer.SILENT2);
                return;
            }
            case 19: {
                Diagnostics.logTraceException("Error loading loan info.", x);
                // A failed loan-info load is not shown to the user. It only schedules a refresh
                // through scheduleRefresh.
                this.scheduleRefresh();
                return;
            }
            case 20: {
                ((Label)((DispatchTask)this.target).target).hide();
                AbstractFontRenderer.showThrowablePopup(x, null);
                return;
            }
            case 21: {
                ((Label)this.target).hide();
            	AbstractFontRenderer.showThrowablePopup(x, null);
                return;
            }
            case 22: {
                // This is the last step of the font chain: the fallback font has also failed, so
                // the error goes straight to the manager.
                Diagnostics.logSevere("Error loading fallback font also.", x);
                ((FontLoadCallback)this.target).manager.onFailure(x);
                return;
            }
            case 23: {
            	((TaskCallback)this.target).onFailure(x);
            	return;
            }
            case 24: {
            	((DispatchCallback)this.target).onFailure(x);
            	return;
            }
            case 25: {
                onDigestErrorAlt(x);
                return;
            }
            case 26: {
                ((DispatchCallback)this.target).onFailure(x);
                return;
            }
            default: {
                // Any kind not listed above is treated as a failed reconnect. The error is logged
                // and a DelayedTask wrapping this router is scheduled, so the attempt repeats
                // through the app's scheduler.
                Diagnostics.logSevere("Multiplayer/Client: error reconnecting to server.", x);
                ConfigReport.getApp().schedule(new DelayedTask(this), Priority.STD);
            }
        }
    }
    
    /**
     * Converts the raw result into what the target of this kind expects, then delivers it. Some
     * kinds defer that work to a scheduled task.
     */
    @Override
    public final void onResult(final Object o) {
        switch (this.kind) {
            case 0: {
                // The result array is indexed in parallel with the listener list: listener i gets
                // element i.
                final PictBase[] array = (PictBase[])o;
                for (int i = 0; i < ((ObjectList)this.target).size; i++) {
                    final PictBase value = array[i];
                    ((ByteListener)((ObjectList)this.target).get(i)).onLoaded((value != null) ? value.copy() : PictBase.EMPTY_PICT);
                    ((ByteListener)((ObjectList)this.target).get(i)).onComplete();
                }
                return;
            }
            case 1: {
                ((app.profile2.TaskCallback)this.target).onResult(Boolean.TRUE);
                return;
            }
            case 2: {
            	((TaskCallback)this.target).onResult(new MapValidatedBundle((Campaign)o, null));
            	return;
            }
            case 3: {
                ((app.async.ResultCallback)this.target).onSuccess();
                return;
            }
            case 4: {
                // A null picture skips loading and sends null straight to the handler. Otherwise
                // the picture loads itself and reports to that handler.
                if ((PictBase)o != null) {
                    ((PictBase)o).load((ResultHandler)this.target);
                }
                else {
                    ((ResultHandler)this.target).onResult(null);
                }
                return;
            }
            case 5: {
                // The result is not handled on the calling thread. A BackgroundTask carrying this
                // router and the result is scheduled at standard priority.
                ConfigReport.getApp().schedule(new BackgroundTask(this, o, 9), Priority.STD);
                return;
            }
            case 6: {
                ConfigReport.getApp().schedule(new BackgroundTask(this, o, 10), Priority.STD);
                return;
            }
            case 7: {
                final String s = (String)o;
                final ProgressCallback progressCallback = (ProgressCallback)((app.boot.ResultCallback)this.target).payload;
                Diagnostics.logDebugArg(s, "Translation Result (Microsoft Azure)={0}");
                try {
                    final String marker = "\"text\":\"";
                    // Cuts the translated text out of the JSON reply without a JSON parser. For a
                    // reply such as [{"translations":[{"text":"Hallo","to":"de"}]}], start is just
                    // past "text":" and end is the last "," "to":" boundary, which yields Hallo.
                    final int start = StringUtils.indexOfOrEnd(0, s, marker) + marker.length();
                    final int end = s.lastIndexOf("\",\"to\":\"", s.length() - 1);
                    progressCallback.onResult(s.substring(start, end));
                }
                catch (Exception ex) {
                    // Any exception from the slicing is reported as a parse error on the progress
                    // callback, together with the raw reply.
                    progressCallback.onFailure(new IoError(ex, "Microsoft Azure/Error parsing \"" + s + "\".", null));
                }
                return;
            }
            case 8: {
                for (int i = 0; i < ((Callback[])this.target).length; i++) {
                    ((Callback[])this.target)[i].onResult(o);
                }
                return;
            }
            case 9: {
                final String s = (String)o;
                // Both sizing arguments are derived from the text length divided by 20. For
                // example, a 2000-character file starts with room for 100 entries.
                final HashSupport properties = new HashSupport(new Config(s.length() / 20), s.length() / 20);
                final LineReader reader = new LineReader(s);
                final TextBuilder textBuilder = new TextBuilder(512);
                String line;
                while ((line = PropertiesReader.readLine(reader, textBuilder, false)) != null) {
                    // A blank line is stored as a comment with null text. The comment collection
                    // below treats that as a separator that stops the upward walk.
                    if (line.trim().length() == 0) {
                        properties.lines.add(PropertyLine.ofComment(null));
                    }
                    else if (line.charAt(0) == '#' || line.charAt(0) == '!') {
                        // One space after the marker is dropped. For example, "# Volume." stores
                        // "Volume." and "#Volume." stores the same text.
                        if (line.length() >= 2 && line.charAt(1) == ' ') {
                            properties.lines.add(PropertyLine.ofComment(line.substring(2)));
                        }
                        else {
                            properties.lines.add(PropertyLine.ofComment(line.substring(1)));
                        }
                    }
                    else {
                        final int index = line.indexOf("=");
                        if (index >= 0) {
                            final String key = line.substring(0, index).trim();
                            String value = line.substring(index + 1);
                            // One space is removed from the value only when the '=' also has a
                            // space before it. For example, "volume = 5" stores key volume with
                            // value "5", while "volume= 5" keeps " 5".
                            if (index >= 1 && line.charAt(index - 1) == ' ' && value.length() >= 1 && value.charAt(0) == ' ') {
                                value = value.substring(1);
                            }
                            properties.config.props.put(key, value);
                            properties.lines.add(PropertyLine.ofKey(key));
                        }
                        else {
                            // A line without '=' becomes a key whose value is null.
                            final String key = line.trim();
                            properties.config.props.put(key, null);
                            properties.lines.add(PropertyLine.ofKey(key));
                        }
                    }
                }
                // Second pass: for each key, the comment block directly above its line is reduced
                // to a short summary that replaces that block.
                for (int j = 0; j < properties.config.props.size(); ++j) {
                    final String key = properties.config.props.keyAt(j);
                    String comment = null;
                    for (int k = 0; k < properties.lines.size; ++k) {
                        if (properties.lines.get(k) instanceof KeyLine && key.equals(((KeyLine)properties.lines.get(k)).key)) {
                            // Collect the comment lines directly above the key.
                            while (k >= 1) {
                                --k;
                                if (!(properties.lines.get(k) instanceof CommentLine)) {
                                    break;
                                }
                                final CommentLine commentLine = (CommentLine)properties.lines.get(k);
                                if (commentLine.text == null) {
                                    break;
                                }
                                comment = commentLine.text + ((comment == null) ? "" : ("\n" + comment));
                            }
                            break;
                        }
                    }
                    if (comment != null) {
                        final String[] splitLines = StringUtils.splitLines(comment);
                        String summary = "";
                        for (int l = 0; l < splitLines.length; l++) {
                            final String commentRow = splitLines[l];
                            final String capitals = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                            // Each comment row contributes the text from its first capital letter
                            // up to the next '.', and rows are joined with ", ". For example,
                            // "Sets the Volume. Range 0-1." gives "Sets the Volume".
                            final int indexOfAny = StringUtils.indexOfAny(0, commentRow, capitals);
                            if (indexOfAny >= 0) {
                                if (summary.length() >= 1) {
                                    summary += ", ";
                                }
                                summary = summary + commentRow.substring(indexOfAny, StringUtils.indexOfCharFrom(commentRow, '.', indexOfAny));
                            }
                        }
                        if (summary.length() >= 1) {
                            int keyIndex = -1;
                            for (int pos = 0; pos < properties.lines.size; ++pos) {
                                if (properties.lines.get(pos) instanceof KeyLine) {
                                    final KeyLine keyLine = (KeyLine)properties.lines.get(pos);
                                    if (key.equals(keyLine.key)) {
                                        keyIndex = pos;
                                        break;
                                    }
                                }
                            }
                            // Removes the non-blank comment lines directly above the key before
                            // the summary is inserted, so the old comment is not kept next to its
                            // summary.
                            for (int removeAt = keyIndex - 1; removeAt >= 0 && properties.lines.get(removeAt) instanceof CommentLine && ((CommentLine)properties.lines.get(removeAt)).text != null; --removeAt) {
                                properties.lines.removeIndex(removeAt);
                            }
                            if (!properties.containsKey(key)) {
                                properties.lines.add(PropertyLine.ofKey(key));
                            }
                            // insertAt is advanced after each insertion so that every summary line
                            // lands above the key line and the lines stay in order.
                            for (int insertAt = 0; insertAt < properties.lines.size; ++insertAt) {
                                if (properties.lines.get(insertAt) instanceof KeyLine && key.equals(((KeyLine)properties.lines.get(insertAt)).key)) {
                                    for (final String summaryLine : StringUtils.splitLines(summary)) {
                                        properties.lines.insert(insertAt, PropertyLine.ofComment(summaryLine));
                                        ++insertAt;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                ((app.callbacks.ResultCallback)this.target).onResult(properties.toText(true, true));
                return;
            }
            case 10: {
                final EntryStore list = (EntryStore)o;
                // Drops games that have passed their play's late-join turn. For example, with
                // latestJoinTurn 3, a game at turn 5 is removed and a game at turn 3 is kept.
                // Long.MAX_VALUE means there is no limit.
                for (long index = 0L; index < list.buffer.size; ++index) {
                    final Game game = (Game)list.get(index);
                    // A game whose play is missing, for example because an earlier game of the
                    // same kind already removed it, is kept without a join check.
                    final Play play = (Play)((EntryStore)((ValueHolder)((InventoryTask)this.target).lock).value).findById(game.kind);
                    if (play != null && play.rules instanceof LateJoinType) {
                        final long latestJoinTurn = ((LateJoinType)play.rules).latestJoinTurn;
                        if (latestJoinTurn != Long.MAX_VALUE && game.progress.turns > latestJoinTurn) {
                            // After a game is removed, its play is also taken out of the shared
                            // play store, and index is decremented so the entry that moved into
                            // this position is checked next.
                            list.remove(index);
                            final EntryStore plays = (EntryStore)((ValueHolder)((InventoryTask)this.target).lock).value;
                            plays.buffer.removeValue(plays.findById(play.playKey), false);
                            --index;
                        }
                    }
                }
                ((Callback)((InventoryTask)this.target).listener).onResult(RoomEntry.create((RoomController)((InventoryTask)this.target).state, (EntryStore)((ValueHolder)((InventoryTask)this.target).lock).value, null, list, null));
                return;
            }
            case 11: {
                final EntryStore loaded = (EntryStore)o;
                ((Callback)((LoadTask)this.target).quaternary).onResult(RoomEntry.create((RoomController)((LoadTask)this.target).tertiary, (EntryStore)((ValueHolder)((LoadTask)this.target).primary).value, null, loaded, null));
                return;
            }
            case 12: {
                ((DelegatingCallback)this.target).delegate.onResult((GameSession)o);
                return;
            }
            case 13: {
                ((Object[])this.target)[0] = o;
                return;
            }
            case 14: {
                // The result store is copied into an array sized to its buffer. Case 23 does the
                // same for clan details.
                final StoreProduct[] products = new StoreProduct[((EntryStore)o).buffer.size];
                ((EntryStore)o).copyInto(products);
                ((ProductListCallback)this.target).onResult(products);
                return;
            }
            case 15: {
                // Notify everyone.
                final ObjectList pending;
                synchronized (PathLocks.lockObject) {
                    pending = PathLocks.pendingPaths.get(((PathLocks)((DeferredSource)this.target).target).path);
                    if (PathLocks.refCounts.get(((PathLocks)((DeferredSource)this.target).target).path) != null) {
                        // Success version of the failure branch for the same kind: the result
                        // itself is cached for a path that is still referenced, and each waiter
                        // receives it.
                        PathLocks.openCounts.put(((PathLocks)((DeferredSource)this.target).target).path, o);
                    }
                    PathLocks.pendingPaths.remove(((PathLocks)((DeferredSource)this.target).target).path);
                }
                for (int i = 0; i < pending.size; i++) {
                    ((Callback) pending.get(i)).onResult(o);
                }
                return;
            }
            case 16: {
                onDigestLoaded(o);
                return;
            }
            case 17: {
                onPlaybackReady(o);
                return;
            }
            case 18: {
                ((Callback)((app.avatar.TaskCallback)this.target).secondary).onResult((MusicPlayer)o);
                return;
            }
            case 19: {
                ((ClientComponents)((UserMenuScreen)this.target).context.components).session.request(new app.profile2.TaskCallback(this, (Pair)o, 4), ((UserMenuScreen)this.target).targetUser);
                return;
            }
            case 20: {
                final VfsFile file = (VfsFile)o;
                try {
                    // Slot 0 of the task's VfsFile array is the destination. An existing file
                    // there is deleted before the downloaded file is moved into its place.
                    final VfsFile vfsFile = ((VfsFile[])((DispatchTask)this.target).callback)[0];
                    if (vfsFile.exists()) {
                        vfsFile.delete();
                    }
                    file.moveTo(vfsFile);
                    // Once the move succeeds, an ActionTask built from this router is posted, not
                    // run directly.
                    ConfigReport.getApp().post(new ActionTask(this, false, 26));
                    return;
                }
                catch (Exception ex) {
                    ((Label)((DispatchTask)this.target).target).hide();
                    AbstractFontRenderer.showThrowablePopup(ex, null);
                    return;
                }
            }
            case 21: {
                ((Label)this.target).hide();
                // Shows the release history as a message using a translated title, after hiding
                // the progress label.
                ScreenLauncher.showMessage(GameBase.translate("ReleaseHistory[i18n]: Release History"), ((ReleaseHistory)o).buildDocument());
                return;
            }
            case 22: {
                // The loaded font is stored in three places: the parser's static fallback, the
                // callback's holder, and the manager's result.
                AbstractStyleParser.fallbackFont = (TextLayout)o;
                ((FontLoadCallback)this.target).holder.value = (TextLayout)o;
                ((FontLoadCallback)this.target).manager.onResult((TextLayout)o);
                return;
            }
            case 23: {
            	final ClanDetails[] array = new ClanDetails[((EntryStore)o).buffer.size];
            	((EntryStore)o).copyInto(array);
            	((TaskCallback)this.target).onResult(array);
            	return;
            }
            case 24:{
            	((DispatchCallback)this.target).onResult(((ReleaseHistory)o).buildDocument());
            	return;
            }
            case 25: {
                onDigestResult(o);
                return;
            }
            case 26: {
            	((DispatchCallback)this.target).onResult(Long.valueOf((long)((EntryList)o).buffer.size));
            	return;
            }
            default: {
                // Unlisted kinds pass the result to a scheduled BackgroundTask at standard
                // priority instead of handling it here.
                ConfigReport.getApp().schedule(new BackgroundTask(28, this, o, false), Priority.STD);
            }
        }
    }
    
    
    /**
     * PackFetcher version of the shared-wait success case. It does the same as case 15, except
     * that the table is keyed by the fetcher's file and guarded by PackFetcher.LOCK.
     */
    private final void onDigestResult(final Object o) {
        // Notify everyone.
        final ObjectList pending;
        synchronized (PackFetcher.LOCK) {
            pending = PackFetcher.pending.get(((PackFetcher)((DeferredSource)this.target).target).file);
            if (PackFetcher.refCounts.get(((PackFetcher)((DeferredSource)this.target).target).file) != null) {
                // A loaded pack is cached only while refCounts still lists the file. Otherwise
                // waiters receive it but nothing is kept.
                PackFetcher.loadedPacks.put(((PackFetcher)((DeferredSource)this.target).target).file, o);
            }
            PackFetcher.pending.remove(((PackFetcher)((DeferredSource)this.target).target).file);
        }
        for (int i = 0; i < pending.size; i++) {
            ((Callback) pending.get(i)).onResult(o);
        }
        return;
    }
    
    
    
    /**
     * Failure counterpart of onDigestResult. It caches null for a file that is still referenced,
     * clears the wait, and sends the exception to each waiter after releasing the lock.
     */
    private final void onDigestErrorAlt(final Exception e) {
        Diagnostics.logTraceException("Error loading digest.", e);
        // Notify everyone.
        final ObjectList pending;
        synchronized (PackFetcher.LOCK) {
            pending = PackFetcher.pending.get(((PackFetcher)((DeferredSource)this.target).target).file);
            if (PackFetcher.refCounts.get(((PackFetcher)((DeferredSource)this.target).target).file) != null) {
                PackFetcher.loadedPacks.put(((PackFetcher)((DeferredSource)this.target).target).file, null);
            }
            PackFetcher.pending.remove(((PackFetcher)((DeferredSource)this.target).target).file);
        }
        for (int i = 0; i < pending.size; i++) {
            ((Callback) pending.get(i)).onFailure(e);
        }
        return;
    }

    
    /**
     * ConfigPathLocks version of the success case, used by kind 16. It is keyed by path and
     * guarded by ConfigPathLocks.lockObject.
     */
    private final void onDigestLoaded(final Object o) {
        // Notify everyone.
        final ObjectList pending;
        synchronized (ConfigPathLocks.lockObject) {
            pending = ConfigPathLocks.pendingPaths.get(((ConfigPathLocks)((DeferredSource)this.target).target).path);
            if (ConfigPathLocks.refCounts.get(((ConfigPathLocks)((DeferredSource)this.target).target).path) != null) {
                ConfigPathLocks.openCounts.put(((ConfigPathLocks)((DeferredSource)this.target).target).path, o);
            }
            ConfigPathLocks.pendingPaths.remove(((ConfigPathLocks)((DeferredSource)this.target).target).path);
        }
        for (int i = 0; i < pending.size; i++) {
            ((Callback) pending.get(i)).onResult(o);
        }
        return;
    }

    /**
     * This posts an ActionTask built from this router to the app's queue. case 19 calls it after a
     * loan-info load fails.
     */
    public void scheduleRefresh() {
        // The posted ActionTask carries this router, so the retry can reach the same target.
        ConfigReport.getApp().post(new ActionTask(this));
    }

    /**
     * Failure counterpart of onDigestLoaded. It logs the error, caches null while the path is
     * still referenced, removes the wait, and notifies each waiter with the exception outside the
     * lock.
     */
    private final void onDigestError(final Exception ex) {
        Diagnostics.logTraceException("Error loading digest.", ex);
        // Notify everyone.
        final ObjectList pending;
        synchronized (ConfigPathLocks.lockObject) {
            pending = ConfigPathLocks.pendingPaths.get(((ConfigPathLocks)((DeferredSource)this.target).target).path);
            if (ConfigPathLocks.refCounts.get(((ConfigPathLocks)((DeferredSource)this.target).target).path) != null) {
                ConfigPathLocks.openCounts.put(((ConfigPathLocks)((DeferredSource)this.target).target).path, null);
            }
            ConfigPathLocks.pendingPaths.remove(((ConfigPathLocks)((DeferredSource)this.target).target).path);
        }
        for (int i = 0; i < pending.size; i++) {
            ((Callback) pending.get(i)).onFailure(ex);
        }
    }

    private final void onPlaybackReady(final Object o) {
        final SoundClip clip = (SoundClip)o;
        // Runs under the effect's own lock, so the checks on refCount and playbackClip and the
        // install that follows happen as one step.
        synchronized (((GroupSfx)this.target).lock) {
            final GroupSfx groupSfx = (GroupSfx)this.target;
            // A refCount of zero means nothing holds the effect any more, so the newly loaded clip
            // is disposed instead of kept.
            if (groupSfx.refCount > 0) {
                if (groupSfx.playbackClip == null) {
                    groupSfx.cachedClip = clip;
                    // The raw clip is kept as cachedClip, and playback uses a copy wrapped by the
                    // current sound-volume option. Clearing fallbackActive switches the effect
                    // back from its fallback.
                    groupSfx.playbackClip = ClientProvider.getOptions().soundVolume.wrapAudio(clip);
                    groupSfx.fallbackActive = false;
                    if (groupSfx.sfxPlaying) {
                        if (groupSfx.loopOnce) {
                            groupSfx.restartLoop();
                        }
                        else {
                            groupSfx.loop();
                        }
                    }
                }
                else {
                    // Already playing or no longer needed: release the loaded clip.
                    clip.dispose();
                }
            }
            else {
                // The effect is no longer referenced, so the clip is disposed here; otherwise
                // nothing would release it.
                clip.dispose();
            }
        }
    }
    
    
    
    
    /**
     * Only kinds 8, 20 and 22 forward progress. Every other kind ignores it.
     */
    @Override
    public void onProgress(final float n) {
        switch (this.kind) {
            case 8: {
                for (int i = 0; i < 2; i++) {
                    ((Callback[])this.target)[i].onProgress(n);
                }
                return;
            }
            case 20: {
                // Progress for the download is handed to ConfigReport.dispatch inside a relay, not
                // reported directly.
                ConfigReport.dispatch(new async.ProgressRelay(this, n, 2));
                return;
            }
            case 22: {
                ((FontLoadCallback)this.target).manager.onProgress(0.2f * n + 0.8f);
                return;
            }
            default: {
                return;
            }
        }
    }
}
