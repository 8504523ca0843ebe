package app.offers;

import wallet.Offer;

/**
 * The details of a store item that is sold as an offer: the offer that its screen shows.
 */
public final class OfferDetails {
   public final Offer offer;

   public OfferDetails(Offer offer) {
      this.offer = offer;
   }
}
