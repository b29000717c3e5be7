package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * The client's side of the server's messages: SocketClient hands every message it reads to
 * onMessage, which reads it and drives the screens that wait for it. TerrainMidlet sets one
 * instance as SocketClient.listener.
 *
 * A reply to a request comes under the request's own number (the table in Analytics); the
 * messages below are the server's own. Payloads are DataOutputStream-encoded (big-endian, UTF =
 * writeUTF). Where the reply is one of the NetCallback kinds, onMessage reads it and calls that
 * method, which does the work.
 */
public final class ServerListener implements ScreenEvents, NetCallback {

    /** A message to show in a popup: [text:UTF]. */
    public static final byte MSG_TEXT = 100;
    /** The cached data are up to date (after the records, if any): no payload. */
    public static final byte MSG_DATA_DONE = 101;
    /**
     * A data record (in a big frame, type 90): [record:i8][version:i8][data...]; record 0 values
     * (maps), 1 icons, 2 players' sprites, 3 equipment, 4 level captions.
     */
    public static final byte MSG_BIG = 90;

    /** The record names, by record number: "<name>version2" and "<name>data2" in RecordStore. */
    static final String[] RECORDS = {"values", "icon", "player", "equip", "levelC"};
    private static final String[] VERSION_RECORDS = {"valuesversion2", "iconversion2", "playerVersion2", "equipVersion2", "levelCVersion2"};
    private static final String[] DATA_RECORDS = {"valuesdata2", "icondata2", "playerdata2", "equipdata2", "levelCData2"};

    // ------------------------------------------------------------------ connection

    /** The socket is open; the client info and login go out once the key has come. */
    public final void onConnected() {
        MainCanvas.showNotice(Strings.pleaseWait());
    }

    /** The server could not be reached. */
    public final void onFailed() {
        backToLogin(Strings.connectFailedMessage());
    }

    /** No answer within the connect time. */
    public final void onConnectFailed() {
        SocketClient.getInstance().disconnect();
        backToLogin(Strings.connectFailedMessage());
    }

    /** The connection broke while running. */
    public final void onDisconnected() {
        backToLogin(ModDoiMatKhau.loiMatKetNoi());
    }

    /** Back to the login form with a message; the player may log in again. */
    private static void backToLogin(String message) {
        LoginScreen.progressActive = false;
        if (MainCanvas.ui != LoginScreen.instance) {
            LoginScreen.skipIntro = true;
            LoginScreen.instance.show();
        }
        MainCanvas.showMessage(message);
    }

    // ------------------------------------------------------------------ messages

    public final void onMessage(PacketStream msg) {
        DataInputStream in = msg.getDataInput();
        try {
            if (!session(msg.type, in) && !lobby(msg.type, in) && !shops(msg.type, in) && !rooms(msg.type, in)
                    && !battle(msg.type, in)) {
                System.out.println("[net] unknown message " + msg.type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            msg.closeStreams();
        }
    }

    /** Connecting, logging in, the cached data, logging out. */
    private boolean session(byte type, DataInputStream in) throws IOException {
        switch (type) {
            case Analytics.CMD_CLIENT_INFO:
                // [hotline:UTF]: the number the login screen's Call item dials.
                onText(in.readUTF());
                return true;
            case Analytics.CMD_PROVIDER_ID:
                // [providerId:i32]
                TerrainMidlet.providerId = in.readInt();
                return true;
            case Analytics.CMD_LOGIN:
                // [ok:bool], then the player (readPlayer) or [error:UTF].
                if (in.readBoolean()) {
                    readPlayer(in);
                    onFlagged(TerrainMidlet.myInfo.playerName, true, null);
                } else {
                    onFlagged(null, false, in.readUTF());
                }
                return true;
            case Analytics.CMD_REGISTER:
            case Analytics.CMD_CHANGE_PASSWORD:
            case MSG_TEXT:
                // [text:UTF]
                onMessage(type, in.readUTF());
                return true;
            case Analytics.CMD_LOGOUT:
                onReset();
                return true;
            case MSG_BIG:
                readRecord(in);
                return true;
            case MSG_DATA_DONE:
                onTick();
                return true;
            default:
                return false;
        }
    }

    /**
     * The logged-in player: [playerId:i32][userName:UTF][playerName:UTF][xu:i64][luong:i32]
     * [slotId:i8][level:i32][levelPercent:i8][menuType:i8], then 10 × [isVip:bool], then 10 × 5
     * [item:i16] worn, then 10 × 5 [item:i16] costume.
     */
    private static void readPlayer(DataInputStream in) throws IOException {
        MonsterData me = new MonsterData();
        me.playerId = in.readInt();
        me.userName = in.readUTF();
        me.playerName = in.readUTF();
        me.createdTime = in.readLong();
        me.attack = in.readInt();
        me.slotId = in.readByte();
        me.experience = in.readInt();
        me.maxHp = in.readByte();
        menuType = in.readByte();
        for (int i = 0; i < 10; i++) {
            TerrainMidlet.isVip[i] = in.readBoolean();
        }
        me.frontFrames = readSets(in);
        me.backFrames = readSets(in);
        TerrainMidlet.myInfo = me;
    }

    private static short[][] readSets(DataInputStream in) throws IOException {
        short[][] sets = new short[10][5];
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
                sets[i][j] = in.readShort();
            }
        }
        return sets;
    }

