package app.stage;

/**
 * The graphic that a handle shows as its stage, behind the handle's own content.
 */
public interface Stage {
}
