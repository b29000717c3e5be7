// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Room list, boards and the waiting room. Every room has BOARDS boards (class Room);
 * a board's host sets it up and starts its battle (Battle.start). The rooms' groups are the
 * modes of the main menu's mode list: 0 free, 1..4 = 1v1..4v4, 5 boss.
 */
final class Rooms implements GameServer.Handler {
    // Request numbers (unnamed.Analytics); replies come under the same numbers.
    static final int START = 10, OPEN_ROOM = 11, INVITE_LIST = 39, SELECT_TAG = 40, ROOM_LIST = 41, BOARD_LIST = 42,
            JOIN_BOARD = 43, EXIT = 44, LEAVE_BOARD = 45, LEAVE = 46, CHAT = 47, ROOM_ITEMS = 48, READY = 49, KICK = 50,
            INVITE = 51, TEAM_SIZE = 52, SELECT_MAP = 53, SET_BET = 54, ROOM_PASSWORD = 88;
    /** Kinds of the JOIN_BOARD reply: refused, you sit in the room, another player sat down, the room again. */
    static final int REFUSED = 0, ENTERED = 1, SEATED = 2, STATE = 3;

    /** The level (mode) of each room, and the boards of each. */
    static final int[] LEVELS = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5};
    static final String[] LEVEL_NAMES = {"T\u1ef1 do", "1 vs 1", "2 vs 2", "3 vs 3", "4 vs 4", "\u0110\u00e1nh boss"};
    static final int BOARDS = 6;
    static final Room[][] ROOMS = new Room[LEVELS.length][BOARDS];
    /** Battle items: a free kind (the client's slots 0 and 1), -1 an empty slot, -2 a closed one. */
    static final int FREE_ITEMS = 2;
    static final int MAX_BET = 1000000;

    static {
        for (int r = 0; r < LEVELS.length; r++) {
            for (int b = 0; b < BOARDS; b++) ROOMS[r][b] = new Room(r, b);
        }
    }

    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        if (c.player == null) return false;
        synchronized (Rooms.class) {
            purge();
            Player p = c.player;
            if (p.room != null && p.room.seatOf(c) < 0) p.room = null;
            Room r = p.room;
            switch (type) {
                case SELECT_TAG:
                    p.roomTag = in.readInt();
                    c.send(roomList(SELECT_TAG, p.roomTag));
                    return true;
                case ROOM_LIST:
                    c.send(roomList(ROOM_LIST, p.roomTag));
                    return true;
                case BOARD_LIST:
                    c.send(boardList(in.readByte()));
                    return true;
                case JOIN_BOARD:
                    join(c, in.readByte(), in.readByte(), in.readUTF());
                    return true;
                case START:
                    quickPlay(c);
                    return true;
                case OPEN_ROOM:
                    create(c);
                    return true;
                case EXIT:
                    // back to the main menu, from the lists, the waiting room or the battle
                    if (r != null) leave(r, c);
                    c.send(new Msg(EXIT));
                    return true;
                case LEAVE_BOARD:
                    if (r != null && !r.playing) leave(r, c);
                    return true;
                case LEAVE:
                    // [flag:bool][playerId:i32] (-1: oneself): out of the room, to the room list
                    in.readBoolean();
                    in.readInt();
                    if (r != null && !r.playing) {
                        int tag = LEVELS[r.room];
                        leave(r, c);
                        if (p.roomTag != -1) p.roomTag = tag;
                    }
                    c.send(roomList(ROOM_LIST, p.roomTag));
                    return true;
                case CHAT:
                    chat(c, r, in.readUTF());
                    return true;
                default:
                    break;
            }
            if (!(type >= ROOM_ITEMS && type <= SET_BET || type == ROOM_PASSWORD || type == INVITE_LIST)) return false;
            if (r == null) {
                c.text("B\u1ea1n kh\u00f4ng \u1edf trong ph\u00f2ng n\u00e0o.");
                return true;
            }
            if (r.playing) {
                c.text("Tr\u1eadn \u0111\u1ea5u \u0111ang di\u1ec5n ra.");
                return true;
            }
            switch (type) {
                case ROOM_ITEMS: {
                    int[] items = new int[8];
                    for (int i = 0; i < 8; i++) items[i] = in.readByte();
                    r.items[r.seatOf(c)] = items;
                    return true;
                }
                case READY:
                    ready(r, c, in.readBoolean());
                    return true;
                case INVITE_LIST:
                    c.send(inviteList(c));
                    return true;
                case INVITE:
                    invite(r, c, in.readInt());
                    return true;
                default:
                    break;
            }
            if (r.host != c) {
                c.text("Ch\u1ec9 ch\u1ee7 ph\u00f2ng m\u1edbi \u0111\u01b0\u1ee3c l\u00e0m vi\u1ec7c n\u00e0y.");
                return true;
            }
            switch (type) {
                case KICK:
                    kick(r, c, in.readInt());
                    break;
                case TEAM_SIZE:
                    teamSize(r, c, in.readByte());
                    break;
                case SELECT_MAP:
                    selectMap(r, c, in.readByte());
                    break;
                case SET_BET:
                    setBet(r, c, in.readInt());
                    break;
                default:
                    r.password = in.readUTF().trim();
                    c.text(r.password.isEmpty() ? "Ph\u00f2ng \u0111\u00e3 b\u1ecf m\u1eadt kh\u1ea9u." : "\u0110\u00e3 \u0111\u1eb7t m\u1eadt kh\u1ea9u ph\u00f2ng.");
                    break;
            }
            return true;
        }
    }

    // ------------------------------------------------------------------ lists

    /** The rooms of a mode (-1: all): [n:i8] n × {room:i8, level:i8, fill:i8 (0 few, 1 many, 2 full), name:UTF}, by level then room. */
    static Msg roomList(int type, int tag) throws IOException {
        Msg m = new Msg(type);
        int n = 0;
        for (int level : LEVELS) {
            if (tag < 0 || level == tag) n++;
        }
        m.i8(n);
        for (int r = 0; r < LEVELS.length; r++) {
            if (tag >= 0 && LEVELS[r] != tag) continue;
            int seated = 0, seats = 0;
            for (Room b : ROOMS[r]) {
                seated += b.seated();
                seats += b.teamSize;
            }
            int fill = seated == seats ? 2 : seated * 2 >= seats ? 1 : 0;
            m.i8(r).i8(LEVELS[r]).i8(fill).utf(LEVEL_NAMES[LEVELS[r]] + " - " + (r % 2 + 1));
        }
        return m;
    }

    /** [room:i8][n:i8] n × {board:i8, name:UTF, players:i8, max:i8, bet:i32, state:i8 (0 open, 1 full, 2 playing), locked:bool}. */
    static Msg boardList(int room) throws IOException {
        Msg m = new Msg(BOARD_LIST).i8(room);
        if (room < 0 || room >= ROOMS.length) return m.i8(0);
        m.i8(BOARDS);
        for (Room b : ROOMS[room]) {
            int state = b.playing ? 2 : b.seated() >= b.teamSize ? 1 : 0;
            m.i8(b.board).utf("").i8(b.seated()).i8(b.teamSize).i32(b.bet).i8(state).bool(!b.password.isEmpty());
        }
        return m;
    }

    /** Online players not at a board: [n:i8] n × player (seat()). */
    private static Msg inviteList(Client c) throws IOException {
        Msg m = new Msg(INVITE_LIST);
        java.util.List<Client> free = new java.util.ArrayList<>();
        for (Client o : World.onlineClients()) {
            if (o != c && o.player != null && o.player.room == null) free.add(o);
        }
        m.i8(free.size());
        for (Client o : free) seat(m, o.player);
        return m;
    }

    // ------------------------------------------------------------------ entering and leaving

    private static void join(Client c, int room, int board, String password) throws IOException {
        Player p = c.player;
        if (room < 0 || room >= ROOMS.length || board < 0 || board >= BOARDS) {
            refuse(c, "Ph\u00f2ng kh\u00f4ng t\u1ed3n t\u1ea1i.");
            return;
        }
        Room r = ROOMS[room][board];
        if (p.room == r) {
            c.send(state(ENTERED, r));
            return;
        }
        String why = r.playing ? "Ph\u00f2ng \u0111ang ch\u01a1i, h\u00e3y ch\u1edd tr\u1eadn sau."
                : r.seated() >= r.teamSize ? "Ph\u00f2ng \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi."
                : !r.password.isEmpty() && !r.password.equals(password.trim()) && !r.invited.contains(p.id) ? "Sai m\u1eadt kh\u1ea9u ph\u00f2ng."
                : p.xu < r.bet ? "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 tham gia!"
                : null;
        if (why != null) {
            refuse(c, why);
            return;
        }
        if (p.room != null) leave(p.room, c);
        sit(r, c);
    }

    private static void refuse(Client c, String why) throws IOException {
        c.send(new Msg(JOIN_BOARD).i8(REFUSED).utf(why));
    }

    /** Seats c at r (a free seat of the team with fewer players), tells c the room and the others the new seat. */
    private static void sit(Room r, Client c) throws IOException {
        int seat = -1;
        for (int i = 0; i < r.teamSize; i++) {
            if (r.seats[i] != null) continue;
            if (seat < 0 || r.teamCount(Room.team(i)) < r.teamCount(Room.team(seat))) seat = i;
        }
        r.seats[seat] = c;
        r.players[seat] = c.player;
        r.ready[seat] = false;
        r.items[seat] = null;
        r.invited.remove(c.player.id);
        if (r.host == null) r.host = c;
        c.player.room = r;
        c.send(state(ENTERED, r));
        send(r, seat(new Msg(JOIN_BOARD).i8(SEATED).i8(seat), c.player), c);
    }

    /** Quick play: a board with players and a free seat, or else an empty one, of the free rooms. */
    private static void quickPlay(Client c) throws IOException {
        Room best = null;
        for (int room = 0; room < ROOMS.length; room++) {
            if (LEVELS[room] != 0) continue;
            for (Room b : ROOMS[room]) {
                if (b.playing || !b.password.isEmpty() || b.seated() >= b.teamSize || c.player.xu < b.bet || b == c.player.room) continue;
                if (best == null || b.seated() > best.seated()) best = b;
            }
        }
        if (best == null) {
            refuse(c, "Kh\u00f4ng c\u00f3 ph\u00f2ng tr\u1ed1ng.");
            return;
        }
        if (c.player.room != null) leave(c.player.room, c);
        sit(best, c);
    }

    /** A new board: the first empty one of the free rooms, with c as its host. */
    private static void create(Client c) throws IOException {
        for (int room = 0; room < ROOMS.length; room++) {
            if (LEVELS[room] != 0) continue;
            for (Room b : ROOMS[room]) {
                if (b.seated() == 0 && !b.playing) {
                    if (c.player.room != null) leave(c.player.room, c);
                    b.reset();
                    sit(b, c);
                    return;
                }
            }
        }
        refuse(c, "Kh\u00f4ng c\u00f3 ph\u00f2ng tr\u1ed1ng.");
    }

    /** Frees c's seat; the others are told [playerId:i32][hostId:i32] (the host passes on when the host leaves). */
    static void leave(Room r, Client c) throws IOException {
        int seat = r.seatOf(c);
        if (seat < 0) return;
        Player p = r.players[seat];
        r.seats[seat] = null;
        r.players[seat] = null;
        r.ready[seat] = false;
        r.items[seat] = null;
        if (p.room == r) p.room = null;
        if (r.host == c) {
            r.host = null;
            for (int i = 0; i < 8; i++) {
                if (r.seats[i] != null && !r.gone(i) && r.host == null) r.host = r.seats[i];
            }
            if (r.host != null) r.ready[r.seatOf(r.host)] = false;
        }
        if (r.seated() == 0) r.reset();
        send(r, new Msg(LEAVE_BOARD).i32(p.id).i32(r.host == null ? -1 : r.players[r.seatOf(r.host)].id), null);
    }

    /** Frees the seats of clients that went away (logged out, logged in elsewhere, disconnected). */
    static synchronized void purge() throws IOException {
        for (Room[] boards : ROOMS) {
            for (Room r : boards) {
                for (int i = 0; i < 8; i++) {
                    if (r.seats[i] != null && r.gone(i)) leave(r, r.seats[i]);
                }
            }
        }
    }

    // ------------------------------------------------------------------ in the waiting room

    /** The room's chat, and the battle's: the others get [playerId:i32][text:UTF]. */
    private static void chat(Client c, Room r, String text) throws IOException {
        if (r == null || text.trim().isEmpty()) return;
        send(r, new Msg(CHAT).i32(c.player.id).utf(text), c);
    }

    /**
     * Ready (or not): the others need the bet and the items they chose; everyone gets
     * [playerId:i32][ready:bool]. The host's ready starts the battle once the others are ready.
     */
    private static void ready(Room r, Client c, boolean ready) throws IOException {
        int seat = r.seatOf(c);
        if (ready) {
            String why = c.player.xu < r.bet ? "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 tham gia!" : itemsProblem(c.player, r.items[seat]);
            if (why != null) {
                c.text(why);
                return;
            }
        }
        if (r.host == c && ready) {
            start(r, c);
            return;
        }
        r.ready[seat] = ready;
        send(r, new Msg(READY).i32(c.player.id).bool(ready), null);
    }

    /** Why the chosen battle items cannot be taken, or null: each kind at most as many times as owned. */
    static String itemsProblem(Player p, int[] items) {
        if (items == null) return null;
        int[] used = new int[p.battleItems.length];
        for (int k : items) {
            if (k < 0) continue;
            if (k >= used.length) return "V\u1eadt ph\u1ea9m kh\u00f4ng h\u1ee3p l\u1ec7.";
            used[k]++;
            if (k >= FREE_ITEMS && used[k] > p.battleItems[k]) return "B\u1ea1n kh\u00f4ng c\u00f3 \u0111\u1ee7 v\u1eadt ph\u1ea9m \u0111\u00e3 ch\u1ecdn!";
        }
        return null;
    }

    /** The host starts: everyone else ready, and two teams with players (on a boss map, one player is enough). */
    private static void start(Room r, Client host) throws IOException {
        String why = null;
        for (int i = 0; i < 8; i++) {
            if (r.seats[i] != null && r.seats[i] != host && !r.ready[i]) why = "C\u00f2n ng\u01b0\u1eddi ch\u01a1i ch\u01b0a s\u1eb5n s\u00e0ng.";
        }
        if (why == null && host.player.xu < r.bet) why = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 tham gia!";
        if (why == null && !MapData.isBoss(r.map) && (r.teamCount(0) == 0 || r.teamCount(1) == 0)) {
            why = "C\u1ea7n c\u00f3 ng\u01b0\u1eddi ch\u01a1i \u1edf c\u1ea3 hai \u0111\u1ed9i.";
        }
        if (why != null) {
            host.text(why);
            return;
        }
        r.ready[r.seatOf(host)] = true;
        r.playing = true;
        Battle.start(r);
    }

    private static void kick(Room r, Client host, int playerId) throws IOException {
        Client target = null;
        for (Client o : r.seats) {
            if (o != null && o != host && o.player.id == playerId) target = o;
        }
        if (target == null) {
            host.text("Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng c\u00f2n trong ph\u00f2ng.");
            return;
        }
        leave(r, target);
        // the kicked player: [room:i8][board:i8][host name:UTF]
        tell(target, new Msg(KICK).i8(r.room).i8(r.board).utf(host.player.name));
        host.text("\u0110\u00e3 \u0111u\u1ed5i " + target.player.name + ".");
    }

    private static void invite(Room r, Client c, int playerId) throws IOException {
        Client o = null;
        for (Client x : World.onlineClients()) {
            if (x.player != null && x.player.id == playerId) o = x;
        }
        if (o == null) {
            c.text("Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn.");
        } else if (o.player.room != null) {
            c.text(o.player.name + " \u0111ang \u1edf trong ph\u00f2ng kh\u00e1c.");
        } else {
            r.invited.add(o.player.id);
            // the invited player: [room:i8][board:i8][from:UTF]
            tell(o, new Msg(INVITE).i8(r.room).i8(r.board).utf(c.player.name));
            c.text("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi t\u1edbi " + o.player.name + ".");
        }
    }

    /**
     * The players in all (2, 4, 6 or 8); players beyond it move to free seats within it.
     * Everyone gets [size:i8][n:i8] n × {playerId:i32, seat:i8}, and all but the host are not ready.
     */
    private static void teamSize(Room r, Client host, int size) throws IOException {
        if (size < 2 || size > 8 || size % 2 != 0 || LEVELS[r.room] >= 1 && LEVELS[r.room] <= 4) {
            host.text("Ph\u00f2ng n\u00e0y kh\u00f4ng \u0111\u1ed5i \u0111\u01b0\u1ee3c s\u1ed1 ng\u01b0\u1eddi ch\u01a1i.");
            return;
        }
        if (r.seated() > size) {
            host.text("Ph\u00f2ng \u0111ang c\u00f3 nhi\u1ec1u h\u01a1n " + size + " ng\u01b0\u1eddi.");
            return;
        }
        Msg m = new Msg(TEAM_SIZE).i8(size);
        java.util.List<int[]> moves = new java.util.ArrayList<>();
        for (int i = size; i < 8; i++) {
            if (r.seats[i] == null) continue;
            int to = 0;
            while (r.seats[to] != null) to++;
            r.seats[to] = r.seats[i];
            r.items[to] = r.items[i];
            r.seats[i] = null;
            r.items[i] = null;
            r.players[to] = r.players[i];
            r.players[i] = null;
            moves.add(new int[] {r.players[to].id, to});
        }
        r.teamSize = size;
        for (int i = 0; i < 8; i++) r.ready[i] = false;
        m.i8(moves.size());
        for (int[] mv : moves) m.i32(mv[0]).i8(mv[1]);
        send(r, m, null);
    }

    /** On a boss board a boss map, elsewhere a normal one; everyone gets [map:i8]. */
    private static void selectMap(Room r, Client host, int map) throws IOException {
        if (map < 0 || map >= MapData.MAPS.length || MapData.isBoss(map) != (LEVELS[r.room] == 5)) {
            host.text("Kh\u00f4ng ch\u1ecdn \u0111\u01b0\u1ee3c b\u1ea3n \u0111\u1ed3 n\u00e0y.");
            return;
        }
        r.map = map;
        send(r, new Msg(SELECT_MAP).i8(map), null);
    }

    /** Everyone gets [bet:i32] and must get ready again. */
    private static void setBet(Room r, Client host, int bet) throws IOException {
        if (bet < 0 || bet > MAX_BET) {
            host.text("M\u1ee9c c\u01b0\u1ee3c ph\u1ea3i t\u1eeb 0 \u0111\u1ebfn " + MAX_BET + " xu.");
            return;
        }
        r.bet = bet;
        for (int i = 0; i < 8; i++) r.ready[i] = false;
        send(r, new Msg(SET_BET).i32(bet), null);
    }

    // ------------------------------------------------------------------ messages

    /**
     * The room under JOIN_BOARD: [kind:i8][room:i8][board:i8][name:UTF ("": none)][mode:i8][map:i8][size:i8]
     * [bet:i32][hostId:i32][nBoss:i8] nBoss × {map:i8, boss:i8}, then 8 seats (seat()).
     */
    static Msg state(int kind, Room r) throws IOException {
        Msg m = new Msg(JOIN_BOARD).i8(kind).i8(r.room).i8(r.board).utf("").i8(LEVELS[r.room]).i8(r.map)
                .i8(r.teamSize).i32(r.bet).i32(r.host == null ? -1 : r.players[r.seatOf(r.host)].id);
        int bosses = 0;
        for (int i = 0; i < MapData.MAPS.length; i++) {
            if (MapData.isBoss(i)) bosses++;
        }
        m.i8(bosses);
        for (int i = 0; i < MapData.MAPS.length; i++) {
            if (MapData.isBoss(i)) m.i8(MapData.MAPS[i].id).i8(MapData.MAPS[i].boss);
        }
        for (int i = 0; i < 8; i++) {
            if (r.seats[i] == null) m.i32(-1);
            else seat(m, r.players[i]).bool(r.ready[i]);
        }
        return m;
    }

    /** A player: [playerId:i32][name:UTF][character:i8][level:i32][clan:i32] 5 × [item:i16] (the character's worn parts). */
    static Msg seat(Msg m, Player p) throws IOException {
        m.i32(p.id).utf(p.name).i8(p.slot).i32(p.level).i32(p.clan);
        for (short part : p.worn[p.slot]) m.i16(part);
        return m;
    }

    /** To every seated client but one (null: all). */
    static void send(Room r, Msg m, Client except) {
        for (Client o : r.seats) {
            if (o != null && o != except) tell(o, m);
        }
    }

    /** To another client; one that went away is left to purge(). */
    static void tell(Client o, Msg m) {
        try {
            o.send(m);
        } catch (IOException e) {
            // gone: its seat is freed by purge()
        }
    }
}

