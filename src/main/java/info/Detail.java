package info;

/**
 * What a batch fetch hands back beside each record that it found (ids.RefRecord): for a user, the
 * permissions that the item cache holds for him.
 */
public interface Detail {
}
