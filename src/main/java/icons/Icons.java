/*
 * Holds DEFAULT, one shared resolver created when the interface initializes.
 */
package icons;

public interface Icons {
    IconLinkResolver DEFAULT = new IconLinkResolver(0);
}
