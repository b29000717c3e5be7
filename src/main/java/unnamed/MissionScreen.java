/*
 * Shows the missions as a scrolling list of 40 px rows, each with an icon, the mission title and
 * its count/level progress. setMissions replaces the list, resets the selection and scroll, and
 * works out how far the list can scroll. update moves the selection with keys and taps and sets
 * scrollTarget, while animate eases scrollY toward it each frame. The centre command exists only
 * while the selected row is flagged, so buildCommands runs after every change of selection.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

/**
 * Mission list (Team, missions). MenuScreen requests it with requestMissions(0, -1) and the
 * server's answer fills it through setMissions. Each row is an ItemRecord: title is the mission,
 * count/level its progress, flagged marks a finished mission whose reward can be claimed
 * (SelectCommand sends selectMission(1, id)).
 */
public final class MissionScreen extends BaseScreen2 {
    public static MissionScreen instance;
    private Vector missions = new Vector();
    private int selected;
    /**
     * Offset at which rows are drawn; it trails scrollTarget, which input sets and clamps to
     * 0..maxScroll.
     */
    private int scrollY;
    private int scrollTarget;
    private int maxScroll;
    /**
     * scrollY when the current drag began, so a drag moves the list relative to where it was.
     */
    private int holdScroll;
    private boolean dragging;

    public MissionScreen() {
        rightCommand = new Command2(Strings.getBack(), new StoreSaveAction());
    }

    public final void setMissions(Vector missions) {
        this.missions = missions;
        this.selected = 0;
        this.scrollY = this.scrollTarget = 0;
        // Rows need missions.size()*40 px, and the view is the screen less the title and bottom
        // bars, with 10 px of slack; for example 10 missions, screenHeight 320 and bars of 60 give
        // 400 - 260 + 10 = 150.
        this.maxScroll = missions.size() * 40 - (MainCanvas.screenHeight - (BaseScreen2.titleHeight + BaseScreen2.bottomHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.buildCommands();
    }

    /**
     * Throws on an empty list, which is why buildCommands checks the size first.
     */
    public final ItemRecord currentMission() {
        return (ItemRecord) this.missions.elementAt(this.selected);
    }

    /**
     * The claim command is there only while the selected mission is finished.
     */
    private void buildCommands() {
        if (this.missions.size() > 0 && this.currentMission().flagged) {
            centerCommand = new Command2(Strings.claim(), new SelectCommand(this));
        } else {
            centerCommand = null;
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Assets.drawBackground(graphics);
        Backdrop.paintLayers(graphics);
        Fonts.title.drawString(graphics, Strings.labelMissions(), 10, 3, 0);
        // Rows start 30 px below the top; the tap maths in update subtracts the same 30.
        graphics.translate(0, 30);
        graphics.setClip(0, 1, MainCanvas.screenWidth, MainCanvas.screenHeight - 25 - BaseScreen2.titleHeight);
        graphics.translate(0, -this.scrollY);
        for (int i = 0, y = 0; i < this.missions.size(); i++, y += 40) {
            if (i == this.selected) {
                graphics.setColor(16765440);
                // 39 px leaves a 1 px gap between the highlight and the next row.
                graphics.fillRect(0, y, MainCanvas.screenWidth, 39);
            }
            ItemRecord mission = (ItemRecord) this.missions.elementAt(i);
            graphics.drawImage(Images.characterIcons[mission.flagged ? 0 : 1], 12, y + 20, 3);
            Fonts.label.drawString(graphics, mission.title, 25, y + 2, 0);
            Fonts.text.drawString(graphics, mission.count + "/" + mission.level, 25, y + 20, 0);
        }
        // Undoes both translations so the soft keys are drawn in screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        super.paint(graphics);
    }

    @Override
    public final void update() {
        super.update();
        // With no missions only the base update runs, since keys and taps would index an empty
        // list.
        if (this.missions.size() == 0) {
            return;
        }
        if (MainCanvas.keysPressed[8] || MainCanvas.keysPressed[2]) {
            // keysPressed[8] steps down and keysPressed[2] steps up, wrapping at the ends;
            // clearing the flag makes one press move one row.
            if (MainCanvas.keysPressed[8]) {
                MainCanvas.keysPressed[8] = false;
                if (++this.selected == this.missions.size()) {
                    this.selected = 0;
                }
            } else {
                MainCanvas.keysPressed[2] = false;
                if (--this.selected < 0) {
                    this.selected = this.missions.size() - 1;
                }
            }
            // Aims to keep the selected row near mid-screen, then clamps the target into
            // 0..maxScroll.
            this.scrollTarget = this.selected * 40 - (MainCanvas.centerY - BaseScreen2.titleHeight * 2);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            this.buildCommands();
        }
        if (MainCanvas.pointerDown) {
            if (!this.dragging) {
                // On the first frame of a press the scroll is remembered, so later frames add the
                // finger's travel to it; moving the finger up scrolls down.
                this.holdScroll = this.scrollY;
                this.dragging = true;
            }
            this.scrollTarget = this.holdScroll + (MainCanvas.pointerStartY - MainCanvas.pointerY);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
        if (MainCanvas.pointerUp) {
            this.dragging = false;
            // A tap (under 10 px of travel) on the selected row claims it, on another row selects it.
            if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10) {
                // Finds the row under the finger from scrollTarget; for example scrollTarget 0 and
                // pointerY 115 give (0 + 115 - 30) / 40 = 2, the third row.
                int tapped = (this.scrollTarget + MainCanvas.pointerY - 30) / 40;
                // The claim runs before the selection changes, so it acts on the row that was
                // already selected.
                if (tapped == this.selected && centerCommand != null) {
                    centerCommand.action.run();
                }
                this.selected = tapped;
                // Taps above the first row or below the last one clamp to the ends.
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.missions.size()) {
                    this.selected = this.missions.size() - 1;
                }
                this.buildCommands();
            }
        }
    }

    @Override
    public final void animate() {
        Backdrop.scrollLayers();
        this.updateScroll();
    }

    @Override
    public final void updateScroll() {
        if (this.scrollY != this.scrollTarget) {
            // Moves a step toward scrollTarget on each animate frame, by the amount Utils.easeStep
            // returns.
            this.scrollY += Utils.easeStep(this.scrollY, this.scrollTarget);
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // Closes whatever dialog MainCanvas has open once the list is shown.
        MainCanvas.clearDialog();
    }
}
