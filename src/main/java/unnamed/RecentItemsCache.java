/*
 * Keeps up to 20 RoomInfo entries so their images and ids can be looked up by id. Lookups scan the
 * list in order and return the first match.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RecentItemsCache
{
  private Vector entries;
  
  public RecentItemsCache() {
    this.entries = new Vector();
  }
  
  public final Image getImage(final int typeId) {
    for (int i = 0; i < entries.size(); i++) {
      RoomInfo entry = (RoomInfo) this.entries.elementAt(i);
      if (entry.id == typeId) {
        return entry.image;
      }
    }
    return null;
  }
  
  public final void add(final RoomInfo room) {
    // Below 20 entries, a new room goes to the end. Once the cache is full, the entry at index 19
    // is dropped and the new room goes to the front, so the size stays at 20.
    if (this.entries.size() < 20) {
        this.entries.addElement(room);
        return;
    }
    this.entries.removeElementAt(19);
      this.entries.insertElementAt(room, 0);
  }
  
  public final boolean contains(final int id) {
    
    if (this.entries.size() == 0) {
      return false;
    }
    
    for (int i = 0; i < this.entries.size(); i++) {
        if (((RoomInfo) this.entries.elementAt(i)).id == id) {
            return true;
        }
    }

    return false;
  }
}
