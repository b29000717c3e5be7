// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Battles: a room's battle from Battle.start, and the training battle. It keeps the
 * ground with its holes, the units' places and hit points, the turn with its clock and the wind;
 * it answers each shot with the bullets' flight (Flight) and applies the blasts once the
 * shooter's client reports the shot over. The boss of a boss map is the stand-in's own unit.
 */
final class Battle implements GameServer.Handler {
    // Request numbers (unnamed.Analytics).
    static final int SPECTATE = 12, MOVE = 56, SHOOT = 57, TRAINING_SHOOT = 58, USE_ITEM = 59, FALL_OUT = 60,
            TRAINING_END = 61, EXPLOSIONS = 62, POSITION = 63, SHOT_DONE = 64, FINISH_BEGIN = 65, FINISH_END = 66,
            RESUME = 67, BATTLE_MENU = 68, MAP_READY = 69, IMAGE = 91;
    // Messages (unnamed.ServerListener).
    static final int MAP = 122, START = 123, TURN = 124, TURN_END = 125, HP = 126, END = 127;

    static final int TURN_SECONDS = 30, MAX_HP = 100, BOSS_HP = 90;
    /** Damage at the centre of a blast, and at its edge. */
    static final int DAMAGE = 40, EDGE_DAMAGE = 10;
    /** Battle item 0 heals this much. */
    static final int HEAL = 30;
    /** The lowest aim of each gun (unit types 0 to 10), in degrees above the horizontal. */
    static final int[] LOWEST_AIM = {0, 10, -10, 20, 0, 10, 0, 30, 0, 20, 10};
    /** The map sprites that blasts do not break (the rocks). */
    static final int[] UNBREAKABLE = {4};

    /** Each client's battle (its latest one). */
    private static final Map<Client, Match> matches = new HashMap<>();

    /**
     * The host started the room: its battle begins with the map. The even seats play against
     * the odd ones; on a boss map every player is on one side and the boss (after the seats,
     * the stand-in's) on the other.
     */
    static void start(Room room) throws IOException {
        int boss = MapData.MAPS[room.map].boss;
        Match m = new Match(room, room.map, boss >= 0 ? 9 : 8);
        for (int seat = 0; seat < 8; seat++) {
            Client c = room.seats[seat];
            if (c != null && c.player != null) {
                Player p = c.player;
                m.units[seat] = new Unit(seat, boss >= 0 ? 0 : seat % 2, c, p.id, p.name, p.slot, items(room.items[seat]));
                p.xu = Math.max(0, p.xu - room.bet);
            }
        }
        if (boss >= 0) {
            m.units[8] = new Unit(8, 1, null, -100, MapData.MAPS[room.map].name, boss, new ArrayList<>());
            m.units[8].hp = m.units[8].maxHp = BOSS_HP;
        }
        m.place();
        m.begin();
    }

    /** The battle items a player brought (kinds; -1 and -2 are empty and closed slots). */
    private static List<Integer> items(int[] slots) {
        List<Integer> l = new ArrayList<>();
        if (slots != null) {
            for (int kind : slots) {
                if (kind >= 0) l.add(kind);
            }
        }
        return l;
    }

    static synchronized Match matchOf(Client c) {
        return matches.get(c);
    }

