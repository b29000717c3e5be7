// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The equipment: the catalogue the shops sell from, and the equipment record built from it
 * (MainCanvas.loadData type 1), which ends with the level captions.
 */
final class EquipData {
    private EquipData() {}

    static final String[] PARTS = {"S\u00fang", "N\u00f3n", "\u00c1o", "K\u00ednh", "C\u00e1nh"};

    /** One piece of gear: a part (0..4) of one character (0..9). */
    static final class Piece {
        final int character, part, id, rank, tier, priceXu, priceLuong, days, icon;
        final String name;
        /** Flat and percent bonus of the five stats, interleaved (Gear.setStats). */
        final int[] stats = new int[10];

        Piece(int character, int part, int id, String name, int rank, int tier, int priceXu, int priceLuong, int days) {
            this.character = character;
            this.part = part;
            this.id = id;
            this.name = name;
            this.rank = rank;
            this.tier = tier;
            this.priceXu = priceXu;
            this.priceLuong = priceLuong;
            this.days = days;
            this.icon = id == 0 ? part : (character * 11 + part * 2 + id % 10) % 64;
        }
    }

    /** A stacking chest item: usable items, enhancing stones, charms and materials (ids below 128). */
    static final class Goods {
        final int id, priceXu, priceLuong, sell;
        final String name, text;
        /** Sold by a chosen quantity (Gear.dirty) rather than one at a time. */
        final boolean many;

        Goods(int id, String name, String text, int priceXu, int priceLuong, int sell, boolean many) {
            this.id = id;
            this.name = name;
            this.text = text;
            this.priceXu = priceXu;
            this.priceLuong = priceLuong;
            this.sell = sell;
            this.many = many;
        }
    }

    static final List<Piece> PIECES = new ArrayList<>();
    static final List<Goods> GOODS = new ArrayList<>();

    static {
        for (int c = 0; c < 10; c++) {
            for (int p = 0; p < 5; p++) {
                // id 0 is the part every character starts with
                PIECES.add(new Piece(c, p, 0, PARTS[p] + " c\u01a1 b\u1ea3n", 0, 0, -1, -1, -1));
                Piece a = new Piece(c, p, 1000 + c * 100 + p * 10 + 1, PARTS[p] + " \u0111\u1ed3ng", 1, 0, 300, -1, 30);
                a.stats[p * 2] = 3;
                PIECES.add(a);
                Piece b = new Piece(c, p, 1000 + c * 100 + p * 10 + 2, PARTS[p] + " v\u00e0ng", 5, 0, 2000, 20, 30);
                b.stats[p * 2] = 6;
                b.stats[(p + 1) % 5 * 2 + 1] = 4;
                PIECES.add(b);
            }
            // the costume, worn over the set (tier 1, part 1)
            Piece costume = new Piece(c, 1, 1000 + c * 100 + 50, "N\u00f3n th\u1eddi trang", 0, 1, 5000, 50, -1);
            costume.stats[1] = 5;
            PIECES.add(costume);
        }
        GOODS.add(new Goods(100, "T\u00fai xu", "D\u00f9ng \u0111\u1ec3 nh\u1eadn 20000 xu.", -1, 5, 100, true));
        GOODS.add(new Goods(101, "B\u00ecnh kinh nghi\u1ec7m", "D\u00f9ng \u0111\u1ec3 nh\u1eadn 50 kinh nghi\u1ec7m.", -1, 2, 50, false));
        for (int k = 1; k <= 12; k++) {
            GOODS.add(new Goods(104 + k, "\u0110\u00e1 c\u01b0\u1eddng h\u00f3a " + k, "Nguy\u00ean li\u1ec7u n\u00e2ng c\u1ea5p trang b\u1ecb.",
                    k <= 3 ? 50 * k : -1, k <= 3 ? -1 : k, 20 * k, true));
        }
        for (int k = 1; k <= 4; k++) {
            GOODS.add(new Goods(116 + k, "B\u00f9a may m\u1eafn " + k, "T\u0103ng t\u1ec9 l\u1ec7 n\u00e2ng c\u1ea5p.", 1000 * k, 10 * k, 200, false));
        }
        GOODS.add(new Goods(121, "M\u0169i khoan", "Nguy\u00ean li\u1ec7u \u0111\u1ee5c l\u1ed7.", 200, 2, 50, true));
        GOODS.add(new Goods(122, "M\u1ea3nh th\u1ebb", "Nguy\u00ean li\u1ec7u n\u00e2ng c\u1ea5p b\u1ed9 th\u1ebb.", 300, 3, 60, true));
    }

    static Piece piece(int id) {
        for (Piece p : PIECES) {
            if (p.id == id && id != 0) return p;
        }
        return null;
    }

    static Goods goods(int id) {
        for (Goods g : GOODS) {
            if (g.id == id) return g;
        }
        return null;
    }

    /**
     * [nSets:i8], per character {kind:i8, count:i16 (base damage), nGroups:i8, per part {type:i8,
     * n:i8, n × entry}}, an entry being {id:i16, [sort:i8 for part 0], icon:i16, rank:i8, 6 frames
     * {x:i16, y:i16, w:i8, h:i8, dx:i8, dy:i8}, 10 × stat:u8}; then [iconBlob:i16 length] (the part
     * sheets, "<kind>.png": part p, frame f at (24p, 24f)),
     * the 10 item images ([i16 length][png]), the equipment icon sheets ([n:i8], [i32 length][png]),
     * and the level captions.
     */
    static byte[] equip() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeByte(10);
        for (int c = 0; c < 10; c++) {
            out.writeByte(c);
            out.writeShort(100 + c * 5);
            out.writeByte(5);
            for (int p = 0; p < 5; p++) {
                List<Piece> group = new ArrayList<>();
                for (Piece x : PIECES) {
                    if (x.character == c && x.part == p) group.add(x);
                }
                out.writeByte(p);
                out.writeByte(group.size());
                for (Piece x : group) {
                    out.writeShort(x.id);
                    if (p == 0) out.writeByte(0);
                    out.writeShort(x.icon);
                    out.writeByte(x.rank);
                    for (int f = 0; f < 6; f++) {
                        out.writeShort(p * 24);
                        out.writeShort(f * 24);
                        out.writeByte(24);
                        out.writeByte(24);
                        out.writeByte(0);
                        out.writeByte(0);
                    }
                    for (int s : x.stats) out.writeByte(s);
                }
            }
        }
        byte[] parts = DataRecords.bundle(partSheets());
        out.writeShort(parts.length);
        out.write(parts);
        for (int i = 0; i < 10; i++) {
            byte[] png = DataRecords.art("item" + i + ".png");
            out.writeShort(png.length);
            out.write(png);
        }
        byte[] equip = DataRecords.art("equip0.png");
        out.writeByte(1);
        out.writeInt(equip.length);
        out.write(equip);
        out.write(DataRecords.captions());
        return b.toByteArray();
    }

    private static java.util.Map<String, byte[]> partSheets() throws IOException {
        java.util.Map<String, byte[]> m = new java.util.LinkedHashMap<>();
        for (int kind = 0; kind < 10; kind++) m.put(kind + ".png", DataRecords.art("part" + kind + ".png"));
        return m;
    }
}
