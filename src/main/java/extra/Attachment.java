package extra;

/**
 * What a pool fetcher keeps attached beside its pending batch. Only the field that holds it is
 * declared; no caller reads a member of it.
 */
public final class Attachment {
}
