/*
 * Routes server replies and several UI events to a single target object whose role is picked by
 * kind. As a response reader it reads a boolean status, then either decodes the payload type tied
 * to the kind for the target's onSuccess, or decodes a LevelError for onFailure. onError uses the
 * same kind-to-type mapping for transport errors. The other entry points ignore kind: setPinned
 * sends a pin toggle for a wall post and updates the matching row locally, onStateChanged reacts
 * to an overlay transition, configure appends formatted text spans, and accept opens a user's
 * profile from a wall post. Each of them casts target to the type its role needs.
 */
package batch.request;

import app.account.UserId;

import app.avatar2.ResultHandler;

import app.backend.BackendRegistry;

import app.collect.Callbacks;

import app.async.CompletionCallback;

import async.ErrorHandler;

import app.async.DataCallback;

import app.codec3.EntryKind;

import app.codec3.EventKey;

import app.codec3.IdKey;

import app.codec3.NameKey;

import app.codec3.QuestState;

import app.collect.ObjectList;

import app.core.ControlHandler;

import app.game.ui.ItemListPanelController;

import app.editor.AbstractFontRenderer;

import app.error.LevelError;

import events.EventListCallback;

import i18n.I18n;

import app.ids.Pair;

import app.ids.Suid;

import app.ids.SuidValue;

import app.io.FlowControlReader;

import app.wall.CacheEntry;

import listing.Listing;

import app.text.markup.FormattedText;

import app.text.markup.TextSpan;

import names.NameCallback;

import app.io.RequestWriter;

import rpc.ResponseReader;

import app.ui11.PageFactory;

import app.payment.PurchaseResultCallback;


import pool.PoolCallback;

import app.profile2.ProfileConsumer;

import app.purchase.Event;

import app.ranges.RecordEntry;

import app.record.RecordKey;

import app.replies.ReplyCallback;

import app.room.RoomSelectionListener;

import app.wall.WallCache;

import app.state.GameRegistry;

import callbacks.ActionCallback;

import task.DispatchCallback;

import app.task.FailureHandler;

import task.QuestStateCallback;

import app.task.TaskCallback;

import app.callback.CallbackTask;

import app.ui.state.MessageType;

import view.ListWidget;

import app.callback4.CellHolder;

import app.callback4.MailView;

import app.callback4.PostCellBase;

import app.callback4.WallPanel;

import app.callback4.CallbackHandler;

import app.callback4.WallPostHolder;

import wall.WallPostView;

import wallnet.WallConnection;

import app.model4.TransitionListener;

import app.model4.WidgetGroup;

public final class DispatchingCallback implements ResponseReader, TransitionListener, ControlHandler, ProfileConsumer {
    // Selects how the target is cast and which reply is read for it.
    public final int kind;
    /**
     * Every cast of the target is unchecked, so a target whose type does not match the kind or
     * entry point throws ClassCastException at first use.
     */
    public final Object target;

