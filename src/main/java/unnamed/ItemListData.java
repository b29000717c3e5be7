/*
 * Holds a vector of entries with a count and a kind byte.
 */
package unnamed;

import java.util.Vector;

public final class ItemListData
{
  public Vector entries;
  public short count;
  public byte kind;

  public ItemListData(byte kind)
  {
    this.kind = kind;
  }
}
