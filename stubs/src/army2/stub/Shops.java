// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shops, equipment, chest, enhancing, sockets, cards, lucky wheel. Prices and rules are
 * kept here; the client checks what it can show (unnamed.ShopScreen, ShopScreen3, UpgradeMenu...)
 * and this side checks everything again before it takes money.
 */
final class Shops implements GameServer.Handler {
    // Request numbers (unnamed.Analytics); 55 is the raw card-set packet, answered under 55.
    static final int TRADE = 14, PLAY_BATTLE = 15, BUY_CHARACTER = 72, BUY_BATTLE_ITEM = 73, BUY = 74, ITEM_USE = 75,
            SAVE_EQUIPMENT = 76, EXTEND = 77, COSTUME = 78, CHEST = 79, CHEST_GEAR = 80, HOLE_INFO = 81, HOLE_PUNCH = 82,
            ENHANCE = 83, WHEEL = 87, SELECT_CHARACTER = 89, IMAGE = 91, CARDS = 55;
    /** The player's shop state, sent after login (unnamed.ServerListener.MSG_SHOP_STATE). */
    static final int SHOP_STATE = 120;

    /** Characters: price in xu and in lượng (-1: not sold for it), and the carousel's damage, range (of 35) and speed (of 100). */
    static final int[] CHARACTER_XU = {0, 0, 0, 3000, 5000, 8000, 10000, 15000, 20000, 30000};
    static final int[] CHARACTER_LUONG = {-1, -1, -1, 30, 50, -1, 100, 150, 200, 300};
    private static final int[] CHARACTER_DAMAGE = {10, 12, 9, 15, 11, 13, 8, 14, 12, 10};
    private static final int[] CHARACTER_REACH = {20, 18, 22, 30, 25, 27, 15, 24, 28, 33};
    private static final int[] CHARACTER_SPEED = {60, 70, 55, 40, 90, 65, 75, 50, 80, 85};

    /** Battle items, by kind (unnamed.ItemSprites); at most 99 of each. Kinds 0 and 1 are not sold. */
    static final int BATTLE_ITEMS = 39, MAX_OWNED = 99;

    /** Coin cost of enhancing by level, value of a stone by id - 105, and the rate tables (as UpgradeMenu shows them). */
    static final int[] ENHANCE_COST = {15540, 31260, 53960, 98810, 155920, 220800, 304480, 354720, 433760, 506400, 1120480, 2017920, 3461760, 5684160, 12026240, 15039360};
    private static final int[] STONE_VALUE = {1, 4, 16, 64, 256, 1024, 4096, 16384, 40000, 100000, 250000, 625000};
    private static final int[] RATE_ARMS = {4, 9, 33, 132, 177, 256, 656, 2880, 3968, 16000, 63000, 262000, 1134000, 5228000, 27115000, 187500000};
    private static final int[] RATE_OTHER = {6, 14, 50, 256, 320, 512, 1024, 5120, 6016, 23000, 91000, 368000, 1552000, 6971000, 35239000, 237500000};
    private static final int[] RATE_GUN = {18, 42, 132, 627, 864, 1360, 2816, 13824, 17792, 62000, 218000, 796000, 3019000, 12215000, 55604000, 337500000};
    private static final int[] RATE_CAP = {80, 75, 70, 65, 60, 55, 50, 45, 40, 35, 30, 25, 20, 15, 10, 5};

    /** Card sets: id, name and cards (ids of character 0's part-1 gear, where unnamed.CardIcon finds their icons). */
    static final int[] SET_IDS = {1, 2};
    static final String[] SET_NAMES = {"B\u1ed9 kh\u1edfi \u0111\u1ea7u", "B\u1ed9 th\u1eddi trang"};
    static final int[][] SETS = {{0, 1011, 1012}, {1011, 1012, 1050}};
    static final int HOLE_MAX = 3, SET_MAX = 10, DRILL = 121, CARD_PIECE = 122;

    /** The lucky wheel's ten slots: {type (0 battle item, 1 xu, 2 XP, 3 nothing), item kind, amount}. */
    static final int[][] WHEEL_SLOTS = {{1, 0, 500}, {0, 2, 2}, {2, 0, 100}, {1, 0, 2000}, {0, 3, 1}, {3, 0, 0}, {1, 0, 100}, {2, 0, 20}, {0, 5, 3}, {1, 0, 5000}};
    static final int WHEEL_XU = 1000, WHEEL_LUONG = 1;
    /** What a xu bag (goods 100) holds. */
    static final int BAG_XU = 20000;

    static Random random = new Random();

