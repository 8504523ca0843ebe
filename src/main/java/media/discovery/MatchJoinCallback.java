/*
 * Completes a join request for a match room. On success it copies the submitted tag, token, extra
 * picture, flags and label onto the room's current play, then reports success to the failure
 * handler. On failure it passes the error straight on.
 */
package media.discovery;

import app.codec5.Play;
import app.film.PictBase;
import app.result.SimpleCallback;
import app.task.FailureHandler;

public final class MatchJoinCallback extends SimpleCallback {
   public final MatchRoom owner;
   public final String tag;
   public final String token;
   public final PictBase extra;
   public final int flags;
   public final String label;
   public final FailureHandler callback;

   public MatchJoinCallback(MatchRoom owner, String tag, String token, PictBase extra, int flags, String label, FailureHandler callback) {
      this.owner = owner;
      this.tag = tag;
      this.token = token;
      this.extra = extra;
      this.flags = flags;
      this.label = label;
      this.callback = callback;
   }

   @Override
   public final void onFailure(Exception error) {
      this.callback.onFailure(error);
   }

   @Override
   public final void onSuccess() {
      // The play is read when the reply arrives, so if the room's match was replaced after
      // sending, the new play receives these values.
      Play play = this.owner.match;
      play.title = this.tag;
      play.subtitle = this.token;
      play.listener = this.extra;
      play.count = this.flags;
      play.tag = this.label;
      this.callback.onSuccess();
   }
}