    /** The main menu's type (MenuScreen.initMenus) that came with the login. */
    private static int menuType;

    /** Stores a data record in RecordStore and loads it, as MainCanvas.loadSavedData does. */
    private static void readRecord(DataInputStream in) throws IOException {
        int record = in.readByte();
        byte version = in.readByte();
        byte[] data = new byte[in.available()];
        in.readFully(data);
        Utils.saveRecord(data, DATA_RECORDS[record]);
        Utils.saveRecordByte(VERSION_RECORDS[record], version);
        LoginScreen.progressActive = true;
        LoginScreen.progress = (record + 1) * LoginScreen.progressMax / RECORDS.length;
        switch (record) {
            case 0:
                MainCanvas.valuesVersion = version;
                MapManager.pending.removeAllElements();
                MainCanvas.loadData(data, (byte) 0);
                break;
            case 1:
                MainCanvas.iconVersion = version;
                Images.loadMaps(data);
                break;
            case 2:
                MainCanvas.playerVersion = version;
                BattleUnit.loadImages(data);
                break;
            case 3:
                MainCanvas.equipVersion = version;
                MainCanvas.loadData(data, (byte) 1);
                break;
            default:
                MainCanvas.levelCVersion = version;
                MainCanvas.loadData(data, (byte) 2);
                break;
        }
    }

    // ------------------------------------------------------------------ NetCallback: session

    /** The login's answer: in, the cached data are checked next; out, the error is shown. */
    public final void onFlagged(String playerName, boolean success, String error) {
        if (!success) {
            SocketClient.getInstance().disconnect();
            backToLogin(error);
            return;
        }
        if (LoginScreen.rememberChoice == 1) {
            Utils.saveRecordString("caroun", LoginScreen.instance.accountField.getText().toLowerCase().trim());
            Utils.saveRecordString("caropass", LoginScreen.instance.passwordField.getText());
        }
        MainCanvas.showNotice(Strings.loading());
        // Loads what is cached and tells the server its version; it answers with what is newer.
        MainCanvas.loadSavedData();
    }

    /** The cached data are up to date: the main menu opens. */
    public final void onTick() {
        LoginScreen.progressActive = false;
        MainCanvas.clearDialog();
        MenuScreen.initMenus(menuType);
        MenuScreen.instance = new MenuScreen();
        MenuScreen.instance.show();
    }

    /** A message from the server, by the request it answers or MSG_TEXT. */
    public final void onMessage(int error, String data) {
        ModDoiMatKhau.thongBao(data);
    }

    /** The hotline number shown and dialled from the login screen. */
    public final void onText(String text) {
        LoginScreen.instance.statusText = text;
    }

    /** Logged out: the connection closes and the login form comes back. */
    public final void onReset() {
        SocketClient.getInstance().disconnect();
        TerrainMidlet.myInfo = new MonsterData();
        LoginScreen.skipIntro = true;
        LoginScreen.instance.show();
        MainCanvas.clearDialog();
    }

    // ------------------------------------------------------------------ lobby (issue 5)

    private boolean lobby(byte type, DataInputStream in) throws IOException {
        return false;
    }

    // ------------------------------------------------------------------ shops (issue 6)

    private boolean shops(byte type, DataInputStream in) throws IOException {
        return false;
    }

    // ------------------------------------------------------------------ rooms and waiting room (issue 7)

    private boolean rooms(byte type, DataInputStream in) throws IOException {
        return false;
    }

    // ------------------------------------------------------------------ battle (issue 7)

    private boolean battle(byte type, DataInputStream in) throws IOException {
        return false;
    }

    // ------------------------------------------------------------------ NetCallback: the areas

    public final void onStatus(byte direction) {
    }

    public final void onTrade(byte tradeType, byte message, Vector item, String command) {
    }

    public final void onList(byte texts, Vector items) {
    }

    public final void onCommand(int hpMax, byte gender) {
    }

    public final void onToggle(int type, boolean value) {
    }

    public final void onHandle(DataRecord rec) {
    }

    public final void onAmount(String clanCode, int gold) {
    }

    public final void onPair(String key, String value) {
    }

    public final void onTriple(String id, String player, byte resetLevel) {
    }

    public final void onItems(Vector items) {
    }

    public final void onName(String playerName) {
    }

    public final void onRename(String character, String clanWar) {
    }

    public final void onLabel(String text) {
    }

    public final void onBatch(Vector worldResets) {
    }

    public final void onRefresh() {
    }

    public final void onRemove(String data) {
    }

    public final void onDelete(Vector strs) {
    }

    public final void onClose() {
    }
}
