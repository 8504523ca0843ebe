package app.change;

/**
 * One change of a synchronised record set, as the server lists it; getType tells which kind of
 * change it is, and the subclass of that kind carries its data.
 */
public abstract class Change {

    public abstract int getType();
}
