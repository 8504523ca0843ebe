/*
 * Pairs a stream vector, fixed at construction, with an active flag that can change.
 */
package tags;

import app.codec.Vec3i;

public final class Subscription {
    public final Vec3i stream;
    public boolean active;

    public Subscription(Vec3i stream) {
        this.stream = stream;
    }
}
