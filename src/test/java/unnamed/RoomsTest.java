package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * Room list, boards and the waiting room, from the main menu against the stand-in on loopback.
 * The other players are bots: plain sockets speaking the client's framing.
 */
public class RoomsTest {
    static final int FIRE = Harness.FIRE, LEFT = Harness.LEFT, RIGHT = Harness.RIGHT, DOWN = -2, EAST = -4;

    @BeforeClass
    public static void game() throws Exception {
        Harness.start();
    }

    private static void press(int... keys) throws Exception {
        for (int k : keys) Harness.press(k);
    }

    private static void waitFor(String what, java.util.function.BooleanSupplier done) throws Exception {
        Harness.waitFor(what, done);
    }

    /** Waits for the message, checks it and closes it. */
    private static void message(String part) throws Exception {
        waitFor("message " + part, () -> String.valueOf(Harness.message()).contains(part));
        MainCanvas.clearDialog();
    }

    /** The main menu shows this level of its lists, and is not sliding (its private state). */
    private static boolean menuAt(int level) {
        try {
            java.lang.reflect.Field current = MenuScreen.class.getDeclaredField("currentMenu");
            java.lang.reflect.Field opening = MenuScreen.class.getDeclaredField("opening");
            current.setAccessible(true);
            opening.setAccessible(true);
            return current.getInt(null) == level && !opening.getBoolean(MenuScreen.instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From the main menu's top list: "Chơi", then row of its list (the left soft key picks a row). */
    private static void gameMenu(int row) throws Exception {
        waitFor("menu still", () -> menuAt(0) && MainCanvas.currentDialog == null);
        press(LEFT);
        waitFor("game list", () -> menuAt(1));
        for (int i = 0; i < row; i++) press(DOWN);
        press(LEFT);
    }

    /** Picks the row of the scroll list that has this label. */
    private static void pick(String label) throws Exception {
        waitFor("list with " + label, () -> MainCanvas.scrollList.visible && row(label) >= 0);
        for (int i = row(label); i > 0; i--) press(DOWN);
        press(FIRE);
    }

    private static int row(String label) {
        Vector items = MainCanvas.scrollList.items;
        for (int i = 0; i < items.size(); i++) {
            if (label.equals(((Command2) items.elementAt(i)).label)) return i;
        }
        return -1;
    }

    /** Types into the input dialog and presses OK. */
    private static void type(String text) throws Exception {
        waitFor("input", () -> MainCanvas.currentDialog == MainCanvas.inputDialog);
        MainCanvas.inputDialog.textField.setText(text);
        press(FIRE);
    }

    private static Images room() {
        return Images.instance;
    }

    private static MonsterData seat(int i) {
        return (MonsterData) room().players.elementAt(i);
    }

    private static int myId() {
        return TerrainMidlet.myInfo.playerId;
    }

    /** The board of the waiting room, from its caption ("Phòng: N"). */
    private static int board() {
        return Integer.parseInt(ItemListScreen3.statusText.replaceAll("\\D", ""));
    }

    /** A new board with the test player as its host (main menu, "Tạo phòng"). */
    private static void createRoom() throws Exception {
        gameMenu(3);
        waitFor("waiting room", () -> MainCanvas.ui == room() && seat(0).playerId == myId());
        // the menu row asks before it puts up its wait message: on loopback the room may come first
        Thread.sleep(200);
        if (Strings.labelWaiting().equals(Harness.message())) MainCanvas.clearDialog();
    }

    @Test
    public void roomListByModeThenBoardsJoinALockedOneRefreshAndBack() throws Exception {
        Harness.menu("rlist");
        try (Bot host = new Bot("rlisthost")) {
            // the bot sits at board 1 of room 2 (a 1 vs 1 room) and locks it
            host.join(2, 1, "");
            host.send(Analytics.CMD_ROOM_PASSWORD, o -> o.writeUTF("abc"));
            host.awaitText("m\u1eadt kh\u1ea9u");
            // main menu: Chơi, Chọn chế độ, 1 VS 1
            gameMenu(0);
            waitFor("modes", () -> menuAt(2));
            press(DOWN, DOWN, LEFT);
            waitFor("room list", () -> MainCanvas.ui == ListScreen.instance && MainCanvas.currentDialog == null);
            Vector rooms = ListScreen.instance.items;
            assertEquals(3, rooms.size());
            assertEquals("1 VS 1", ListScreen.labels[((ItemReward) rooms.elementAt(0)).count]);
            assertEquals("1 vs 1 - 2", ((ItemReward) rooms.elementAt(2)).label);
            // the first room's boards: board 1 has the bot, 1 of 2, locked
            press(RIGHT);
            waitFor("boards", () -> MainCanvas.ui == ItemListScreen3.instance && ItemListScreen3.instance.level == 2);
            ItemInfo locked = (ItemInfo) ItemListScreen3.items.elementAt(1);
            assertTrue(locked.enabled);
            assertEquals(1, locked.levelA);
            assertEquals(2, locked.levelB);
            // with 3 boards the rows all fit, so a drag down keeps the list at its top
            ItemListScreen3.setItems(new Vector(ItemListScreen3.items.subList(0, 3)));
            Harness.drag(120, 100, 160);
            assertEquals(0, ItemListScreen3.scrollTarget);
            // a wrong password is refused, the right one seats the player beside the bot
            press(DOWN, LEFT);
            type("xyz");
            message("Sai m\u1eadt kh\u1ea9u");
            press(LEFT);
            type("abc");
            waitFor("waiting room", () -> MainCanvas.ui == room() && MainCanvas.currentDialog == null);
            assertEquals(host.id, seat(0).playerId);
            assertEquals(myId(), seat(1).playerId);
            assertEquals(2, Images.roundCount);
            // leave ("Rời phòng") to the room list; the room's boards again, refreshed: the bot alone
            press(LEFT);
            pick(Strings.leaveText());
            waitFor("room list", () -> MainCanvas.ui == ListScreen.instance && MainCanvas.currentDialog == null);
            press(RIGHT);
            waitFor("boards", () -> MainCanvas.ui == ItemListScreen3.instance && MainCanvas.currentDialog == null);
            Vector before = ItemListScreen3.items;
            press(FIRE);
            waitFor("refreshed", () -> ItemListScreen3.items != before && MainCanvas.currentDialog == null);
            assertEquals(1, ((ItemInfo) ItemListScreen3.items.elementAt(1)).levelA);
            // back to the rooms, then the main menu
            press(RIGHT);
            waitFor("room list", () -> MainCanvas.ui == ListScreen.instance && MainCanvas.currentDialog == null);
            press(LEFT);
            waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && MainCanvas.currentDialog == null);
        }
    }

    @Test
    public void hostSetsBetMapAndPasswordThatOthersSee() throws Exception {
        Harness.menu("rsetup");
        createRoom();
        // the host chooses its battle items too
        waitFor("host's item key", () -> room().centerCommand != null && Strings.selectText().equals(room().centerCommand.label));
        try (Bot guest = new Bot("rsetupguest")) {
            guest.join(Images.roundCount, board(), "");
            waitFor("guest seated", () -> seat(1).playerId == guest.id && "rsetupguest".equals(seat(1).playerName));
            // bet
            press(LEFT);
            pick("C\u00e0i \u0111\u1eb7t ph\u00f2ng");
            pick(Strings.openMenuLabel());
            type("300");
            waitFor("bet", () -> Images.getPrizeValue(room()) == 300);
            assertEquals(300, guest.await(Analytics.CMD_SET_BET).readInt());
            // map: the list shows the normal maps; the one selected goes to everyone
            press(LEFT);
            pick("C\u00e0i \u0111\u1eb7t ph\u00f2ng");
            pick(Strings.flagText());
            waitFor("maps", () -> MainCanvas.ui == ItemListScreen6.current);
            press(EAST, LEFT);
            waitFor("map chosen", () -> MainCanvas.ui == room() && Images.mapIndex == 3);
            assertEquals(3, guest.await(Analytics.CMD_SELECT_MAP).readByte());
            assertEquals("B\u0103ng gi\u00e1", MapManager.names[Images.mapIndex]);
            // password: the board list shows the board locked
            press(LEFT);
            pick("C\u00e0i \u0111\u1eb7t ph\u00f2ng");
            pick(Strings.newGameLabel());
            type("pw");
            message("m\u1eadt kh\u1ea9u");
            guest.send(Analytics.CMD_BOARD_LIST, o -> o.writeByte(Images.roundCount));
            DataInputStream boards = guest.await(Analytics.CMD_BOARD_LIST);
            boards.readByte();
            boards.readByte();
            for (int b = 0; b < board(); b++) skipBoard(boards);
            boards.readByte();
            boards.readUTF();
            assertEquals(2, boards.readByte());
            boards.readByte();
            assertEquals(300, boards.readInt());
            boards.readByte();
            assertTrue(boards.readBoolean());
        }
    }

    private static void skipBoard(DataInputStream in) throws IOException {
        in.readByte();
        in.readUTF();
        in.skipBytes(8);
    }

    @Test
    public void hostKicksAPlayerAndShrinksTheTeamsMovingTheOthers() throws Exception {
        Harness.menu("rkick");
        createRoom();
        try (Bot a = new Bot("rkicka"); Bot b = new Bot("rkickb")) {
            a.join(Images.roundCount, board(), "");
            b.join(Images.roundCount, board(), "");
            waitFor("both seated", () -> seat(1).playerId == a.id && seat(2).playerId == b.id);
            // 1 vs 1 is refused with three players
            press(LEFT);
            pick("C\u00e0i \u0111\u1eb7t ph\u00f2ng");
            pick(Strings.arenaLabel());
            pick("1 vs 1");
            message("nhi\u1ec1u h\u01a1n 2");
            // kick a: a is told, the seat empties
            press(LEFT);
            pick(Strings.playerListText());
            pick("rkicka");
            message("\u0110\u00e3 \u0111u\u1ed5i rkicka");
            assertEquals(-1, seat(1).playerId);
            DataInputStream kicked = a.await(Analytics.CMD_KICK);
            assertEquals(Images.roundCount, kicked.readByte());
            assertEquals(board(), kicked.readByte());
            assertEquals("rkick", kicked.readUTF());
            // 1 vs 1 now: b moves from seat 2 to seat 1, the other team
            press(LEFT);
            pick("C\u00e0i \u0111\u1eb7t ph\u00f2ng");
            pick(Strings.arenaLabel());
            pick("1 vs 1");
            waitFor("b moved", () -> seat(1).playerId == b.id && seat(2).playerId == -1);
        }
    }

    @Test
    public void invitedKickedInvitedAgainThenReadyNeedsTheBetAndOwnedItemsChatAndTheHostStarts() throws Exception {
        Harness.menu("rready");
        try (Bot host = new Bot("rreadyhost")) {
            host.send(Analytics.CMD_OPEN_ROOM, o -> {});
            DataInputStream state = host.await(Analytics.CMD_JOIN_BOARD);
            state.readByte();
            int level = state.readByte(), board = state.readByte();
            // invitations blocked in the options are not shown
            Utils.saveRecordByte("blockInvite", 1);
            host.send(Analytics.CMD_INVITE, o -> o.writeInt(myId()));
            host.awaitText("rready");
            Thread.sleep(300);
            assertEquals(null, Harness.message());
            Utils.saveRecordByte("blockInvite", 0);
            // the bot invites the player, who accepts: seated in the bot's room; kicked out, and in again
            for (int i = 0; i < 2; i++) {
                host.send(Analytics.CMD_INVITE, o -> o.writeInt(myId()));
                waitFor("invitation", () -> String.valueOf(Harness.message()).contains("rreadyhost m\u1eddi b\u1ea1n"));
                press(FIRE);
                waitFor("waiting room", () -> MainCanvas.ui == room() && MainCanvas.currentDialog == null && seat(1).playerId == myId());
                if (i == 1) break;
                host.send(Analytics.CMD_KICK, o -> o.writeInt(myId()));
                message("rreadyhost \u0111\u00e3 \u0111u\u1ed5i b\u1ea1n");
                assertTrue(MainCanvas.ui != room());
            }
            assertEquals(level, Images.roundCount);
            assertEquals(board, board());
            // a bet of 5000 xu is more than the 1000 the player has
            host.send(Analytics.CMD_SET_BET, o -> o.writeInt(5000));
            waitFor("bet", () -> Images.getPrizeValue(room()) == 5000);
            press(RIGHT);
            message(Strings.requirementMessage());
            host.send(Analytics.CMD_SET_BET, o -> o.writeInt(100));
            waitFor("lower bet", () -> Images.getPrizeValue(room()) == 100);
            // the first item slot: item 2 (three owned) instead of item 0
            press(FIRE);
            waitFor("choosing", () -> Images.isChoosing(room()));
            press(EAST, EAST, FIRE);
            waitFor("chosen", () -> !Images.isChoosing(room()));
            assertEquals(2, room().slotTypes[0]);
            // the host cannot start before the player is ready
            host.send(Analytics.CMD_READY, o -> o.writeBoolean(true));
            host.awaitText("ch\u01b0a s\u1eb5n s\u00e0ng");
            press(RIGHT);
            waitFor("ready", () -> seat(1).isActive && MainCanvas.currentDialog == null);
            DataInputStream ready = host.await(Analytics.CMD_READY);
            assertEquals(myId(), ready.readInt());
            assertTrue(ready.readBoolean());
            // chat both ways: a bubble over the speaker's seat
            Images.chatPanel.setText("xin chao");
            waitFor("chat key", () -> room().centerCommand != null && "Chat".equals(room().centerCommand.label));
            press(FIRE);
            DataInputStream said = host.await(Analytics.CMD_CHAT);
            assertEquals(myId(), said.readInt());
            assertEquals("xin chao", said.readUTF());
            MainCanvas.overlays.removeAllElements();
            host.send(Analytics.CMD_CHAT, o -> o.writeUTF("chao ban"));
            waitFor("bubble", () -> MainCanvas.overlays.size() == 1 && MainCanvas.overlays.elementAt(0) instanceof SpeechBubble);
            // the host starts: the board is playing
            host.send(Analytics.CMD_READY, o -> o.writeBoolean(true));
            host.send(Analytics.CMD_BOARD_LIST, o -> o.writeByte(level));
            DataInputStream boards = host.await(Analytics.CMD_BOARD_LIST);
            boards.skipBytes(2);
            for (int b = 0; b < board; b++) skipBoard(boards);
            boards.readByte();
            boards.readUTF();
            boards.skipBytes(6);
            assertEquals(2, boards.readByte());
            // the battle: the bet is paid as it starts
            long xu = TerrainMidlet.myInfo.xu;
            host.send(Analytics.CMD_MAP_READY, o -> o.writeByte(0));
            waitFor("battle", () -> MainCanvas.ui == BattleCanvas.instance && BattleCanvas.instance != null);
            assertEquals(xu - 100, TerrainMidlet.myInfo.xu);
        }
    }

    @Test
    public void invitesAnIdlePlayerThenGoesBackToTheMenu() throws Exception {
        Harness.menu("rinvite");
        createRoom();
        try (Bot friend = new Bot("rinvitefriend")) {
            // a password does not keep an invited player out
            press(LEFT);
            pick("C\u00e0i \u0111\u1eb7t ph\u00f2ng");
            pick(Strings.newGameLabel());
            type("secret");
            message("m\u1eadt kh\u1ea9u");
            press(LEFT);
            pick("M\u1eddi b\u1ea1n");
            waitFor("invite list", () -> MainCanvas.ui == ItemListScreen5.instance && ItemListScreen5.instance.mode == 3);
            Vector players = ItemListScreen5.instance.items;
            int row = 0;
            while (((MonsterData) players.elementAt(row)).playerId != friend.id) row++;
            for (int i = 0; i < row; i++) press(DOWN);
            press(LEFT);
            message("rinvitefriend");
            DataInputStream invite = friend.await(Analytics.CMD_INVITE);
            int level = invite.readByte(), board = invite.readByte();
            assertEquals("rinvite", invite.readUTF());
            friend.join(level, board, "");
            press(RIGHT);
            waitFor("friend seated", () -> MainCanvas.ui == room() && seat(1).playerId == friend.id);
            // "Về menu": out to the main menu; the friend becomes the host
            press(LEFT);
            pick(Strings.exitMenuText());
            waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && MainCanvas.currentDialog == null);
            DataInputStream left = friend.await(Analytics.CMD_LEAVE_BOARD);
            assertEquals(myId(), left.readInt());
            assertEquals(friend.id, left.readInt());
        }
    }

    @Test
    public void roomListGroupsRoomsInTheModesOrderAndNamesTheRightRows() throws Exception {
        ListScreen list = new ListScreen();
        Vector rooms = new Vector();
        int[][] rows = {{4, 7}, {1, 0}, {9, 3}, {2, 0}, {5, 8}, {3, 2}};
        for (int[] r : rows) {
            ItemReward item = new ItemReward();
            item.kind = (byte) r[0];
            item.level = (byte) r[1];
            rooms.addElement(item);
        }
        list.buildItems(rooms);
        // the server's order is by level: 1, 2 (level 0), 3 (2), 9 (3), 4 (7), 5 (8)
        String[] names = {"a", "b", "c", "d", "e", "f"};
        for (int i = 0; i < names.length; i++) list.setItemName(i, names[i]);
        // shown: level 0, 2, 7, 8, 3 (7 and 8 come right after 2)
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.items.size(); i++) {
            ItemReward item = (ItemReward) list.items.elementAt(i);
            shown.append(item.kind == -1 ? "[" + item.count + "]" : item.kind + item.label).append(' ');
        }
        assertEquals("[0] 1a 2b [2] 3c [7] 4e [8] 5f [3] 9d ", shown.toString());
    }

