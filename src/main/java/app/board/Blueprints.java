package app.board;

import app.collect.ActionTask;
import app.parse.TaskDispatcher;

/**
 * What an AI builds from: the model lines of each role, and the task that holds its resource
 * entries.
 */
public final class Blueprints {
    public final TaskDispatcher dispatcher;
    private final ActionTask resourceTask;

    public Blueprints(TaskDispatcher dispatcher, ActionTask resourceTask) {
        this.dispatcher = dispatcher;
        this.resourceTask = resourceTask;
    }

    public ActionTask resources() {
        return resourceTask;
    }
}
