/*
 * Shared equipment upgrade dialog: shows an item's level, cost, success rate and material needs,
 * and walks the player through confirming, a server request, a timed particle effect and a result
 * message. Four flags drive the soft keys, checked by updateCommands in the order running,
 * resultShown, confirming, then idle. setItem resets state and sends operation 3; setCost fills in
 * the costs; ConfirmUpgradeCallback sends operation 1 and calls startUpgrade; showResult stores
 * the outcome, which handleSoftKeys reveals once the effect has run at least 100 ticks.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

public final class UpgradeScreen extends SoftKeyScreen {
   /**
    * Single shared instance; CloseScreenCallback reaches the screen only through it.
    */
   public static final UpgradeScreen INSTANCE = new UpgradeScreen();
   /**
    * Item being upgraded; its height is the current level, and the checks below treat 10 as the
    * maximum.
    */
   private LevelInfo item;
   private int   coinCost;

   
   private int gemCost = 0;
   /**
    * Success rate, printed as-is followed by a percent sign.
    */
   private double ratio = 0.0D;
   private Requirement[] requirements;
   private final MessageBox confirmBox;
   private final MessageBox resultBox;
   /**
    * Confirm box is open; cleared by cancel, close, confirm, a shortfall and setItem.
    */
   private boolean confirming;
   private boolean resultShown;
   
   /**
    * Effect animation is playing; every soft key is hidden meanwhile.
    */
   private boolean running;
   /**
    * Ticks since startUpgrade, advanced once per handleSoftKeys call while running.
    */
   private int effectTick;
   /**
    * Outcome stored by showResult; null until then, so the effect keeps running past 100 ticks
    * while it waits.
    */
   private Boolean pendingResult;
   
   /**
    * Effect centre cached by paint for drawEffect.
    */
   private int centerX;
   private int effectY;
   private static Image starImage;
   private static FrameAnimation arrowSprite;

/**
 * Returns the stackCount of the first gear in EquipScreen.allEquips with iconMode set and
 * durability equal to itemId; returns 0 when the list is null or nothing matches, so a missing
 * stack counts as none owned.
 */
