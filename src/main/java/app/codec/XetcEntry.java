/*
 * Parses stock limit lists written as "id:limit/amount", with entries separated by commas or
 * newlines, into XetcEntry objects. "-" means 0, "max" means Integer.MAX_VALUE and "big" means
 * Integer.MAX_VALUE-1. Each entry points at the scenario's stock item, which is created with
 * defaults when missing. After the amount is set, a threshold of 95 percent of it is derived.
 */
package app.codec;

import app.error.FatalError;
import app.ids.ByteValue;
import app.parse.DefinitionParser;
import game.Scenario;
import stock.StockItem;
import text.markup.StringUtils;

public final class XetcEntry
{
  public StockItem target;
  public int amount;
  public int limit;
  public int threshold;

  /**
   * Any failure inside the loop is reported as a single FatalError that quotes the whole input.
   * For example, "5:max/10" gives limit MAX_VALUE, amount 10 and threshold 9.
   */
  public static XetcEntry[] parseAll(Scenario scenarioObj, String xetcStr)
    throws FatalError
  {
    XetcEntry[] entries;
    if (DefinitionParser.isBlankValue(xetcStr))
    {
      entries=new XetcEntry[0];
    }
    else
    {
      // Turning newlines into commas lets a list written one entry per line parse the same as a
      // comma-separated one.
      xetcStr=StringUtils.replaceAll(xetcStr,"\n",",");
      try
      {
        String[] elements=StringUtils.splitLiteral(xetcStr.trim(),",");
        entries=new XetcEntry[elements.length];
        for (int i=0;i<elements.length;i++)
        {
          String[] stockKeyValue=StringUtils.splitLiteral(elements[i],":");
          // The part before "/" becomes the limit and the part after it becomes the amount. A pair
          // without ":" or "/" throws an index exception, which the catch below turns into a
          // FatalError.
          String[] minMaxStock=StringUtils.splitLiteral(stockKeyValue[1],"/");
          ByteValue stockItemId=ByteValue.parse(stockKeyValue[0]);
          int minimumAmount=("-".equals(minMaxStock[1]))?(0):(("max"
            .equals(minMaxStock[1]))?(Integer.MAX_VALUE):(("big"
            .equals(minMaxStock[1]))?(Integer.MAX_VALUE-1):(Integer
            .parseInt(minMaxStock[1]))));
          int maximumAmount=("-".equals(minMaxStock[0]))?(0):(("max"
              .equals(minMaxStock[0]))?(Integer.MAX_VALUE):(("big"
              .equals(minMaxStock[0]))?(Integer.MAX_VALUE-1):(Integer
              .parseInt(minMaxStock[0]))));
          if (scenarioObj.getStockItemById(stockItemId)==null)
          {
            scenarioObj.upsertStockItem(StockItem.createDefault(stockItemId));
          }
          StockItem stockItemObj=scenarioObj.getStockItemById(stockItemId);
          XetcEntry xetcEntry=new XetcEntry();
          xetcEntry.target=stockItemObj;
          xetcEntry.amount=minimumAmount;
          xetcEntry.limit=maximumAmount;
          xetcEntry.updateThreshold();
          entries[i]=xetcEntry;
        }
      }
      catch (Exception e)
      {
        // This also catches NumberFormatException from parseInt and index errors from malformed
        // pairs; the original exception is passed along as the cause.
        throw new FatalError(e,
          "ErrorParsingXETC[i18n]: Error parsing \"{0}\".",new Object[]{xetcStr});
      }
    }
    return entries;
  }

  /**
   * A blank string gives null, and more than one entry is fatal, so "1:2/3,4:5/6" fails with a
   * count of 2.
   */
  public static XetcEntry parseSingle(Scenario scenarioObj, String xetcString) 
    throws FatalError
  {
    XetcEntry[] result=parseAll(scenarioObj,xetcString);
    if (result.length==0)
      return null;
    else
    {
      if (result.length!=1)
        throw new FatalError("2+ elements encountered while parsing "+
          "\""+xetcString+"\": "+result.length,null,0);
      return result[0];
    }
  }

  public int getAmount()
  {
    return this.amount;
  }

  /**
   * Only the "max" token counts as unlimited; "big" stores MAX_VALUE-1 and so does not.
   */
  public boolean isUnlimited()
  {
    boolean infinite = false;
    if (limit == Integer.MAX_VALUE)
      infinite = true;
    return infinite;
  }

  /**
   * This must be called again whenever amount changes. An amount of MAX_VALUE keeps the threshold
   * equal to it; "big" gives 2040109463, and -10 gives -9 because integer division truncates
   * toward zero.
   */
  public void updateThreshold()
  {
    // 95% of the amount; computed in long so large amounts do not overflow
    if (amount < Integer.MAX_VALUE)
      this.threshold=(int)(((long)this.amount*95)/100);
    else
      this.threshold=this.amount;
  }
}
