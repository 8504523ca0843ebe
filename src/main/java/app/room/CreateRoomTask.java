/*
 * Starts a request on the telemetry service's connection while showing a progress label, with the
 * result going to a ResultCallback. The request is opened as a stream, given kind 2, and sent with
 * an ActionCallback that wraps the same ResultCallback, so success and failure both end at one
 * handler.
 */
package app.room;

import app.async.Callback;
import app.callback4.CallbackHandler;
import app.callbacks.ResultCallback;
import app.daemon.ComponentProvider;
import app.gameui.Label;
import app.gui.column.Strings;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.ui12.ActionCallback;
import app.ui3.TaskAction;
import connection.ConnectionClient;
import app.io.RequestWriter;

public final class CreateRoomTask implements TaskAction {
    public final CreateRoomView view;
    public final ComponentProvider context;

    public CreateRoomTask(CreateRoomView view, ComponentProvider context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void execute() {
        CallbackHandler callback = new CallbackHandler(this, 13);
        NetworkManager network = (NetworkManager) context.contextProvider;
        BaseNetworkService task = network.telemetry;

        Label statusLabel = Strings.buildLabel("creating[i18n]: creating", new StringBuilder(), "...", false);
        Callback wrapper = new ResultCallback(statusLabel, callback, task, 11);

        ConnectionClient client = task.connection;

        // Any exception while opening, tagging or sending goes to wrapper.onFailure, so a failed
        // start reaches the same callback as a failed reply; the context cast above sits outside
        // this block and is not caught.
        try {
            RequestWriter stream = client.beginStreamRequest();
            stream.setKind((byte) 2);

            ActionCallback requestCallback = new ActionCallback(wrapper, 18);
            stream.send(requestCallback);
        } catch (Exception e) {
            wrapper.onFailure(e);
        }
    }
}
