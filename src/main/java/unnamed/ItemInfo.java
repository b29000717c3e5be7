/*
 * Behaviour-free record of an item's label, amount, kind, levels and flag.
 */
package unnamed;

public final class ItemInfo {
   public String label;
   public int amount;
   public byte kind;
   public byte levelA;
   public byte levelB;
   public byte levelC;
   public boolean enabled;
}
