package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

/**
 * Turn clock of a battle (BattleCanvas.turnManager), also used as the countdown that
 * LevelSelectScreen shows. It counts whole seconds down by the wall clock while it runs.
 */
public final class CountdownTimer {
    /**
     * Seconds left. Waiting for the server adds to it (BattleCanvas.syncAndWait); it ends at -1
     * once the time is up.
     */
    public int secondsLeft;
    private int turnSeconds;
    private boolean running;
    private long secondStart;

    /**
     * Sets the length of every turn and starts the first one.
     */
    public final void start(int seconds) {
        this.turnSeconds = seconds;
        this.nextTurn();
    }

    /**
     * Starts the clock again from the full turn length.
     */
    public final void nextTurn() {
        this.secondsLeft = this.turnSeconds;
        this.secondStart = System.currentTimeMillis();
        this.running = true;
    }

    public final void stop() {
        this.running = false;
    }

    public final void tick() {
        if (this.running && System.currentTimeMillis() - this.secondStart >= 1000L) {
            this.secondStart += 1000L;
            --this.secondsLeft;
            if (this.secondsLeft < 0) {
                this.running = false;
            }
        }
    }

    /**
     * Draws the seconds left at the top left, below the touch icons; the last 5 in red.
     */
    public final void render(Graphics g) {
        if (this.running) {
            int y = MainCanvas.hasPointerEvents ? 40 : 5;
            if (this.secondsLeft > 5) {
                Fonts.normalFont.drawString(g, String.valueOf(this.secondsLeft), 5, y, 0);
            } else {
                Fonts.redFont.drawString(g, String.valueOf(this.secondsLeft), 5, y, 0);
            }
        }
    }
}
