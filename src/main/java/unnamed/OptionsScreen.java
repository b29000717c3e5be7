/*
 * Options screen that holds a list of menu items, draws them in 35-pixel rows over a scrolling
 * backdrop, and routes key and tap input to the selected item. buildItems fills the list with six
 * setting items read from stored records. update moves the selection, or asks the selected item to
 * adjust and then activate. paint marks the selected row with blinking markers, and the OK command
 * runs BackCommand, which re-enters the menu screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

public final class OptionsScreen extends BaseScreen2 {

    public static OptionsScreen instance = null;
    public static String[] graphicOptions = Strings.graphicOptions();

    private Vector items;
    private int selectedIndex;

    @Override
    public final void paint(Graphics g) {
        int w = MainCanvas.screenWidth;
        int h = MainCanvas.screenHeight;

        g.setClip(0, 0, w, h);
        Assets.paint(g);
        Backdrop.paintLayers(g);

        for (int tx = 0; tx <= MainCanvas.screenWidth; tx += 32) {
            g.drawImage(Images.floorTile, tx, MainCanvas.screenHeight - 62, 0);
        }

        int titleX = MainCanvas.screenWidth >> 1;
        Fonts.titleFont.drawString(g, Strings.optionsTitle(), titleX, 5, 2);

        int cx = MainCanvas.centerX - 50;
        int cy = MainCanvas.centerY - 100;

        // Markers show when frameCount mod 10 is 3 through 9, so they are visible for 7 of every
        // 10 frames and appear to blink.
        if (MainCanvas.frameCount % 10 > 2) {
            Fonts.font.drawString(g, "$", cx - 15, cy + 10 + selectedIndex * 35, 0);
            Fonts.font.drawString(g, "#", cx + 103, cy + 10 + selectedIndex * 35, 0);
        }

        for (int i = 0; i < items.size(); i++) {
            ((MenuItem) items.elementAt(i)).paint(g, cx, cy + i * 35);
        }

        super.paint(g);
    }

    @Override
    public final void update() {
        // Two keys move the selection with wraparound, from past the last row back to 0 and from
        // below 0 to the last row. Two others adjust the item by -1 or +1, and an item activates
        // and refreshes only when adjust reports a changed value, so a press at a limit saves
        // nothing.
        if (MainCanvas.keysPressed[8]) {
            MainCanvas.keysPressed[8] = false;
            selectedIndex++;
            if (selectedIndex >= items.size()) selectedIndex = 0;
        } else if (MainCanvas.keysPressed[2]) {
            MainCanvas.keysPressed[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) selectedIndex = items.size() - 1;
        } else if (MainCanvas.keysPressed[4]) {
            MainCanvas.keysPressed[4] = false;
            if (((MenuItem) items.elementAt(selectedIndex)).adjust(-1)) {
                ((MenuItem) items.elementAt(selectedIndex)).activate();
                BaseScreen2.refresh();
            }
        } else if (MainCanvas.keysPressed[6]) {
            MainCanvas.keysPressed[6] = false;
            if (((MenuItem) items.elementAt(selectedIndex)).adjust(1)) {
                ((MenuItem) items.elementAt(selectedIndex)).activate();
                BaseScreen2.refresh();
            }
        }

        if (MainCanvas.pointerUp) {
            int cx = MainCanvas.centerX - 50;
            int cy = MainCanvas.centerY - 100;
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = (MenuItem) items.elementAt(i);
                // For a tick bar, isInside itself adjusts and activates, so one tap both selects
                // the row and changes its value.
                if (item.isInside(MainCanvas.pointerX, MainCanvas.pointerY, cx, cy + i * 35)) {
                    selectedIndex = i;
                    BaseScreen2.refresh();
                    break;
                }
            }
        }

        super.update();
    }

    @Override
    public final void buildItems() {
        items.removeAllElements();

        TickBarOption speedOption = new SpeedOption(this, "Tốc độ game", MainCanvas.gameSpeed, 10);
        items.addElement(speedOption);

        // The sound record holds volume 0..100 in steps of 10, so dividing by 10 gives the tick
        // count; for example, 70 becomes 7.
        TickBarOption volumeOption = new MusicVolumeOption(this, Strings.musicLabel(), Utils.readRecordFirstByte("sound") / 10, 10);
        items.addElement(volumeOption);

        TickBarOption vibrateOption = new VibrateOption(this, Strings.vibrateLabel(), Utils.readRecordFirstByte("vibrate"), 10);
        items.addElement(vibrateOption);

        byte currentMode = BattleCanvas.gameMode;
        // A game mode of -1 is shown as choice 1.
        byte graphicMode = currentMode == -1 ? 1 : currentMode;
        OptionMenu graphicOption = new GraphicOption(this, Strings.graphicLabel(), graphicMode, graphicOptions);
        items.addElement(graphicOption);

        // drawRGB is stored inverted, so a record value of 0 means the toggle starts on, matching
        // the inverse that DrawRgbOption saves.
        ToggleOption drawOption = new DrawRgbOption(this, Strings.drawRgbLabel(), Utils.readRecordFirstByte("drawRGB") == 0);
        items.addElement(drawOption);

        NamedEntryItem blockInviteOption = new BlockInviteOption(this, Strings.blockInviteLabel(), Utils.readRecordFirstByte("blockInvite") == 1);
        items.addElement(blockInviteOption);

        super.buildItems();
    }

    @Override
    public final void animate() {
        Backdrop.scrollLayers();
    }

    public OptionsScreen() {
        this.items = new Vector();
        this.command = new Command2("OK", new BackCommand());
    }
}
