package app.network;

import app.channel.Channel;

/**
 * An online library that the editors read as a whole (videos, AI blueprints and models): the
 * listing of its entries and their content, each a channel of the server's keyed stores.
 */
public final class ListingService {
    public final Channel listing;
    public final Channel content;

    public ListingService(Channel listing, Channel content) {
        this.listing = listing;
        this.content = content;
    }
}
