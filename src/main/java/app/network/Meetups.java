package app.network;

import java.util.concurrent.Executor;

import app.async.Completion;
import app.io.RequestWriter;
import app.rota.ManagerDelegate;

/**
 * The meetup requests of the client's services: a meetup's details are asked for by its id on the
 * manager's server connection, and the answer is handed to the waiting task on the given thread.
 */
public final class Meetups {
    public final NetworkManager manager;

    public Meetups(NetworkManager manager) {
        this.manager = manager;
    }

    /** The request for the details of the meetup; then sends it. */
    public Details details(long meetupId) {
        return new Details(meetupId);
    }

    /** The request for one meetup's details, sent once a task waits for it. */
    public final class Details {
        public final long meetupId;

        public Details(long meetupId) {
            this.meetupId = meetupId;
        }

        /** Sends the request; the reply (success alone, or the error) reaches the task on the executor. */
        public void then(final Completion task, final Executor executor) {
            Completion posted = new Completion<Object>() {
                @Override
                public void onSuccess() {
                    executor.execute(() -> task.onSuccess(null));
                }

                @Override
                public void onFailure(Exception error) {
                    executor.execute(() -> task.onFailure(error));
                }
            };
            try {
                RequestWriter request = manager.connection.newRequest();
                request.writeOpcode((byte) 1); // this build's number: the meetup requests have no numbering of their own
                request.writeLong(this.meetupId);
                request.send(new ManagerDelegate(posted, 11));
            } catch (Exception e) {
                posted.onFailure(e);
            }
        }
    }
}
