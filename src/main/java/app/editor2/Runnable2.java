package app.editor2;

import app.ui3.KeyHoldListener;
import app.ui3.KeyListener;
import game.director.Director;

/**
 * Takes the two numbers that a map editor dialog of a ClickAction asks for, chosen by kind: 4 the
 * start and end of the director's range (the number dialog), 5 the director's start and end
 * offsets (the offset dialog); the director's percentages stay as they are.
 */
public final class Runnable2 implements KeyListener, KeyHoldListener
{
    public final ClickAction owner;
    public final int kind;

    public Runnable2(ClickAction owner, int kind)
    {
        this.owner = owner;
        this.kind = kind;
    }

    /** The two numbers of the range dialog (kind 4). */
    @Override
    public void onKey(int start, int end)
    {
        Director director = this.owner.bundle.getGameData().director;
        director.rangeStart = start;
        director.rangeEnd = end;
    }

    /** The two offsets of the offset dialog (kind 5). */
    @Override
    public void onKeyHold(int startOffset, int endOffset)
    {
        Director director = this.owner.bundle.getGameData().director;
        director.configure(director.fullPercent, director.reducedPercent, startOffset, endOffset);
    }
}