    /** A body writer for Bot.send. */
    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    /** Another player: a socket with the client's framing (key exchange, XOR), registered and logged in. */
    static final class Bot implements Closeable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private final LinkedBlockingQueue<Object[]> inbox = new LinkedBlockingQueue<>();
        private byte[] key;
        private int readPos, writePos;
        final int id;

        Bot(String user) throws Exception {
            socket = new Socket("localhost", Harness.server.port());
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(-27);
            out.writeShort(0);
            out.flush();
            in.readByte();
            in.readUnsignedShort();
            key = new byte[in.readByte()];
            in.readFully(key);
            for (int j = 0; j < key.length - 1; j++) key[j + 1] ^= key[j];
            Thread reader = new Thread(this::read, "bot " + user);
            reader.setDaemon(true);
            reader.start();
            send(Analytics.CMD_REGISTER, o -> {
                o.writeUTF(user);
                o.writeUTF(user + "pw");
            });
            await(Analytics.CMD_REGISTER);
            send(Analytics.CMD_LOGIN, o -> {
                o.writeUTF(user);
                o.writeUTF(user + "pw");
                ModPhong.writeVersion(o, "2.4.0");
            });
            DataInputStream login = await(Analytics.CMD_LOGIN);
            assertTrue(login.readBoolean());
            id = login.readInt();
        }

