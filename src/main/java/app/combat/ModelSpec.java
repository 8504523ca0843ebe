package app.combat;

import app.codec.BoxLayout;
import app.codec.DirectionSet;
import app.codec.CardinalDirection;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.model5.HatchEntry;
import app.model5.Model;

public final class ModelSpec extends app.behavior.ForwardingHandle   
{


public static final TypeCodec DEFAULT_KEY  = new TypeCodec(0x10);               
public static final CardinalDirection DEFAULT_KIND = CardinalDirection.N;


 public boolean enabled;
 public boolean denCover;
 public boolean pit;
 public boolean flagW;

 
 public BoxLayout kind;
 public DirectionSet mode;
 
    public ObjectSet
          models;
 
 



 public boolean lckReach;

 public boolean active;

 public boolean flagL;

 public boolean flagN;
 public boolean flagO;

    public Model anchor;

 public boolean modCliff;
 
 public HatchEntry[] hatches;
 
 public ObjectList items;
 public boolean flagK;
 public boolean flagJ;
 
 public boolean ready;
 
 public int[] pathIds;

 /** True when a pit keeps producing while a unit stands on its tile. */
 public boolean producesUnderUnits;
 /** True when pieces of this layout join up with same-type neighbours and realign them. */
 public boolean connecting;
 /** True when placing the layout destroys the units standing on the tiles it covers. */
 public boolean clearsUnits;
 /** True when the base sprites under the layout are not drawn. */
 public boolean hideBase;
 /** True when the selection outline is one sprite rather than an edge sprite per corner. */
 public boolean compact;
 /** True when the layout is a base layout, whose spot an allied owned unit may block. */
 public boolean base;
 /** True when the layout floats above the map, so pieces of it show no label. */
 public boolean gigFloat;
 /** True when the layout belongs to a map object (debris) rather than a building. */
 public boolean mapObject;
 /** True when pieces of the layout are placed on the map and tie into networks there. */
 public boolean placed;
 /** The direction that the layout is laid out from; a changed origin counts as a changed layout. */
 public CardinalDirection origin = DEFAULT_KIND;

 


 /**
  * Sets the given fields; flagJ, flagK, flagL and ready always start false.
  */
 public static ModelSpec create(
	     boolean enabled, 
                          boolean flagC,
                          boolean flagD,
                          boolean flagW,
                          BoxLayout kind,
                          DirectionSet mode, 

                          Model[] models,
     

                          boolean flagI,

                          boolean flagM, 
                          boolean flagN,
                          boolean flagO, 

                          int[] pathIds,

                          Model anchor, 	

                          HatchEntry[] hatches,
                          Model[] items 

                         )
   {
    ModelSpec k = new ModelSpec();  
    k.enabled = enabled; 
    k.denCover = flagC; 
    k.pit = flagD; 
                k.flagW = flagW; 

                k.kind = kind;
    k.mode = mode; 

                k.models = ObjectSet.fromArray(models);
				
 

                k.lckReach = flagI;

                k.flagJ = false;  
                k.flagK = false; 
                k.flagL = false;


                k.modCliff = flagM;
    k.flagN = flagN;
    k.flagO = flagO;



                // The pathIds array is stored by reference and not copied.
                k.pathIds = pathIds;

    k.anchor = anchor;

				k.hatches = hatches;
				k.items = ObjectList.fromArray(items);

    k.ready = false;

    // kind must not be null, because hasMine is read from it.
    k.active = k.modCliff || k.kind.hasMine;  // active when modCliff is set or the kind has a mine

    return k;
   } // end create


 public final boolean isEnabled() { return this.enabled; }
 public final BoxLayout getKind() { return this.kind; }
 public final DirectionSet getMode() { return this.mode; }
 
 public final boolean isK() { return this.flagK; } 
 public final boolean isJ() { return this.flagJ; }

 
 public final boolean isReady() { return this.ready; }

 public final boolean isPlaced() { return this.placed; }

 /** The box's width and height in tiles, as a vector that compares by value. */
 public final Vec3i getSize() { return Vec3i.of(this.kind.width, this.kind.height, 0); }

 /** The box's offset (in map units, Vec3i.scale a tile), as a vector that compares by value. */
 public final Vec3i getOffset() { return Vec3i.of(this.kind.offsetX, this.kind.offsetY, 0); }

 /** True when the box is one tile wide and one tile high. */
 public final boolean isSingleTile() { return this.kind.width == 1 && this.kind.height == 1; }

 /** True when box models are listed, so one of them has to stand in the box first. */
 public final boolean needsAddon() { return this.models.list.size > 0; }

}
