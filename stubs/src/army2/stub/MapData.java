// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The maps: the values record (MainCanvas.loadData type 0) and their icons (Images.loadMaps). */
final class MapData {
    /**
     * One map: index in MAPS = the client's map index (Images.mapIndex, MapManager.names); id =
     * MapManager's level id; terrain width and height (MapManager.startX, mapWidth); pieces
     * {spriteId, x, y} (map sprites, stubs/art/terrain<id>.png, their top-left corners); info =
     * background type, offsetX, offsetY, hudShift, splash type (MapEntry, -1 = default); boss =
     * the boss's unit sprite on a boss map, else -1.
     */
    static final class GameMap {
        final int id, width, height, boss;
        final String name, label;
        final int[][] pieces;
        final short[] info;

        GameMap(int id, String name, String label, int width, int height, int boss, short[] info, int[]... pieces) {
            this.id = id;
            this.name = name;
            this.label = label;
            this.width = width;
            this.height = height;
            this.boss = boss;
            this.info = info;
            this.pieces = pieces;
        }
    }

    /** Normal maps first, the boss maps last (the client keeps them at the end: Images.mapData). */
    static final GameMap[] MAPS = {
        new GameMap(0, "\u0110\u1ed3ng c\u1ecf", "dongco", 1000, 600, -1, new short[] {0, -1, -1, -1, 0},
            new int[] {1, 0, 480}, new int[] {1, 250, 480}, new int[] {1, 500, 480}, new int[] {1, 750, 480},
            new int[] {2, 425, 360}, new int[] {3, 100, 330}, new int[] {3, 780, 330}),
        new GameMap(1, "Sa m\u1ea1c", "samac", 1000, 600, -1, new short[] {3, -1, -1, -1, 1},
            new int[] {5, 0, 500}, new int[] {5, 250, 500}, new int[] {5, 500, 500}, new int[] {5, 750, 500},
            new int[] {4, 200, 440}, new int[] {4, 720, 440}, new int[] {3, 440, 300}),
        new GameMap(2, "Hai \u0111\u1ea3o", "haidao", 1100, 600, -1, new short[] {1, -1, -1, -1, 0},
            new int[] {1, 0, 470}, new int[] {1, 200, 470}, new int[] {1, 650, 470}, new int[] {1, 850, 470},
            new int[] {2, 150, 350}, new int[] {2, 800, 350}),
        new GameMap(3, "B\u0103ng gi\u00e1", "banggia", 1000, 600, -1, new short[] {2, -1, -1, -1, 2},
            new int[] {1, 0, 510}, new int[] {1, 750, 510}, new int[] {6, 120, 400}, new int[] {6, 440, 330},
            new int[] {6, 760, 400}, new int[] {6, 300, 220}, new int[] {6, 580, 220}),
        new GameMap(4, "Hang boss", "hangboss", 1000, 600, 12, new short[] {5, -1, -1, -1, 0},
            new int[] {1, 0, 480}, new int[] {1, 250, 480}, new int[] {1, 500, 480}, new int[] {1, 750, 480},
            new int[] {4, 460, 420}),
        new GameMap(5, "Ph\u00e1o \u0111\u00e0i", "phaodai", 1000, 600, 14, new short[] {4, -1, -1, -1, 1},
            new int[] {5, 0, 490}, new int[] {5, 250, 490}, new int[] {5, 500, 490}, new int[] {5, 750, 490},
            new int[] {3, 180, 360}, new int[] {3, 700, 360}),
    };

    private MapData() {}

    static boolean isBoss(int map) {
        return MAPS[map].boss >= 0;
    }

    /** The terrain of a map as MapManager.loadLevelData reads it: [width:i16][height:i16][n:i8] n × {sprite:i8, x:i16, y:i16}. */
    static byte[] terrain(GameMap m) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeShort(m.width);
        out.writeShort(m.height);
        out.writeByte(m.pieces.length);
        for (int[] p : m.pieces) {
            out.writeByte(p[0]);
            out.writeShort(p[1]);
            out.writeShort(p[2]);
        }
        return b.toByteArray();
    }

    /** The image of a map sprite (a terrain piece), or null for an unknown id. */
    static byte[] sprite(int id) throws IOException {
        for (GameMap m : MAPS) {
            for (int[] p : m.pieces) {
                if (p[0] == id) return DataRecords.art("terrain" + id + ".png");
            }
        }
        return null;
    }

    /** [n:i8], n × {id:i8, length:i16, data, info:i16 × 5, name:UTF, label:UTF}. */
    static byte[] values() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeByte(MAPS.length);
        for (GameMap m : MAPS) {
            byte[] data = terrain(m);
            out.writeByte(m.id);
            out.writeShort(data.length);
            out.write(data);
            for (short s : m.info) out.writeShort(s);
            out.writeUTF(m.name);
            out.writeUTF(m.label);
        }
        return b.toByteArray();
    }

    /** A bundle of "<label>.png" per map and "khungmap.png" (the frame around a map icon). */
    static byte[] icons() throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (GameMap m : MAPS) files.put(m.label + ".png", DataRecords.art(m.label + ".png"));
        files.put("khungmap.png", DataRecords.art("khungmap.png"));
        return DataRecords.bundle(files);
    }
}
