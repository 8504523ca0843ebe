/*
 * Lists five peer levels in declared order, from PEER to CONF.
 */
package app.ui2;

public enum PeerLevel {
	PEER,
	CLAN,
	CAST,
	ROOT,
	CONF;
}
