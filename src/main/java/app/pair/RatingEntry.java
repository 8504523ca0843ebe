/*
 * One table row: high, middle and low values with a weight, keyed by a month third.
 */
package app.pair;

public final class RatingEntry {

    public short highValue;
    public short midValue;
    public short lowValue;
    public int weight;
    public MonthYear month;
}
