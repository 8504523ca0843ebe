package alter;

/**
 * Stand-in alter for an alter id that this version does not know: it carries no data, and
 * dispatching it changes nothing.
 */
public final class Stop extends Alter {

    /** Changes nothing. */
    public static final AlterHandler IGNORE = (world, alter) -> { };

    public static final Stop STOP = new Stop(IGNORE);

    public Stop(AlterHandler handler) {
        super(handler);
    }

    @Override
    public final byte getCode() {
        // Code 0 has no case in GameController's message switch.
        return 0;
    }

    @Override
    public final String toString() {
        return "STOP";
    }
}
