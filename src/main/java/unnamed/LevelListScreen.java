/*
 * Scrollable list of SlotData rows, 50 pixels each, with one selected row. update moves the
 * selection by keys or taps and sets scrollTarget, updateScroll eases scrollY toward it on each
 * animate call, and paint draws the rows offset by scrollY. buildSoftKeys rebuilds the soft-key
 * commands from the selected row whenever the selection changes, so setLevels must supply a
 * non-empty Vector before onEnter, because selectedLevel indexes into it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

public final class LevelListScreen extends BaseScreen2 {
    private Vector           levels;
    private int              selected;
    private int              scrollY;
    private int              scrollTarget;
    private int              maxScroll;
    private int              scrollStep;
    private int              holdScroll       = 0;
    private boolean          dragging      = false;
    public static LevelListScreen instance;

    /**
     * A value of -1 marks that part as absent. Both set gives a Menu command holding play and
     * exit; with one set the left key is play for valueA or exit for valueB; with neither it is
     * null. The right key is set to store on every call.
     */
    private void buildSoftKeys() {
        final Command2 menuCommand;
        final Command2 playCommand = new Command2(Strings.getPlayLabel(), new LevelSelectAction(this));
        final Command2 exitCommand = new Command2(Strings.getExitLabel(), new ExitAction2(this));
        if(selectedLevel().valueA != -1 && selectedLevel().valueB != -1) {
            menuCommand = new Command2("Menu", new BatchListCommand(playCommand, exitCommand));
            leftKey = menuCommand;
        }
        else {
            leftKey = null;
            if(selectedLevel().valueA != -1) {
                leftKey = playCommand;
            }

            if(selectedLevel().valueB != -1) {
                leftKey = exitCommand;
            }
        }

        rightKey = new Command2(Strings.getStoreLabel(), new StoreSaveAction());
    }

    public final void setLevels(final Vector levels) {
        this.levels = levels;
        // Content height plus 10 minus the visible area: 10 rows, screenHeight 320 and title plus
        // bottom height 60 give 500 - 260 + 10 = 250.
        maxScroll = levels.size() * 50 - (MainCanvas.screenHeight - (BaseScreen2.titleHeight + BaseScreen2.bottomHeight)) + 10;
        if(maxScroll < 0) {
            maxScroll = 0;
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Assets.drawBackground(graphics);
        Backdrop.paintLayers(graphics);

        for(int x = 0; x <= MainCanvas.screenWidth; x += 32) {
            graphics.drawImage(Images.floorTile, x, MainCanvas.screenHeight - 62, 0);
        }

        Fonts.title.drawString(graphics, Strings.getLevelsTitle(), 10, 3, 0);
        graphics.translate(0, 30);
        graphics.setClip(0, 1, MainCanvas.screenWidth, MainCanvas.screenHeight - 25 - BaseScreen2.titleHeight);
        graphics.translate(0, -this.scrollY);
        int y = 0;

        for(int i = 0; i < levels.size(); ++i) {
            if(i == selected) {
                graphics.setColor(16765440);
                // The highlight is 49 pixels high, leaving a one-pixel gap before the next row,
                // and is drawn even when the row's text is skipped.
                graphics.fillRect(0, y, MainCanvas.screenWidth, 49);
            }

            // Only rows overlapping the visible window, measured from the current translation, get
            // their text drawn; y still advances for every row.
            if(i * 50 + 50 > -graphics.getTranslateY() && i * 50 < -graphics.getTranslateY() + MainCanvas.screenHeight) {
                final SlotData slotData = (SlotData)levels.elementAt(i);
                final String title = slotData.label;
                Fonts.label.drawString(graphics, "Level: " + slotData.level + ": " + title, 5, y, 0);
                String record = Strings.getRecordLabel() + ": ";
                if(slotData.valueA != -1 && slotData.valueB != -1) {
                    record = record + Utils.formatGrouped((long)slotData.valueA) + " " + Strings.getUnitA() + " - " + Utils.formatGrouped((long)slotData.valueB) + " " + Strings.getUnitB();
                }
                else {
                    if(slotData.valueA != -1) {
                        record = record + Utils.formatGrouped((long)slotData.valueA) + " " + Strings.getUnitA();
                    }

                    if(slotData.valueB != -1) {
                        record = record + Utils.formatGrouped((long)slotData.valueB) + " " + Strings.getUnitB();
                    }
                }

                Fonts.text.drawString(graphics, record, 5, y + 18, 0);
                Fonts.text.drawString(graphics, Strings.getCountLabel() + ": " + slotData.count + " " + Strings.getCountUnit(), 5, y + 34, 0);
            }

            y += 50;
        }

        super.paint(graphics);
    }

    @Override
    public final void update() {
        super.update();
        if(MainCanvas.keysPressed[8] || MainCanvas.keysPressed[2]) {
            // Each press is consumed by clearing its flag; key 8 wins if both are set, and the
            // selection wraps at either end.
            if(MainCanvas.keysPressed[8]) {
                MainCanvas.keysPressed[8] = false;
                ++selected;
                if(selected == levels.size()) {
                    selected = 0;
                }
            }
            else {
                MainCanvas.keysPressed[2] = false;
                --selected;
                if(selected < 0) {
                    selected = levels.size() - 1;
                }
            }

            // Aims to keep the selected row near the middle: selected 4, centerY 160 and
            // titleHeight 30 give 200 - 100 = 100, then the value is held within 0 to maxScroll.
            this.scrollTarget = selected * 50 - (MainCanvas.centerY - BaseScreen2.titleHeight * 2);
            if(this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }

            if(this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            // On reaching the first or last row, including after a wrap, the scroll jumps instead
            // of easing across the whole list.
            if(selected == levels.size() - 1 || selected == 0) {
                scrollY = this.scrollTarget;
            }

            this.buildSoftKeys();
        }

        if(MainCanvas.pointerDown) {
            // The scroll position at the start of a drag is kept so the list follows the finger:
            // dragging up 40 pixels from holdScroll 100 targets 140.
            if(!this.dragging) {
                this.holdScroll = this.scrollY;
                this.dragging = true;
            }

            this.scrollTarget = this.holdScroll + (MainCanvas.pointerStartY - MainCanvas.pointerY);
            if(this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            if(this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }

        if(MainCanvas.pointerUp) {
            this.dragging = false;
            final int dragDistance = MainCanvas.pointerStartY - MainCanvas.pointerY;
            // A release counts as a tap only above the bottom bar and after moving under 10
            // pixels.
            if(MainCanvas.isPointerInRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight - BaseScreen2.bottomHeight) && Math.abs(dragDistance) < 10) {
                final int top = BaseScreen2.titleHeight;
                // With scrollTarget 100, pointerY 90 and titleHeight 30 the row is 160 / 50 = 3;
                // out-of-range results are clamped below.
                final int tapped = (this.scrollTarget + MainCanvas.pointerY - top) / 50;
                // Tapping the already selected row triggers its command
                if(tapped == selected) {
                    if(this.leftKey != null) {
                        this.leftKey.action.run();
                    }
                    else if(centerKey != null) {
                        centerKey.action.run();
                    }
                }

                selected = tapped;
                if(selected < 0) {
                    selected = 0;
                }

                if(selected >= levels.size()) {
                    selected = levels.size() - 1;
                }
                this.buildSoftKeys();
            }
        }
    }

    public final SlotData selectedLevel() {
        return (SlotData)levels.elementAt(selected);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        this.buildSoftKeys();
        MainCanvas.clearDialog();
    }

    @Override
    public final void updateScroll() {
        if(scrollY != scrollTarget) {
            // Moves by Utils.easeStep each frame until scrollY equals scrollTarget.
            scrollStep = Utils.easeStep(scrollY, scrollTarget);
            scrollY += scrollStep;
        }
    }

    @Override
    public final void animate() {
        Backdrop.scrollLayers();
        this.updateScroll();
    }
}
