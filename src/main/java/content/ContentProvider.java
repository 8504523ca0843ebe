package content;

import app.profile2.ProfileSectionPage;
import fetch.FetchService;
import app.session.Session;
import store.ScreenStore;

/**
 * What the profile screens and dialogs take their content from: the user's session, the profile
 * pages, the stored screens and the service that fetches profiles.
 */
public class ContentProvider {
    public final Session session;
    public final ProfileSectionPage profilePages;
    public final ScreenStore screenStore;
    public final FetchService fetchService;

    public ContentProvider(Session session, ProfileSectionPage profilePages, ScreenStore screenStore,
            FetchService fetchService) {
        this.session = session;
        this.profilePages = profilePages;
        this.screenStore = screenStore;
        this.fetchService = fetchService;
    }
}