/**
 * A board of a room: the waiting room and then its battle (Battle.start). Seats 0..7: the even
 * seats are one team (left side of the waiting room), the odd seats the other (right side).
 * The seat of a client that leaves or goes away is freed, during a battle too (Rooms.leave, purge).
 */
final class Room {
    /** The room it belongs to and its board number there. */
    final int room, board;
    /** The seated clients by seat, null where a seat is empty. */
    final Client[] seats = new Client[8];
    /** The player each seated client had when it sat down. */
    final Player[] players = new Player[8];
    /** The seats' ready flags and the 8 battle items each seated player chose (kinds; -1 empty, -2 closed slot), or null. */
    final boolean[] ready = new boolean[8];
    final int[][] items = new int[8][];
    /** The host's client: picks the map, sets bet, team size, password, kicks, starts. */
    Client host;
    /** Index of the map (MapData.MAPS), the bet per player (xu), the players in all (2, 4, 6 or 8). */
    int map;
    int bet;
    int teamSize;
    /** "" for an open board. */
    String password = "";
    /** Ids of the players invited here: they come in without the password. */
    final Set<Integer> invited = new HashSet<>();
    /** True while its battle runs; the battle's end calls end(). */
    boolean playing;

    Room(int room, int board) {
        this.room = room;
        this.board = board;
        reset();
    }