    public DispatchingCallback(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    /**
     * Sends the new pinned flag for the post bound to the target cell, then updates the first row
     * in the wall list whose record key matches. The walk goes from the cell's data source to its
     * holder's editor, the controller's payload, the wall panel's post list and the mail view's
     * account. Nothing happens if the data source, the active handler or the account is null.
     */
    public void setPinned(boolean bl) {
        // Each step of the lookup chain is a cast, and only the data source, the active handler
        // and the account are checked for null.
        BackendRegistry registry = ((CellHolder) this.target).dataSource;
        if (registry != null) {
            CallbackHandler editor = ((WallPostHolder) registry.extra).editor;
            RecordKey key = ((RecordEntry) registry.payload).bound;
            CallbackHandler active = (CallbackHandler) ((ItemListPanelController) editor.target).payload;
            if (active != null) {
                MailView mailView = (MailView) ((WallPanel) active.target).postList.target;
                CacheEntry link = mailView.account;
                if (link != null) {
                    ErrorHandler errorHandler = Callbacks.ERROR_HANDLER;
                    WallConnection wallConnection = (WallConnection) ((WallCache) link.getView()).connection;
                    try {
                        RequestWriter writer = wallConnection.beginStreamRequest();
                        // Opcode 10 request carrying the record key and the flag; its reply is
                        // read by a ReplyCallback of kind 23.
                        writer.writeByte((byte) 10);
                        wallConnection.keyCodec.write(writer, key);
                        writer.writeBoolean(bl);
                        writer.writeObject(new ReplyCallback(23));
                    } catch (Exception exception) {
                        // A failed send is reported to the shared error handler, and the local row
                        // is still updated below.
                        errorHandler.onFailure(exception);
                    }
                    // The scan uses the row view of the mail view panel's bound holder and stops
                    // at the first matching key. When no row matches, the loop ends once i reaches
                    // the child count and nothing changes locally.
                    WallPostHolder holder = (WallPostHolder) mailView.panel.adapterBinder.holder;
                    int i = 0;
                    while (true) {
                        WidgetGroup rows = holder.rowView;
                        if (i >= rows.children.size) {
                            return;
                        }
                        CellHolder cellHolder = (CellHolder) rows.getChild(i);
                        // Rows whose avatarSource is null are skipped by the scan.
                        if (cellHolder.avatarSource != null && cellHolder.avatarSource.bound.equals(key)) {
                            RecordEntry entry = cellHolder.avatarSource;
                            if (entry != null) {
                                entry.flagged = bl;
                                // The matching entry takes the new flag and a freshly generated
                                // SuidValue as its meta.
                                entry.meta = new SuidValue(Suid.generateDefault());
                            }
                            ((PostCellBase) cellHolder.target).setPinned(bl);
                            // After the cell view shows the new state, the rows are re-sorted with
                            // WallPostHolder.wallConfig.
                            rows.setSorter(WallPostHolder.wallConfig);
                            return;
                        }
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Whatever kind was given, the target here must be an app.menu2.SwipeBase.
     */
    @Override
    public void onStateChanged(boolean bl) {
        // kind 17: the overlay's transition ended, shown or hidden (a hidden one is released)
        app.menu2.SwipeBase widget = (app.menu2.SwipeBase) this.target;
        if (bl) {
            widget.onShown();
            return;
        }
        widget.idle = true;
    }

    /**
     * Every reply starts with a boolean status; true is followed by the kind's payload and false
     * by an encoded LevelError. Kinds 2, 3, 4, 10, 12, 13 and 14 carry no payload. The others
     * carry: 0 a string, 1 a UserId, 5 and 6 an EntryKind, 7 and 15 a boolean, 8 a NameKey, 9 a
     * QuestState, 11 an EventKey, 16 an IdKey, 24 an event list and 25 a nested pair.
     */
    @Override
    public void readFrom(FlowControlReader data) {
        switch (this.kind) {
            case 0: {
                boolean bl = data.readBoolean();
                // Kinds 0, 1, 6 and 11 all expect a TaskCallback target but decode different
                // payloads, so the kind must match the request that was sent.
                DataCallback taskCallback = (TaskCallback) this.target;
                if (bl) {
                    taskCallback.onSuccess(data.readString());
                    return;
                }
                taskCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 1: {
                boolean bl = data.readBoolean();
                DataCallback taskCallback = (TaskCallback) this.target;
                if (bl) {
                    taskCallback.onSuccess((UserId) UserId.CODEC.read(data));
                    return;
                }
                taskCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 2: {
                boolean bl = data.readBoolean();
                // The payload-free kinds differ only in the cast applied to the target; their
                // reply handling is the same.
                CompletionCallback resultCallback = (CompletionCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess();
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 3: {
                boolean bl = data.readBoolean();
                CompletionCallback resultCallback = (ActionCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess();
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 4: {
                boolean bl = data.readBoolean();
                CompletionCallback resultCallback = (DispatchCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess();
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 5: {
                boolean bl = data.readBoolean();
                DataCallback resultCallback = (ResultHandler) this.target;
                if (bl) {
                    resultCallback.onSuccess((EntryKind) EntryKind.CODEC.read(data));
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 6: {
                boolean bl = data.readBoolean();
                DataCallback taskCallback = (TaskCallback) this.target;
                if (bl) {
                    taskCallback.onSuccess((EntryKind) EntryKind.CODEC.read(data));
                    return;
                }
                taskCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 7: {
                boolean bl = data.readBoolean();
                DataCallback resultCallback = (PoolCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess(data.readBoolean());
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 8: {
                boolean bl = data.readBoolean();
                DataCallback resultCallback = (NameCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess((NameKey) NameKey.CODEC.read(data));
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 9: {
                boolean bl = data.readBoolean();
                DataCallback resultCallback = (QuestStateCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess((QuestState) QuestState.CODEC.read(data));
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 10: {
                boolean bl = data.readBoolean();
                CompletionCallback resultCallback = (ActionCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess();
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 11: {
                boolean bl = data.readBoolean();
                DataCallback taskCallback = (TaskCallback) this.target;
                if (bl) {
                    taskCallback.onSuccess((EventKey) EventKey.CODEC.read(data));
                    return;
                }
                taskCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 12: {
                boolean bl = data.readBoolean();
                CompletionCallback resultCallback = (ActionCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess();
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 13: {
                boolean bl = data.readBoolean();
                CompletionCallback failureHandler = (FailureHandler) this.target;
                if (bl) {
                    failureHandler.onSuccess();
                    return;
                }
                failureHandler.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 14: {
                boolean bl = data.readBoolean();
                CompletionCallback resultCallback = (ActionCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess();
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 15: {
                boolean bl = data.readBoolean();
                DataCallback resultCallback = (PoolCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess(data.readBoolean());
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 16: {
                boolean bl = data.readBoolean();
                DataCallback resultCallback = (DataCallback) this.target;
                if (bl) {
                    resultCallback.onSuccess((IdKey) IdKey.CODEC.read(data));
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 24: {
                boolean bl = data.readBoolean();
                EventListCallback resultSink = (EventListCallback) this.target;
                if (bl) {
                    // The events are preceded by their count and read in order; a count of 0
                    // passes an empty array to onSuccess.
                    int n = data.readInt();
                    Event[] eventArray = new Event[n];
                    for (int i = 0; i < n; ++i) {
                        eventArray[i] = (Event) Event.CODEC.read(data);
                    }
                    resultSink.onSuccess(eventArray);
                    return;
                }
                resultSink.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
            case 25: {
                boolean bl = data.readBoolean();
                DataCallback resultCallback = (DataCallback) this.target;
                if (bl) {
                    String string = data.readString();
                    Listing listing = (Listing) Listing.CODEC.read(data);
                    String string2 = data.readString();
                    // The result nests as Pair(first string, Pair(listing, second string)), in the
                    // order the three values were read.
                    resultCallback.onSuccess(new Pair(string, new Pair(listing, string2)));
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
        }
        // Kinds without a case, such as 17 or any value above 25, read an Event for a
        // PurchaseResultCallback target.
        boolean bl = data.readBoolean();
        PurchaseResultCallback purchaseResultCallback = (PurchaseResultCallback) this.target;
        if (bl) {
            purchaseResultCallback.onSuccess((Event) Event.CODEC.read(data));
            return;
        }
        purchaseResultCallback.onFailure((Exception) LevelError.CODEC.read(data));
    }

    /**
     * Appends one TextSpan per call to the target FormattedText's span list. Here n is the span
     * kind, n2 its start, n3 its length, bl its active flag and string its text. Spans keep call
     * order, and duplicates are not checked.
     */
    @Override
    public void configure(int n, int n2, int n3, boolean bl, String string) {
        ObjectList objectList = ((FormattedText) this.target).spans;
        TextSpan textSpan = new TextSpan();
        textSpan.text = string;
        textSpan.active = bl;
        textSpan.kind = n;
        textSpan.start = n2;
        textSpan.length = n3;
        objectList.add(textSpan);
    }

    /**
     * Uses the same kind-to-target-type mapping as readFrom, so a transport error reaches the
     * callback that a reply would have reached. Kinds without a case likewise go to the
     * PurchaseResultCallback.
     */
    @Override
    public void onError(Exception exception) {
        switch (this.kind) {
            case 0: {
                ((TaskCallback) this.target).onFailure(exception);
                return;
            }
            case 1: {
                ((TaskCallback) this.target).onFailure(exception);
                return;
            }
            case 2: {
                ((CompletionCallback) this.target).onFailure(exception);
                return;
            }
            case 3: {
                ((ActionCallback) this.target).onFailure(exception);
                return;
            }
            case 4: {
                ((DispatchCallback) this.target).onFailure(exception);
                return;
            }
            case 5: {
                ((ResultHandler) this.target).onFailure(exception);
                return;
            }
            case 6: {
                ((TaskCallback) this.target).onFailure(exception);
                return;
            }
            case 7: {
                ((PoolCallback) this.target).onFailure(exception);
                return;
            }
            case 8: {
                ((NameCallback) this.target).onFailure(exception);
                return;
            }
            case 9: {
                ((QuestStateCallback) this.target).onFailure(exception);
                return;
            }
            case 10: {
                ((ActionCallback) this.target).onFailure(exception);
                return;
            }
            case 11: {
                ((TaskCallback) this.target).onFailure(exception);
                return;
            }
            case 12: {
                ((ActionCallback) this.target).onFailure(exception);
                return;
            }
            case 13: {
                ((FailureHandler) this.target).onFailure(exception);
                return;
            }
            case 14: {
                ((ActionCallback) this.target).onFailure(exception);
                return;
            }
            case 15: {
                ((PoolCallback) this.target).onFailure(exception);
                return;
            }
            case 16: {
                ((DataCallback) this.target).onFailure(exception);
                return;
            }
            case 24: {
                ((EventListCallback) this.target).onFailure(exception);
                return;
            }
            case 25: {
                ((DataCallback) this.target).onFailure(exception);
                return;
            }
        }
        ((PurchaseResultCallback) this.target).onFailure(exception);
    }

    /**
     * isActive and isVisible always return true, and getPriority returns a fixed value, whatever
     * the kind or target.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getPriority() {
        return -65536;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * The target is a WallPostView. In incognito mode, a message says profile information is
     * unavailable and nothing opens. Otherwise the profile for userId opens only when the owner
     * cell has a data source and its editor's controller has an active payload.
     */
    @Override
    public void accept(UserId userId) {
        WallPostView view = (WallPostView) this.target;
        if (view.incognito) {
            AbstractFontRenderer.showMessage(MessageType.DEFAULT, I18n.translate("IncognitoMode[i18n]: Incognito Mode"),
                    I18n.translate("IncognitoModeProfileDisabledETC[i18n]: Profile information is not available for incognito mode."));
            return;
        }
        // Same lookup chain as setPinned, from the cell's data source through the holder's editor
        // to the controller's payload; the payload itself is only checked for null.
        BackendRegistry registry = ((CellHolder) view.owner.value).dataSource;
        if (registry != null) {
            CallbackHandler active = (CallbackHandler) ((ItemListPanelController) ((WallPostHolder) registry.extra).editor.target).payload;
            if (active != null) {
                // The user id is wrapped in a new Account for the profile page.
                PageFactory.openProfile(GameRegistry.context, new app.account.Account(userId));
            }
        }
    }
}
