package app.text.markup;

import app.film.PictBase;

/**
 * Text block that forwards start and pause to a delegate.
 *
 */

public final class WrapperBlock extends FormattedText
        implements Formatter {

    /**
     * Must be set before run or pause, or those calls throw.
     */
    public PictBase delegate;

    @Override
    public final void run() {
        this.delegate.run();
    }

    @Override
    public final void pause() {
        this.delegate.pause();
    }
}
