/*
 * Joins Channel and Endpoint without adding members.
 */
package app.bridge;

public interface ChannelBinding extends Channel, Endpoint {}
