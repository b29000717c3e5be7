// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/** Main menu, options, profile, missions, inbox, player lists, clans, rewards, top-up list. */
final class Lobby implements GameServer.Handler {
    // Request numbers (unnamed.Analytics); the replies go under the same numbers.
    static final int FRIENDS = 13, LEVEL_LIST = 16, PROFILE = 17, MISSION = 18, LINKS = 19, RANKING = 20,
            LIST_PAGE = 21, CLAN_LIST = 22, CLAN_MORE = 23, CLAN_MEMBERS = 24, CONTRIBUTE = 25, MY_CLAN = 26,
            DETAIL = 27, VIEW_PLAYER = 28, ADD_FRIEND = 29, FOLLOW = 30, MAIL = 31, CLAN_ICON = 32, TAG_ICON = 33,
            SELECT_TAG = 40, GIFT_OPEN = 70, GIFT_DONE = 71, STAT_POINTS = 84, LEVEL_REWARD = 85, LIST_ENTRY = 86;
    // The lobby's own messages (unnamed.ServerListener).
    static final int MSG_MAIL = 110, MSG_RANKINGS = 111, MSG_EVENT = 112, MSG_GIFTS = 113;
    /** Players on a page of a list; clans on a page of the clan list. */
    static final int PAGE = 10, CLAN_PAGE = 2;

    /** The ranking categories: by level, by xu, by honour. */
    static final String[] RANKINGS = {"CAO TH\u1ee6", "\u0110\u1ea0I GIA", "DANH D\u1ef0"};
    /** The event page (the second main menu's event row) opens this address. */
    static final String EVENT = "http://localhost/su-kien";

    /** Missions: {title, goal, xu}; the progress is counted from the player (progress()). */
    static final Object[][] MISSIONS = {
        {"\u0110\u0103ng nh\u1eadp", 1, 200},
        {"K\u1ebft b\u1ea1n v\u1edbi 1 ng\u01b0\u1eddi", 1, 300},
        {"G\u1eedi 3 tin nh\u1eafn", 3, 300},
        {"G\u00f3p 1000 xu cho bi\u1ec7t \u0111\u1ed9i", 1000, 500},
        {"\u0110\u1ea1t c\u1ea5p 5", 5, 1000},
    };
    /** Honour a claimed mission gives. */
    static final int MISSION_HONOUR = 10;
    /** Level rewards: {level, xu, luong}. */
    static final int[][] REWARDS = {{1, 500, 0}, {3, 1500, 0}, {5, 0, 20}};
    /** The level list: {id, level, xu (-1 not sold for it), luong (-1 likewise), stat points a pack}. */
    static final int[][] LEVEL_ENTRIES = {{1, 1, 500, -1, 1}, {2, 3, 2000, 20, 5}, {3, 5, -1, 35, 10}};
    /** The top-up list: {id, what choosing it does, text}. Billing is not rebuilt: nothing is ever paid. */
    static final String[][] LINKS_LIST = {
        {"web", "http://localhost/nap-tien?ten=@username", "N\u1ea1p qua trang web"},
        {"sms", "sms", "N\u1ea1p qua tin nh\u1eafn"},
        {"card", "napthe:the-cao", "N\u1ea1p b\u1eb1ng th\u1ebb c\u00e0o"},
    };

    /** A clan; its id is also its players' tag and its emblem's key (art clan<id>.png). */
    static final class Clan {
        final int id;
        final String name, owner, bonus;
        long xu, luong;
        int xp;

        Clan(int id, String name, String owner, String bonus, int xp) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.bonus = bonus;
            this.xp = xp;
        }

