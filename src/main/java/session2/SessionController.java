/*
 * Connection that passes the stream source, key and user session to ConnectionBase, keeps the
 * given Serializer, and builds a RatingAdapter from that same Serializer with the constant 2.
 */
package session2;

import chat.UserManager;

import connection.ConnectionBase;

import app.asset.Serializer;

import app.rating.RatingAdapter;

import net.dortavo.StreamSourceAdapter;

import security.keys.Participant;

import security.keys.SecretKey;

public final class SessionController extends ConnectionBase implements Participant {
	
	public final Serializer handle;
	public final RatingAdapter helper;

	public SessionController(StreamSourceAdapter source, SecretKey desKey, UserManager session, Serializer id) {
		super(source, desKey, session);
		this.handle = id;
		helper = new RatingAdapter(id, 2);
		
	}

}
