package app.ui12;

/**
 * Work that waits on a page and can be started again or stopped: a cancelled disjoin prompt
 * restarts it, closing the refund screen stops it.
 */
public interface Restartable {

    void restart();

    void stop();
}