    private static synchronized void forget(Client c, Match m) {
        matches.remove(c, m);
    }

    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        if (type == IMAGE) {
            // map sprites; the other kinds are the shops'
            if (in.readByte() != 2) return false;
            int id = in.readShort();
            byte[] png = MapData.sprite(id);
            if (png != null) c.send(new Msg(IMAGE).i8(2).i16(id).raw(png));
            return true;
        }
        if (type == SPECTATE) {
            if (c.player != null) training(c);
            return true;
        }
        if (type < MOVE || type > MAP_READY) return false;
        Match m = matchOf(c);
        if (m == null) return true;
        synchronized (m) {
            Unit u = m.unitOf(c);
            if (u == null || !m.present(u)) return true;
            boolean turn = m.turn == u.seat && m.shot == null && u.alive();
            switch (type) {
                case MAP_READY:
                    m.ready(c);
                    break;
                case MOVE:
                    if (turn) m.move(u, in.readShort(), in.readShort());
                    break;
                case SHOOT:
                case TRAINING_SHOOT:
                    if (turn) {
                        m.shoot(u, type, in.readByte(), in.readShort(), in.readShort(), in.readShort(), in.readByte(),
                                in.readByte(), in.readByte());
                    }
                    break;
                case USE_ITEM:
                    m.useItem(u, in.readByte());
                    break;
                case FALL_OUT: {
                    // checked against the ground: below the map's bottom, where the unit stays
                    int x = in.readShort(), y = in.readShort();
                    if (y > m.ground.height && u.alive() && m.shot == null) {
                        u.x = x;
                        u.y = y;
                        u.hp = 0;
                        m.sendHp(u);
                        if (!m.checkEnd() && m.turn == u.seat && m.room != null) m.nextTurn();
                    }
                    break;
                }
                case EXPLOSIONS:
                    m.exploded(in);
                    break;
                case SHOT_DONE:
                    if (m.shot != null && m.shot.shooter == u) m.shot.due = 0;
                    break;
                case POSITION: {
                    // where the unit came to rest after a blast: kept when the ground agrees
                    int x = in.readShort(), y = in.readShort();
                    if (x == u.x && m.ground.solid(x, y) && !m.ground.solid(x, y - 1)) u.y = y;
                    break;
                }
                case RESUME:
                    c.send(m.state());
                    break;
                case BATTLE_MENU:
                    // leaving a decided battle
                    if (m.over) {
                        forget(c, m);
                        c.send(new Msg(BATTLE_MENU));
                    }
                    break;
                case TRAINING_END:
                    if (m.room == null) {
                        m.over = true;
                        forget(c, m);
                        c.send(new Msg(TRAINING_END));
                    }
                    break;
                default:
                    // FINISH_BEGIN, FINISH_END: the client's notice that its turn is over
                    break;
            }
        }
        return true;
    }

    /** The training: the player against a standing "Enemy" on the first map; every turn is the player's. */
    private static void training(Client c) throws IOException {
        Match m = new Match(null, 0, 8);
        m.units[0] = new Unit(0, 0, c, c.player.id, c.player.name, c.player.slot, new ArrayList<>());
        m.units[1] = new Unit(1, 1, null, -2, "Enemy", c.player.slot, new ArrayList<>());
        m.place();
        m.begin();
    }

    /** Damage of a blast of kind at (bx, by) to a unit standing at (x, y): by distance to its body. */
    static int damage(int bx, int by, int x, int y, int kind) {
        int reach = Math.max(Terrain.holeWidth(kind), Terrain.holeHeight(kind)) / 2 + 15;
        int dx = x - bx, dy = y - 12 - by;
        int d = (int) Math.sqrt(dx * dx + dy * dy);
        return d >= reach ? 0 : EDGE_DAMAGE + (DAMAGE - EDGE_DAMAGE) * (reach - d) / reach;
    }

    /** One unit: a seated player, or the stand-in's (the boss, the training's enemy: client null). */
    static final class Unit {
        final int seat, team, id, character;
        final Client client;
        /** The player the client had when the battle began. */
        final Player player;
        final String name;
        /** Battle items still unused (kinds). */
        final List<Integer> items;
        int x, y, hp = MAX_HP, maxHp = MAX_HP;
        /** Left the battle. */
        boolean gone;
        /** The end for this player: 0 draw, 1 won, 2 lost. */
        int result;

        Unit(int seat, int team, Client client, int id, String name, int character, List<Integer> items) {
            this.seat = seat;
            this.team = team;
            this.client = client;
            this.player = client == null ? null : client.player;
            this.id = id;
            this.name = name;
            this.character = character;
            this.items = items;
        }

        boolean alive() {
            return hp > 0 && !gone;
        }
    }

    /** A shot whose results wait for its flight to end on the clients. */
    static final class Shot {
        final Unit shooter;
        final int[][][] rows;
        /** Rows of one volley. */
        final int perVolley;
        final int kind;
        /** When its results are applied at the latest (0: at once). */
        long due;

        Shot(Unit shooter, int kind, int[][][] rows, int perVolley) {
            this.shooter = shooter;
            this.perVolley = perVolley;
            this.kind = kind;
            this.rows = rows;
        }
    }

    /** One battle, with its clock on its own thread. */
    static final class Match implements Runnable {
        /** null for the training. */
        final Room room;
        final Terrain ground;
        final int mapId;
        /** By seat; a boss after the 8 seats. */
        final Unit[] units;
        final Random random = new Random();
        final List<Client> loading = new ArrayList<>();
        int turn = -1, windX, windY;
        boolean started, over;
        /** When the turn's time is up, or when the loading is given up. */
        long deadline;
        /** When the boss fires. */
        long botAt = Long.MAX_VALUE;
        /** When the players get their gift boxes (after the end), 0 when done. */
        long giftsAt;
        Shot shot;

        Match(Room room, int map, int slots) throws IOException {
            this.room = room;
            this.units = new Unit[slots];
            byte[][] maps = maps();
            int index = map >= 0 && map < maps.length ? map : random.nextInt(maps.length);
            this.mapId = maps[index][0];
            this.ground = new Terrain(maps[index]);
        }

        List<Unit> team(int team) {
            List<Unit> l = new ArrayList<>();
            for (Unit u : units) {
                if (u != null && u.team == team) l.add(u);
            }
            return l;
        }

        Unit unitOf(Client c) {
            for (Unit u : units) {
                if (u != null && u.client == c) return u;
            }
            return null;
        }

        /** A player still in this battle: connected and logged in as before, still seated, in no later battle. */
        boolean present(Unit u) {
            return !u.gone && u.client.player == u.player && World.clientOf(u.player) == u.client
                    && (room == null || room.seats[u.seat] == u.client) && matchOf(u.client) == this;
        }

        /** One team on the left part of the map, the other on the right, each unit on the ground. */
        void place() {
            for (int team = 0; team < 2; team++) {
                List<Unit> l = team(team);
                for (int k = 0; k < l.size(); k++) {
                    Unit u = l.get(k);
                    int x = ground.width * ((team == 0 ? 10 : 60) + 30 * (k + 1) / (l.size() + 1)) / 100;
                    // the nearest x with ground under it
                    for (int d = 0; d < ground.width; d += 5) {
                        if (ground.land(x + d, 0) <= ground.height) {
                            x += d;
                            break;
                        }
                        if (ground.land(x - d, 0) <= ground.height) {
                            x -= d;
                            break;
                        }
                    }
                    u.x = x;
                    u.y = ground.land(x, 0);
                }
            }
        }

        /** Sends the map; the units are placed once every player has its sprites. */
        void begin() throws IOException {
            synchronized (Battle.class) {
                for (Unit u : units) {
                    if (u != null && u.client != null) {
                        matches.put(u.client, this);
                        loading.add(u.client);
                    }
                }
            }
            deadline = System.currentTimeMillis() + 15000;
            Msg map = new Msg(MAP).i8(mapId).i8(UNBREAKABLE.length);
            for (int id : UNBREAKABLE) map.i8(id);
            sendAll(map);
            Thread t = new Thread(this, "battle");
            t.setDaemon(true);
            t.start();
        }

        void ready(Client c) throws IOException {
            loading.remove(c);
            if (loading.isEmpty() && !started) startFight();
        }

        private void startFight() throws IOException {
            started = true;
            if (room == null) {
                // the training: the answer to CMD_SPECTATE
                Unit me = units[0];
                Msg m = seats(angles(new Msg(SPECTATE).i8(TURN_SECONDS)));
                for (short part : me.player.worn[me.character]) m.i16(part);
                send(me, m);
                turn = 0;
                send(me, new Msg(TURN).i8(0).i8(windX).i8(windY));
                return;
            }
            Msg m = seats(angles(new Msg(START).i8(TURN_SECONDS))).i8(units.length - 8);
            for (int i = 8; i < units.length; i++) {
                Unit b = units[i];
                m.i16(b.x).i16(b.y).i32(b.id).utf(b.name).i8(b.character).i32(b.hp);
            }
            sendAll(m);
            nextTurn();
        }

        private static Msg angles(Msg m) throws IOException {
            for (int a : LOWEST_AIM) m.i16(a);
            return m;
        }

        /** 8 × [x:i16][y:i16][hp:i32] by seat; x -1 for an empty seat. */
        private Msg seats(Msg m) throws IOException {
            for (int i = 0; i < 8; i++) {
                Unit u = units[i];
                if (u == null) m.i16(-1).i16(-1).i32(0);
                else m.i16(u.x).i16(u.y).i32(u.maxHp);
            }
            return m;
        }

        /** The next living unit in seat order after the current one (the seats alternate the teams, the boss comes last). */
        void nextTurn() throws IOException {
            int n = units.length;
            for (int k = 1; k <= n; k++) {
                Unit u = units[(turn + k + n) % n];
                if (u != null && u.alive()) {
                    turn = u.seat;
                    break;
                }
            }
            windX = random.nextInt(61) - 30;
            windY = random.nextInt(11) - 5;
            long now = System.currentTimeMillis();
            deadline = now + (TURN_SECONDS + 3) * 1000L;
            botAt = units[turn].client == null ? now + 1500 : Long.MAX_VALUE;
            sendAll(new Msg(TURN).i8(turn).i8(windX).i8(windY));
        }

        void move(Unit u, int x, int y) throws IOException {
            // a walk is at most 60 steps of 2 px, on the ground
            if (Math.abs(x - u.x) > 125 || x < 0 || x >= ground.width) return;
            u.x = x;
            u.y = ground.solid(x, y) ? y : ground.land(x, y);
            for (Unit o : units) {
                if (o != null && o != u) send(o, new Msg(MOVE).i8(u.seat).i16(x).i16(u.y));
            }
        }

        /** An item taken into the battle, on one's turn: item 0 heals. */
        void useItem(Unit u, int item) throws IOException {
            if (turn != u.seat || shot != null || !u.alive() || !u.items.remove((Integer) item)) {
                u.client.text("Kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m n\u00e0y.");
                return;
            }
            Player p = u.player;
            if (item >= Rooms.FREE_ITEMS && item < p.battleItems.length && p.battleItems[item] > 0) p.battleItems[item]--;
            sendAll(new Msg(USE_ITEM).i8(u.seat).i8(item));
            if (item == 0 && u.hp < u.maxHp) {
                u.hp = Math.min(u.maxHp, u.hp + HEAL);
                sendHp(u);
            }
        }

        /** A shot from (x, y): the flight of every bullet of each of its volleys (count), sent to all. */
        void shoot(Unit u, int type, int kind, int x, int y, int angle, int power, int power2, int count)
                throws IOException {
            if (Math.abs(x - u.x) > 5) return;
            u.x = x;
            u.y = y;
            count = Math.max(1, Math.min(count, 4));
            int[][][] volley = Flight.rows(this, u, kind, angle, power);
            int[][][] rows = new int[volley.length * count][][];
            for (int i = 0; i < rows.length; i++) rows[i] = volley[i % volley.length];
            shot = new Shot(u, kind, rows, volley.length);
            shot.due = System.currentTimeMillis() + 8000 + 60L * rows[0][0].length * count;
            deadline = Long.MAX_VALUE;
            Msg m = new Msg(type).i8(u.seat).i8(0).i8(kind).i16(x).i16(y).i16(angle).i8(count)
                    .i8(power2).i8(1).i8(rows.length);
            for (int[][] r : rows) {
                m.i16(r[0].length);
                for (int v : r[0]) m.i16(v);
                for (int v : r[1]) m.i16(v);
            }
            sendAll(m.i8(0));
        }

        /** A client's report of the blasts: checked against the computed ones. */
        void exploded(Msg.Reader in) throws IOException {
            if (shot == null) return;
            int n = in.readByte();
            for (int i = 0; i < n; i++) {
                int x = in.readShort(), y = in.readShort();
                boolean known = x < 0;
                for (int[][] r : shot.rows) {
                    int last = r[0].length - 1;
                    known |= Math.abs(r[0][last] - x) <= 2 && Math.abs(r[1][last] - y) <= 2;
                }
                if (!known) System.out.println("stand-in: a client reports a blast at " + x + "," + y + " off the computed flight");
            }
            // the boss's shot: its results once the units have fallen
            if (shot.shooter.client == null) shot.due = Math.min(shot.due, System.currentTimeMillis() + 1500);
        }

        /** The shot's results: holes, damage, falls; then the end or the next turn. */
        void resolve() throws IOException {
            Shot s = shot;
            shot = null;
            int[] before = new int[units.length];
            for (Unit u : units) {
                if (u != null) before[u.seat] = u.hp;
            }
            for (int i = 0; i < s.rows.length; i++) {
                int last = s.rows[i][0].length - 1;
                int bx = s.rows[i][0][last], by = s.rows[i][1][last];
                int kind = Flight.blastKind(s.kind, i % s.perVolley);
                if (!ground.inside(bx, by)) continue;
                if (s.kind == 5) {
                    // the teleport: the shooter lands where its bullet did
                    s.shooter.x = bx;
                    s.shooter.y = by;
                }
                if (kind < 0) continue;
                ground.hole(bx, by, kind);
                // the training's blasts dig but hurt nobody
                for (Unit u : units) {
                    if (u != null && u.alive() && room != null) u.hp = Math.max(0, u.hp - damage(bx, by, u.x, u.y, kind));
                }
            }
            for (Unit u : units) {
                if (u == null || !u.alive()) continue;
                u.y = ground.land(u.x, u.y);
                if (u.y > ground.height) u.hp = 0;
            }
            for (Unit u : units) {
                if (u != null && u.hp != before[u.seat]) sendHp(u);
            }
            if (room == null) {
                // the training: the player's turn again
                sendAll(new Msg(TURN).i8(0).i8(windX).i8(windY));
            } else if (!checkEnd()) {
                nextTurn();
            }
        }

        void sendHp(Unit u) throws IOException {
            sendAll(new Msg(HP).i8(u.seat).i32(u.hp).i8(u.hp * 25 / u.maxHp));
        }

        /** Ends the battle when a team has no living unit left: results, rewards, the room again. */
        boolean checkEnd() throws IOException {
            if (room == null || over) return over;
            boolean[] alive = new boolean[2];
            for (Unit u : units) {
                if (u != null && u.alive()) alive[u.team] = true;
            }
            if (alive[0] && alive[1]) return false;
            over = true;
            for (Unit u : units) {
                if (u == null || u.client == null || !present(u)) continue;
                int result = alive[0] == alive[1] ? 0 : alive[u.team] ? 1 : 2;
                int reward = result == 1 ? 2 * room.bet + 100 : result == 0 ? room.bet : 0;
                int exp = result == 1 ? 10 : 5;
                u.result = result;
                u.player.xu += reward;
                u.player.xp += exp;
                send(u, new Msg(END).i8(result).i32(reward).i32(exp));
            }
            room.end();
            giftsAt = System.currentTimeMillis() + 3000;
            return true;
        }

        /** The gift boxes after the end: three to open for the winners, one for the others. */
        private void gifts() throws IOException {
            giftsAt = 0;
            for (Unit u : units) {
                if (u == null || u.client == null || !present(u)) continue;
                boolean won = u.result == 1;
                Lobby.gifts(u.client, won ? 3 : 1, 15, won ? "Chi\u1ebfn th\u1eafng!" : "Th\u1ea5t b\u1ea1i!",
                        "M\u1edf " + (won ? 3 : 1) + " h\u1ed9p qu\u00e0");
            }
        }

        /** The battle menu's "resume": where everything is, with the units still in the battle. */
        Msg state() throws IOException {
            Msg m = new Msg(RESUME).i8(Math.max(0, turn)).i8(windX).i8(windY);
            int n = 0;
            for (Unit u : units) {
                if (u != null && !u.gone) n++;
            }
            m.i8(n);
            for (Unit u : units) {
                if (u != null && !u.gone) m.i8(u.seat).i16(u.x).i16(u.y).i32(u.hp).i8(u.hp * 25 / u.maxHp);
            }
            return m;
        }

        void sendAll(Msg m) {
            for (Unit u : units) send(u, m);
        }

        /** To a player still in this battle. */
        void send(Unit u, Msg m) {
            if (u == null || u.client == null || !present(u)) return;
            try {
                u.client.send(m);
            } catch (IOException e) {
                u.gone = true;
            }
        }

        /** The clock: loading, players who left, shots whose report is late, the boss's shots, turns that run out, the gifts. */
        public void run() {
            while (!over || giftsAt != 0) {
                try {
                    Thread.sleep(100);
                    synchronized (this) {
                        long now = System.currentTimeMillis();
                        if (over) {
                            if (giftsAt != 0 && now >= giftsAt) gifts();
                            continue;
                        }
                        if (room != null) left();
                        else if (!present(units[0])) over = true;
                        if (over) continue;
                        if (!started) {
                            if (now > deadline) startFight();
                        } else if (shot != null) {
                            if (now >= shot.due) resolve();
                        } else if (room != null && now >= botAt && units[turn].client == null) {
                            botAt = Long.MAX_VALUE;
                            Flight.aim(this, units[turn]);
                        } else if (room != null && now >= deadline) {
                            sendAll(new Msg(TURN_END));
                            nextTurn();
                        }
                    }
                } catch (InterruptedException | IOException e) {
                    return;
                }
            }
        }

        /** Players who left the room, logged out or went away are out of the battle. */
        private void left() throws IOException {
            for (Unit u : units) {
                if (u == null || u.client == null || u.gone || present(u)) continue;
                u.gone = true;
                loading.remove(u.client);
                int hp = u.hp;
                u.hp = 0;
                if (hp > 0 && started) sendHp(u);
                if (!checkEnd() && started && turn == u.seat && shot == null) nextTurn();
            }
            if (!started && !over && loading.isEmpty()) startFight();
        }
    }

    /** The maps of the values record (MapData): each as {id, data...} with the client's terrain layout. */
    static byte[][] maps() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(MapData.values()));
        byte[][] maps = new byte[in.readByte()][];
        for (int i = 0; i < maps.length; i++) {
            int id = in.readByte();
            byte[] data = new byte[in.readShort()];
            in.readFully(data);
            for (int j = 0; j < 5; j++) in.readShort();
            in.readUTF();
            in.readUTF();
            maps[i] = new byte[data.length + 1];
            maps[i][0] = (byte) id;
            System.arraycopy(data, 0, maps[i], 1, data.length);
        }
        return maps;
    }

    /**
     * The ground of a map, as the client's MapManager keeps it: pieces placed by their top-left
     * corner, a pixel solid where its alpha is not 0; a blast cuts its ellipse out (Sprite.onHit),
     * except from the unbreakable pieces.
     */
    static final class Terrain {
        /** MapManager.startX and mapWidth: the map's width and its bottom. */
        final int width, height;
        /** Each piece's {x, y, breakable (1) or not (0)}. */
        final List<int[]> places = new ArrayList<>();
        final List<boolean[][]> masks = new ArrayList<>();

        /** {id, startX:i16, mapWidth:i16, n:i8, n × (sprite:i8, x:i16, y:i16)} */
        Terrain(byte[] map) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(map, 1, map.length - 1));
            width = in.readShort();
            height = in.readShort();
            int n = in.readByte();
            for (int i = 0; i < n; i++) {
                int id = in.readByte(), x = in.readShort(), y = in.readShort();
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(MapData.sprite(id)));
                boolean[][] mask = new boolean[img.getHeight()][img.getWidth()];
                for (int py = 0; py < mask.length; py++) {
                    for (int px = 0; px < mask[0].length; px++) mask[py][px] = (img.getRGB(px, py) >>> 24) != 0;
                }
                boolean breakable = true;
                for (int u : UNBREAKABLE) breakable &= u != id;
                places.add(new int[] {x, y, breakable ? 1 : 0});
                masks.add(mask);
            }
        }

        boolean solid(int x, int y) {
            for (int i = 0; i < places.size(); i++) {
                int[] p = places.get(i);
                boolean[][] m = masks.get(i);
                int px = x - p[0], py = y - p[1];
                if (px >= 0 && py >= 0 && py < m.length && px < m[0].length && m[py][px]) return true;
            }
            return false;
        }

        /** Within the client's bounds for a bullet (BulletSprite.update). */
        boolean inside(int x, int y) {
            return x >= -64 && x <= width + 64 && y <= height + 100;
        }

        /** Where a unit at (x, y) comes to rest, falling pixel by pixel; below height + 200 when it falls out. */
        int land(int x, int y) {
            while (!solid(x, y) && y <= height + 200) y++;
            return y;
        }

        void hole(int bx, int by, int kind) {
            int rw = holeWidth(kind) / 2, rh = holeHeight(kind) / 2;
            for (int i = 0; i < places.size(); i++) {
                int[] p = places.get(i);
                if (p[2] == 0) continue;
                boolean[][] m = masks.get(i);
                int cx = bx - p[0], cy = by - p[1];
                for (int py = Math.max(0, cy - rh); py <= Math.min(m.length - 1, cy + rh); py++) {
                    for (int px = Math.max(0, cx - rw); px <= Math.min(m[0].length - 1, cx + rw); px++) {
                        int dx = px - cx, dy = py - cy;
                        if (dx * dx * rh * rh + dy * dy * rw * rw <= rw * rw * rh * rh) m[py][px] = false;
                    }
                }
            }
        }

        /** The client's Sprite.spriteWidth and spriteHeight: the hole a bullet kind's blast cuts. */
        static int holeWidth(int kind) {
            switch (kind) {
                case 25: case 52: return 16;
                case 30: return 24;
                case 3: case 22: case 31: return 90;
                case 47: return 50;
                default: return 40;
            }
        }

        static int holeHeight(int kind) {
            switch (kind) {
                case 25: case 52: return 16;
                case 30: return 20;
                case 3: case 22: case 31: case 47: return 36;
                default: return 40;
            }
        }
    }
}