    /** A chest entry: a piece of gear (with its key, days, enhancing and holes) or a stack of goods. */
    static final class Thing {
        final int key;
        final EquipData.Piece piece;
        final EquipData.Goods goods;
        int count = 1, days, enhance;
        final List<Integer> holes = new ArrayList<>();

        Thing(Player p, EquipData.Piece piece, int days) {
            this.key = p.nextKey++;
            this.piece = piece;
            this.goods = null;
            this.days = days;
        }

        Thing(EquipData.Goods goods, int count) {
            this.key = goods.id;
            this.piece = null;
            this.goods = goods;
            this.count = count;
        }

        boolean permanent() {
            return piece != null && piece.days < 0;
        }
    }

    static int[] starterItems() {
        int[] items = new int[BATTLE_ITEMS];
        items[2] = 3;
        items[3] = 1;
        items[12] = 1;
        return items;
    }

    /** A new player's chest: a few pieces for the first character (one of them expired), the costume, goods. */
    static List<Thing> starterChest(Player p) {
        List<Thing> chest = new ArrayList<>();
        chest.add(new Thing(p, EquipData.piece(1001), 30));
        chest.add(new Thing(p, EquipData.piece(1021), 0));
        chest.add(new Thing(p, EquipData.piece(1012), 30));
        chest.add(new Thing(p, EquipData.piece(1050), -1));
        int[][] goods = {{100, 2}, {105, 10}, {106, 5}, {117, 1}, {DRILL, 3}, {CARD_PIECE, 4}};
        for (int[] g : goods) chest.add(new Thing(EquipData.goods(g[0]), g[1]));
        return chest;
    }

    static boolean[][] starterCards() {
        return new boolean[][] {{true, true, true}, {true, false, false}};
    }

    static int itemXu(int kind) {
        if (kind < 2 || kind >= BATTLE_ITEMS) return -1;
        if (kind == 36 || kind == 37) return 5000;
        return kind % 7 == 0 ? -1 : 100 + 50 * (kind % 5);
    }

    static int itemLuong(int kind) {
        if (kind < 2 || kind >= BATTLE_ITEMS) return -1;
        if (kind == 36 || kind == 37) return 50;
        return kind % 3 == 0 ? -1 : 1 + kind % 4;
    }

