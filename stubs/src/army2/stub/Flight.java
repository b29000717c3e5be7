// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The flight of a shot's bullets, step by step as the client's preview draws it
 * (BattleUnit.drawAim and drawTrajectory): from the muzzle, each step adds the velocity, then
 * the wind's share and the gravity build up in hundredths of a pixel. A flight ends at the first
 * solid pixel on its way (bullets pass the units), or off the map.
 */
final class Flight {
    /** The client's sine table (Utils): round(sin(a) × 1024) for 0..90 degrees. */
    private static final int[] SIN = new int[91];
    /** The bullet of each gun (unit type), as the client's Weapons. */
    private static final int[] GUNS = {0, 1, 2, 9, 10, 11, 19, 21, 17, 37, 49};

    static {
        for (int i = 0; i <= 90; i++) SIN[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * 1024);
    }

    private Flight() {}

    static int sin(int a) {
        a = ((a % 360) + 360) % 360;
        if (a < 90) return SIN[a];
        if (a < 180) return SIN[180 - a];
        if (a < 270) return -SIN[a - 180];
        return -SIN[360 - a];
    }

    static int cos(int a) {
        return sin(a + 90);
    }

    /**
     * Per bullet kind: {wind share %, gravity, rows, degrees between rows, secondary rows}. Rows
     * beyond the first fly at the aim plus the spread (or along the same path when it is 0);
     * secondary rows are what the bullet drops at its end (meteors, a laser's bomb, ...).
     */
    static int[] physics(int kind) {
        switch (kind) {
            case 1: return new int[] {50, 50, 2, 0, 0};
            case 2: return new int[] {80, 60, 3, 5, 0};
            case 9: return new int[] {40, 90, 4, 4, 0};
            case 10: return new int[] {50, 80, 3, 0, 0};
            case 11: return new int[] {30, 90, 5, 0, 0};
            case 19: return new int[] {20, 50, 1, 0, 0};
            case 21: return new int[] {10, 50, 1, 0, 0};
            case 17: return new int[] {30, 100, 1, 0, 0};
            case 37: return new int[] {40, 70, 1, 0, 0};
            case 5: case 4: case 54: return new int[] {0, 80, 1, 0, kind == 4 ? 1 : 0};
            case 6: return new int[] {70, 90, 3, 0, 0};
            case 7: return new int[] {70, 80, 1, 0, 0};
            case 8: return new int[] {70, 70, 1, 0, 0};
            case 16: return new int[] {0, 100, 1, 0, 6};
            case 14: return new int[] {10, 50, 1, 0, 1};
            case 13: return new int[] {50, 120, 1, 0, 1};
            case 26: return new int[] {30, 60, 1, 0, 0};
            case 25: return new int[] {0, -50, 1, 0, 0};
            case 23: return new int[] {20, 100, 1, 0, 7};
            case 28: return new int[] {0, 20, 1, 0, 13};
            case 51: return new int[] {5, 60, 1, 0, 0};
            case 52: return new int[] {10, 100, 1, 0, 0};
            case 55: return new int[] {6, 60, 1, 0, 0};
            case 56: return new int[] {70, 70, 3, 5, 0};
            case 57: return new int[] {0, 120, 1, 0, 0};
            default: return new int[] {kind == 0 ? 80 : 50, 100, 1, 0, 0};
        }
    }

    /** The kinds whose end is no blast in the ground (BulletSprite.detonate). */
    static boolean blasts(int kind) {
        switch (kind) {
            case 4: case 5: case 8: case 13: case 14: case 16: case 23: case 28: case 30: case 34: case 36: case 45:
            case 47: case 53: case 56: case 57:
                return false;
            default:
                return true;
        }
    }

    /** The blast kind of a shot's row, or -1 for none. */
    static int blastKind(int kind, int row) {
        if (row >= physics(kind)[2]) return secondKind(kind);
        return blasts(kind) ? kind : -1;
    }

    /** The kind each secondary row is spawned as (ShotController). */
    static int secondKind(int kind) {
        switch (kind) {
            case 4: return 3;
            case 14: return 15;
            case 16: return 12;
            case 13: return 20;
            case 23: return 24;
            default: return 29;
        }
    }

