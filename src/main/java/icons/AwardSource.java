package icons;

/**
 * What an award list is shown for: the owner of a list of awards.
 */
public interface AwardSource {
}