    /** What enhancing succeeds with, in percent: the stones' value against the level's table, capped, plus 5 a charm level. */
    static int enhanceRate(int part, int level, int[][] stones, int charm) {
        long power = 0;
        for (int[] s : stones) {
            if (s[0] >= 105 && s[0] <= 116) power += (long) STONE_VALUE[s[0] - 105] * s[1];
        }
        int l = Math.min(Math.max(level, 0), RATE_CAP.length - 1);
        int[] table = part == 1 || part == 2 ? RATE_ARMS : part == 0 ? RATE_GUN : RATE_OTHER;
        int rate = (int) Math.min(power * 100 / table[l], RATE_CAP[l]);
        return Math.min(100, rate + (charm >= 117 && charm <= 120 ? (charm - 116) * 5 : 0));
    }

    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        Player p = c.player;
        if (p == null) return false;
        synchronized (p) {
            switch (type) {
                case TRADE: specialShop(c); return true;
                case PLAY_BATTLE: equipmentShop(c, p); return true;
                case BUY_CHARACTER: buyCharacter(c, p, in.readByte() + 3, in.readByte()); return true;
                case SELECT_CHARACTER: selectCharacter(c, p, in.readByte()); return true;
                case BUY_BATTLE_ITEM: buyBattleItem(c, p, in.readByte(), in.readByte(), in.readByte()); return true;
                case BUY: buy(c, p, in.readByte(), in.readByte(), in.readShort(), in.readShort()); return true;
                case ITEM_USE: use(c, p, in.readByte(), in.readByte()); return true;
                case SAVE_EQUIPMENT: saveEquipment(c, p, in); return true;
                case EXTEND: in.readByte(); extend(c, p, in.readInt()); return true;
                case COSTUME: costume(c, p, in.readByte(), in.readInt()); return true;
                case CHEST: chest(c, p, in); return true;
                case CHEST_GEAR: chestGear(c, p, in); return true;
                case HOLE_INFO: holeInfo(c, p, in.readInt()); return true;
                case HOLE_PUNCH: punch(c, p, in.readInt()); return true;
                case ENHANCE: enhance(c, p, in); return true;
                case WHEEL: wheel(c, p, in.readByte()); return true;
                case CARDS: cards(c, p, in.readByte(), in.readInt()); return true;
                case IMAGE: return image(c, in.readByte(), in.readShort());
                default: return false;
            }
        }
    }

    // ---- what the player owns, as the client reads it (unnamed.ServerListener) ----

    /** Characters, battle items, the chest and the gear worn: [MSG_SHOP_STATE], sent after login. */
    static void welcome(Client c) throws IOException {
        Player p = c.player;
        synchronized (p) {
            Msg m = new Msg(SHOP_STATE);
            for (int i = 0; i < 10; i++) {
                m.bool(p.characters[i]).i32(CHARACTER_XU[i]).i32(CHARACTER_LUONG[i]).i8(CHARACTER_DAMAGE[i]).i8(CHARACTER_REACH[i])
                        .i8(CHARACTER_SPEED[i]);
            }
            m.i8(BATTLE_ITEMS);
            for (int k = 0; k < BATTLE_ITEMS; k++) m.i8(p.battleItems[k]).i32(itemXu(k)).i32(itemLuong(k));
            m.i16(p.chest.size());
            for (Thing t : p.chest) thing(m, t);
            worn(m, p);
            c.send(m.i32(p.xp));
        }
    }

    private static void worn(Msg m, Player p) throws IOException {
        for (int j = 0; j < 5; j++) m.i32(p.wornKeys[p.slot][j]);
    }

    /** [goods:bool] and the entry. */
    private static void thing(Msg m, Thing t) throws IOException {
        m.bool(t.goods != null);
        if (t.goods != null) {
            goods(m, t.goods, t.count);
        } else {
            piece(m, t.piece, t);
        }
    }

    /** [character:i8][part:i8][id:i16][name:UTF][rank:i8][tier:i8][days:i8][permanent:bool][enhance:i8][10 × stat:i16][xu:i32][lượng:i32][key:i32][holes:i8][holes × i32]. */
    private static void piece(Msg m, EquipData.Piece x, Thing t) throws IOException {
        int enhance = t == null ? 0 : t.enhance;
        m.i8(x.character).i8(x.part).i16(x.id).utf(x.name).i8(x.rank).i8(x.tier).i8(t == null ? Math.max(x.days, 0) : t.days)
                .bool(x.days < 0).i8(enhance);
        // the stats as bought: the client keeps them through an enhance (UpgradeMenu sets the level only)
        for (int s : x.stats) m.i16(s > 0 ? s : 0);
        m.i32(x.priceXu).i32(x.priceLuong).i32(t == null ? 0 : t.key).i8(t == null ? 0 : t.holes.size());
        if (t != null) {
            for (int h : t.holes) m.i32(h);
        }
    }

    /** [id:i16][name:UTF][text:UTF][count:i16][xu:i32][lượng:i32][many:bool]. */
    private static void goods(Msg m, EquipData.Goods g, int count) throws IOException {
        m.i16(g.id).utf(g.name).utf(g.text).i16(count).i32(g.priceXu).i32(g.priceLuong).bool(g.many);
    }

    private static Msg wallet(Msg m, Player p) throws IOException {
        return m.i64(p.xu).i32(p.luong);
    }

    /** [n:i8] n × [key or goods id:i32][count:i16]: what left the chest. */
    private static Msg removed(Msg m, List<int[]> gone) throws IOException {
        m.i8(gone.size());
        for (int[] g : gone) m.i32(g[0]).i16(g[1]);
        return m;
    }

    private static Thing find(Player p, int key) {
        for (Thing t : p.chest) {
            if (t.key == key) return t;
        }
        return null;
    }

    private static int owned(Player p, int goodsId) {
        Thing t = find(p, goodsId);
        return t == null || t.goods == null ? 0 : t.count;
    }

    /** Takes n goods out of the chest (the caller checked there are enough). */
    private static void take(Player p, int goodsId, int n, List<int[]> gone) {
        Thing t = find(p, goodsId);
        t.count -= n;
        if (t.count <= 0) p.chest.remove(t);
        gone.add(new int[] {goodsId, n});
    }

    /** A fee of xu, luong and n goods: paid when the player has all of it, else nothing is taken. */
    private static boolean pay(Player p, int xu, int luong, int goodsId, int n, List<int[]> gone) {
        if (p.xu < xu || p.luong < luong || owned(p, goodsId) < n) return false;
        p.xu -= xu;
        p.luong -= luong;
        take(p, goodsId, n, gone);
        return true;
    }

    private static void add(Player p, EquipData.Goods g, int n) {
        Thing t = find(p, g.id);
        if (t == null) {
            p.chest.add(new Thing(g, n));
        } else {
            t.count += n;
        }
    }

    private static boolean isWorn(Player p, int key) {
        for (int[] parts : p.wornKeys) {
            for (int k : parts) {
                if (k == key) return true;
            }
        }
        return false;
    }

    /** Takes a price in the currency chosen (0 xu, 1 lượng); false when it is not sold for it or the money is short. */
    private static boolean pay(Player p, int currency, long xu, long luong) {
        long price = currency == 0 ? xu : luong;
        if (price < 0) return false;
        if (currency == 0 ? p.xu < price : p.luong < price) return false;
        if (currency == 0) {
            p.xu -= price;
        } else {
            p.luong -= price;
        }
        return true;
    }

    // ---- shops ----

    /** The special shop (Play menu): the goods, [title:UTF][n:i8] n × goods. */
    private static void specialShop(Client c) throws IOException {
        Msg m = new Msg(TRADE).utf("\u0110\u1eb7c bi\u1ec7t").i8(EquipData.GOODS.size());
        for (EquipData.Goods g : EquipData.GOODS) goods(m, g, 1);
        c.send(m);
    }

    /** The equipment shop (Play menu): the pieces of the character played, [n:i8] n × piece. */
    private static void equipmentShop(Client c, Player p) throws IOException {
        List<EquipData.Piece> list = new ArrayList<>();
        for (EquipData.Piece x : EquipData.PIECES) {
            if (x.character == p.slot && x.id != 0) list.add(x);
        }
        Msg m = new Msg(PLAY_BATTLE).i8(list.size());
        for (EquipData.Piece x : list) piece(m, x, null);
        c.send(m);
    }

    /** [bought:i8 (-1 none)][xu:i64][lượng:i32][text:UTF]. */
    private static void buyCharacter(Client c, Player p, int i, int currency) throws IOException {
        String text;
        int bought = -1;
        if (i < 0 || i >= 10 || p.characters[i]) {
            text = "Nh\u00e2n v\u1eadt n\u00e0y \u0111\u00e3 c\u00f3.";
        } else if (!pay(p, currency, CHARACTER_XU[i], CHARACTER_LUONG[i])) {
            text = "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.";
        } else {
            p.characters[i] = true;
            bought = i;
            text = "Mua nh\u00e2n v\u1eadt th\u00e0nh c\u00f4ng!";
        }
        c.send(wallet(new Msg(BUY_CHARACTER).i8(bought), p).utf(text));
    }

    /** The character played: [slot:i8] and the keys of its worn gear, 5 × [key:i32]. */
    private static void selectCharacter(Client c, Player p, int i) throws IOException {
        if (i < 0 || i >= 10 || !p.characters[i]) {
            c.text("B\u1ea1n ch\u01b0a c\u00f3 nh\u00e2n v\u1eadt n\u00e0y.");
            return;
        }
        p.slot = i;
        Msg m = new Msg(SELECT_CHARACTER).i8(i);
        worn(m, p);
        c.send(m);
    }

    /** [n:i8] n × {kind:i8, owned:i8}, [xu:i64][lượng:i32][text:UTF]. */
    private static void buyBattleItem(Client c, Player p, int currency, int kind, int n) throws IOException {
        Msg m = new Msg(BUY_BATTLE_ITEM);
        String text;
        if (kind < 0 || kind >= BATTLE_ITEMS || n < 1 || p.battleItems[kind] + n > MAX_OWNED) {
            text = "M\u1ed7i v\u1eadt ph\u1ea9m ch\u1ec9 \u0111\u01b0\u1ee3c c\u00f3 t\u1ed1i \u0111a 99.";
            m.i8(0);
        } else if (!pay(p, currency, (long) itemXu(kind) * n, (long) itemLuong(kind) * n)) {
            text = "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.";
            m.i8(0);
        } else {
            p.battleItems[kind] += n;
            text = "\u0110\u00e3 mua " + n + " v\u1eadt ph\u1ea9m.";
            m.i8(1).i8(kind).i8(p.battleItems[kind]);
        }
        c.send(wallet(m, p).utf(text));
    }

    /** [ok:bool][shop:i8][currency:i8][text:UTF][xu:i64][lượng:i32][n:i8] n × chest entry bought. */
    private static void buy(Client c, Player p, int shop, int currency, int id, int n) throws IOException {
        Thing bought = null;
        String text;
        if (shop == 0) {
            EquipData.Piece x = EquipData.piece(id);
            if (x == null || !pay(p, currency, x.priceXu, x.priceLuong)) {
                text = "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.";
            } else {
                bought = new Thing(p, x, Math.max(x.days, 0));
                p.chest.add(bought);
                text = "\u0110\u00e3 mua " + x.name + ", xem trong r\u01b0\u01a1ng \u0111\u1ed3.";
            }
        } else {
            EquipData.Goods g = EquipData.goods(id);
            if (g == null || n < 1 || n > 30000 || !pay(p, currency, (long) g.priceXu * n, (long) g.priceLuong * n)) {
                text = "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.";
            } else {
                add(p, g, n);
                bought = new Thing(g, n);
                text = "\u0110\u00e3 mua " + n + " " + g.name + ".";
            }
        }
        Msg m = wallet(new Msg(BUY).bool(bought != null).i8(shop).i8(currency).utf(text), p);
        m.i8(bought == null ? 0 : 1);
        if (bought != null) thing(m, bought);
        c.send(m);
    }

    // ---- chest ----

    /** Usable goods: [xu:i64][lượng:i32][xp:i32][id:i16][used:i16][text:UTF]. */
    private static void use(Client c, Player p, int id, int n) throws IOException {
        int used = 0;
        String text;
        if ((id != 100 && id != 101) || n < 1 || owned(p, id) < n) {
            text = "Kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m n\u00e0y.";
        } else {
            take(p, id, n, new ArrayList<>());
            used = n;
            if (id == 100) {
                p.xu += (long) BAG_XU * n;
                text = "Nh\u1eadn \u0111\u01b0\u1ee3c " + BAG_XU * n + " xu.";
            } else {
                p.xp += 50 * n;
                text = "Nh\u1eadn \u0111\u01b0\u1ee3c " + 50 * n + " kinh nghi\u1ec7m.";
            }
        }
        c.send(wallet(new Msg(ITEM_USE), p).i32(p.xp).i16(id).i16(used).utf(text));
    }

    /**
     * Goods to sell: [op:i8][n:i8] n × ([id:i32][count:i32]); n -1 confirms the last offer (of
     * either kind). Answer [ask:i8][text:UTF]: 0 asks to confirm, 2 is done (then [xu:i64][lượng:i32]
     * and what left the chest), 3 refuses.
     */
    private static void chest(Client c, Player p, Msg.Reader in) throws IOException {
        in.readByte();
        int n = in.readByte();
        if (n < 0) {
            sell(c, p, CHEST);
            return;
        }
        int[][] offer = new int[n][];
        long value = 0;
        for (int i = 0; i < n; i++) {
            int id = in.readInt(), count = in.readInt();
            EquipData.Goods g = EquipData.goods(id);
            if (g == null || count < 1 || owned(p, id) < count) {
                c.send(new Msg(CHEST).i8(3).utf("Kh\u00f4ng \u0111\u1ee7 v\u1eadt ph\u1ea9m \u0111\u1ec3 b\u00e1n."));
                return;
            }
            offer[i] = new int[] {id, count};
            value += (long) g.sell * count;
        }
        p.offer = offer;
        c.send(new Msg(CHEST).i8(0).utf("B\u00e1n " + n + " lo\u1ea1i v\u1eadt ph\u1ea9m \u0111\u01b0\u1ee3c " + value + " xu?"));
    }

    /** Gear to sell: [op:i8][n:i8] n × [key:i32], [a:i16][b:i8]. Answer [1][text] (a prompt) or [3][text]. */
    private static void chestGear(Client c, Player p, Msg.Reader in) throws IOException {
        in.readByte();
        int n = in.readByte();
        int[][] offer = new int[n][];
        long value = 0;
        for (int i = 0; i < n; i++) {
            Thing t = find(p, in.readInt());
            if (t == null || t.piece == null || isWorn(p, t.key)) {
                c.send(new Msg(CHEST_GEAR).i8(3).utf("Kh\u00f4ng b\u00e1n \u0111\u01b0\u1ee3c trang b\u1ecb \u0111ang m\u1eb7c."));
                return;
            }
            offer[i] = new int[] {t.key, 1};
            value += sellPrice(t);
        }
        p.offer = offer;
        c.send(new Msg(CHEST_GEAR).i8(1).utf("B\u00e1n " + n + " trang b\u1ecb \u0111\u01b0\u1ee3c " + value + " xu?"));
    }

    static long sellPrice(Thing t) {
        return t.goods != null ? t.goods.sell : t.piece.priceXu > 0 ? t.piece.priceXu / 4 : 100;
    }

    private static void sell(Client c, Player p, int reply) throws IOException {
        if (p.offer == null) {
            c.send(new Msg(reply).i8(3).utf("Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 b\u00e1n."));
            return;
        }
        List<int[]> gone = new ArrayList<>();
        long value = 0;
        for (int[] o : p.offer) {
            Thing t = find(p, o[0]);
            if (t == null || (t.goods != null && t.count < o[1])) continue;
            value += sellPrice(t) * o[1];
            if (t.goods != null) {
                take(p, o[0], o[1], gone);
            } else {
                p.chest.remove(t);
                gone.add(new int[] {t.key, 1});
            }
        }
        p.offer = null;
        p.xu += value;
        c.send(removed(wallet(new Msg(reply).i8(2).utf("\u0110\u00e3 b\u00e1n, nh\u1eadn " + value + " xu."), p), gone));
    }

    /** Loadout: 5 × [key:i32], -1 keeping a part. Answer [ok:bool][text:UTF]. */
    private static void saveEquipment(Client c, Player p, Msg.Reader in) throws IOException {
        int[] keys = new int[5];
        String error = null;
        for (int j = 0; j < 5; j++) {
            keys[j] = in.readInt();
            if (keys[j] <= 0) continue;
            Thing t = find(p, keys[j]);
            if (t == null || t.piece == null || t.piece.character != p.slot || t.piece.part != j || t.piece.tier != 0) {
                error = "Trang b\u1ecb kh\u00f4ng h\u1ee3p l\u1ec7.";
            } else if (t.days == 0 && !t.permanent()) {
                error = "Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng.";
            } else if (t.piece.rank > p.level) {
                error = "C\u1ea7n c\u1ea5p " + t.piece.rank + " \u0111\u1ec3 m\u1eb7c.";
            }
        }
        if (error == null) {
            for (int j = 0; j < 5; j++) {
                if (keys[j] < 0) continue;
                p.wornKeys[p.slot][j] = keys[j];
                p.worn[p.slot][j] = (short) (keys[j] == 0 ? 0 : find(p, keys[j]).piece.id);
            }
        }
        c.send(new Msg(SAVE_EQUIPMENT).bool(error == null).utf(error == null ? "\u0110\u00e3 l\u01b0u trang b\u1ecb." : error));
    }

    /** [ok:bool][text:UTF][xu:i64][lượng:i32], then when ok [key:i32][days:i8]. */
    private static void extend(Client c, Player p, int key) throws IOException {
        Thing t = find(p, key);
        boolean ok = t != null && t.piece != null && !t.permanent()
                && (pay(p, 0, t.piece.priceXu, -1) || pay(p, 1, -1, t.piece.priceLuong));
        if (ok) t.days = t.piece.days;
        Msg m = wallet(new Msg(EXTEND).bool(ok).utf(ok ? "Gia h\u1ea1n th\u00eam " + t.days + " ng\u00e0y." : "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n gia h\u1ea1n."), p);
        if (ok) m.i32(key).i8(t.days);
        c.send(m);
    }

    /** Costume on (mode 1) or off (0): [slot:i8][on:bool][id:i16]. */
    private static void costume(Client c, Player p, int mode, int key) throws IOException {
        Thing t = find(p, key);
        if (t == null || t.piece == null || t.piece.tier != 1 || t.piece.character != p.slot) {
            c.text("Kh\u00f4ng ph\u1ea3i trang ph\u1ee5c c\u1ee7a nh\u00e2n v\u1eadt n\u00e0y.");
            return;
        }
        p.costume[p.slot] = mode == 1;
        if (mode == 1) p.costumeParts[p.slot][1] = (short) t.piece.id;
        c.send(new Msg(COSTUME).i8(p.slot).bool(p.costume[p.slot]).i16(p.costumeParts[p.slot][1]));
    }

    // ---- sockets, enhancing ----

    /** Socket costs: [xu:i32][lượng:i32][rate:i16 tenths of a percent][max:i8][n:i8] n × {id:i16, name:UTF, count:i16}. */
    private static void holeInfo(Client c, Player p, int key) throws IOException {
        Thing t = find(p, key);
        if (t == null || t.piece == null) {
            c.text("Kh\u00f4ng t\u00ecm th\u1ea5y trang b\u1ecb.");
            return;
        }
        int holes = t.holes.size();
        c.send(new Msg(HOLE_INFO).i32(holeXu(holes)).i32(holeLuong(holes)).i16(holeRate(holes) * 10).i8(HOLE_MAX).i8(1).i16(DRILL)
                .utf(EquipData.goods(DRILL).name).i16(holes + 1));
    }

    static int holeXu(int holes) {
        return 500 * (holes + 1);
    }

    static int holeLuong(int holes) {
        return 2 * holes;
    }

    static int holeRate(int holes) {
        return 100 - 30 * holes;
    }

    /** [ok:bool][text:UTF][xu:i64][lượng:i32] and what left the chest. */
    private static void punch(Client c, Player p, int key) throws IOException {
        Thing t = find(p, key);
        List<int[]> gone = new ArrayList<>();
        boolean ok = false;
        String text;
        int holes = t == null || t.piece == null ? HOLE_MAX : t.holes.size();
        if (holes >= HOLE_MAX) {
            text = "Kh\u00f4ng \u0111\u1ee5c th\u00eam \u0111\u01b0\u1ee3c.";
        } else if (!pay(p, holeXu(holes), holeLuong(holes), DRILL, holes + 1, gone)) {
            text = "Kh\u00f4ng \u0111\u1ee7 ph\u00ed \u0111\u1ee5c l\u1ed7.";
        } else {
            ok = random.nextInt(100) < holeRate(holes);
            if (ok) t.holes.add(-1);
            text = ok ? "\u0110\u1ee5c l\u1ed7 th\u00e0nh c\u00f4ng!" : "\u0110\u1ee5c l\u1ed7 th\u1ea5t b\u1ea1i!";
        }
        c.send(removed(wallet(new Msg(HOLE_PUNCH).bool(ok).utf(text), p), gone));
    }

    /**
     * [key:i32][n:i8] n × ([stone:i16][count:i8]), [charm:i16]. Answer [ok:bool][level:i8][text:UTF]
     * [xu:i64][lượng:i32] and what left the chest; the stones and the fee go either way.
     */
    private static void enhance(Client c, Player p, Msg.Reader in) throws IOException {
        Thing t = find(p, in.readInt());
        int n = in.readByte();
        int[][] stones = new int[n][];
        int total = 0;
        boolean have = true;
        for (int i = 0; i < n; i++) {
            stones[i] = new int[] {in.readShort(), in.readByte()};
            total += stones[i][1];
            have &= stones[i][0] >= 105 && stones[i][0] <= 116 && stones[i][1] > 0 && owned(p, stones[i][0]) >= stones[i][1];
        }
        int charm = in.readShort();
        List<int[]> gone = new ArrayList<>();
        boolean ok = false;
        String text;
        int level = t == null ? 0 : t.enhance;
        if (t == null || t.piece == null || level >= RATE_CAP.length) {
            text = "Kh\u00f4ng n\u00e2ng c\u1ea5p \u0111\u01b0\u1ee3c trang b\u1ecb n\u00e0y.";
        } else if (!have || n == 0 || n > 4 || total > 20 || (charm != -1 && owned(p, charm) < 1)) {
            text = "Kh\u00f4ng \u0111\u1ee7 \u0111\u00e1.";
        } else if (p.xu < ENHANCE_COST[level]) {
            text = "Kh\u00f4ng \u0111\u1ee7 xu!";
        } else {
            int rate = enhanceRate(t.piece.part, level, stones, charm);
            p.xu -= ENHANCE_COST[level];
            for (int[] s : stones) take(p, s[0], s[1], gone);
            if (charm != -1) take(p, charm, 1, gone);
            ok = random.nextInt(100) < rate;
            if (ok) t.enhance++;
            level = t.enhance;
            text = ok ? "N\u00e2ng c\u1ea5p th\u00e0nh c\u00f4ng, trang b\u1ecb +" + level + "!" : "N\u00e2ng c\u1ea5p th\u1ea5t b\u1ea1i!";
        }
        c.send(removed(wallet(new Msg(ENHANCE).bool(ok).i8(level).utf(text), p), gone));
    }

    // ---- cards ----

    /**
     * Packet 55: op 0 lists the sets, op 3 gives the upgrade cost of a set, op 1 upgrades it; the
     * answer is a 55 with the op first.
     */
    private static void cards(Client c, Player p, int op, int set) throws IOException {
        int s = -1;
        for (int i = 0; i < SET_IDS.length; i++) {
            if (SET_IDS[i] == set) s = i;
        }
        Msg m = new Msg(CARDS).i8(op);
        if (op == 0) {
            setList(m, p);
        } else if (op == 3 && s >= 0) {
            int level = p.setLevels[s];
            m.i32(setXu(level)).i32(setLuong(level)).i16(setRate(level)).i8(1).i16(CARD_PIECE).utf(EquipData.goods(CARD_PIECE).name)
                    .i16(level + 1);
        } else if (op == 1 && s >= 0) {
            setUpgrade(m, p, s);
        } else {
            c.text("Kh\u00f4ng c\u00f3 b\u1ed9 th\u1ebb n\u00e0y.");
            return;
        }
        c.send(m);
        // after an upgrade the sets again, with their levels' bonuses
        if (op == 1) cards(c, p, 0, set);
    }

    static int setXu(int level) {
        return 500 * (level + 1);
    }

    static int setLuong(int level) {
        return level + 1;
    }

    static int setRate(int level) {
        return Math.max(10, 90 - 8 * level);
    }

    /**
     * [n:i8] n × set: {id:i32, name:UTF, stars:i8, level:i32, owned:i8, complete:bool, cards:i8,
     * cards × {id:i16, owned:bool, tile:i8}, 5 × flat:i16, 5 × percent:i16, cards × name:UTF,
     * [m:i8] m × text:UTF}.
     */
    private static void setList(Msg m, Player p) throws IOException {
        m.i8(SET_IDS.length);
        for (int s = 0; s < SET_IDS.length; s++) {
            int level = p.setLevels[s], owned = 0;
            for (boolean b : p.cards[s]) owned += b ? 1 : 0;
            boolean complete = owned == SETS[s].length;
            m.i32(SET_IDS[s]).utf(SET_NAMES[s]).i8(Math.min(5, (level + 1) / 2)).i32(level).i8(owned).bool(complete).i8(SETS[s].length);
            for (int i = 0; i < SETS[s].length; i++) m.i16(SETS[s][i]).bool(p.cards[s][i]).i8(i);
            for (int i = 0; i < 5; i++) m.i16(complete ? level * (i == 0 ? 10 : 2) : 0);
            for (int i = 0; i < 5; i++) m.i16(complete && i == 1 ? level : 0);
            for (int id : SETS[s]) m.utf("Th\u1ebb " + cardName(id));
            m.i8(1).utf(complete ? "M\u1ed7i c\u1ea5p t\u0103ng th\u00eam ch\u1ec9 s\u1ed1 cho m\u1ecdi nh\u00e2n v\u1eadt." : "Thu th\u1eadp \u0111\u1ee7 th\u1ebb \u0111\u1ec3 k\u00edch ho\u1ea1t b\u1ed9.");
        }
    }

    private static String cardName(int id) {
        for (EquipData.Piece x : EquipData.PIECES) {
            if (x.character == 0 && x.part == 1 && x.id == id) return x.name;
        }
        return "?";
    }

    /** [ok:bool][text:UTF][xu:i64][lượng:i32] and what left the chest. */
    private static void setUpgrade(Msg m, Player p, int s) throws IOException {
        int level = p.setLevels[s];
        List<int[]> gone = new ArrayList<>();
        boolean complete = true, ok = false;
        for (boolean b : p.cards[s]) complete &= b;
        String text;
        if (!complete || level >= SET_MAX) {
            text = "B\u1ed9 th\u1ebb ch\u01b0a n\u00e2ng c\u1ea5p \u0111\u01b0\u1ee3c.";
        } else if (!pay(p, setXu(level), setLuong(level), CARD_PIECE, level + 1, gone)) {
            text = "Kh\u00f4ng \u0111\u1ee7 ph\u00ed n\u00e2ng c\u1ea5p.";
        } else {
            ok = random.nextInt(100) < setRate(level);
            if (ok) p.setLevels[s]++;
            text = ok ? "N\u00e2ng c\u1ea5p b\u1ed9 th\u1ebb l\u00ean c\u1ea5p " + p.setLevels[s] + "!" : "N\u00e2ng c\u1ea5p b\u1ed9 th\u1ebb th\u1ea5t b\u1ea1i!";
        }
        removed(wallet(m.bool(ok).utf(text), p), gone);
    }

    // ---- lucky wheel, icons ----

    /**
     * A spin for 1000 xu (cost 0) or 1 lượng (1): [slot:i8], 10 × {type:i8, kind:i8, amount:i32},
     * [xu:i64][lượng:i32][xp:i32][kind:i8][owned:i8] (the battle item won, kind -1 when none);
     * [-1][text:UTF] when the money is short.
     */
    private static void wheel(Client c, Player p, int cost) throws IOException {
        if (!pay(p, cost == 0 ? 0 : 1, WHEEL_XU, WHEEL_LUONG)) {
            c.send(new Msg(WHEEL).i8(-1).utf("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 quay."));
            return;
        }
        int slot = random.nextInt(WHEEL_SLOTS.length);
        int[] won = WHEEL_SLOTS[slot];
        int kind = -1;
        if (won[0] == 0) {
            kind = won[1];
            p.battleItems[kind] = Math.min(MAX_OWNED, p.battleItems[kind] + won[2]);
        } else if (won[0] == 1) {
            p.xu += won[2];
        } else if (won[0] == 2) {
            p.xp += won[2];
        }
        Msg m = new Msg(WHEEL).i8(slot);
        for (int[] w : WHEEL_SLOTS) m.i8(w[0]).i8(w[1]).i32(w[2]);
        c.send(wallet(m, p).i32(p.xp).i8(kind).i8(kind < 0 ? 0 : p.battleItems[kind]));
    }

    /** Icons of goods (kind 0 chest item, 1 material): [kind:i8][id:i16][png]; map sprites (kind 2) are the battle's. */
    private static boolean image(Client c, int kind, int id) throws IOException {
        if (kind != 0 && kind != 1) return false;
        String name = EquipData.goods(id) != null ? "goods" + id + ".png" : "goods100.png";
        c.send(new Msg(IMAGE).i8(kind).i16(id).raw(DataRecords.art(name)));
        return true;
    }
}