    /** The rows of a shot of kind from unit u at angle with power: {xs, ys} each. */
    static int[][][] rows(Battle.Match m, Battle.Unit u, int kind, int angle, int power) {
        int[] p = physics(kind);
        if (kind == 37) power += 5;
        List<int[][]> rows = new ArrayList<>();
        for (int r = 0; r < p[2]; r++) {
            int a = angle + (p[3] == 0 ? 0 : (2 * r - (p[2] - 1)) * p[3] / 2);
            int dy = -(power * sin(a) >> 10);
            if (kind == 28) dy /= 2;
            rows.add(fly(m, u.x + (cos(a) * 20 >> 10), u.y - 12 - (sin(a) * 20 >> 10), power * cos(a) >> 10, dy,
                    m.windX * p[0] / 100, m.windY * p[0] / 100, p[1], kind == 21));
        }
        int[][] first = rows.get(0);
        int bx = first[0][first[0].length - 1], by = first[1][first[1].length - 1];
        for (int j = 0; j < p[4]; j++) {
            int off = p[4] == 1 ? 0 : (2 * j - (p[4] - 1)) * 60 / (p[4] - 1);
            rows.add(fly(m, bx + off, by - 300, 0, 0, 0, 0, 100, false));
        }
        return rows.toArray(new int[0][][]);
    }

    /**
     * One bullet from (x, y) with velocity (dx, dy), wind (ax, ay) and gravity g in hundredths
     * of a pixel per step; bend is the boomerang of gun 7, which turns back once it falls.
     */
    static int[][] fly(Battle.Match m, int x, int y, int dx, int dy, int ax, int ay, int g, boolean bend) {
        List<int[]> points = new ArrayList<>();
        points.add(new int[] {x, y});
        int remX = 0, remY = 0, remG = 0, phase = -1;
        boolean leftward = dx <= 0;
        for (int step = 1; step < 400; step++) {
            int[] hit = trace(m.ground, x, y, x + dx, y + dy);
            if (hit != null) {
                points.add(hit);
                break;
            }
            x += dx;
            y += dy;
            points.add(new int[] {x, y});
            if (x < -64 || x > m.ground.width + 64 || y > m.ground.height + 100) break;
            remX += ax;
            remY += ay;
            remG += g;
            if (Math.abs(remX) >= 100) {
                dx += remX / 100;
                remX %= 100;
            }
            if (Math.abs(remY) >= 100) {
                dy += remY / 100;
                remY %= 100;
            }
            if (Math.abs(remG) >= 100) {
                dy += remG / 100;
                remG %= 100;
            }
            if (bend) {
                if (phase == 0) {
                    dx += leftward ? 1 : -1;
                    phase++;
                } else if (phase > 0) {
                    dx += leftward ? 2 : -2;
                } else if (dy > 0) {
                    phase++;
                }
            }
        }
        int[][] r = new int[2][points.size()];
        for (int i = 0; i < points.size(); i++) {
            r[0][i] = points.get(i)[0];
            r[1][i] = points.get(i)[1];
        }
        return r;
    }

    /** The first solid point from (x0, y0) to (x1, y1), walked as the client's BulletSprite.traceLine. */
    private static int[] trace(Battle.Terrain ground, int x0, int y0, int x1, int y1) {
        int dx = x1 - x0, dy = y1 - y0;
        int incX = Integer.signum(dx), incY = Integer.signum(dy);
        int longAxis = Math.abs(dx), shortAxis = Math.abs(dy), slopeX = incX, slopeY = 0;
        if (longAxis <= shortAxis) {
            longAxis = Math.abs(dy);
            shortAxis = Math.abs(dx);
            slopeX = 0;
            slopeY = incY;
        }
        int state = longAxis >> 1;
        for (int i = 0; i <= longAxis; i++) {
            if (ground.solid(x0, y0)) return new int[] {x0, y0};
            state += shortAxis;
            if (state >= longAxis) {
                state -= longAxis;
                x0 += incX;
                y0 += incY;
            } else {
                x0 += slopeX;
                y0 += slopeY;
            }
        }
        return null;
    }

    /**
     * The boss's shot: the angle and power whose blast falls nearest the nearest enemy, the power
     * then off by up to 1 either way.
     */
    static void aim(Battle.Match m, Battle.Unit u) throws IOException {
        Battle.Unit target = null;
        for (Battle.Unit o : m.units) {
            if (o != null && o.alive() && o.team != u.team
                    && (target == null || Math.abs(o.x - u.x) < Math.abs(target.x - u.x))) {
                target = o;
            }
        }
        if (target == null) return;
        int kind = u.character < GUNS.length ? GUNS[u.character] : 0;
        int bestAngle = 45, bestPower = 20;
        long best = Long.MAX_VALUE;
        for (int a = 20; a <= 80; a += 5) {
            int angle = target.x < u.x ? 180 - a : a;
            for (int power = 5; power <= 30; power++) {
                int[][] r = rows(m, u, kind, angle, power)[0];
                int ex = r[0][r[0].length - 1] - target.x, ey = r[1][r[1].length - 1] - target.y + 12;
                long d = (long) ex * ex + (long) ey * ey;
                if (d < best) {
                    best = d;
                    bestAngle = angle;
                    bestPower = power;
                }
            }
        }
        m.shoot(u, Battle.SHOOT, kind, u.x, u.y, bestAngle, bestPower + m.random.nextInt(3) - 1, 0, 1);
    }
}
