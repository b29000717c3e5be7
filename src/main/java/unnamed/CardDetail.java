/*
 * Shows one collection set as a scrollable dialog: a level badge with stars, one row per card
 * colored by ownership, and then either five bonus stat rows with wrapped description boxes for a
 * completed set or a two-line hint for an incomplete one. paint first measures the total content
 * height to set maxScroll, then draws everything shifted up by scrollY inside a clipped frame.
 * handleSoftKeys changes scrollY from the up/down keys or a pointer drag and clamps it against the
 * maxScroll left by the last paint. setItem supplies the record; until it does, only the base
 * screen is painted.
 */
package unnamed;

import selnoVo.MainCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardDetail extends SoftKeyScreen {

   /**
    * Loaded once by the static block below and shared by every instance; it stays null when
    * loading fails, and each star-drawing path then skips its stars.
    */
   private static javax.microedition.lcdui.Image starImage = null;

   // ── Scrolling ───────────────────────────────────────────────
   private int scrollY = 0;
   /**
    * Largest allowed scrollY, recomputed by each paint from the measured content height, so
    * handleSoftKeys clamps against the value from the last paint.
    */
   private int maxScroll = 0;
   /**
    * Pointer y and scrollY captured on the first frame of a press; each later frame scrolls by the
    * distance moved since then.
    */
   private int dragStartY = 0;
   private int dragStartScroll = 0;
   /**
    * True while a press lasts, so the start values are captured only once per press.
    */
   private boolean dragging = false;

   static {
      try {
         starImage = Image.createImage("/effect/star.png");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Record shown by this dialog, set through setItem; paint falls back to the bare base screen
    * while it or its level is null.
    */
   private SaveData item;

   // ════════════════════════════════════════════════════════════
   // Stat rows
   // ════════════════════════════════════════════════════════════

   /** Draw stat section rows. Returns the y position after the last row. */
   private int drawStatRows(Graphics g, int x, int startY, int w) {
      // Each of the five rows takes 17 px plus a 2 px gap, and 4 px follow the last row, so the
      // result is startY + 99; paint reserves the same 5 * 19 + 4 when it measures.
      int y = startY;
      int rowH = 17;
      int iconX = x + 2;
      int textX = x + 20;

      // Values column position (left) — flat value
      int valX = x + 90;
      // Percentage column position (right-aligned)
      int limX = x + w - 4;

      // Row i pairs labels[i] with the 16 px icon cell at y i * 16 of PointAllocator.itemIcon and
      // with values[i] and limits[i].
      String[] labels = { Strings.statLabel0(), Strings.statLabel1(), Strings.statLabel2(), Strings.statLabel3(), Strings.statLabel4() };

      for (int i = 0; i < 5; i++) {
         g.setColor(0x24496D);
         g.fillRoundRect(x - 2, y, w + 4, rowH, 3, 3);

         // Indicator
         Utils.drawClipped(g, PointAllocator.itemIcon,
               0, i * 16, 16, 16, 0, iconX, y, 0);

         // Label
         Fonts.heading.drawString(g, labels[i], textX, y + 1, 0);

         // Flat value (+X) — left side
         if (item.values != null && i < item.values.length) {
            // A null values array or a row beyond its length gets no flat value; zero is drawn
            // muted as +0.
            short val = item.values[i];
            if (val == 0) {
               Fonts.muted.drawString(g, "+0", valX, y + 1, 0);
            } else {
               Fonts.highlight.drawString(g, new StringBuffer("+").append(val).toString(), valX, y + 1, 0);
            }
         }

         // Percentage bonus (+X%) — right aligned
         if (item.limits != null && i < item.limits.length) {
            // Anchor 1 right-aligns at limX, 4 px inside the right edge; for example a limit of 15
            // shows +15%.
            short lim = item.limits[i];
            if (lim == 0) {
               Fonts.muted.drawString(g, "+0%", limX, y + 1, 1);
            } else {
               Fonts.highlight.drawString(g, new StringBuffer("+").append(lim).append("%").toString(), limX, y + 1, 1);
            }
         }

         y += rowH + 2;
      }
      y += 4;
      return y;
   }

   // ════════════════════════════════════════════════════════════
   // Card rows
   // ════════════════════════════════════════════════════════════
   private int drawSkillRows(Graphics g, LevelInfo lvl, int x, int startY, int w) {
      // Rows start at y 86, the same startY that paint passes; each row is 22 px plus a 2 px gap
      // and 6 px follow the last, which paint counts as 24 per row plus 6.
      int y = 86;
      int rowH = 22;
      // Stops at the shorter of lvl.levelType and item.names; lvl.flags, lvl.xPositions and
      // lvl.tiles are read at the same index, so they must hold at least that many entries.
      for (int i = 0; i < lvl.levelType && i < item.names.length; i++) {
         String sName = item.names[i];
         // A null name is shown as Unknown.
         if (sName == null)
            sName = "Unknown";
         boolean skllData = lvl.flags[i];

         // Row background
         g.setColor(0x24496D);
         g.fillRoundRect(x - 2, y, w + 4, rowH, 3, 3);

         // Card icon background
         int icX = x + 2;
         int icY = y + 1;
         int icSize = 20;
         int bgColor, borderColor;
         // flags[i] picks green for an owned card and red otherwise, the same colors CardIcon
         // uses.
         if (skllData) {
            bgColor = 0x90EE90;
            borderColor = 0x32CD32;
         } else {
            bgColor = 0xFF9999;
            borderColor = 0xCC0000;
         }
         g.setColor(bgColor);
         g.fillRoundRect(icX, icY, icSize, icSize, 3, 3);
         g.setColor(borderColor);
         g.drawRoundRect(icX, icY, icSize - 1, icSize - 1, 3, 3);

         // Actual card image
         if (lvl.xPositions[i] >= 0) {
            Gear cardDef = ItemSet.findItem((byte) 0, (byte) 1, lvl.xPositions[i]);
            if (cardDef != null) {
               cardDef.drawIcon(g, icX + 2, icY + 2);
            }
         }

         // Card name
         int nX = icX + icSize + 4;
         g.setColor(0x000000);
         Fonts.heading.drawString(g, sName, nX, y + 3, 0);

         // Stars
         if (skllData) {
            if (starImage != null) {
               int itemW = starImage.getWidth();
               int stCount = lvl.tiles[i];
               // Total width of stCount stars with 2 px between them, right-aligned 4 px from the
               // row edge; for example 3 stars of width 10 give 3 * 10 + 2 * 2 = 34, so starX = x
               // + w - 38.
               int tw = (stCount * itemW) + ((stCount - 1) * 2);
               int starX = (x + w) - tw - 4;
               for (int s = 0; s < stCount; s++) {
                  g.drawImage(starImage, starX + s * (itemW + 2), y + 3, 0);
               }
            }
         } else {
            // An unowned card shows a muted right-aligned text instead of stars.
            Fonts.muted.drawString(g, "Chưa sở hữu", x + w - 4, y + 3, 1);
         }

         y += rowH + 2;
      }
      y += 6;
      return y;
   }

   // ════════════════════════════════════════════════════════════
   // Separator line
   // ════════════════════════════════════════════════════════════
   private static void drawSeparator(Graphics g, int x, int y, int w) {
      g.setColor(0xDDDDDD);
      g.drawLine(x + 10, y, (x + w) - 10, y);
   }

   // ════════════════════════════════════════════════════════════
   // Text wrapping
   // ════════════════════════════════════════════════════════════
   private String[] wrapText(String text, Fonts f, int maxW) {
      // Null or empty text yields one empty line, and text that already fits is returned whole
      // without splitting.
      if (text == null || text.length() == 0)
         return new String[] { "" };
      if (f.stringWidth(text) <= maxW) {
         return new String[] { text };
      }
      // Count words
      int wordCount = 1;
      for (int i = 0; i < text.length(); i++) {
         if (text.charAt(i) == ' ')
            wordCount++;
      }
      String[] words = new String[wordCount];
      int wordIndex = 0;
      int wordStart = 0;
      for (int i = 0; i < text.length(); i++) {
         if (text.charAt(i) == ' ') {
            words[wordIndex] = text.substring(wordStart, i);
            wordStart = i + 1;
            wordIndex++;
         }
      }
      words[wordIndex] = text.substring(wordStart);

      // There are never more lines than words
      String[] finalLines = new String[wordCount];
      int lc = 0;
      String line = "";
      // Greedy fill: each word joins the current line while the joined width fits maxW; otherwise
      // the line is flushed and the word starts a new one. A single word wider than maxW stays
      // whole on its own line. For example "aa bb cc", with room for "aa bb", gives ["aa bb",
      // "cc"].
      for (int i = 0; i < wordCount; i++) {
         String fin = (line.length() == 0) ? words[i] : line + " " + words[i];
         int wdt = f.stringWidth(fin);
         if (wdt <= maxW) {
            line = fin;
         } else {
            if (line.length() > 0) {
               finalLines[lc++] = line;
            }
            line = words[i];
         }
      }
      if (line.length() > 0) {
         finalLines[lc++] = line;
      }

      // Copies into an array sized to the exact line count.
      String[] result = new String[lc];
      for (int i = 0; i < lc; i++)
         result[i] = finalLines[i];
      return result;
   }

   // ════════════════════════════════════════════════════════════
   // Description (if any)
   // ════════════════════════════════════════════════════════════
   private int drawDescription(Graphics g, int x, int startY, int w) {
      int y = startY;

      // item.labels must be non-null here; paint calls this only after checking it. Null or empty
      // entries get no box.
      for (int di = 0; di < item.labels.length; di++) {
         String desc = item.labels[di];
         if (desc == null || desc.length() <= 0)
            continue;
         // The wrap width leaves room for the 12 px text indent plus a 10 px right margin; paint
         // measures with the same width, so its height estimate counts the same lines.
         String[] lines = wrapText(desc, Fonts.plain, w - 12 - 10);
         // Box height is 15 px per line plus 6 px padding above and below; for example 2 lines
         // give 42, and y then advances 44.
         int bh = lines.length * 15 + 12;
         g.setColor(0xFFF8E1);
         g.fillRoundRect(x - 2, y, w + 4, bh, 3, 3);
         g.setColor(0xFFB74D);
         g.drawRoundRect(x - 2, y, w + 4 - 1, bh - 1, 3, 3);
         int ty = y + 6;
         g.setColor(0xFF9800);
         // Small orange bullet beside the first line.
         g.fillRect(x + 4, ty + 5, 3, 3);
         for (int i = 0; i < lines.length; i++) {
            g.setColor(0x4E342E);
            Fonts.plain.drawString(g, lines[i], x + 12, ty, 0);
            ty += 15;
         }
         y += bh + 2;
      }
      return y + 2;
   }

   // ════════════════════════════════════════════════════════════
   // Button handling
   // ════════════════════════════════════════════════════════════
   public final void handleSoftKeys() {
      // Base soft-key handling runs first; then the up and down keys (indices 2 and 8) each move
      // scrollY by 16 px, clamped to 0..maxScroll.
      super.handleSoftKeys();

      // Scroll via keypad
      if (MainCanvas.keysPressed[2]) {
         // Clearing the flag consumes the press, so one press scrolls once.
         MainCanvas.keysPressed[2] = false;
         scrollY -= 16;
         if (scrollY < 0)
            scrollY = 0;
      }
      if (MainCanvas.keysPressed[8]) {
         MainCanvas.keysPressed[8] = false;
         scrollY += 16;
         if (scrollY > maxScroll)
            scrollY = maxScroll;
      }

      // A drag scrolls opposite to the finger's motion: with dragStartScroll 40 and a press
      // starting at y 200, moving to y 170 gives scrollY 70.
      if (MainCanvas.hasPointerEvents) {
         if (MainCanvas.pointerDown) {
            if (!dragging) {
               dragStartY = MainCanvas.pointerY;
               dragStartScroll = scrollY;
               dragging = true;
            }
            scrollY = dragStartScroll + (dragStartY - MainCanvas.pointerY);
            if (scrollY < 0)
               scrollY = 0;
            if (scrollY > maxScroll)
               scrollY = maxScroll;
         } else {
            // Releasing ends the drag, so the next press captures fresh start values.
            dragging = false;
         }
      }
   }

   // ════════════════════════════════════════════════════════════
   // Main paint
   // ════════════════════════════════════════════════════════════
   public final void paint(Graphics g) {
      // Reset translation
      int curTx = g.getTranslateX();
      // Undoing any translation left by earlier drawing puts the origin at the screen corner
      // before frame coordinates are computed.
      int curTy = g.getTranslateY();
      g.translate(-curTx, -curTy);

      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

      if (item == null || item.level == null) {
         super.paint(g);
         return;
      }

      LevelInfo lvl = item.level;
      // Panel width is the screen width minus 40, capped at 224 and centered; for example a 240 px
      // screen gives w 200 and x 20.
      int w = MainCanvas.screenWidth - 40;
      if (w > 224)
         w = 224;
      int h = MainCanvas.screenHeight - BaseScreen2.softKeyHeight - 60;
      int x = (MainCanvas.screenWidth / 2) - (w / 2);
      int y = 40;
      BaseScreen2.drawFrame(x, y, w, h, g);

      int cx = MainCanvas.screenWidth / 2;
      int pad = 10;
      int innerX = x + pad;
      int innerW = w - pad * 2;

      // Content height mirrors what the draw calls below advance: 24 per card row plus 6, 40 for
      // the badge area above the first row, 4 for the separator and 17 for the bonus label.
      int contentH = lvl.levelType * 24 + 6 + 40 + 4 + 17;
      if (lvl.completed) {
         contentH += 5 * 19 + 4; // stat rows
         if (item != null && item.labels != null && item.labels.length > 0) {
            contentH += 4 + 19; // separator + label
            for (int di = 0; di < item.labels.length; di++) {
               String desc = item.labels[di];
               if (desc == null || desc.length() <= 0)
                  continue;
               String[] wl = wrapText(desc, Fonts.plain, innerW - 12 - 10);
               contentH += wl.length * 15 + 12 + 4;
            }
            contentH += 2;
         }
      } else {
         // An incomplete set shows two muted hint lines instead, counted as 32 px.
         contentH += 32;
      }

      int visibleH = h - 12;
      // maxScroll is 0 when everything fits; for example contentH 300 with visibleH 220 allows 80
      // px of scroll.
      maxScroll = Math.max(0, contentH - visibleH);

      int clipX = x + 4;
      int clipW = w - 8;
      // Content is clipped to the frame's inner area and shifted up by scrollY, so everything
      // below is drawn in unscrolled coordinates.
      g.setClip(clipX, y + 6, clipW, visibleH);
      g.translate(0, -scrollY);

      // Level badge
      String btitle = new StringBuffer().append(lvl.title).append(" Cấp ").append(lvl.height).toString();
      // Badge width is the title text plus 16 px padding, centered on cx.
      int btW = Fonts.heading.stringWidth(btitle) + 16;
      g.setColor(0x3A7AB8);
      g.fillRoundRect(cx - btW / 2, y + 4, btW, 20, 4, 4);
      Fonts.heading.drawString(g, btitle, cx, y + 6, 2);

      if (starImage != null) {
         int itemW = starImage.getWidth();
         int stCount = lvl.stars;
         // Stars are centered under the badge at y + 26, with the same 2 px spacing as the card
         // rows.
         int tw = (stCount * itemW) + ((stCount - 1) * 2);
         int sx = cx - tw / 2;

         for (int s = 0; s < stCount; s++) {
            g.drawImage(starImage, sx + s * (itemW + 2), y + 26, 0);
         }
      }

      // Card rows
      int ay = drawSkillRows(g, lvl, innerX, 86, innerW);

      // Separator
      drawSeparator(g, innerX, ay, innerW);
      ay += 4;

      // Label
      Fonts.plain.drawString(g, new StringBuffer().append(Strings.bonusStatsTitle()).append(":").toString(), cx, ay, 2);
      ay += 17;

      // Stat rows (only for completed sets)
      if (lvl.completed) {
         // drawStatRows returns the y below its rows, which places the description section.
         ay = drawStatRows(g, innerX, ay, innerW);

         // Description section (if this card has text)
         if (item.labels != null && item.labels.length > 0) {
            drawSeparator(g, innerX, ay, innerW);
            ay += 4;
            Fonts.plain.drawString(g, "Mô tả:", cx, ay, 2);
            ay += 19;
            ay = drawDescription(g, innerX, ay, innerW);
         }
      } else {
         // Hint shown while the set is not complete
         g.setColor(0x666666);
         Fonts.muted.drawString(g, "Cần thu thập đủ bộ sưu tập", cx, ay, 2);
         Fonts.muted.drawString(g, "để kích hoạt chỉ số kích ẩn", cx, ay + 15, 2);
      }

      // Restoring the full clip and cancelling the scroll translation lets the base screen draw
      // its soft keys unscrolled.
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      g.translate(0, -g.getTranslateY());
      super.paint(g);
   }

   /**
    * Sets the record to show and returns to the top; the center key, labelled OK, runs
    * CloseAction4 to close the dialog.
    */
   public final void setItem(SaveData item) {
      this.item = item;
      this.scrollY = 0;
      super.centerKey = new Command2("OK", new CloseAction4());
   }
}