private static int countOwned(int itemId) {
      Vector equips = EquipScreen.allEquips;
      if (equips == null) {
         return 0;
      } else {
         for(int i = 0; i < equips.size(); ++i) {
            Gear gear = (Gear)equips.elementAt(i);
            if (gear.iconMode && gear.durability == itemId) {
               return gear.stackCount;
            }
         }

         return 0;
      }
   }

   /**
    * Rebuilds all three keys from the current flags on each call, creating fresh Command2 objects;
    * callers must change the flags before calling it.
    */
   private void updateCommands() {
      if (this.running) {
         this.leftKey = null;
         this.centerKey = null;
         this.rightKey = null;
      } else if (this.resultShown) {
         this.leftKey = null;
         this.centerKey = new Command2("OK", new DismissResultCallback(this));
         this.rightKey = null;
      } else {
         boolean hasCost = this.coinCost > 0 || this.gemCost > 0;
         if (this.confirming) {
            this.leftKey = new Command2(Strings.confirmText(), new ConfirmUpgradeCallback(this));
            this.centerKey = null;
            this.rightKey = new Command2(Strings.cancelText(), new CancelUpgradeCallback(this));
         } else {
            this.rightKey = new Command2(Strings.closeText(), new CloseScreenCallback((byte)0));
            // The upgrade key appears only below level 10 and once setCost has supplied a nonzero
            // coin or gem cost, so it stays hidden while costs are loading.
            if (this.item != null && this.item.height < 10 && hasCost) {
               this.centerKey = new Command2("N\u00e2ng c\u1ea5p", new AskConfirmCallback(this));
            } else {
               this.centerKey = null;
            }

            this.leftKey = null;
         }
      }
   }

   /**
    * Draws one 18-pixel cell per requirement, 4 pixels apart, centred on startX; e.g. 3 cells span
    * 3×18 + 2×4 = 62 pixels, starting 31 left of startX, each with an owned/needed count below it.
    */
   private void drawRequirements(Graphics g, int startX, int y) {
      if (this.requirements != null && this.requirements.length != 0) {
         int cellSize = 18;
         int gap = 4;
         int n = this.requirements.length;
         int totalW = n * cellSize + (n - 1) * gap;
         int x = startX - totalW / 2; // bắt đầu từ trái, căn giữa

         for(int i = 0; i < n; ++i) {
            Requirement req = this.requirements[i];
            int cellX = x + i * (cellSize + gap);
            int itemId = req.getId();
            int owned = countOwned(itemId);
            int need = req.getCount();

            // Background ô
            g.setColor(16767817);
            g.fillRoundRect(cellX, y, cellSize, cellSize, 3, 3);

            // Border
            g.setColor(2378093);
            g.drawRoundRect(cellX, y, cellSize - 1, cellSize - 1, 3, 3);

            // Icon item: chỉ load ảnh nếu đã có trong cache
            if (ImageCache.hasImage(itemId)) {
               Image img = ImageCache.getImage(itemId);
               if (img != null) {
                  g.drawImage(img, cellX + cellSize / 2, y + cellSize / 2, 3);
               }
            } else {
               Analytics.getInstance().record((byte) 1, (short) itemId, (byte) -1);
            }

            // Số lượng: x/y
            String countText = new StringBuffer()
               .append(Math.min(owned, need))
               .append("/")
               .append(need)
               .toString();

            // The owned count is clamped to the need, e.g. 5 owned of 3 shows 3/3; the font
            // changes once the need is met.
            Fonts countFont = owned >= need ? Fonts.TextDrawer : Fonts.normal;
            countFont.drawString(g, countText, cellX + cellSize / 2, y + cellSize + 1, 2);
         }
      }
   }

   /**
    * Draws one frame of the upgrade effect from effectTick alone: expanding rings, 12 outward
    * particles, a blinking centre star and orbiting sparkles.
    */
   private void drawEffect(Graphics g, int cx, int cy) {
      int[] colors = {16777215, 16768329, 16750848, 16737792, 16724736, 16711680};
      int[] sizes = {4, 3, 3, 2, 2, 1};

      // Xoáy tròn nhiều vòng
      for(int ring = 0; ring < 3; ++ring) {
         // Each ring grows 2 pixels per tick and starts 20 ticks after the previous one; at tick
         // 30, ring 0 is at radius 60 and hidden, ring 1 is at 20, and ring 2 has not started.
         int r = (this.effectTick - ring * 20) << 1;
         if (r > 0 && r < 60) {
            int alpha = 255 - (r << 2);
            if (alpha > 0) {
               g.setColor(colors[ring % colors.length]);
               g.drawArc(cx - r, cy - r, r << 1, r << 1, 0, 360);
               // A second arc one pixel inside thickens each ring to 2 pixels.
               g.drawArc(cx - r + 1, cy - r + 1, (r << 1) - 2, (r << 1) - 2, 0, 360);
            }
         }
      }

      // Hạt sao bay ra theo 12 hướng
      for(int i = 0; i < 12; ++i) {
         double angle = (double)i * 3.141592653589793D * 2.0D / 12.0D;
         int third = this.effectTick / 3;
         // Distance rises then slows: third − third²/60 gives 20 − 6 = 14 at tick 60 and peaks at
         // 15 when third is 30 (tick 90); past tick 180 it turns negative and is clamped to 0.
         int t = third - third * third / 60;
         if (t < 0) {
            t = 0;
         }

         int px = cx + (int)(Math.cos(angle) * (double)t);
         int py = cy + (int)(Math.sin(angle) * (double)t);
         g.setColor(colors[(this.effectTick / 10 + i) % colors.length]);
         // Particle size starts at 4 and drops by one every 20 ticks, floored at 1 from tick 60
         // on.
         int sz = sizes[0] - this.effectTick / 20;
         if (sz <= 0) {
            sz = 1;
         }

         g.fillRect(px - sz / 2, py - sz / 2, sz, sz);
         // A trailing 2×2 dot sits 5 pixels behind each particle once it is more than 5 pixels
         // out.
         if (t > 5) {
            int px2 = cx + (int)(Math.cos(angle) * (double)(t - 5));
            int py2 = cy + (int)(Math.sin(angle) * (double)(t - 5));
            g.fillRect(px2 - 1, py2 - 1, 2, 2);
         }
      }

      // Sao 4 cánh nhấp nháy tại tâm
      if (this.effectTick % 8 < 4) {
         int glowSize = 8 + this.effectTick % 8;
         g.setColor(colors[0]);

         for(int dir = 0; dir < 4; ++dir) {
            int x1 = cx;
            int y1 = cy;
            int x2 = cx;
            int y2 = cy;
            if (dir == 0) {
               y1 = cy - glowSize;
               y2 = cy - 2;
            } else if (dir == 1) {
               x1 = cx + glowSize;
               x2 = cx + 2;
            } else if (dir == 2) {
               y1 = cy + glowSize;
               y2 = cy + 2;
            } else {
               x1 = cx - glowSize;
               x2 = cx - 2;
            }

            g.drawLine(x1, y1, x2, y2);
         }

         g.fillRect(cx - 2, cy - 2, 4, 4);
      }

      // Hạt lấp lánh quanh tâm
      if (this.effectTick % 3 == 0) {
         // Every third tick, 5 sparkles are drawn at angles advancing 7° per tick and 73° apart,
         // 15 to 34 pixels from the centre.
         for(int i = 0; i < 5; ++i) {
            int angle = (this.effectTick * 7 + i * 73) % 360;
            int dist = 15 + (this.effectTick + i * 13) % 20;
            double rad = (double)angle * 3.141592653589793D / 180.0D;
            int px = cx + (int)(Math.cos(rad) * (double)dist);
            int py = cy + (int)(Math.sin(rad) * (double)dist);
            g.setColor(colors[(this.effectTick / 5 + i) % colors.length]);
            g.fillRect(px, py, 2, 2);
         }
      }
   }

   public final int getCoinCost() {
      return this.coinCost;
   }

   public final Requirement[] getRequirements() {
      return this.requirements;
   }

   public final LevelInfo getItem() {
      return this.item;
   }

   /**
    * Supplies costs, rate and materials after setItem has cleared them, then refreshes the keys so
    * the upgrade key can appear.
    */
   public final void setCost(int coinCost, int gemCost, double ratio, Requirement[] requirements) {
      this.coinCost = coinCost;
      this.gemCost = gemCost;
      this.ratio = ratio;
      this.requirements = requirements;
      this.updateCommands();
   }

   public final int getGemCost() {
      return this.gemCost;
   }

   @Override
   public final void paint(Graphics g) {
      // Undoes any inherited translation and clip so the panel is laid out in absolute screen
      // coordinates.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      // Without an item, only the base screen paints.
      if (this.item == null) {
         super.paint(g);
      } else {
         // Tính chiều cao panel động (tránh dư khoảng trống khi không có requirements)
         int contentHeight = 0;
         if (this.item.levelType > 0) {
            contentHeight += 46;
         }
         int reqHeight = 0;
         if (this.requirements != null && this.requirements.length > 0) {
            reqHeight = 24;
         }
         contentHeight += 140; // phần cố định của panel
         // Panel height is 140, plus 46 for the slot and star rows when levelType > 0, plus 24 for
         // requirement cells; e.g. with both it is 210, placed 20 pixels above the vertical
         // centre.
         int panelH = contentHeight + reqHeight;
         int panelX = MainCanvas.screenWidth / 2 - 100;
         int panelY = MainCanvas.screenHeight / 2 - panelH / 2 - 20;
         int panelW = 200;
         // Vẽ panel chung
         BaseScreen2.drawPanel(panelX, panelY, panelW, panelH, g);
         int curY = panelY + 8;
         int centerX = MainCanvas.screenWidth / 2;

         // Tiêu đề "Nâng cấp BST"
         String title = "N\u00e2ng c\u1ea5p BST";
         // The title badge is 16 pixels wider than its text, 8 on each side.
         int kw = Fonts.heading.stringWidth(title) + 16;
         g.setColor(3832504);
         g.fillRoundRect(centerX - kw / 2, curY - 2, kw, 20, 4, 4);
         Fonts.heading.drawString(g, title, centerX, curY, 2);
         curY += 22;

         // Tên trang bị (màu theo số sao)
         g.setColor(TextFormatAction.levelColor(this.item.stars));
         Fonts.small.drawString(g, this.item.title, centerX, curY, 2);
         curY += 18;
         if (this.item.levelType > 0) {
            if (this.item != null && this.item.levelType != 0) {
               int totalSlotW = 24;
               // Slots are 24 pixels apart, starting half the row width left of centre; the loop
               // also stops at xPositions.length, so a shorter array is not read past its end.
               int startSlotX = centerX - this.item.levelType * totalSlotW / 2;
               int i = 0;

               while(i < this.item.levelType && i < this.item.xPositions.length) {
                  CardIcon icon = new CardIcon(this.item.xPositions[i], this.item.flags[i], this.item.tiles[i]);
                  int slotCenterX = startSlotX + i * totalSlotW;
                  icon.draw(g, slotCenterX, curY);
                  ++i;
               }
            }

            curY += 24;
            if (starImage != null) {
               int starW = starImage.getWidth();
               // Stars are 2 pixels apart and centred as a group; e.g. 3 stars 10 pixels wide span
               // 34 pixels.
               int totalStarW = this.item.stars * starW + (this.item.stars - 1) * 2;
               int startStarX = centerX - totalStarW / 2;

               for(int i = 0; i < this.item.stars; ++i) {
                  g.drawImage(starImage, startStarX + i * (starW + 2), curY, 0);
               }
            }

            curY += 18;
            g.setColor(14540253);
            g.drawLine(centerX - 100 + 10, curY, centerX + 100 - 10, curY);
            curY += 6;
         }

         // Cấp độ
         g.setColor(0);
         int curLevel = this.item.height;
         String curStr = TextFormatAction.format("+%d", new Integer(curLevel));
         String nextStr = TextFormatAction.format("+%d", new Integer(curLevel + 1));

         int capLabelW = Fonts.small.stringWidth("C\u1ea5p \u0111\u1ed9: ");
         int curW = Fonts.small.stringWidth(curStr);
         int arrowW = 12;
         int nextW = Fonts.small.stringWidth(nextStr);
         // Measures the whole line (label, current level, a 12-pixel arrow slot with 4-pixel gaps,
         // next level) so it is centred as one unit; the arrow slot is counted even at max level.
         int totalCapW = capLabelW + curW + 4 + arrowW + 4 + nextW;
         int capStartX = centerX - totalCapW / 2;

         // "Cấp độ: " normal
         Fonts.small.drawString(g, "C\u1ea5p \u0111\u1ed9: ", capStartX, curY, 0);
         int curXLeft = capStartX + capLabelW;

         // đã tối đa -> font nổi bật, còn lại bình thường
         Fonts levelFont = curLevel >= 10 ? Fonts.highlight : Fonts.small;
         levelFont.drawString(g, curStr, curXLeft, curY, 0);

         int arrowXLeft = curXLeft + curW + 4;
         if (curLevel < 10 && arrowSprite != null) {
            // Frame 0 of the arrow strip is centred 6 pixels into the 12-pixel slot; the next
            // level starts 16 = 12 + 4 pixels past the slot start.
            arrowSprite.drawFrame(0, arrowXLeft + 6, curY + 7, 2, 3, g);

            // cấp kế tiếp
            Fonts.highlight.drawString(g, nextStr, arrowXLeft + 16, curY, 0);
         }
         curY += 20;

         // chỉ dùng để vẽ effect 
         this.centerX = centerX;
         // The effect sits 40 pixels below the start of the rate and cost lines, drawn over them.
         this.effectY = curY + 40;

         // Chi phí / tỷ lệ hoặc thông báo đã tối đa
         boolean hasCoin = this.coinCost > 0;
         boolean hasGem = this.gemCost > 0;
         boolean hasCost = hasCoin || hasGem;
         // Below max, the rate, cost and materials show once a cost is known, or a loading line
         // until then; at max, only the max message shows.
         if (this.item.height < 10) {
            if (hasCost) {
               String rateText = new StringBuffer("T\u1ec9 l\u1ec7: ").append(this.ratio).append("%").toString();
               Fonts.small.drawString(g, rateText, centerX, curY, 2);
               curY += 16;

               String costText;
               // The cost line names only the nonzero currencies, each number grouped by
               // Utils.formatGrouped.
               if (hasCoin && hasGem) {
                  costText = new StringBuffer("Ph\u00ed: ")
                     .append(Utils.formatGrouped((long)this.coinCost))
                     .append(" xu + ")
                     .append(Utils.formatGrouped((long)this.gemCost))
                     .append(" l\u01b0\u1ee3ng")
                     .toString();
                  Fonts.small.drawString(g, costText, centerX, curY, 2);
               } else if (hasCoin) {
                  costText = new StringBuffer("Ph\u00ed: ")
                     .append(Utils.formatGrouped((long)this.coinCost))
                     .append(" xu")
                     .toString();
                  Fonts.small.drawString(g, costText, centerX, curY, 2);
               } else if (hasGem) {
                  costText = new StringBuffer("Ph\u00ed: ")
                     .append(Utils.formatGrouped((long)this.gemCost))
                     .append(" l\u01b0\u1ee3ng")
                     .toString();
                  Fonts.small.drawString(g, costText, centerX, curY, 2);
               }
               curY += 16;

               if (this.requirements != null && this.requirements.length > 0) {
                  this.drawRequirements(g, centerX, curY);
               }
            } else {
               Fonts.small.drawString(g, "\u0110ang t\u1ea3i...", centerX, curY, 2);
            }
         } else {
            Fonts.highlight.drawString(g, "\u0110\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a!", centerX, curY, 2);
         }

         if (this.confirming) {
            // The confirm box is re-shown on every paint while confirming, so AskConfirmCallback
            // only needs to set the flag.
            this.confirmBox.show("X\u00e1c nh\u1eadn n\u00e2ng c\u1ea5p?");
            this.confirmBox.paint(g);
         }

         if (this.resultShown) {
            // The result box is painted only when resultShown is set, so a message shown by
            // showResult stays hidden until the effect ends.
            this.resultBox.paint(g);
         }

         // Effect chỉ vẽ khi đang chạy
         if (this.running) {
            // The effect is drawn after both boxes, on top of them.
            this.drawEffect(g, this.centerX, this.effectY);
         }

         super.paint(g);
      }
   }

   @Override
   public final void handleSoftKeys() {
      super.handleSoftKeys();
      this.updateCommands();
      if (this.running) {
         this.effectTick++;
         if (this.pendingResult != null && this.effectTick >= 100) {
            this.running = false;
            this.effectTick = 0;
            if (this.pendingResult != null && this.pendingResult.booleanValue()) {
               if (this.item != null) {
                  // On success, the local level rises by one and operation 3 is sent again for
                  // this item, as setItem does.
                  this.item.height++;
                  this.sendUpgradeRequest();
               }

               // If showResult's message is still visible it is kept; otherwise a default success
               // text is shown.
               if (!this.resultBox.isVisible()) {
                  this.resultBox.show("N\u00e2ng c\u1ea5p th\u00e0nh c\u00f4ng!");
               }

               this.resultShown = true;
            } else if (this.pendingResult != null) {
               if (!this.resultBox.isVisible()) {
                  this.resultBox.show("N\u00e2ng c\u1ea5p th\u1ea5t b\u1ea1i!");
               }

               this.resultShown = true;
            }

            // Clearing the outcome before updateCommands lets the OK key replace the empty key
            // set.
            this.pendingResult = null;
            this.updateCommands();
         }
      }

   }

   /**
    * Clears dialog and effect state from the previous item. Costs and requirements are cleared
    * until the next setCost.
    */
   public final void setItem(LevelInfo item) {
      this.item = item;
      this.coinCost = 0;
      this.gemCost = 0;
      this.ratio = 0.0D;
      this.requirements = null;
      this.confirming = false;
      this.resultShown = false;
      this.running = false;
      this.effectTick = 0;
      this.pendingResult = null;
      this.confirmBox.hide();
      this.resultBox.hide();
      // Only a non-null item sends the operation-3 request; costs stay 0 until setCost, so paint
      // shows the loading line meanwhile.
      if (item != null) {
         this.sendUpgradeRequest();
      }
      this.updateCommands();
   }

   // Gửi gói 55, thao tác 3 cho item hiện tại
  private void sendUpgradeRequest() {
      // Writes operation 3 and the item's score; any exception, including one from a null item, is
      // printed and swallowed, with no retry.
      PacketStream ps = new PacketStream(ServerListener.CARD_PACKET);
      try {
          ps.getDataOutput().writeByte(3);
          ps.getDataOutput().writeInt(this.item.score);
          SocketClient.getInstance().send(ps);
          ps.closeStreams();
      } catch (Exception e) {
          e.printStackTrace();
      }
}

   /**
    * Called after a confirmed upgrade; clears any earlier outcome so handleSoftKeys waits for a
    * fresh showResult.
    */
   public final void startUpgrade() {
      this.running = true;
      this.effectTick = 0;
      this.pendingResult = null;
      this.updateCommands();
   }

   /**
    * Stores the outcome for handleSoftKeys to act on; the message shown here takes precedence over
    * the default success or failure text.
    */
   public final void showResult(boolean success, String message) {
      this.pendingResult = new Boolean(success);
      this.resultBox.show(message);
   }

   public UpgradeScreen() {
      this.coinCost = 0;
      this.gemCost = 0;
      this.ratio = 0.0D;
      this.confirmBox = new MessageBox();
      this.resultBox = new MessageBox();
      this.confirming = false;
      this.resultShown = false;
      this.running = false;
      this.effectTick = 0;
      this.pendingResult = null;
      this.centerX = 0;
      this.effectY = 0;
   }

   static {
      // If either image fails to load, the rest of the block is skipped and the remaining field
      // stays null; paint checks both before use. The arrow is a strip of 4×6-pixel frames.
      try {
         starImage = Image.createImage("/effect/star.png");
         arrowSprite = new FrameAnimation(Image.createImage("/arrow2.png"), 4, 6);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Static accessors let the callback classes reach private state; the two setters return the
    * value they wrote.
    */
   static int ownedCount(UpgradeScreen screen, int itemId) {
      return countOwned(itemId);
   }

   static MessageBox getConfirmBox(UpgradeScreen screen) {
      return screen.confirmBox;
   }

   static void refreshCommands(UpgradeScreen screen) {
      screen.updateCommands();
   }

   static boolean setConfirming(UpgradeScreen screen, boolean confirming) {
      screen.confirming = confirming;
      return confirming;
   }

   static MessageBox getResultBox(UpgradeScreen screen) {
      return screen.resultBox;
   }

   static boolean setResultShown(UpgradeScreen screen, boolean resultShown) {
      screen.resultShown = resultShown;
      return resultShown;
   }
}
