package controller;

import app.model2.DispatchCallback;
import app.collect.ObjectMap;

/**
 * The client side of the online match that a controller plays: the match played now, whose model
 * holds the breeds of its players by key.
 */
public final class GameControllerClient {

    /** The match played now; null while no match runs. */
    public Match match;

    public Match currentMatch (){
        return this.match;
    }

    /** A match as the client holds it. */
    public static final class Match {

        public final Model model = new Model();

        public Model getModel (){
            return this.model;
        }
    }

    /** The model of a match: the breeds that play in it. */
    public static final class Model {

        public final Breeds breeds = new Breeds();
    }

    /** The breeds of a match by their keys: each breed's page, which the flag reset shows. */
    public static final class Breeds {

        private final ObjectMap byKey = new ObjectMap(8);

        /** The page of the breed under key; null when the match has none under it. */
        public DispatchCallback lookup (Object key){
            return (DispatchCallback) this.byKey.get(key);
        }
    }
}
