/*
 * A walker at a map cell that spawns an explosion when created and falls while nothing in the span
 * around it is solid. Once finished, it shakes the camera, spawns seven explosions at the
 * fanPoints around it and removes itself from BattleCanvas.walkers. Setting needsCheck asks for a
 * fresh test of that span. The blocked flag is true while no cell there is solid, and that flag
 * drives the fall.
 */
package unnamed;

public final class PathWalker {
    public int col;
    public int row;
    private boolean blocked;
    public int type;
    public boolean finished;
    public static short[] serverPorts;
    public static String[] serverLabels;
    public static String[] serverHosts;
    private int fallSpeed;
    public boolean needsCheck;

    public PathWalker(int t, int newCol, int newRow) {
        type = t;
        col = newCol;
        row = newRow;
        new Explosion(newCol, newRow, (byte)1);
    }

    public final void update() {
        if (finished) {
            Camera.shakeType = 2;
            int[][] terrain = BattleCanvas.fanPoints(col, row);
            for (int i = 0; i < 7; ++i) {
                new Explosion(terrain[0][i], terrain[1][i], (byte)7);
            }
            BattleCanvas.walkers.removeElement(this);
        }
        int originalCol;
        int originalRow;
        if (needsCheck) {
            blocked = true;
            // The span covers cells col - 7 to col + 6 on the current row, and any solid one among
            // them stops the fall.
            for (int i = 0; i < 14; i++) {
                if (MapManager.isBlocked(col - 7 + i, row)) {
                    blocked = false;
                    fallSpeed = 0;
                    break;
                }
            }
            needsCheck = false;
        }
        if (blocked) {
            originalCol = col;
            originalRow = row;
            fallSpeed++;
            // The speed grows by one per update, so the walker drops 1, 2, then 3 rows: 6 rows
            // after three updates.
            row += fallSpeed;
            for (int i = 0; i < 14; i++) {
                if (MapManager.isBlocked(col - 7 + i, row)) {
                    blocked = false;
                    fallSpeed = 0;
                    // On landing, a trace from the old to the new position may return a hit point,
                    // and its row replaces the overshot row.
                    int[] traceResult = BulletSprite.traceLine(
                            originalCol, originalRow, col, row);
                    if (traceResult != null) {
                        row = traceResult[1];
                    }
                    break;
                }
            }
        }
    }
}
