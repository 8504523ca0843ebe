/*
 * Captures the JVM's available processor count once, at class initialization, so later changes
 * aren't reflected.
 */
package util.concurrent;

public abstract class Platform {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
}
