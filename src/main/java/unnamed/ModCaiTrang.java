/*
 * Draws one frame of a costume sheet stacked as ten equal-height frames, with no body for certain
 * ids in frames 0 to 5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ModCaiTrang {
   private ModCaiTrang() {
   }

   public static void drawBody(Image cat, Graphics g, int id, int flip, int f, int x, int y) {
      int w = cat.getWidth();
      int h = cat.getHeight() / 10;
      // these costumes draw no body for frames 0..5
      if ((id == 232 || id == 390 || id == 432 || id == 433 || id == 498 || id >= 475 && id <= 497 || id >= 625 && id <= 639) && f >= 0 && f < 6) {
         return;
      }

      // A 300-pixel sheet gives h 30, so frame 3 starts at y 90. Anchor 33 is HCENTER plus BOTTOM.
      g.drawRegion(cat, 0, f * h, w, h, flip, x, y, 33);
   }
}
