package app.model5;

import app.collect.ObjectList;

/** Specification of a piece's timer: the stages it runs through. */
public final class PieceTimerSpec
{
	public	final	ObjectList	stages	= new ObjectList();
}