        int level() {
            return 1 + xp / 10000;
        }
    }

    static final Clan[] CLANS = {
        new Clan(101, "R\u1ed3ng L\u1eeda", "rong", "+5% kinh nghi\u1ec7m", 12000),
        new Clan(102, "S\u00f3i X\u00e1m", "soi", "+5% xu", 4000),
        new Clan(103, "\u0110\u1ea1i B\u00e0ng", "bang", "+3% s\u00e1t th\u01b0\u01a1ng", 800),
    };

    private static final Random random = new Random();

    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        Player p = c.player;
        if (p == null) return false;
        synchronized (Lobby.class) {
            switch (type) {
                case FRIENDS: players(c, p, FRIENDS, new Msg(FRIENDS), p.friends, 0); return true;
                case RANKING: ranking(c, p, in.readByte(), in.readByte()); return true;
                case VIEW_PLAYER: viewPlayer(c, p, in.readInt()); return true;
                case LIST_PAGE: players(c, p, LIST_PAGE, null, p.shown, in.readByte()); return true;
                case CLAN_MEMBERS: members(c, p, in.readByte(), in.readInt()); return true;
                case ADD_FRIEND: addFriend(c, p, in.readUTF()); return true;
                case FOLLOW: follow(c, in.readInt()); return true;
                case MAIL: mail(c, p, in.readInt(), in.readUTF()); return true;
                case CLAN_LIST: clans(c, p, in.readByte()); return true;
                case CLAN_MORE: clans(c, p, in.readByte() + 1); return true;
                case SELECT_TAG: {
                    // The main menu's clan row asks with the player's clan (answered as MY_CLAN); a room
                    // list asks with a mode.
                    int tag = in.readInt();
                    if (tag == 0 || tag != p.clan) return false;
                    detail(c, p, MY_CLAN, tag);
                    return true;
                }
                case DETAIL: detail(c, p, DETAIL, in.readInt()); return true;
                case MY_CLAN: detail(c, p, MY_CLAN, in.readInt()); return true;
                case CONTRIBUTE: contribute(c, p, in.readByte(), in.readInt()); return true;
                case CLAN_ICON: emblem(c, CLAN_ICON, (int) in.readLong()); return true;
                case TAG_ICON: emblem(c, TAG_ICON, in.readInt()); return true;
                case PROFILE: in.readInt(); profile(c, p); return true;
                case STAT_POINTS: statPoints(c, p, in); return true;
                case MISSION: mission(c, p, in.readByte(), in.readByte()); return true;
                case LEVEL_LIST: levelList(c, p); return true;
                case LIST_ENTRY: in.readByte(); levelEntry(c, p, in.readByte(), in.readInt()); return true;
                case LEVEL_REWARD: in.readByte(); in.readByte(); levelReward(c, p, in.readByte()); return true;
                case LINKS: links(c, p, in.readByte(), in.readUTF()); return true;
                case GIFT_OPEN: openGift(c, p, in.readByte()); return true;
                case GIFT_DONE: p.giftOpens = 0; c.send(new Msg(GIFT_DONE)); return true;
                default: return false;
            }
        }
    }

    /**
     * After login: the ranking categories, the event page's address, and the mail that came
     * meanwhile.
     */
    static void welcome(Client c) throws IOException {
        Player p = c.player;
        if (p == null) return;
        Msg m = new Msg(MSG_RANKINGS).i8(RANKINGS.length);
        for (String r : RANKINGS) m.utf(r);
        c.send(m);
        c.send(new Msg(MSG_EVENT).utf(EVENT));
        synchronized (Lobby.class) {
            for (Object[] mail : p.mailbox) {
                c.send(new Msg(MSG_MAIL).i32((Integer) mail[0]).utf((String) mail[1]).utf((String) mail[2]));
            }
            p.mailbox.clear();
        }
    }

    /**
     * The gift boxes at the end of a battle (Battle calls it): the player may open `opens` of the 12
     * boxes within `seconds`; the titles are the lines above them.
     */
    static void gifts(Client c, int opens, int seconds, String... titles) throws IOException {
        synchronized (Lobby.class) {
            c.player.giftOpens = opens;
            java.util.Arrays.fill(c.player.giftOpened, false);
        }
        Msg m = new Msg(MSG_GIFTS).i16(seconds).i8(titles.length);
        for (String t : titles) m.utf(t);
        c.send(m);
    }

    // ---- player lists ----

    /** A player as a list shows one (ServerListener.readRows). */
    private static Msg row(Msg m, Player x, int rank, String title, String description, int points) throws IOException {
        m.i32(x.id).utf(x.name).i32(x.level).i8(x.levelPercent).i8(caption(x.level)).i32(rank)
                .utf(x.clan == 0 ? "" : clan(x.clan).name).bool(World.clientOf(x) != null).i8(x.slot);
        for (short part : x.worn[x.slot]) m.i16(part);
        return m.i32(x.clan).utf(title).utf(description).i32(points);
    }

    /** The level caption (DataRecords.captions: one every 5 levels from level 1). */
    static int caption(int level) {
        return Math.max(0, Math.min(5, (level - 1) / 5));
    }

    /** A page of a list, clamped to the pages there are; head is the reply up to the rows, or [page]. */
    private static void players(Client c, Player p, int type, Msg head, List<Player> list, int page) throws IOException {
        page = clampPage(page, list.size(), PAGE);
        p.shown = new ArrayList<>(list);
        Msg m = head != null ? head : new Msg(type).i8(page);
        int from = page * PAGE, to = Math.min(list.size(), from + PAGE);
        m.i8(to - from);
        for (int i = from; i < to; i++) row(m, list.get(i), i + 1, "", "", list.get(i).honour);
        c.send(m);
    }

    private static int clampPage(int page, int size, int perPage) {
        int last = Math.max(0, (size - 1) / perPage);
        return Math.max(0, Math.min(last, page));
    }

    private static void ranking(Client c, Player p, int category, int page) throws IOException {
        category = Math.max(0, Math.min(RANKINGS.length - 1, category));
        List<Player> all = World.players();
        Comparator<Player> by = category == 0 ? Comparator.comparingInt((Player x) -> x.level * 100 + x.levelPercent)
                : category == 1 ? Comparator.comparingLong((Player x) -> x.xu) : Comparator.comparingInt((Player x) -> x.honour);
        all.sort(by.reversed());
        page = clampPage(page, all.size(), PAGE);
        players(c, p, RANKING, new Msg(RANKING).i8(category).i8(page), all, page);
    }

    private static Player byId(int id) {
        for (Player x : World.players()) {
            if (x.id == id) return x;
        }
        return null;
    }

    private static void viewPlayer(Client c, Player p, int id) throws IOException {
        Player x = byId(id);
        List<Player> one = new ArrayList<>();
        if (x != null) one.add(x);
        players(c, p, VIEW_PLAYER, new Msg(VIEW_PLAYER).i8(0), one, 0);
    }

    private static void members(Client c, Player p, int page, int clanId) throws IOException {
        List<Player> list = new ArrayList<>();
        for (Player x : World.players()) {
            if (x.clan == clanId && clanId != 0) list.add(x);
        }
        list.sort(Comparator.comparingLong((Player x) -> x.contributed).reversed());
        page = clampPage(page, list.size(), PAGE);
        p.shown = list;
        Clan clan = clan(clanId);
        Msg m = new Msg(CLAN_MEMBERS).i8(page);
        int from = page * PAGE, to = Math.min(list.size(), from + PAGE);
        m.i8(to - from);
        for (int i = from; i < to; i++) {
            Player x = list.get(i);
            String role = clan != null && x.user.equals(clan.owner) ? "Th\u1ee7 l\u0129nh" : "Th\u00e0nh vi\u00ean";
            row(m, x, i + 1, role, "\u0110\u00e3 g\u00f3p: " + x.contributed + " xu", x.honour);
        }
        c.send(m);
    }

    private static void addFriend(Client c, Player p, String name) throws IOException {
        Player x = null;
        for (Player y : World.players()) {
            if (y.name.equalsIgnoreCase(name.trim())) x = y;
        }
        String why = x == null ? "Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i " + name + "."
                : x == p ? "Kh\u00f4ng th\u1ec3 k\u1ebft b\u1ea1n v\u1edbi ch\u00ednh m\u00ecnh."
                : p.friends.contains(x) ? x.name + " \u0111\u00e3 l\u00e0 b\u1ea1n." : null;
        if (why != null) {
            c.send(new Msg(ADD_FRIEND).bool(false).utf(why));
            return;
        }
        p.friends.add(x);
        players(c, p, FRIENDS, new Msg(FRIENDS), p.friends, 0);
        c.send(new Msg(ADD_FRIEND).bool(true).utf(x.name));
    }

    /** Where a friend is: online or not. */
    private static void follow(Client c, int id) throws IOException {
        Player x = byId(id);
        String text = x == null ? "Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i."
                : World.clientOf(x) != null ? x.name + " \u0111ang tr\u1ef1c tuy\u1ebfn \u1edf s\u1ea3nh ch\u1edd."
                : x.name + " kh\u00f4ng tr\u1ef1c tuy\u1ebfn.";
        c.send(new Msg(FOLLOW).utf(text));
    }

    /** A message to a player: delivered now, or kept until the player logs in. */
    private static void mail(Client c, Player p, int id, String text) throws IOException {
        Player x = byId(id);
        if (x == null) {
            c.text("Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi nh\u1eadn.");
            return;
        }
        p.mailsSent++;
        Client to = World.clientOf(x);
        if (to != null) {
            to.send(new Msg(MSG_MAIL).i32(p.id).utf(p.name).utf(text));
        } else {
            x.mailbox.add(new Object[] {p.id, p.name, text});
        }
    }

    // ---- clans ----

    static Clan clan(int id) {
        for (Clan k : CLANS) {
            if (k.id == id) return k;
        }
        return null;
    }

    private static Msg clanRow(Msg m, Clan k) throws IOException {
        return m.i32(k.id).utf(k.name).utf(k.owner).i32(k.level()).i8(k.xp % 10000 / 100).i32((int) k.xu);
    }

    /** A page of the clan list (wrapping to the first after the last), with the player's clan. */
    private static void clans(Client c, Player p, int page) throws IOException {
        if (page * CLAN_PAGE >= CLANS.length) page = 0;
        int to = Math.min(CLANS.length, page * CLAN_PAGE + CLAN_PAGE);
        Msg m = new Msg(CLAN_LIST).i8(page).i32(p.clan).i8(to - page * CLAN_PAGE);
        for (int i = page * CLAN_PAGE; i < to; i++) clanRow(m, CLANS[i]);
        c.send(m);
    }

    private static void detail(Client c, Player p, int type, int id) throws IOException {
        Clan k = clan(id);
        if (k == null) {
            c.text("Kh\u00f4ng t\u00ecm th\u1ea5y bi\u1ec7t \u0111\u1ed9i.");
            return;
        }
        p.viewedClan = id;
        int members = 0;
        for (Player x : World.players()) {
            if (x.clan == id) members++;
        }
        Msg m = clanRow(new Msg(type), k).utf("Th\u1ee7 l\u0129nh: " + k.owner).i32(members).i32(30).i64(k.xu).i64(k.luong)
                .i32(k.xp % 10000).i32(10000).utf(k.bonus);
        // The clan's running bonus item lasts to the end of the day.
        int left = 86400 - (int) (System.currentTimeMillis() / 1000 % 86400);
        m.i8(1).utf(k.bonus).i32(left);
        c.send(m);
    }

    /** Gives to the clan last opened: a player without a clan joins it; others give to their own only. */
    private static void contribute(Client c, Player p, int currency, int amount) throws IOException {
        Clan k = clan(p.viewedClan);
        String text;
        if (k == null) {
            text = "H\u00e3y m\u1edf m\u1ed9t bi\u1ec7t \u0111\u1ed9i tr\u01b0\u1edbc.";
        } else if (p.clan != 0 && p.clan != k.id) {
            text = "B\u1ea1n ch\u1ec9 g\u00f3p \u0111\u01b0\u1ee3c cho bi\u1ec7t \u0111\u1ed9i c\u1ee7a m\u00ecnh.";
        } else if (amount <= 0) {
            text = "S\u1ed1 ti\u1ec1n kh\u00f4ng h\u1ee3p l\u1ec7.";
        } else if (currency == 0 ? p.xu < amount : p.luong < amount) {
            text = "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.";
        } else {
            if (currency == 0) {
                p.xu -= amount;
                k.xu += amount;
                k.xp += amount;
                p.contributed += amount;
            } else {
                p.luong -= amount;
                k.luong += amount;
                k.xp += amount * 100;
            }
            text = (p.clan == 0 ? "B\u1ea1n \u0111\u00e3 gia nh\u1eadp " + k.name + ". " : "") + "\u0110\u00e3 g\u00f3p " + amount
                    + (currency == 0 ? " xu" : " l\u01b0\u1ee3ng") + " cho " + k.name + ".";
            p.clan = k.id;
            detail(c, p, DETAIL, k.id);
        }
        c.send(new Msg(CONTRIBUTE).utf(text).i64(p.xu).i32(p.luong).i32(p.clan));
    }

    /** A clan's emblem (placeholder art clan<id>.png); no answer for a tag without a clan. */
    private static void emblem(Client c, int type, int id) throws IOException {
        if (clan(id) == null) return;
        Msg m = new Msg(type);
        if (type == CLAN_ICON) m.i64(id); else m.i32(id);
        c.send(m.raw(DataRecords.art("clan" + id + ".png")));
    }

    // ---- profile, stat points, missions, level rewards, level list ----

    private static void profile(Client c, Player p) throws IOException {
        List<Player> all = World.players();
        int rank = 1;
        for (Player x : all) {
            if (x.honour > p.honour) rank++;
        }
        String title = p.honour >= 60 ? "V\u00e0ng" : p.honour >= 30 ? "B\u1ea1c" : p.honour >= 10 ? "\u0110\u1ed3ng" : "Ch\u01b0a c\u00f3 h\u1ea1ng";
        Msg m = new Msg(PROFILE).i32(rank).utf(title).i32(p.honour).i8(p.levelPercent).i64(p.xp).i64(1000L * p.level)
                .i32(p.luong).i64(p.xu);
        stats(m, p).i8(REWARDS.length);
        for (int i = 0; i < REWARDS.length; i++) {
            int[] r = REWARDS[i];
            String reward = r[1] > 0 ? r[1] + " xu" : r[2] + " l\u01b0\u1ee3ng";
            m.i32(r[0]).i8(1).utf("Qu\u00e0 khi \u0111\u1ea1t c\u1ea5p " + r[0]).utf(reward)
                    .bool(!p.rewardsClaimed[i] && p.level >= r[0]).bool(p.rewardsClaimed[i])
                    .i8(1).utf("Danh d\u1ef1").utf("+" + MISSION_HONOUR);
        }
        c.send(m);
    }

    private static Msg stats(Msg m, Player p) throws IOException {
        m.i16(p.points);
        for (short s : p.stats) m.i16(s);
        return m;
    }

    /** Adds the points sent to the stats when the free points cover them. */
    private static void statPoints(Client c, Player p, Msg.Reader in) throws IOException {
        short[] add = new short[5];
        int sum = 0;
        boolean ok = true;
        for (int i = 0; i < 5; i++) {
            add[i] = in.readShort();
            sum += add[i];
            ok &= add[i] >= 0;
        }
        String text;
        if (!ok || sum > p.points) {
            text = "Kh\u00f4ng \u0111\u1ee7 \u0111i\u1ec3m.";
        } else {
            for (int i = 0; i < 5; i++) p.stats[i] += add[i];
            p.points -= sum;
            text = "\u0110\u00e3 c\u1ed9ng " + sum + " \u0111i\u1ec3m.";
        }
        c.send(stats(new Msg(STAT_POINTS).utf(text), p));
    }

    /** How far a player is with a mission. */
    static int progress(Player p, int mission) {
        switch (mission) {
            case 0: return 1;
            case 1: return p.friends.size();
            case 2: return p.mailsSent;
            case 3: return (int) Math.min(Integer.MAX_VALUE, p.contributed);
            default: return p.level;
        }
    }

    /** op 0 the list; op 1 claims mission id when it is done and not claimed yet. */
    private static void mission(Client c, Player p, int op, int id) throws IOException {
        Msg m = new Msg(MISSION).i8(op);
        if (op == 1) {
            String text;
            if (id < 0 || id >= MISSIONS.length) {
                text = "Kh\u00f4ng c\u00f3 nhi\u1ec7m v\u1ee5 n\u00e0y.";
            } else if (p.missionsClaimed[id]) {
                text = "Nhi\u1ec7m v\u1ee5 \u0111\u00e3 nh\u1eadn th\u01b0\u1edfng.";
            } else if (progress(p, id) < (Integer) MISSIONS[id][1]) {
                text = "Nhi\u1ec7m v\u1ee5 ch\u01b0a xong.";
            } else {
                p.missionsClaimed[id] = true;
                p.xu += (Integer) MISSIONS[id][2];
                p.honour += MISSION_HONOUR;
                text = "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c " + MISSIONS[id][2] + " xu v\u00e0 " + MISSION_HONOUR + " danh d\u1ef1.";
            }
            m.utf(text).i64(p.xu).i32(p.luong);
        }
        m.i8(MISSIONS.length);
        for (int i = 0; i < MISSIONS.length; i++) {
            int goal = (Integer) MISSIONS[i][1];
            int done = Math.min(goal, progress(p, i));
            m.i8(i).utf((String) MISSIONS[i][0] + (p.missionsClaimed[i] ? " (\u0111\u00e3 nh\u1eadn)" : ""))
                    .i32(done).i32(goal).bool(!p.missionsClaimed[i] && done >= goal);
        }
        c.send(m);
    }

    /** The level list with the packs of each entry the player has bought. */
    private static void levelList(Client c, Player p) throws IOException {
        Msg m = new Msg(LEVEL_LIST).i8(LEVEL_ENTRIES.length);
        for (int i = 0; i < LEVEL_ENTRIES.length; i++) {
            int[] e = LEVEL_ENTRIES[i];
            m.i32(e[0]).utf("G\u00f3i " + e[4] + " \u0111i\u1ec3m").i8(e[1]).i32(e[2]).i32(e[3]).i32(p.packs[i]);
        }
        c.send(m);
    }

    /** Buys an entry of the level list: its stat points, at its level, with the currency chosen. */
    private static void levelEntry(Client c, Player p, int currency, int id) throws IOException {
        int[] e = null;
        int entry = 0;
        for (int i = 0; i < LEVEL_ENTRIES.length; i++) {
            if (LEVEL_ENTRIES[i][0] == id) e = LEVEL_ENTRIES[entry = i];
        }
        int price = e == null ? -1 : currency == 0 ? e[2] : e[3];
        String text;
        if (price < 0) {
            text = "Kh\u00f4ng b\u00e1n theo c\u00e1ch n\u00e0y.";
        } else if (p.level < e[1]) {
            text = "C\u1ea7n \u0111\u1ea1t c\u1ea5p " + e[1] + ".";
        } else if (currency == 0 ? p.xu < price : p.luong < price) {
            text = "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.";
        } else {
            if (currency == 0) p.xu -= price; else p.luong -= price;
            p.points += e[4];
            p.packs[entry]++;
            text = "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c " + e[4] + " \u0111i\u1ec3m.";
            levelList(c, p);
        }
        c.send(new Msg(LIST_ENTRY).utf(text).i64(p.xu).i32(p.luong).i16(p.points));
    }

    private static void levelReward(Client c, Player p, int page) throws IOException {
        boolean claimed = false;
        String text;
        if (page < 0 || page >= REWARDS.length) {
            text = "Kh\u00f4ng c\u00f3 ph\u1ea7n qu\u00e0 n\u00e0y.";
        } else if (p.rewardsClaimed[page]) {
            text = "\u0110\u00e3 nh\u1eadn ph\u1ea7n qu\u00e0 n\u00e0y.";
        } else if (p.level < REWARDS[page][0]) {
            text = "C\u1ea7n \u0111\u1ea1t c\u1ea5p " + REWARDS[page][0] + ".";
        } else {
            p.rewardsClaimed[page] = claimed = true;
            p.xu += REWARDS[page][1];
            p.luong += REWARDS[page][2];
            p.honour += MISSION_HONOUR;
            text = "\u0110\u00e3 nh\u1eadn qu\u00e0 c\u1ea5p " + REWARDS[page][0] + ".";
        }
        c.send(new Msg(LEVEL_REWARD).i8(page).bool(claimed).utf(text).i64(p.xu).i32(p.luong));
    }

    // ---- top-up list (billing answers unpaid) ----

    private static void links(Client c, Player p, int op, String entry) throws IOException {
        if (op == 0) {
            Msg m = new Msg(LINKS).i8(0).i8(LINKS_LIST.length);
            for (String[] e : LINKS_LIST) m.utf(e[0]).utf(e[1]).utf(e[2]);
            c.send(m);
        } else if (op == 1) {
            // The SMS syntax of the entry; no message ever comes back paid.
            c.send(new Msg(LINKS).i8(1).utf("NAP " + p.user + " " + entry).utf("0000"));
        } else {
            c.send(new Msg(LINKS).i8(2).utf("Th\u1ebb ch\u01b0a \u0111\u01b0\u1ee3c thanh to\u00e1n: m\u00e1y ch\u1ee7 th\u1eed kh\u00f4ng n\u1ea1p ti\u1ec1n."));
        }
    }

    // ---- gift boxes ----

    /** Opens a box while opens are left: xu or luong at random; after the last one the boxes lock. */
    private static void openGift(Client c, Player p, int slot) throws IOException {
        Msg m = new Msg(GIFT_OPEN).i8(slot);
        if (slot < 0 || slot >= 12 || p.giftOpens <= 0 || p.giftOpened[slot]) {
            m.i8(0).utf("H\u1ebft l\u01b0\u1ee3t").i8(-1);
        } else {
            p.giftOpened[slot] = true;
            p.giftOpens--;
            if (random.nextInt(4) == 0) {
                int n = 1 + random.nextInt(5);
                p.luong += n;
                m.i8(1).utf("+" + n + " l\u01b0\u1ee3ng").i8(-1);
            } else {
                int n = 100 * (1 + random.nextInt(10));
                p.xu += n;
                m.i8(0).utf("+" + n + " xu").i8(-1);
            }
        }
        c.send(m.bool(p.giftOpens <= 0).i64(p.xu).i32(p.luong));
    }
}
