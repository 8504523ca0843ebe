package q;

/**
 * The encoded payload of a logged event, which the event builder in ai.TerrainSettings requires
 * before it builds the event. The builder only carries it on, so it has no members of its own yet.
 */
public final class k {
}