        private void read() {
            try {
                while (true) {
                    int type = (byte) (in.readByte() ^ key[next(true)]);
                    byte[] body;
                    if (type == 90) {
                        body = new byte[in.readInt()];
                    } else {
                        int hi = (in.readByte() ^ key[next(true)]) & 0xff;
                        body = new byte[hi << 8 | (in.readByte() ^ key[next(true)]) & 0xff];
                    }
                    in.readFully(body);
                    if (type != 90) {
                        for (int i = 0; i < body.length; i++) body[i] ^= key[next(true)];
                    }
                    inbox.put(new Object[] {type, body});
                }
            } catch (Exception e) {
                // closed
            }
        }

        private int next(boolean reading) {
            int p = reading ? readPos : writePos;
            if (reading) readPos = (p + 1) % key.length;
            else writePos = (p + 1) % key.length;
            return p;
        }

        synchronized void send(int type, Body body) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            body.write(new DataOutputStream(b));
            byte[] data = b.toByteArray();
            out.writeByte(type ^ key[next(false)]);
            out.writeByte((data.length >> 8) ^ key[next(false)]);
            out.writeByte(data.length ^ key[next(false)]);
            for (byte d : data) out.writeByte(d ^ key[next(false)]);
            out.flush();
        }

        /** The next message of this type (others before it are dropped). */
        DataInputStream await(int type) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            while (true) {
                Object[] m = inbox.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                assertNotNull("bot waited for message " + type, m);
                if ((Integer) m[0] == type) return new DataInputStream(new ByteArrayInputStream((byte[]) m[1]));
            }
        }

        /** The next popup text that has this part (others before it are dropped). */
        void awaitText(String part) throws Exception {
            while (!await(ServerListener.MSG_TEXT).readUTF().contains(part)) {
                // an earlier text
            }
        }

        /** Sits at a board (JOIN_BOARD kind 1, the room). */
        void join(int level, int board, String password) throws Exception {
            send(Analytics.CMD_JOIN_BOARD, o -> {
                o.writeByte(level);
                o.writeByte(board);
                o.writeUTF(password);
            });
            DataInputStream reply = await(Analytics.CMD_JOIN_BOARD);
            assertEquals(1, reply.readByte());
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
