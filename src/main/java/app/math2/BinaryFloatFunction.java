/*
 * Any function from two floats to one float; OctaveNoise both consumes and implements it.
 */
package app.math2;

public interface BinaryFloatFunction
{
    float apply(float x, float y);
}