    /** An empty board's settings: the room's team size, the first map of its kind, no bet, open. */
    void reset() {
        int level = Rooms.LEVELS[room];
        teamSize = level >= 1 && level <= 4 ? level * 2 : level == 5 ? 4 : 8;
        map = 0;
        while (MapData.isBoss(map) != (level == 5)) map++;
        bet = 0;
        password = "";
        invited.clear();
    }

    /**
     * The battle is over: nobody is ready any more, the seats of clients that went away are
     * freed, and everyone still seated gets the room again (JOIN_BOARD, kind STATE).
     */
    void end() throws IOException {
        synchronized (Rooms.class) {
            playing = false;
            for (int i = 0; i < 8; i++) ready[i] = false;
            for (int i = 0; i < 8; i++) {
                if (seats[i] != null && gone(i)) Rooms.leave(this, seats[i]);
            }
            Rooms.send(this, Rooms.state(Rooms.STATE, this), null);
        }
    }

    /** The client of a seat went away: logged out, in as someone else, or no longer connected. */
    boolean gone(int seat) {
        Client c = seats[seat];
        return c.player != players[seat] || World.clientOf(players[seat]) != c;
    }

    int seated() {
        int n = 0;
        for (Client c : seats) {
            if (c != null) n++;
        }
        return n;
    }

    int teamCount(int team) {
        int n = 0;
        for (int i = team; i < 8; i += 2) {
            if (seats[i] != null) n++;
        }
        return n;
    }

    /** The seat of a client, or -1. */
    int seatOf(Client c) {
        for (int i = 0; i < 8; i++) {
            if (seats[i] == c) return i;
        }
        return -1;
    }

    /** The team of a seat: 0 for the even seats, 1 for the odd ones. */
    static int team(int seat) {
        return seat % 2;
    }
}
