/*
 * A single callback object that plays many listener roles. Each instance has a kind number fixed
 * at construction and an untyped target. Every callback casts the target to the type its kind
 * expects and passes the event on to it. Callers such as BargainAction, ProductTypeChooser and
 * ProductEditorWindow build it as (this, kind), so later events come back to their own state.
 * Methods that switch on kind choose a branch for each caller. Methods that do not switch assume
 * one target type for every kind, so a target of the wrong type makes them throw
 * ClassCastException.
 */
package app.action2;

import app.achievements.WorthKey;
import app.avatar2.ResultHandler;
import app.boot.StoreTask;
import app.cache.locale.FailureCallback;
import app.asset.Holder;
import app.callbacks.ValueCallback;
import app.calendar.TaskHolder;
import app.callbacks.WorthResult;
import app.checkout.ActionDispatcher;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.daemon.ComponentProvider;
import app.dispatch.DispatchTask;
import app.error.LevelError;
import app.gameui.Callback;
import app.io.FlowControlReader;
import app.list.ListListener;
import app.menu2.ClickListener;
import app.payment.PaymentRequest;
import app.run.Runner;
import app.ui11.PageFactory;
import app.ui12.CloseCallback;
import app.ui6.ItemScreen;
import app.ui12.ItemSelection;
import app.ui12.MatchListener;
import app.ui12.MultiCallback;
import app.ui12.SelectionCallback;
import app.ui3.ActionTask;
import app.profile2.TaskRunner;
import app.profile2.WatchScreen;
import app.wire.Handler;
import media.discovery.RoomController;

