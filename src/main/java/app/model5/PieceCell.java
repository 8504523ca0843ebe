package app.model5;

import stock.StockItem;

/** The cell that a piece fills in its entity's tables: the stock item that it stacks. */
public final class PieceCell
{
	public static final class Stack
	{
		public	StockItem	item	;
	}

	public	final	Stack	stack	= new Stack();
}
