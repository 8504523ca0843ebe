/*
 * Marker type that extends Endpoint and declares nothing more.
 */
package app.bridge;

public interface Channel extends Endpoint
{
}