public final class ActionHandler implements Runner, ListListener, ActionTask,
        ClickListener, Callback, ScreenCallback, Handler, MatchListener, action.ActionHandler, app.ui12.LiveGamesCallback {
    /**
     * Chooses the branch in each switching callback; it is 27 after the no-argument constructor.
     */
    public final int kind;
    /**
     * Caller context that each callback casts to a type that depends on kind; it stays null after
     * the no-argument constructor, so callbacks that dereference it throw NullPointerException.
     */
    public Object target;

    /**
     * Kind 27 matches none of the cases in this class, so every switch takes its default branch.
     */
    public ActionHandler() {
        this.kind = 27;
    }

    private void noop() {}

    /**
     * Walks from the payment request to its holder, then that holder's value, then the result
     * handler's session, and resumes that screen callback; onProgress follows the same chain.
     */
    @Override
    public void onDone() {
        ((ScreenCallback) ((ResultHandler)
                ((Holder) ((PaymentRequest) target).holder)
                        .value).session).proceed();
    }

    /**
     * The work is not done here: a DispatchTask that carries this handler and code 6 is posted to
     * the target's pane and runs whenever the pane handles its posts.
     */
    @Override
    public void execute() {
        ((VolumeInfo) target).pane.post(new DispatchTask(this, 6));
    }

    @Override
    public void proceed() {
        switch (kind) {
            // Kind 8 ignores proceed.
            case 8:
                break;
            case 15:
                {
                    // The page may have no callback yet, so a null one is skipped instead of
                    // forwarded.
                    ScreenCallback controller = (ScreenCallback) ((PageFactory) target).callback;
                    if (controller != null) {
                        controller.proceed();
                    }
                    break;
                }
            default:
                {
                    // Any other kind treats the target as a PayClickHandler and reaches the
                    // confirm listener through its owner's context factory page; here proceed
                    // becomes onConfirm, while onClose on the same path becomes onCancel.
                    ConfirmListener listener = (ConfirmListener) ((PageFactory) ((PayClickHandler) target)
                            .owner.context.factory).callback;
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    return;
                }
        }
    }

    /**
     * The products screen's listener (kind 15): the purchase was called off, so the page's callback
     * hears that the page is left; a null callback is skipped.
     */
    public void onAbort() {
        ScreenCallback callback = (ScreenCallback) ((PageFactory) target).callback;
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 13:
                {
                    // a dialog shown for no page (the coins window's Donate) has no selection
                    PageFactory page = ((DonateDialog) target).pageHolder.body;
                    ItemSelection selection = page == null ? null : (ItemSelection) page.callback;
                    if (selection != null) {
                        // Refreshes the ItemScreen that is the target of the selection owner's
                        // dispatch task.
                        ItemScreen.refresh((ItemScreen) ((DispatchTask) selection.owner.task).target);
                    }
                    return;
                }
            // Kind 17 passes the dismissal on as proceed to the products screen's listener, with
            // no null check.
            case 17:
                ((ProductsAndSpecialsScreen) target).listener.proceed();
                return;
            case 22:
                {
                    // Kind 22 confirms like the default branch of proceed, but starts from a
                    // PayWithCoinsScreen's context instead of a pay click handler.
                    ConfirmListener listener = (ConfirmListener) ((PageFactory) ((PayWithCoinsScreen) target)
                            .context.factory).callback;
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    return;
                }
            default:
                {
                    // Default branch: from the refund screen's callback target page it takes the
                    // selection, then the close callback on the page of the selection parent's
                    // owner; if either lookup gives null, nothing is closed.
                    SelectionCallback selection = (SelectionCallback) ((PageFactory) ((RefundScreen) target)
                            .callback.target).callback;
                    if (selection != null) {
                        CloseCallback closer = (CloseCallback) ((PageFactory) selection.parent.owner.factory).callback;
                        if (closer != null) {
                            closer.close();
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onClose() {
        // Follows the same path as the default branch of proceed but reports a cancel, not a
        // confirm.
        ConfirmListener listener = (ConfirmListener) ((PageFactory) ((PayClickHandler) target)
                .owner.context.factory).callback;
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void readResponse(FlowControlReader packet) {
        // Each response starts with a boolean success flag and is read in stream order, so the
        // flag must be read before any payload is decoded.
        switch (kind) {
            case 25:
                {
                    boolean success = packet.readBoolean();
                    ValueCallback callback = (WorthResult) this.target;
                    // Kind 25 expects a WorthKey encoded after a true flag; for either kind, a
                    // false flag is followed by an exception decoded with LevelError.CODEC.
                    if (success) {
                        callback.onSuccess((WorthKey) WorthKey.pool.read(packet));
                    } else {
                        callback.onFailure((Exception) LevelError.CODEC.read(packet));
                    }
                    return;
                }
            // Other kinds carry no payload on success, only the flag.
            default:
                {
                    boolean success = packet.readBoolean();
                    FailureCallback resultListener = (FailureCallback) this.target;
                    if (success) {
                        resultListener.onSuccess();
                    } else {
                        resultListener.onFailure((Exception) LevelError.CODEC.read(packet));
                    }
                    return;
                }
        }
    }

    /**
     * Every branch ends by calling showProduct on the ProductCatalog that a StoreTask holds as its
     * target; the kinds differ only in where that StoreTask sits inside the target.
     */
    public void onClick() {
        switch (kind) {
            case 2:
                {
                    StoreTask task = ((ProductTypeChooser) target).task;
                    ((ProductCatalog) task.target).showProduct((ComponentProvider) task.listener);
                    return;
                }
            case 3:
                {
                    StoreTask task = ((BargainAction) target).owner;
                    ((ProductCatalog) task.target).showProduct((ComponentProvider) task.listener);
                    return;
                }
            case 4:
                {
                    // Kind 4 takes the StoreTask from the holder's first slot.
                    StoreTask task = (StoreTask) ((TaskHolder) target).first;
                    ((ProductCatalog) task.target).showProduct((ComponentProvider) task.listener);
                    return;
                }
            // The default branch reads the same BargainAction path as kind 3, which covers
            // BargainAction's kind 5 handler.
            default:
                {
                    StoreTask task = ((BargainAction) target).owner;
                    ((ProductCatalog) task.target).showProduct((ComponentProvider) task.listener);
                    return;
                }
        }
    }

    @Override
    public void refresh() {
        // Finds the VolumeInfo behind the dispatcher and reloads the inventory for its detail
        // item, passing a new MultiCallback(7) and null as the third argument.
        VolumeInfo info = (VolumeInfo) ((ActionDispatcher) target).target;
        PageFactory.loadItems(info.pane.session.inventory,
                new MultiCallback(7),
                null, info.details.item);
    }

    @Override
    public void onFailure(Exception error) {
        // Splits the same way as readResponse: kind 25 goes to a WorthResult, every other kind to
        // a FailureCallback.
        switch (kind) {
            case 25:
                ((WorthResult) target).onFailure(error);
                return;
            default:
                ((FailureCallback) target).onFailure(error);
                return;
        }
    }

    @Override
    public void onMatchUpdate(RoomController room, Play play, Game game) {
        // Both kinds open the room/play/game URI of the updated match as a game link.
        switch (kind) {
            case 28:
                {
                    String uri = GameKey.toUri(room.roomRequest.key,
                            play.playKey, game.gameKey);
                    PageFactory.openGameLink(uri);
                    return;
                }
            default:
                {
                    String uri = GameKey.toUri(room.roomRequest.key,
                            play.playKey, game.gameKey);
                    PageFactory.openGameLink(uri);
                    return;
                }
        }
    }

    @Override
    public Object getValue() {
        // Kind is not consulted; the target must be a Placement.
        return ((Placement) this.target).anchor;
    }

    /**
     * The amount is ignored, so any progress report resumes the session screen exactly as onDone
     * does.
     */
    @Override
    public void onProgress(int amount) {
        ((ScreenCallback) ((ResultHandler)
                ((Holder) ((PaymentRequest) target).holder)
                        .value).session).proceed();
    }

    /**
     * Nothing here checks that the target's type matches what this kind's callbacks cast it to.
     */
    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
