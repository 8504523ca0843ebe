/*
 * Turns a recipe string of the form "inputs-->outputs", where each side is a comma-separated list
 * of "id:count" pairs, into two ItemCount arrays bound to the scenario's stock items. Ids the
 * scenario does not know yet get a default stock item, so parsing changes the scenario as a side
 * effect. If a later pair fails, items added for earlier pairs stay in the scenario. The find
 * methods scan these arrays in order and return the first entry whose item equals the target.
 */
package app.codec;

import app.error.FatalError;
import app.ids.ByteValue;
import app.parse.DefinitionParser;
import game.Scenario;
import stock.ItemCount;
import stock.StockItem;
import text.markup.StringUtils;

public final class CraftingRecipe
{
  public final static TypeCodec CACHE=new TypeCodec(8);
  
  public ItemCount[] inputs;
  public ItemCount[] outputs;

  public static CraftingRecipe parse(Scenario scenarioObj, String funcDefStr) 
    throws FatalError
  {
    // A blank definition yields null rather than an empty recipe, so callers must handle a missing
    // recipe.
    if (DefinitionParser.isBlankValue(funcDefStr))
      return null;
    CraftingRecipe recipe;
    {
      String[] funcStrParts=StringUtils.splitLiteral(funcDefStr,"-->");
      // The split must give exactly two parts, the input side and the output side; any other
      // number of parts is fatal.
      if (funcStrParts.length!=2)
        throw new FatalError("Crafting: '-->' invalid.",null,0);
      ItemCount[] inputs;
      {
        String[] itemCountStrings=StringUtils.splitLiteral(
          funcStrParts[0],",");
        // A blank side means no items on that side, so "-->5:1" gives an empty input array and one
        // output.
        if (itemCountStrings.length==1&&
          DefinitionParser.isBlankValue(itemCountStrings[0]))
        {
          inputs=new ItemCount[0];
        }
        else
        {
          inputs=new ItemCount[itemCountStrings.length];
          for (int i=0;i<itemCountStrings.length;i++)
          {
            // Each pair is trimmed first so that lists written as "1:2, 3:4" parse the same as
            // "1:2,3:4".
            String trimmed=itemCountStrings[i].trim();
            String[] itemStockKeyValue=StringUtils.splitLiteral(trimmed,":");
            ByteValue stockItemId=ByteValue.parse(itemStockKeyValue[0]);
            int itemAmount=parseCount(itemStockKeyValue);
            // After this upsert the second lookup cannot return null, and each ItemCount refers to
            // the scenario's own StockItem instance, which is what later equals-based lookups
            // compare against.
            if (scenarioObj.getStockItemById(stockItemId)==null)
            {
              scenarioObj.upsertStockItem(
                StockItem.createDefault(stockItemId));
            }
            inputs[i]=ItemCount.of(
              scenarioObj.getStockItemById(stockItemId),itemAmount);
          }
        }
      }
      ItemCount[] outputs;
      {
        // The output side goes through the same steps as the input side, including creating
        // default stock items.
        String[] itemCountStrings=StringUtils.splitLiteral(
          funcStrParts[1],",");
        if (itemCountStrings.length==1&&
          DefinitionParser.isBlankValue(itemCountStrings[0]))
        {
          outputs=new ItemCount[0];
        }
        else
        {
          outputs=new ItemCount[itemCountStrings.length];
          for (int i=0;i<itemCountStrings.length;i++)
          {
            String[] itemStockKeyValue=StringUtils.splitLiteral(
              itemCountStrings[i].trim(),":");
            ByteValue stockItemId=ByteValue.parse(itemStockKeyValue[0]);
            int itemAmount=parseCount(itemStockKeyValue);
            if (scenarioObj.getStockItemById(stockItemId)==null)
            {
              scenarioObj.upsertStockItem(
                StockItem.createDefault(stockItemId));
            }
            outputs[i]=ItemCount.of(
              scenarioObj.getStockItemById(stockItemId),itemAmount);
          }
        }
      }
      recipe=new CraftingRecipe();
      recipe.inputs=inputs;
      recipe.outputs=outputs;
    }
    return recipe;
  }

  /**
   * The count after "id:"; a missing count or a non-number is reported as a FatalError.
   */
  private static int parseCount(String[] itemStockKeyValue)
    throws FatalError
  {
    if (itemStockKeyValue.length<2)
      throw new FatalError("Crafting: count missing.",null,0);
    // Integer.parseInt accepts a sign, so "3:-2" gives -2 and "3:+2" gives 2, while "3:x" or "3:"
    // ends in the invalid-count error.
    try
    {
      return Integer.parseInt(itemStockKeyValue[1]);
    }
    catch (NumberFormatException e)
    {
      throw new FatalError("Crafting: count invalid.",null,0);
    }
  }

  /**
   * Returns the first input for an equal item, or null when none matches; if an item appears
   * twice, only its first count is ever found.
   */
  public ItemCount findInput(StockItem targetItem)
  {
    ItemCount matchingInput=null;
    for (int k=0;k<inputs.length;k++)
    {
      if (inputs[k].item.equals(targetItem))
        return inputs[k];
    }
    return matchingInput;
  }

  /**
   * Returns the recipe's own array, not a copy, so changes made through it also change the recipe.
   */
  public ItemCount[] getInputs()
  {
    return this.inputs;
  }
  
  public ItemCount findOutput(StockItem targetItem)
  {
    ItemCount matchingOutput=null;
    for (int k=0;k<outputs.length;k++)
    {
      if (outputs[k].item.equals(targetItem))
        return outputs[k];
    }
    return matchingOutput;
  }
  
  public ItemCount[] getOutputs()
  {
    return outputs;
  }

  /**
   * True when findOutput finds a match, so it carries the same first-match and equals rules.
   */
  public boolean hasOutput(StockItem targetItem)
  {
    ItemCount matchingOutput=findOutput(targetItem);
    return matchingOutput!=null;
  }
}
