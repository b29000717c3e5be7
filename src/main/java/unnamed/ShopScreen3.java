/*
 * A shop screen that shows items in a grid selector, the selected item's xu and luong prices and
 * the player's money. While showPopup is set, it also shows a purchase box where the quantity is
 * chosen by keys or touch arrows. The item list and the selector are static, so setItems must run
 * before the screen is entered or painted, and all instances share them. Quantity moves in steps
 * of the item's color value, capped at 99 minus the owned count, and recalcTotal keeps totalCost
 * in step. buy checks funds against TerrainMidlet.myInfo and logs the purchase through Analytics.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen3 extends GameScreen {
    /**
     * Shared list of ItemSprites. Item ids from restoreState, markSelected and applyLimits are
     * used directly as indexes into it.
     */
    private static Vector items = new Vector();
    /**
     * Grid selector built by setItems. Its selectedIndex decides which item is current for paint,
     * update and selectedItem.
     */
    private static Popup itemSelector;
    /**
     * Rebuilt on each paint from the selected item's prices.
     */
    private String priceText;
    /**
     * Cost of the pending purchase, rebuilt by recalcTotal and zeroed by resetCounts.
     */
    private static int totalCost;
    /**
     * When true, update drives the quantity picker instead of the grid, and paint draws the
     * purchase box.
     */
    boolean showPopup;
    private Command2 commandButton;
    /**
     * Quantity shown in the purchase box. It is static, so every instance shares it.
     */
    static int quantity;
    public static ShopScreen3 instance;

    public ShopScreen3() {
        leftCommand = new Command2(Strings.buyLabel(), new AutoActionCommand(this));
        commandButton = new Command2(Strings.selectLabel(), new ToggleFlagAction2(this));
        rightCommand = commandButton;
        new Command2(Strings.backLabel(), new NoOpAction());
    }

    /**
     * Depends on itemSelector, so setItems must have run. An index past the end of items throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ItemSprites selectedItem() {
        return (ItemSprites)items.elementAt(itemSelector.selectedIndex);
    }
    
    public static ItemSprites getItem(int index) {
        return (ItemSprites)items.elementAt(index);
    }

    /**
     * Entry i sets the owned count of item ids[i] to values[i]. Both arrays need at least count entries,
     * and each id must index an existing item. The money goes to xu and luong.
     */
    public static void restoreState(byte count, byte[] ids, byte[] values, long xu, int luong) {
        for (int i = 0; i < count; i++) {
            // The ids are bytes, so only items 0 to 127 can be reached, and a negative id throws.
            getItem(ids[i]).owned = values[i];
        }
        TerrainMidlet.myInfo.xu = xu;
        TerrainMidlet.myInfo.luong = luong;
    }

    /**
     * Rebuilds totalCost from scratch. The selected item costs xuPrice * quantity. Every other item
     * costs its pending * xuPrice. Example: xuPrice 50 with quantity 3 gives 150, plus another
     * item with pending 2 and xuPrice 30 gives 60, so the total is 210.
     */
    private static void recalcTotal(int selectedIndex, int quantity) {
        // The quantity parameter hides the static field, so buy's amount is used here rather than
        // the picker's value.
        totalCost = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemSprites item = getItem(i);

            int cost;
            if (i == selectedIndex) {
                // An item with no xu price (-1) costs quantity * luongPrice.
                cost = item.xuPrice * quantity;
                if (item.xuPrice == -1) {
                    cost = quantity * getItem(i).luongPrice;
                }
            } else {
                // A zero or negative pending count is skipped rather than subtracted.
                if (item.pending <= 0) continue;
                cost = getItem(i).pending * getItem(i).xuPrice;
                // Same luong fallback as the selected item. For example, pending 2 with luongPrice
                // 5 adds 10.
                if (getItem(i).xuPrice == -1) {
                    cost = getItem(i).pending * getItem(i).luongPrice;
                }
            }
            totalCost += cost;
        }
    }

    /**
     * Replaces the list and builds two grid popups from the item kinds: the shop's own selector
     * and Images.popup. Without pointer events they get 6, 3 and 5, 3; with pointer events both
     * get 4, 2.
     */
    public static void setItems(Vector newItems) {
        items = newItems;
        int size = newItems.size();
        int[] kinds = new int[size];

        int i;
        for(i = 0; i < size; ++i) {
            kinds[i] = getItem(i).kind;
        }

        if (!MainCanvas.hasPointerEvents) {
            itemSelector = new Popup(kinds, 6, 3);
        } else {
            itemSelector = new Popup(kinds, 4, 2);
        }

        // A new array is built for the second popup, so the two popups are not handed the same
        // array object.
        kinds = new int[size];

        for(i = 0; i < size; ++i) {
            kinds[i] = getItem(i).kind;
        }

        if (!MainCanvas.hasPointerEvents) {
            Images.popup = new Popup(kinds, 5, 3);
        } else {
            Images.popup = new Popup(kinds, 4, 2);
        }
    }

    /**
     * selectedCount becomes the number of times each item index appears in selected. Duplicates count
     * more than once and negative entries are skipped. Example: {3, 3, -1} gives item 3 a count of
     * 2.
     */
    public static void markSelected(int[] selected) {
        int i;
        for(i = 0; i < items.size(); ++i) {
            getItem(i).selectedCount = 0;
        }

        // An index at or past items.size() throws.
        for(i = 0; i < selected.length; ++i) {
            if (selected[i] >= 0) {
                ++getItem(selected[i]).selectedCount;
            }
        }

    }

    /**
     * Returns the owned count of each item, with the first two entries forced to -1. The
     * list needs at least two items, or the forced writes go out of bounds.
     */
    public static int[] getCounts() {
        int[] counts = new int[items.size()];

        for(int i = 0; i < items.size(); ++i) {
            counts[i] = getItem(i).owned;
            // These writes repeat on every pass, which ends the same as setting them once.
            counts[0] = -1;
            counts[1] = -1;
        }

        return counts;
    }

    /**
     * Marks the last four slots by whether items 12 to 15 are owned, giving -2 when owned and -1
     * when not. Any other slot whose item id is not owned becomes -2. It needs at least four slots
     * and at least 16 items, and it changes the array it is given before returning it.
     */
    public static int[] applyLimits(int[] slots) {
        if (getItem(12).owned > 0) {
            slots[slots.length - 4] = -2;
        } else {
            slots[slots.length - 4] = -1;
        }

        if (getItem(13).owned > 0) {
            slots[slots.length - 3] = -2;
        } else {
            slots[slots.length - 3] = -1;
        }

        if (getItem(14).owned > 0) {
            slots[slots.length - 2] = -2;
        } else {
            slots[slots.length - 2] = -1;
        }

        if (getItem(15).owned > 0) {
            slots[slots.length - 1] = -2;
        } else {
            slots[slots.length - 1] = -1;
        }

        // Example: slots {3, 7, 0, 0, 0, 0}, with item 3 unowned, item 7 owned and only item 12 of
        // the last four owned, end as {-2, 7, -2, -1, -1, -1}.
        for(int i = 0; i < slots.length; ++i) {
            if (slots[i] >= 0 && getItem(slots[i]).owned <= 0) {
                slots[i] = -2;
            }

            // For the last four slots this sets -1 again for unowned items, so they keep the
            // values set above.
            if (i == slots.length - 1 && getItem(15).owned <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 2 && getItem(14).owned <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 3 && getItem(13).owned <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 4 && getItem(12).owned <= 0) {
                slots[i] = -1;
            }
        }

        return slots;
    }

    /**
     * Clears every pending count and the total. buy calls it after logging a purchase.
     */
    public static void resetCounts() {
        for(int i = 0; i < items.size(); ++i) {
            getItem(i).pending = 0;
        }

        totalCost = 0;
    }

    /**
     * Recomputes totalCost for itemIndex and amount, then checks this item's price times amount
     * against xu when type is 0, or against luong otherwise. On success it adds to pending and,
     * when both the total and rowCount are positive, logs the purchase and clears the pending
     * counts and the dialog. On failure it shows the not-enough-gold message.
     */
    public final void buy(byte type, byte itemIndex, byte amount) {
        recalcTotal(itemIndex, amount);
        if (type == 0 ? getItem(itemIndex).xuPrice * amount <= TerrainMidlet.myInfo.xu
                : getItem(itemIndex).luongPrice * amount <= TerrainMidlet.myInfo.luong) {
            // Pending is added to selectedItem(), which follows the grid selection rather than
            // itemIndex. The byte cast wraps above 127, so 120 + 10 gives -126.
            ShopScreen3.selectedItem().pending = (byte)(ShopScreen3.selectedItem().pending + amount);
            if (totalCost > 0 && rowCount > 0) {
                Analytics.getInstance().logPurchase(type, itemIndex, amount);
                ShopScreen3.resetCounts();
                MainCanvas.clearDialog();
            }

            if (showPopup) {
                showPopup = false;
            }
            return;
        }

        MainCanvas.showMessage(Strings.notEnoughGold());
    }

    @Override
    public final void paint(Graphics g) {
        // Draws the parent and the sliding panel first, so everything below sits on top of them.
        super.paint(g);
        int top = posY;
        int left = posX;
        itemSelector.paint(left, top + 25, g, getCounts());
        String priceLabel;
        String coinLabel;
        // Flagged items show a special label and value in place of prices.
        if (selectedItem().isFlagged) {
            priceLabel = new StringBuffer()
                    .append(Strings.specialLabel())
                    .append(": ")
                    .toString();
            coinLabel = Strings.specialValue();
        } else {
            // Example: xuPrice 50 with luongPrice 2 gives "50", the gold name, "-2 " and the coin
            // name. With xuPrice -1 only the luong part shows, without the dash.
            priceLabel =
                    selectedItem().xuPrice == -1
                            ? ""
                            : new StringBuffer()
                                    .append(selectedItem().xuPrice)
                                    .append(Strings.goldName())
                                    .toString();
            coinLabel =
                    selectedItem().luongPrice == -1
                            ? ""
                            : new StringBuffer()
                                    .append(
                                            selectedItem().xuPrice == -1
                                                    ? ""
                                                    : "-")
                                    .append(selectedItem().luongPrice)
                                    .append(" ")
                                    .append(Strings.coinName())
                                    .toString();
        }

        this.priceText =
                new StringBuffer().append(priceLabel).append(coinLabel).toString();
        g.setColor(2509680);
        int offset = 0;
        // Touch layouts move the money line and the info box down 20 pixels.
        if (MainCanvas.hasPointerEvents) {
            offset = 20;
        }

        int moneyY = this.posY + 88 + offset;
        MonsterData info = TerrainMidlet.myInfo;
        String moneyText =
                new StringBuffer()
                        .append(Utils.formatGrouped(info.xu))
                        .append(" ")
                        .append(Strings.goldName())
                        .append("-")
                        .append(Utils.formatGrouped((long) info.luong))
                        .append(" ")
                        .append(Strings.coinName())
                        .toString();
        Fonts.normalFont.drawText(g, moneyText, MainCanvas.screenWidth / 2, moneyY + 2, 3);
        // The info box is 124 pixels wide without pointer events and 164 with them.
        if (!MainCanvas.hasPointerEvents) {
            int boxX = posX - 2;
            int boxY = posY + 105 + offset;
            int boxWidth = 124;
            int boxHeight = 46;
            g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 6, 7);
        } else {
            int boxX = posX - 2;
            int boxY = posY + 105 + offset;
            int boxWidth = 164;
            int boxHeight = 46;
            g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 6, 7);
        }

        Fonts.boldFont.drawText(g, getItem(itemSelector.selectedIndex).name, posX + 5, posY + 107 + offset, 0);
        Fonts.boldFont.drawText(g, priceText, posX + 4, posY + 121 + offset, 0);
        String countText =
                selectedItem().owned <= 0
                        ? ""
                        : new StringBuffer()
                                .append(Strings.countLabel())
                                .append(": ")
                                .append(selectedItem().owned)
                                .append(" ")
                                .append(Strings.unitText())
                                .toString();
        Fonts.boldFont.drawText(g, countText, posX + 4, posY + 135 + offset, 0);
        // Items of kind 36 or 37 never get the purchase box, even when showPopup is set.
        if (showPopup && selectedItem().kind != 36 && selectedItem().kind != 37) {
            // Centres a 140 by 80 area, and the box itself is drawn 150 wide from 5 pixels further
            // left. On a 240 by 320 screen this gives popupX 50 and popupY 120.
            int popupY = MainCanvas.screenHeight - 80 >> 1;
            int popupX = MainCanvas.screenWidth - 140 >> 1;
            int index = itemSelector.selectedIndex;
            BaseScreen2.drawBox(popupX - 5, popupY, 150, 75, g);
            Fonts.normalFont.drawText(g, Strings.purchaseTitle(), MainCanvas.centerX, popupY + 7, 2);
            getItem(index).drawAt(g, popupX + 20, popupY + 25);
            String quantityText =
                    new StringBuffer()
                            .append(quantity)
                            .append(" ")
                            .append(Strings.unitText())
                            .toString();
            Fonts.normalFont.drawText(g, quantityText, popupX + 70, popupY + 25, 0);
            Fonts font = Fonts.normalFont;
            // Example: quantity 3 with xuPrice 50 and luongPrice 2 shows 150 with the gold name,
            // then "/6" and the fixed luong suffix. A -1 price drops its part and the slash.
            StringBuffer costBuffer =
                    new StringBuffer()
                            .append(
                                    getItem(index).xuPrice == -1
                                            ? ""
                                            : new StringBuffer()
                                                    .append(quantity * getItem(index).xuPrice)
                                                    .append(Strings.goldName())
                                                    .toString());
            String coinCost;
            if (getItem(index).luongPrice == -1) {
                coinCost = "";
            } else {
                coinCost =
                        new StringBuffer()
                                .append(
                                        getItem(index).xuPrice != -1
                                                ? "/"
                                                : "")
                                .append(quantity * getItem(index).luongPrice)
                                .append(" l\u01b0\u1ee3ng")
                                .toString();
            }

            font.drawText(g, costBuffer.append(coinCost).toString(), MainCanvas.centerX, popupY + 52, 2);
            // Quantity arrows, wobbling with the frame counter
            Image leftArrow = Images.characterIcons[3];
            int arrowY = popupY + 27;
            // The frame offset of 0 to 2 pixels moves the left arrow right and the right arrow
            // left, toward the quantity text.
            Utils.drawClipped(g, leftArrow, 0, 0, 13, 11, 4, popupX + 45 + MainCanvas.frameCount % 3, arrowY, 0);
            Image rightArrow = Images.characterIcons[3];
            Utils.drawClipped(g, rightArrow, 0, 0, 13, 11, 7, popupX + 115 - MainCanvas.frameCount % 3, arrowY, 0);
        }

        // Drawn last, so the base screen's own painting sits above the shop content.
        paintOverlay(g);
    }

    @Override
    public final void onEnter(BaseScreen2 parent) {
        // The parent call starts the slide-in. posX centres the selector grid, and posY places the
        // panel 80 pixels above the middle of the area over the footer. For example, a 240-wide
        // screen with a 160-wide grid gives posX 40.
        super.onEnter(parent);
        posX = MainCanvas.screenWidth - itemSelector.width >> 1;
        posY =
                (MainCanvas.screenHeight - BaseScreen2.footerHeight) / 2
                        - 80;
        // Without pointer events the panel has 3 rows and width 157; with them it has 4 rows and
        // width 177.
        if (!MainCanvas.hasPointerEvents) {
            panelWidth = 157;
            rowCount = 3;
        } else {
            rowCount = 4;
            panelWidth = 177;
        }

        title = Strings.shopTitle();
    }

    @Override
    public final void update() {
        if (!showPopup) {
            itemSelector.update();
        } else {
            // Key 4 lowers the quantity by one step but not below one step, and key 6 raises it
            // but not past 99 minus owned. Example: with step 5 and owned 90, pressing right from
            // 5 gives 9, not 10. Each change rebuilds totalCost.
            if (MainCanvas.keysPressed[4]) {
                quantity -= selectedItem().color;
                if (quantity < selectedItem().color) {
                    quantity = selectedItem().color;
                }

                recalcTotal(itemSelector.selectedIndex, quantity);
            }

            if (MainCanvas.keysPressed[6]) {
                quantity += selectedItem().color;
                if (quantity > 99 - selectedItem().owned) {
                    quantity = 99 - selectedItem().owned;
                }

                recalcTotal(itemSelector.selectedIndex, quantity);
            }

            // The touch targets are 40 by 40 squares at popupX + 45 and popupX + 115 on the arrow
            // row, and they repeat the key logic.
            if (MainCanvas.pointerUp) {
                int buttonX = MainCanvas.screenWidth - 140 >> 1;
                int buttonY = (MainCanvas.screenHeight - 80 >> 1) + 27;
                int buttonWidth = 40;
                int buttonHeight = 40;
                if (MainCanvas.isPointerInRect(buttonX + 45, buttonY, buttonWidth, buttonHeight)) {
                    quantity -= selectedItem().color;
                    if (quantity < selectedItem().color) {
                        quantity = selectedItem().color;
                    }

                    recalcTotal(itemSelector.selectedIndex, quantity);
                }

                buttonX += 115;
                if (MainCanvas.isPointerInRect(buttonX, buttonY, buttonWidth, buttonHeight)) {
                    quantity += selectedItem().color;
                    if (quantity > 99 - selectedItem().owned) {
                        quantity = 99 - selectedItem().owned;
                    }

                    recalcTotal(itemSelector.selectedIndex, quantity);
                }
            }
        }

        // These run whether or not the purchase box is open.
        super.update();
        BaseScreen2.refreshAll();
    }

    @Override
    public final void tick() {
        // Advances the slide and the parent through GameScreen.tick, then animates the selector.
        super.tick();
        itemSelector.tick();
    }
}
