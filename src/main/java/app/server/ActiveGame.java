package app.server;

/**
 * The online game that a session plays, with how it was set up: whether it is rated (ranked or
 * part of a tournament), which decides whether a joined player may disjoin it.
 */
public final class ActiveGame {
    /** What the game was created with. */
    public final Meta meta = new Meta();

    public static final class Meta {
        public final Setup setup = new Setup();
    }

    public static final class Setup {
        public final Options options = new Options();
    }

    public static final class Options {
        public final Mode mode = new Mode();
    }

    /** The kind of game: ranked, or a round of a tournament. */
    public static final class Mode {
        public boolean ranked;
        public boolean tournament;
    }
}
