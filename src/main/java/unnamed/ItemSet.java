/*
 * Rebuilds a character's five-piece outfit from a shared catalogue and draws it. The static groups
 * vector must be set through setGroups before any lookup. findGroup picks an ItemListData by kind,
 * and findItem then picks its ItemGroup by kind and a Gear inside it by durability. copyItem turns
 * that catalogue Gear into a new Gear with the same fields, and drawAll layers the slots in a
 * fixed order around the body sprite.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemSet
{
    /**
     * One Gear per slot, where the index equals the kind that the constructor's row asks for; an
     * entry stays null when the catalogue has no match.
     */
    public Gear[] equipped;
    public static Image[] partImages = new Image[10];
    public static Image[] itemImages = new Image[10];
    public static Vector groups;

    public ItemSet()
    {
        equipped = new Gear[5];
    }

    /**
     * Each of the first five rows of oa is {group kind, slot kind, durability}. The first two
     * values are cast to byte, so they must lie in byte range to match anything.
     */
    public ItemSet(short[][] oa)
    {
        equipped = new Gear[5];
        
        equipped[0] = copyItem((byte)oa[0][0], (byte)oa[0][1], oa[0][2]);
        equipped[1] = copyItem((byte)oa[1][0], (byte)oa[1][1], oa[1][2]);
        equipped[2] = copyItem((byte)oa[2][0], (byte)oa[2][1], oa[2][2]);
        equipped[3] = copyItem((byte)oa[3][0], (byte)oa[3][1], oa[3][2]);
        equipped[4] = copyItem((byte)oa[4][0], (byte)oa[4][1], oa[4][2]);
    }

    /**
     * Returns the catalogue entry itself, not a copy, after writing b into its kind. It returns
     * null if the group, the kind or the durability has no match, and the first match wins at each
     * level.
     */
    public static Gear findItem(byte b, byte b2, short j) {
        final ItemListData ia = findGroup(b);
        
        if (ia != null) 
        {
            ItemGroup j2 = null;
            
            for(int i = 0; i < ia.entries.size(); ++i)
            { 
                final ItemGroup j3 = (ItemGroup)ia.entries.elementAt(i);
                
                if (j3 != null && j3.kind == b2) 
                {
                    j2 = j3;
                    break;
                }
            }
            
            if (j2 != null) 
            {
                Gear sp = null;
                
                for(int k = 0; k < j2.entries.size(); ++k)
                { 
                    final Gear sp2 = (Gear)j2.entries.elementAt(k);
                    
                    if (sp2 != null && sp2.durability == j) {
                        sp = sp2;
                        break;
                    }
                }
                
                if (sp != null) 
                { 
                    sp.kind = b;
                    return sp;
                }
                else return null;
            }
            else return null;
        }
        else return null;
    }

    /**
     * Throws if setGroups has not supplied a vector yet; null entries are skipped.
     */
    public static ItemListData findGroup(byte b) {
        for(int i = 0; i < ItemSet.groups.size(); ++i) {
            final ItemListData ia = (ItemListData)ItemSet.groups.elementAt(i);
            if (ia != null && ia.kind == b) {
                return ia;
            }
        }
        return null;
    }

    public static void setGroups(Vector groups) {
        ItemSet.groups = groups;
    }

    /**
     * A catalogue miss yields null, so that slot in the constructor stays empty.
     */
    public static Gear copyItem(byte b, byte b2, short j) {
        final Gear sp = new Gear();
        final Gear sp2 = findItem(b, b2, j);
        if (sp2 != null) {
            sp.kind = sp2.kind;
            sp.slotType = sp2.slotType;
            sp.durability = sp2.durability;
            sp.name = sp2.name;
            sp.daysLeft = sp2.daysLeft;
            sp.statValues = sp2.statValues;
            sp.statLimits = sp2.statLimits;
            sp.statKinds = sp2.statKinds;
            sp.statSigns = sp2.statSigns;
            sp.offsetX = sp2.offsetX;
            sp.offsetY = sp2.offsetY;
            sp.rank = sp2.rank;
            sp.iconOffset = sp2.iconOffset;
            sp.xuPrice = sp2.xuPrice;
            sp.luongPrice = sp2.luongPrice;
            sp.quality = sp2.quality;
            sp.value = sp2.value;
            sp.enhanceLevel = sp2.enhanceLevel;
            sp.permanent = sp2.permanent;
            sp.baseText = sp2.baseText;
            return sp;
        }
        return null;
    }
    
    public final void drawAll(Graphics g, int x, int y, int boxW, int boxH)
    {
    	try
        {
			if (equipped[0] != null)
				equipped[0].drawEquipped(g, x , y, boxW, boxH);
			
			if (equipped[4] != null)
	            equipped[4].drawEquipped(g, x, y, boxW, boxH);
			
			// The body sprite is chosen by slot 0's kind and drawn after slots 0 and 4 but before
			// slots 1 to 3. It gets slot 1's iconOffset, or -1 when slot 1 is empty.
			if (equipped[0] != null)
				ModCaiTrang.drawBody(BattleUnit.sprites[equipped[0].kind], g, equipped[1] == null ? -1 : (int)equipped[1].iconOffset, x, y, boxW, boxH);
			
			if (equipped[1] != null)
				equipped[1].drawEquipped(g, x, y, boxW, boxH);
			
			if (equipped[2] != null)
				equipped[2].drawEquipped(g, x, y, boxW, boxH);
			
			if (equipped[3] != null)
				equipped[3].drawEquipped(g, x, y, boxW, boxH);
			
        }
        catch(Exception e)
        {
        }
    }
    
    
}
