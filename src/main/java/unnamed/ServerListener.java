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
    public final synchronized void onConnected() {
        // The first answers may already have come (on the reader thread) and shown theirs.
        if (!heard) {
            MainCanvas.showNotice(Strings.pleaseWait());
        }
    }

    /** Whether a message has come on this connection. */
    private boolean heard;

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
    private void backToLogin(String message) {
        heard = false;
        LoginScreen.progressActive = false;
        if (MainCanvas.ui != LoginScreen.instance) {
            LoginScreen.skipIntro = true;
            LoginScreen.instance.show();
        }
        MainCanvas.showMessage(message);
    }

    // ------------------------------------------------------------------ messages

    public final synchronized void onMessage(PacketStream msg) {
        heard = true;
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
        me.xu = in.readLong();
        me.luong = in.readInt();
        me.slotId = in.readByte();
        me.level = in.readInt();
        me.levelPercent = in.readByte();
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
        // Remember keeps the account and password for the next start; forget clears them.
        boolean keep = LoginScreen.rememberChoice == 1;
        Utils.saveRecordString("caroun", keep ? LoginScreen.instance.accountField.getText().toLowerCase().trim() : "");
        Utils.saveRecordString("caropass", keep ? LoginScreen.instance.passwordField.getText() : "");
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
        heard = false;
        SocketClient.getInstance().disconnect();
        LoginScreen.skipIntro = true;
        LoginScreen.instance.show();
        MainCanvas.clearDialog();
        // after the screen that drew the player is gone
        TerrainMidlet.myInfo = new MonsterData();
    }

    // ------------------------------------------------------------------ lobby

    /** An inbox message arrives: [senderId:i32][sender:UTF][text:UTF]. */
    public static final byte MSG_MAIL = 110;
    /**
     * The first lobby message of a session: the ranking categories, the team menu's level-2 list:
     * [n:i8] n × [name:UTF]. The inbox of the session before is emptied (the server keeps what
     * comes while the player is away).
     */
    public static final byte MSG_RANKINGS = 111;
    /** The address of the event page (menu type 1, LoadingScreen): [address:UTF]. */
    public static final byte MSG_EVENT = 112;
    /**
     * Gift boxes after a battle (LevelSelectScreen): [seconds:i16][n:i8] n × [title line:UTF]; the
     * boxes open over the screen the battle was started from.
     */
    public static final byte MSG_GIFTS = 113;

    private boolean lobby(byte type, DataInputStream in) throws IOException {
        MonsterData me = TerrainMidlet.myInfo;
        switch (type) {
            case MSG_MAIL: {
                DataRecord rec = new DataRecord();
                rec.id = in.readInt();
                rec.name = in.readUTF();
                rec.text = in.readUTF();
                onHandle(rec);
                return true;
            }
            case MSG_RANKINGS:
                ListMenuScreen.instance.clear();
                MainCanvas.overlays.removeElement(MainCanvas.counterView);
                MainCanvas.counterView.count = 0;
                onDelete(readTexts(in));
                return true;
            case MSG_EVENT:
                onLabel(in.readUTF());
                return true;
            case MSG_GIFTS: {
                int seconds = in.readShort();
                Vector titles = readTexts(in);
                String[] lines = new String[titles.size()];
                titles.copyInto(lines);
                BaseScreen2 from = MainCanvas.ui;
                if (from == BattleCanvas.instance && from != null) {
                    from = BattleCanvas.instance.parentScreen;
                }
                MainCanvas.clearDialog();
                LevelSelectScreen.instance.open(lines, seconds, from);
                return true;
            }
            case Analytics.CMD_FRIENDS:
                // [n:i8] n × readPlayers row
                showPlayers(2, 0, readPlayers(in));
                return true;
            case Analytics.CMD_RANKING: {
                // [category:i8][page:i8][n:i8] n × readPlayers row
                int category = in.readByte();
                int page = in.readByte();
                showPlayers(-category, page, readPlayers(in));
                return true;
            }
            case Analytics.CMD_VIEW_PLAYER:
            case Analytics.CMD_LIST_PAGE: {
                // [page:i8][n:i8] n × readPlayers row: one player, or a page of the last list shown
                int page = in.readByte();
                showPlayers(1, page, readPlayers(in));
                return true;
            }
            case Analytics.CMD_CLAN_MEMBERS: {
                int page = in.readByte();
                showPlayers(5, page, readPlayers(in));
                return true;
            }
            case Analytics.CMD_ADD_FRIEND:
                // [added:bool][name, or why not:UTF]
                if (in.readBoolean()) {
                    onName(in.readUTF());
                } else {
                    MainCanvas.showMessage(in.readUTF());
                }
                return true;
            case Analytics.CMD_FOLLOW_PLAYER:
                // [text:UTF]: where the friend is
                MainCanvas.showMessage(in.readUTF());
                return true;
            case Analytics.CMD_CLAN_LIST: {
                // [page:i8][myClan:i32][n:i8] n × readClan
                int page = in.readByte();
                me.selectTag = me.sessionId = in.readInt();
                Vector clans = new Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    clans.addElement(readClan(in));
                }
                MainCanvas.clearDialog();
                ItemListScreen.instance.setItems((byte) page, clans);
                ItemListScreen.instance.show(MenuScreen.instance);
                return true;
            }
            case Analytics.CMD_DETAIL:
            case Analytics.CMD_MY_CLAN: {
                // readClan, then [subtitle:UTF][members:i32][maxMembers:i32][xu:i64][luong:i64]
                // [xp:i32][xpMax:i32][bonus:UTF][n:i8] n × [item:UTF][seconds:i32]
                RoomInfo clan = readClan(in);
                clan.subtitle = in.readUTF();
                clan.level = in.readInt();
                clan.maxValue = in.readInt();
                clan.totalCost = in.readLong();
                clan.cost = in.readLong();
                clan.progressValue = in.readInt();
                clan.progressMax = in.readInt();
                clan.bonus = in.readUTF();
                int n = in.readByte();
                clan.subItemNames = new String[n];
                clan.durations = new int[n];
                for (int i = 0; i < n; i++) {
                    clan.subItemNames[i] = in.readUTF();
                    clan.durations[i] = in.readInt();
                }
                clan.image = MainCanvas.recentItems.getImage(clan.id);
                MainCanvas.clearDialog();
                ItemListScreen.previousInstance.selectedItem = clan;
                ItemListScreen.previousInstance.show(ItemListScreen.instance);
                return true;
            }
            case Analytics.CMD_CLAN_CONTRIBUTE: {
                // [text:UTF][xu:i64][luong:i32][myClan:i32]
                String text = in.readUTF();
                readMoney(in);
                onAmount(text, in.readInt());
                return true;
            }
            case Analytics.CMD_CLAN_ICON:
            case Analytics.CMD_TAG_ICON: {
                // [key:i64 (clan icon) or tag:i32 (tag icon)][png...]: a clan's emblem
                int key = type == Analytics.CMD_CLAN_ICON ? (int) in.readLong() : in.readInt();
                setEmblem(key, readImage(in));
                return true;
            }
            case Analytics.CMD_PROFILE:
                readProfile(in);
                return true;
            case Analytics.CMD_STAT_POINTS: {
                // [text:UTF] and readStats
                String text = in.readUTF();
                readStats(in);
                MainCanvas.showMessage(text);
                return true;
            }
            case Analytics.CMD_MISSION: {
                // [op:i8], after a claim (op 1) [text:UTF][xu:i64][luong:i32], then [n:i8] n ×
                // [id:i8][title:UTF][count:i32][goal:i32][claimable:bool]
                byte op = in.readByte();
                String text = null;
                if (op == 1) {
                    text = in.readUTF();
                    readMoney(in);
                }
                Vector missions = new Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    ItemRecord m = new ItemRecord();
                    m.id = in.readByte();
                    m.title = in.readUTF();
                    m.count = in.readInt();
                    m.level = in.readInt();
                    m.flagged = in.readBoolean();
                    missions.addElement(m);
                }
                onList(op, missions);
                if (text != null) {
                    MainCanvas.showMessage(text);
                }
                return true;
            }
            case Analytics.CMD_PLAY_DETAIL: {
                // The level list: [n:i8] n × [id:i32][label:UTF][level:i8][xu:i32][luong:i32]
                // [count:i32] (-1: no price in that unit)
                Vector levels = new Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    SlotData s = new SlotData();
                    s.id = in.readInt();
                    s.label = in.readUTF();
                    s.level = in.readByte();
                    s.valueA = in.readInt();
                    s.valueB = in.readInt();
                    s.count = in.readInt();
                    levels.addElement(s);
                }
                onItems(levels);
                return true;
            }
            case Analytics.CMD_LIST_ENTRY: {
                // [text:UTF][xu:i64][luong:i32][points:i16]
                String text = in.readUTF();
                readMoney(in);
                me.itemId = in.readShort();
                MainCanvas.showMessage(text);
                return true;
            }
            case Analytics.CMD_LEVEL_REWARD: {
                // [page:i8][claimed:bool][text:UTF][xu:i64][luong:i32]
                ItemListScreen2 rewards = ItemListScreen2.instance;
                int page = in.readByte();
                if (in.readBoolean()) {
                    MenuConfig cfg = rewards.getItem(page);
                    cfg.selected = true;
                    cfg.enabled = false;
                    rewards.rebuildButtons();
                }
                String text = in.readUTF();
                readMoney(in);
                // the profile, still open, shows the money the reward left
                AchievementScreen.instance.xu = TerrainMidlet.myInfo.xu;
                AchievementScreen.instance.luong = TerrainMidlet.myInfo.luong;
                MainCanvas.showMessage(text);
                return true;
            }
            case Analytics.CMD_LINKS:
                readLinks(in);
                return true;
            case Analytics.CMD_GIFT_OPEN: {
                // [slot:i8][type:i8 (0 xu, 1 luong)][label:UTF][itemKind:i8][locked:bool][xu:i64][luong:i32]
                LevelSelectScreen boxes = LevelSelectScreen.instance;
                int slot = in.readByte();
                if (boxes.slots[slot] == null) {
                    boxes.slots[slot] = new ShakingIcon();
                    boxes.slots[slot].active = true;
                }
                ShakingIcon box = boxes.slots[slot];
                box.type = in.readByte();
                box.label = in.readUTF();
                box.itemKind = in.readByte();
                box.triggerReady = true;
                boxes.slotValues[slot] = -1;
                boolean locked = in.readBoolean();
                readMoney(in);
                if (locked && !boxes.locked) {
                    boxes.locked = true;
                    boxes.rebuildCommands();
                }
                return true;
            }
            case Analytics.CMD_GIFT_DONE:
                // no payload: the boxes are closed; back leaves them
                LevelSelectScreen.instance.locked = true;
                LevelSelectScreen.instance.rebuildCommands();
                return true;
            default:
                return false;
        }
    }

    private static Vector readTexts(DataInputStream in) throws IOException {
        Vector v = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            v.addElement(in.readUTF());
        }
        return v;
    }

    private static void readMoney(DataInputStream in) throws IOException {
        TerrainMidlet.myInfo.xu = in.readLong();
        TerrainMidlet.myInfo.luong = in.readInt();
    }

    private static javax.microedition.lcdui.Image readImage(DataInputStream in) throws IOException {
        byte[] png = new byte[in.available()];
        in.readFully(png);
        return javax.microedition.lcdui.Image.createImage(png, 0, png.length);
    }

    /** [free points:i16] 5 × [stat:i16]. */
    private static void readStats(DataInputStream in) throws IOException {
        MonsterData me = TerrainMidlet.myInfo;
        me.itemId = in.readShort();
        for (int i = 0; i < 5; i++) {
            me.baseStats[i] = in.readShort();
        }
    }

    /**
     * A player of a list: [playerId:i32][name:UTF][level:i32][levelPercent:i8][levelIndex:i8]
     * [rank:i32][clan:UTF][online:bool][character:i8] 5 × [part:i16][tag:i32][title:UTF]
     * [description:UTF][points:i32].
     */
    private static Vector readPlayers(DataInputStream in) throws IOException {
        Vector rows = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            MonsterData m = new MonsterData();
            m.playerId = in.readInt();
            m.playerName = in.readUTF();
            m.level = in.readInt();
            m.levelPercent = in.readByte();
            m.levelIndex = in.readByte();
            m.defense = in.readInt();
            m.guildName = in.readUTF();
            m.isActive = in.readBoolean();
            m.slotId = in.readByte();
            for (int i = 0; i < 5; i++) {
                m.frontFrames[m.slotId][i] = in.readShort();
            }
            m.buildFrontBody();
            m.playerTag = in.readInt();
            m.title = in.readUTF();
            m.description = in.readUTF();
            m.hp = in.readInt();
            m.avatar = MainCanvas.recentItems.getImage(m.playerTag);
            rows.addElement(m);
        }
        return rows;
    }

    /** A player list in a mode of ItemListScreen5, at a page, over the screen it was asked from. */
    private static void showPlayers(int mode, int page, Vector rows) {
        ItemListScreen5 list = ItemListScreen5.instance;
        BaseScreen2 from = MainCanvas.ui == list ? list.parentScreen : MainCanvas.ui;
        // open() gives the commands of its mode only to a screen without any.
        list.leftCommand = list.rightCommand = list.centerCommand = null;
        list.open(mode, rows);
        list.selectedSlot = page;
        list.title = Strings.slotLabel() + " " + (page + 1);
        MainCanvas.clearDialog();
        list.show(from);
    }

    /** A clan: [id:i32][name:UTF][owner:UTF][level:i32][levelPercent:i8][fund:i32]; its id is its icon's key. */
    private static RoomInfo readClan(DataInputStream in) throws IOException {
        RoomInfo clan = new RoomInfo();
        clan.id = in.readInt();
        clan.analyticsKey = clan.id;
        clan.name = in.readUTF();
        clan.owner = in.readUTF();
        clan.levelNumber = in.readInt();
        clan.levelPercent = in.readByte();
        clan.price = in.readInt();
        return clan;
    }

    /** A clan's emblem: on its rows, on the players with its tag, and kept for the lists to come. */
    private static void setEmblem(int key, javax.microedition.lcdui.Image image) {
        Vector clans = ItemListScreen.instance.items;
        for (int i = 0; i < clans.size(); i++) {
            RoomInfo clan = (RoomInfo) clans.elementAt(i);
            if (clan.analyticsKey == key) {
                clan.image = image;
            }
        }
        RoomInfo shown = ItemListScreen.previousInstance.selectedItem;
        if (shown != null && shown.analyticsKey == key) {
            shown.image = image;
        }
        Vector[] lists = {ItemListScreen5.instance.items, Images.instance.players};
        for (int l = 0; l < lists.length; l++) {
            for (int i = 0; lists[l] != null && i < lists[l].size(); i++) {
                MonsterData m = (MonsterData) lists[l].elementAt(i);
                if (m.playerTag == key) {
                    m.avatar = image;
                }
            }
        }
        if (key == TerrainMidlet.myInfo.selectTag) {
            AchievementScreen.instance.avatar = image;
        }
        if (!MainCanvas.recentItems.contains(key)) {
            RoomInfo kept = new RoomInfo();
            kept.id = key;
            kept.image = image;
            MainCanvas.recentItems.add(kept);
        }
    }

    /**
     * The profile: [rank:i32][rankTitle:UTF][honour:i32][levelPercent:i8][exp:i64][expMax:i64]
     * [luong:i32][xu:i64], readStats, then the level rewards: [n:i8] n × ([level:i32][n:i8] n ×
     * [line:UTF][reward:UTF][claimable:bool][claimed:bool][n:i8] n × [hint:UTF][label:UTF]).
     */
    private static void readProfile(DataInputStream in) throws IOException {
        MonsterData me = TerrainMidlet.myInfo;
        AchievementScreen profile = AchievementScreen.instance;
        profile.rank = in.readInt();
        profile.rankTitle = in.readUTF();
        profile.points = in.readInt();
        profile.progressPercent = me.levelPercent = in.readByte();
        profile.currentExp = me.currentExp = in.readLong();
        profile.maxExp = me.maxExp = in.readLong();
        profile.luong = me.luong = in.readInt();
        profile.xu = me.xu = in.readLong();
        profile.avatar = MainCanvas.recentItems.getImage(me.selectTag);
        readStats(in);
        Vector pages = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            MenuConfig cfg = new MenuConfig();
            cfg.kind = in.readInt();
            Vector lines = readTexts(in);
            cfg.names = new String[lines.size()];
            lines.copyInto(cfg.names);
            // the progress line and the rewards sit below the description lines
            cfg.level = cfg.names.length * 18;
            cfg.count = 1;
            cfg.primaryCommand = new Gear();
            cfg.primaryCommand.name = in.readUTF();
            cfg.enabled = in.readBoolean();
            cfg.selected = in.readBoolean();
            int rows = in.readByte();
            cfg.images = new javax.microedition.lcdui.Image[rows];
            cfg.hints = new String[rows];
            cfg.labels = new String[rows];
            for (int i = 0; i < rows; i++) {
                cfg.hints[i] = in.readUTF();
                cfg.labels[i] = in.readUTF();
            }
            pages.addElement(cfg);
        }
        ItemListScreen2.instance.items = pages;
        ItemListScreen2.instance.selectedIndex = 0;
        MainCanvas.clearDialog();
        profile.show();
    }

    /**
     * The top-up list and its answers: [op:i8]; op 0 the list, [n:i8] n × [id:UTF][url:UTF]
     * [text:UTF]; op 1 an SMS entry, [text:UTF][number:UTF]; op 2 a scratch card, [text:UTF].
     */
    private void readLinks(DataInputStream in) throws IOException {
        byte op = in.readByte();
        if (op == 1) {
            onPair(in.readUTF(), in.readUTF());
        } else if (op == 2) {
            onRemove(in.readUTF());
        } else {
            Vector entries = new Vector();
            for (int n = in.readByte(); n > 0; n--) {
                ListEntry e = new ListEntry();
                e.id = in.readUTF();
                e.url = in.readUTF();
                e.text = in.readUTF();
                entries.addElement(e);
            }
            if (ItemListPanel.instance == null) {
                ItemListPanel.instance = new ItemListPanel();
            }
            ItemListPanel.instance.setItems(entries);
            MainCanvas.clearDialog();
            ItemListPanel.instance.show();
        }
    }

    // ------------------------------------------------------------------ shops

    /**
     * The player's shop state, sent after login as the menu opens: the character shop, 10 ×
     * {owned:bool, xu:i32, luong:i32 (-1: not sold for it), damage:i8, range:i8, speed:i8}; the battle
     * items by kind, [n:i8] n × {owned:i8, xu:i32, luong:i32}; the chest, [n:i16] n × readThing;
     * the keys of the gear worn (readWorn); [xp:i32].
     */
    public static final byte MSG_SHOP_STATE = 120;
    /** The raw card-set packet, both ways: [op:i8], then by op (CollectionScreen, UpgradeScreen). */
    static final byte CARD_PACKET = 55;

    /** The chest keys of the gear worn by the character played, read before onStatus applies them. */
    private static int[] wornKeys = new int[5];

    private boolean shops(byte type, DataInputStream in) throws IOException {
        switch (type) {
            case MSG_SHOP_STATE:
                readShopState(in);
                return true;
            case Analytics.CMD_TRADE: {
                // The special shop: [title:UTF][n:i8] n × goods.
                String title = in.readUTF();
                Vector items = readThings(in, in.readByte(), Boolean.TRUE);
                if (ShopScreen2.instance == null) {
                    ShopScreen2.instance = new ShopScreen2();
                }
                ShopScreen2.instance.setItems(items);
                ShopScreen2.instance.title = title;
                MainCanvas.clearDialog();
                ShopScreen2.instance.show(MenuScreen.instance);
                for (int i = 0; i < items.size(); i++) {
                    Gear g = (Gear) items.elementAt(i);
                    Analytics.getInstance().requestIcon(0, g.durability, -1);
                }
                return true;
            }
            case Analytics.CMD_PLAY_BATTLE: {
                // The equipment shop of the character played: [n:i8] n × piece.
                Vector items = readThings(in, in.readByte(), Boolean.FALSE);
                if (ItemListScreen4.instance == null) {
                    ItemListScreen4.instance = new ItemListScreen4();
                }
                ItemListScreen4.instance.setItems(items);
                MainCanvas.clearDialog();
                MenuScreen.instance.openOptions();
                return true;
            }
            case Analytics.CMD_BUY_CHARACTER: {
                // [bought:i8 (-1 none)][xu:i64][luong:i32][text:UTF]
                int bought = in.readByte();
                readWallet(in);
                if (bought >= 0) {
                    ShopScreen.ownedFlags[bought] = 1;
                    ShopScreen.instance.refreshButtons();
                }
                MainCanvas.showMessage(in.readUTF());
                return true;
            }
            case Analytics.CMD_SELECT_CHARACTER: {
                // [slot:i8] and the keys of its worn gear
                byte slot = in.readByte();
                readWorn(in);
                onStatus(slot);
                return true;
            }
            case Analytics.CMD_BUY_BATTLE_ITEM: {
                // [n:i8] n × {kind:i8, owned:i8}, [xu:i64][luong:i32][text:UTF]
                byte n = in.readByte();
                byte[] kinds = new byte[n];
                byte[] owned = new byte[n];
                for (int i = 0; i < n; i++) {
                    kinds[i] = in.readByte();
                    owned[i] = in.readByte();
                }
                ShopScreen3.restoreState(n, kinds, owned, in.readLong(), in.readInt());
                MainCanvas.showMessage(in.readUTF());
                return true;
            }
            case Analytics.CMD_BUY: {
                // [ok:bool][shop:i8][currency:i8][text:UTF][xu:i64][luong:i32][n:i8] n × readThing
                in.readBoolean();
                byte shop = in.readByte();
                byte currency = in.readByte();
                String text = in.readUTF();
                readWallet(in);
                onTrade(shop, currency, readThings(in, in.readByte(), null), text);
                return true;
            }
            case Analytics.CMD_ITEM_USE: {
                // [xu:i64][luong:i32][xp:i32][id:i16][used:i16][text:UTF]
                readWallet(in);
                TerrainMidlet.myInfo.currentExp = in.readInt();
                short id = in.readShort();
                short used = in.readShort();
                if (used > 0) {
                    InventoryScreen.instance.reduceItemCount(id, used);
                }
                MainCanvas.showMessage(in.readUTF());
                return true;
            }
            case Analytics.CMD_SAVE_EQUIPMENT: {
                // [ok:bool][text:UTF]
                boolean ok = in.readBoolean();
                if (ok) {
                    onRefresh();
                }
                MainCanvas.showMessage(in.readUTF());
                return true;
            }
            case Analytics.CMD_EXTEND: {
                // [ok:bool][text:UTF][xu:i64][luong:i32], then when ok [key:i32][days:i8]
                boolean ok = in.readBoolean();
                String text = in.readUTF();
                readWallet(in);
                if (ok) {
                    onCommand(in.readInt(), in.readByte());
                }
                MainCanvas.showMessage(text);
                return true;
            }
            case Analytics.CMD_COSTUME: {
                // [slot:i8][on:bool][id:i16]: the costume of a character on or off
                byte slot = in.readByte();
                boolean on = in.readBoolean();
                TerrainMidlet.myInfo.backFrames[slot][1] = in.readShort();
                onToggle(slot, on);
                return true;
            }
            case Analytics.CMD_CHEST:
            case Analytics.CMD_CHEST_GEAR: {
                // [ask:i8][text:UTF]: 0 confirm the offer, 1 confirm the prompt, 3 refused; 2 sold, then
                // [xu:i64][luong:i32] and readRemoved.
                byte ask = in.readByte();
                String text = in.readUTF();
                if (ask == 0) {
                    InventoryScreen.instance.showConfirm(text);
                } else if (ask == 1) {
                    InventoryScreen.instance.showPrompt(text);
                } else {
                    if (ask == 2) {
                        readWallet(in);
                        readRemoved(in);
                    }
                    MainCanvas.showMessage(text);
                }
                return true;
            }
            case Analytics.CMD_HOLE_INFO: {
                // [xu:i32][luong:i32][rate:i16 tenths of a percent][max:i8] and readRequirements
                int coins = in.readInt();
                int cash = in.readInt();
                double rate = in.readShort() / 10.0;
                HoleScreen.INSTANCE.setup(coins, cash, rate, in.readByte(), readRequirements(in));
                return true;
            }
            case Analytics.CMD_HOLE_PUNCH: {
                // [ok:bool][text:UTF][xu:i64][luong:i32] and readRemoved
                boolean ok = in.readBoolean();
                String text = in.readUTF();
                readWallet(in);
                readRemoved(in);
                HoleScreen.INSTANCE.setResult(ok, text);
                return true;
            }
            case Analytics.CMD_ENHANCE: {
                // [ok:bool][level:i8][text:UTF][xu:i64][luong:i32] and readRemoved
                boolean ok = in.readBoolean();
                byte level = in.readByte();
                String text = in.readUTF();
                readWallet(in);
                readRemoved(in);
                UpgradeMenu.INSTANCE.onUpgradeResult(ok, level, text);
                return true;
            }
            case Analytics.CMD_WHEEL:
                readWheel(in);
                return true;
            case Analytics.CMD_IMAGE: {
                // [kind:i8][id:i16][png...]; kind 2 (map sprites) is the battle's
                in.mark(3);
                byte kind = in.readByte();
                if (kind == 2) {
                    in.reset();
                    return false;
                }
                short id = in.readShort();
                byte[] png = new byte[in.available()];
                in.readFully(png);
                ImageEntry entry = new ImageEntry();
                entry.id = id;
                entry.image = javax.microedition.lcdui.Image.createImage(png, 0, png.length);
                if (!ImageCache.hasImage(id)) {
                    ImageCache.addImage(entry);
                }
                if (EquipScreen.INSTANCE != null) {
                    EquipScreen.INSTANCE.setIconById(id, entry.image);
                }
                if (ShopScreen2.instance != null) {
                    ShopScreen2.instance.setItemImage(id, entry.image);
                }
                return true;
            }
            case CARD_PACKET:
                readCards(in);
                return true;
            default:
                return false;
        }
    }

    private void readShopState(DataInputStream in) throws IOException {
        ShopScreen.baseValues = new byte[10];
        ShopScreen.bonusValues = new byte[10];
        BulletSprite.pendingData = new byte[10];
        for (int i = 0; i < 10; i++) {
            ShopScreen.ownedFlags[i] = (byte) (in.readBoolean() ? 1 : 0);
            ShopScreen.costs[i] = in.readInt();
            ShopScreen.durations[i] = in.readInt();
            ShopScreen.bonusValues[i] = in.readByte();
            ShopScreen.baseValues[i] = in.readByte();
            BulletSprite.pendingData[i] = in.readByte();
        }
        Vector items = new Vector();
        int n = in.readByte();
        for (byte kind = 0; kind < n; kind++) {
            byte owned = in.readByte();
            items.addElement(new ItemSprites(kind, owned, in.readInt(), in.readInt()));
        }
        ShopScreen3.setItems(items);
        EquipScreen.setAllEquips(readThings(in, in.readShort(), null));
        readWorn(in);
        TerrainMidlet.myInfo.currentExp = in.readInt();
        if (ShopScreen.instance == null) {
            ShopScreen.instance = new ShopScreen();
        }
        if (EquipScreen.INSTANCE == null) {
            EquipScreen.INSTANCE = new EquipScreen();
        }
        InventoryScreen.instance = ModManRuong.giu(InventoryScreen.instance);
        // The chest screen reads the list it is given; reductions before it opens need it too.
        InventoryScreen.instance.items = EquipScreen.allEquips;
        onStatus(TerrainMidlet.myInfo.slotId);
    }

    private static void readWallet(DataInputStream in) throws IOException {
        TerrainMidlet.myInfo.xu = in.readLong();
        TerrainMidlet.myInfo.luong = in.readInt();
    }

    private static void readWorn(DataInputStream in) throws IOException {
        for (int j = 0; j < 5; j++) {
            wornKeys[j] = in.readInt();
        }
    }

    /** [n:i8] n × [key or goods id:i32][count:i16]: what left the chest. */
    private static void readRemoved(DataInputStream in) throws IOException {
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            int key = in.readInt();
            short count = in.readShort();
            InventoryScreen.instance.reduceItemCount(key, count);
            EquipScreen.INSTANCE.reduceCount(key, count);
        }
        // the chest's name line follows the row selected now
        InventoryScreen chest = InventoryScreen.instance;
        if (!chest.items.isEmpty()) {
            chest.selectedIndex = Math.max(0, Math.min(chest.selectedIndex, chest.items.size() - 1));
            chest.selectItem();
        }
    }

    /** [n:i8] n × {id:i16, name:UTF, count:i16}: what a socket or a card-set upgrade needs. */
    private static Requirement[] readRequirements(DataInputStream in) throws IOException {
        Requirement[] r = new Requirement[in.readByte()];
        for (int i = 0; i < r.length; i++) {
            r[i] = new Requirement(in.readShort(), in.readUTF(), in.readShort());
        }
        return r;
    }

    /** n entries, each goods (TRUE), a piece (FALSE) or either with a [goods:bool] first (null). */
    private static Vector readThings(DataInputStream in, int n, Boolean goods) throws IOException {
        Vector v = new Vector();
        for (int i = 0; i < n; i++) {
            boolean isGoods = goods != null ? goods.booleanValue() : in.readBoolean();
            v.addElement(isGoods ? readGoods(in) : readPiece(in));
        }
        return v;
    }

    /**
     * A piece of gear: [character:i8][part:i8][id:i16][name:UTF][rank:i8][tier:i8][days:i8]
     * [permanent:bool][enhance:i8][10 × stat:i16][xu:i32][luong:i32][key:i32][holes:i8]
     * [holes × linked id:i32]; the rest comes from the equipment record.
     */
    private static Gear readPiece(DataInputStream in) throws IOException {
        byte character = in.readByte();
        byte part = in.readByte();
        Gear g = ItemSet.copyItem(character, part, in.readShort());
        g.name = in.readUTF();
        g.rank = in.readByte();
        g.tier = in.readByte();
        g.daysLeft = in.readByte();
        g.permanent = in.readBoolean();
        g.enhanceLevel = in.readByte();
        int[] stats = new int[10];
        for (int i = 0; i < 10; i++) {
            stats[i] = in.readShort();
        }
        g.setStats(stats);
        g.setRawStats(stats);
        g.xuPrice = in.readInt();
        g.luongPrice = in.readInt();
        g.score = in.readInt();
        g.count = 1;
        g.linkedIds = new int[in.readByte()];
        for (int i = 0; i < g.linkedIds.length; i++) {
            g.linkedIds[i] = in.readInt();
        }
        return g;
    }

    /** Goods: [id:i16][name:UTF][text:UTF][count:i16][xu:i32][luong:i32][many:bool]; the icon comes by CMD_IMAGE. */
    private static Gear readGoods(DataInputStream in) throws IOException {
        Gear g = new Gear();
        g.iconMode = true;
        g.durability = in.readShort();
        g.score = g.durability;
        g.name = in.readUTF();
        g.expiryText = in.readUTF();
        g.stackCount = in.readShort();
        g.xuPrice = in.readInt();
        g.luongPrice = in.readInt();
        g.dirty = in.readBoolean();
        g.icon = ImageCache.getImage(g.durability);
        return g;
    }

    /**
     * The wheel's answer: [slot:i8], then 10 × {type:i8, kind:i8, amount:i32}, [xu:i64][luong:i32]
     * [xp:i32][kind:i8][owned:i8] (the battle item won, kind -1 when none); or [-1][text:UTF].
     */
    private static void readWheel(DataInputStream in) throws IOException {
        byte slot = in.readByte();
        if (slot < 0) {
            WheelScreen.instance.rewardPending = false;
            MainCanvas.showMessage(in.readUTF());
            return;
        }
        Vector rewards = new Vector();
        for (int i = 0; i < 10; i++) {
            rewards.addElement(new Notice(in.readByte(), in.readByte(), in.readInt()));
        }
        readWallet(in);
        TerrainMidlet.myInfo.currentExp = in.readInt();
        byte kind = in.readByte();
        byte owned = in.readByte();
        if (kind >= 0) {
            ShopScreen3.restoreState((byte) 1, new byte[] {kind}, new byte[] {owned}, TerrainMidlet.myInfo.xu, TerrainMidlet.myInfo.luong);
        }
        WheelScreen.instance.open(rewards, slot);
    }

    /**
     * Card sets, by op. 0: [n:i8] n × set {id:i32, name:UTF, stars:i8, level:i32, owned:i8,
     * complete:bool, cards:i8, cards × {id:i16, owned:bool, tile:i8}, 5 × flat:i16, 5 × percent:i16,
     * cards × name:UTF, [m:i8] m × text:UTF}, or [-1][text:UTF]. 3: the upgrade cost, [xu:i32]
     * [luong:i32][rate:i16] and readRequirements. 1: [ok:bool][text:UTF][xu:i64][luong:i32] and
     * readRemoved.
     */
    private static void readCards(DataInputStream in) throws IOException {
        byte op = in.readByte();
        if (op == 0) {
            int n = in.readByte();
            if (n < 0) {
                CollectionScreen.instance.setMessage(in.readUTF());
                return;
            }
            LevelInfo[] sets = new LevelInfo[n];
            SaveData[] details = new SaveData[n];
            for (int i = 0; i < n; i++) {
                LevelInfo set = new LevelInfo();
                set.score = in.readInt();
                set.title = in.readUTF();
                set.stars = in.readByte();
                set.height = in.readInt();
                set.difficulty = in.readByte();
                set.completed = in.readBoolean();
                set.levelType = in.readByte();
                set.xPositions = new short[set.levelType];
                set.flags = new boolean[set.levelType];
                set.tiles = new byte[set.levelType];
                for (int j = 0; j < set.levelType; j++) {
                    set.xPositions[j] = in.readShort();
                    set.flags[j] = in.readBoolean();
                    set.tiles[j] = in.readByte();
                }
                SaveData d = new SaveData();
                d.level = set;
                d.values = new short[5];
                d.limits = new short[5];
                for (int j = 0; j < 5; j++) {
                    d.values[j] = in.readShort();
                }
                for (int j = 0; j < 5; j++) {
                    d.limits[j] = in.readShort();
                }
                d.names = new String[set.levelType];
                for (int j = 0; j < d.names.length; j++) {
                    d.names[j] = in.readUTF();
                }
                d.labels = new String[in.readByte()];
                for (int j = 0; j < d.labels.length; j++) {
                    d.labels[j] = in.readUTF();
                }
                sets[i] = set;
                details[i] = d;
            }
            CollectionScreen.instance.setData(sets, details);
        } else if (op == 3) {
            int coins = in.readInt();
            int gems = in.readInt();
            double rate = in.readShort();
            UpgradeScreen.INSTANCE.setCost(coins, gems, rate, readRequirements(in));
        } else {
            boolean ok = in.readBoolean();
            String text = in.readUTF();
            readWallet(in);
            readRemoved(in);
            UpgradeScreen.INSTANCE.showResult(ok, text);
        }
    }

    /** Rebuilds the character's bodies from its frames and puts on the chest gear whose keys are worn. */
    private static void wear() {
        MonsterData me = TerrainMidlet.myInfo;
        me.buildFrontBody();
        me.buildBackBody();
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < EquipScreen.allEquips.size(); i++) {
                Gear g = (Gear) EquipScreen.allEquips.elementAt(i);
                if (wornKeys[j] > 0 && g.score == wornKeys[j] && !g.iconMode && me.frontBody.equipped[j] != null) {
                    me.frontBody.equipped[j].copyFrom(g);
                }
            }
        }
    }

    // ------------------------------------------------------------------ rooms and waiting room

    private boolean rooms(byte type, DataInputStream in) throws IOException {
        Images room = Images.instance;
        switch (type) {
            case Analytics.CMD_SELECT_TAG:
            case Analytics.CMD_ROOM_LIST:
                onBatch(readRooms(in));
                return true;
            case Analytics.CMD_BOARD_LIST:
                readBoards(in);
                return true;
            case Analytics.CMD_JOIN_BOARD:
                readJoin(in);
                return true;
            case Analytics.CMD_EXIT:
                // out of the room area: the main menu
                MainCanvas.clearDialog();
                MenuScreen.instance.onEnter();
                return true;
            case Analytics.CMD_LEAVE_BOARD: {
                // [playerId:i32][hostId:i32 (-1: nobody left)]
                room.removePlayer(in.readInt());
                int host = in.readInt();
                if (host != -1) room.setSelectedPlayer(host);
                return true;
            }
            case Analytics.CMD_READY: {
                // [playerId:i32][ready:bool]
                int id = in.readInt();
                MonsterData player = room.getPlayer(id);
                if (player != null) player.isActive = in.readBoolean();
                if (id == TerrainMidlet.myInfo.playerId) MainCanvas.clearDialog();
                return true;
            }
            case Analytics.CMD_CHAT: {
                // [playerId:i32][text:UTF]: a speech bubble in the room, a chat line in the battle
                int id = in.readInt();
                String text = in.readUTF();
                if (BattleCanvas.instance != null && MainCanvas.ui == BattleCanvas.instance) {
                    BattleCanvas.instance.addMessage(id, text);
                } else if (room.getPlayer(id) != null) {
                    room.showSpeech(id, text);
                }
                return true;
            }
            case Analytics.CMD_KICK: {
                // to the kicked player: [room:i8][board:i8][host:UTF]
                byte level = in.readByte();
                byte board = in.readByte();
                onTriple(String.valueOf(board), in.readUTF(), level);
                return true;
            }
            case Analytics.CMD_INVITE: {
                // to the invited player: [room:i8][board:i8][from:UTF]
                byte level = in.readByte();
                byte board = in.readByte();
                invitation = new SetModeAction3(level, board, "");
                onRename(in.readUTF(), String.valueOf(board));
                return true;
            }
            case Analytics.CMD_INVITE_LIST: {
                // [n:i8] n × player (readSeat)
                Vector players = new Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    players.addElement(readSeat(in, in.readInt()));
                }
                MainCanvas.clearDialog();
                ItemListScreen5.instance.openList(players);
                ItemListScreen5.instance.show(room);
                return true;
            }
            case Analytics.CMD_TEAM_SIZE: {
                // [players:i8][n:i8] n × {playerId:i32, seat:i8}: moved into the smaller room; all ready again
                in.readByte();
                for (int n = in.readByte(); n > 0; n--) {
                    int id = in.readInt();
                    byte seat = in.readByte();
                    if (room.getPlayer(id) != null) room.assignSlot(id, seat);
                }
                room.markSelectedReady();
                return true;
            }
            case Analytics.CMD_SELECT_MAP:
                // [map:i8]; the host's map list closes
                Images.mapIndex = in.readByte();
                if (MainCanvas.ui == ItemListScreen6.current) {
                    MainCanvas.clearDialog();
                    room.onResume();
                }
                return true;
            case Analytics.CMD_SET_BET:
                // [bet:i32]: everyone but the host gets ready again
                room.setPrize(in.readInt());
                room.markSelectedReady();
                return true;
            default:
                return false;
        }
    }

    /** The invitation that onRename offers. */
    private static SetModeAction3 invitation;

    /** The rooms of a mode: [n:i8] n × {room:i8, level:i8, fill:i8, name:UTF}, ordered by level and room. */
    private static Vector readRooms(DataInputStream in) throws IOException {
        Vector rooms = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            ItemReward r = new ItemReward();
            r.kind = in.readByte();
            r.level = in.readByte();
            r.count = in.readByte();
            r.label = in.readUTF();
            rooms.addElement(r);
        }
        return rooms;
    }

    /** The boards of a room: [room:i8][n:i8] n × {board:i8, name:UTF, players:i8, max:i8, bet:i32, state:i8, locked:bool}. */
    private static void readBoards(DataInputStream in) throws IOException {
        byte level = in.readByte();
        Vector boards = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            ItemInfo b = new ItemInfo();
            b.kind = in.readByte();
            b.label = in.readUTF();
            b.levelA = in.readByte();
            b.levelB = in.readByte();
            b.amount = in.readInt();
            b.levelC = in.readByte();
            b.enabled = in.readBoolean();
            boards.addElement(b);
        }
        if (ItemListScreen3.instance == null) {
            ItemListScreen3.instance = new ItemListScreen3();
        }
        ItemListScreen3.instance.level = level;
        ItemListScreen3.setItems(boards);
        MainCanvas.clearDialog();
        ItemListScreen3.instance.show();
    }

    /**
     * [kind:i8]: 0 refused [why:UTF]; 1 the player sits in the room, 3 the room again (after a
     * battle), both [room:i8][board:i8][name:UTF][mode:i8][map:i8][players:i8][bet:i32][hostId:i32]
     * [n:i8] n × {bossMap:i8, boss:i8}, then 8 × seat (-1 or readSeat, [ready:bool]); 2 another
     * player sat down: [seat:i8] and readSeat.
     */
    private static void readJoin(DataInputStream in) throws IOException {
        byte kind = in.readByte();
        if (kind == 0) {
            MainCanvas.showMessage(in.readUTF());
            return;
        }
        if (kind == 2) {
            byte seat = in.readByte();
            Images.instance.setPlayerAt(seat, readSeat(in, in.readInt()));
            return;
        }
        Images.roundCount = in.readByte();
        byte board = in.readByte();
        ItemListScreen3.setStatus(board, in.readUTF());
        Images.mode = in.readByte();
        Images.mapIndex = in.readByte();
        in.readByte();
        int bet = in.readInt();
        int host = in.readInt();
        int n = in.readByte();
        Images.mapData = new byte[n];
        Images.mapCodes = new byte[n];
        for (int i = 0; i < n; i++) {
            Images.mapData[i] = in.readByte();
            Images.mapCodes[i] = in.readByte();
        }
        Vector seats = new Vector();
        for (int i = 0; i < 8; i++) {
            int id = in.readInt();
            MonsterData player = id == -1 ? new MonsterData() : readSeat(in, id);
            if (id != -1) player.isActive = in.readBoolean();
            seats.addElement(player);
        }
        Images.instance.setPlayers(host, bet, seats);
        if (kind == 1) {
            MainCanvas.clearDialog();
            Images.chatPanel.setText("");
            Images.instance.onResume();
        }
    }

    /**
     * A player after its id: [name:UTF][character:i8][level:i32][clan:i32] 5 × [item:i16] worn.
     * The clan's emblem comes from MainCanvas.recentItems, or is asked for (CMD_TAG_ICON).
     */
    private static MonsterData readSeat(DataInputStream in, int id) throws IOException {
        MonsterData player = new MonsterData();
        player.playerId = id;
        player.playerName = in.readUTF();
        player.slotId = in.readByte();
        player.level = in.readInt();
        player.updateLevel();
        player.playerTag = in.readInt();
        player.avatar = MainCanvas.recentItems.getImage(player.playerTag);
        if (player.playerTag != 0 && !MainCanvas.recentItems.contains(player.playerTag)) {
            Analytics.getInstance().release(player.playerTag);
        }
        for (int i = 0; i < 5; i++) {
            player.frontFrames[player.slotId][i] = in.readShort();
        }
        player.buildFrontBody();
        return player;
    }

    // ------------------------------------------------------------------ battle

    /**
     * The map of the coming battle (or training): [mapId:i8][n:i8] n × [spriteId:i8], the map
     * sprites that blasts do not break. The client asks for the map sprites it lacks (CMD_IMAGE
     * kind 2) and sends CMD_MAP_READY once it has them all.
     */
    public static final byte MSG_BATTLE_MAP = 122;
    /**
     * The battle starts: [turnSeconds:i8], the lowest aim of each gun 11 × [angle:i16], then by
     * seat 8 × [x:i16][y:i16][hp:i32] (x -1: empty seat), then the bosses after the seats: [n:i8]
     * n × [x:i16][y:i16][id:i32][name:UTF][unitType:i8][hp:i32].
     */
    public static final byte MSG_BATTLE_START = 123;
    /** A turn: [seat:i8][windX:i8][windY:i8]. */
    public static final byte MSG_TURN = 124;
    /** The turn's time is up: no payload. */
    public static final byte MSG_TURN_END = 125;
    /** Hit points of a unit after a shot or a fall: [seat:i8][hp:i32][bar:i8 (hp × 25 / max)]. */
    public static final byte MSG_HP = 126;
    /** The battle is decided for this player: [result:i8 (0 draw, 1 won, 2 lost)][reward:i32][exp:i32]. */
    public static final byte MSG_BATTLE_END = 127;

    private boolean battle(byte type, DataInputStream in) throws IOException {
        switch (type) {
            case MSG_BATTLE_MAP: {
                MainCanvas.showNotice(Strings.loading());
                int map = in.readByte();
                MapManager.specialIds = new short[in.readByte()];
                for (int i = 0; i < MapManager.specialIds.length; i++) MapManager.specialIds[i] = in.readByte();
                BattleCanvas.clearSprites();
                MenuScreen.pendingRequest = true;
                BattleCanvas.mapManager.loadLevelData(map);
                return true;
            }
            case Analytics.CMD_IMAGE: {
                // [kind:i8 (2)][id:i16][png...]: a map sprite
                in.readByte();
                int id = in.readShort();
                byte[] png = new byte[in.available()];
                in.readFully(png);
                BattleCanvas.mapManager.onImageLoaded(id, javax.microedition.lcdui.Image.createImage(png, 0, png.length));
                return true;
            }
            case Analytics.CMD_SPECTATE: {
                // The training battle: [turnSeconds:i8], 11 × [angle:i16] as MSG_BATTLE_START,
                // 8 × [x:i16][y:i16][hp:i32], then the worn parts of the character played:
                // 5 × [item:i16].
                int seconds = in.readByte();
                readAngles(in);
                short[] xs = new short[8], ys = new short[8];
                int[] hps = new int[8];
                readSeats(in, xs, ys, hps);
                short[] worn = new short[5];
                for (int i = 0; i < 5; i++) worn[i] = in.readShort();
                MainCanvas.clearDialog();
                PlayerRoster.maxSlots = 8;
                // leaving it asks first, whatever battle was decided before
                BattleCanvas.trackPending = false;
                MenuScreen.startBattle((byte) seconds, xs, ys, hps, worn);
                return true;
            }
            case MSG_BATTLE_START:
                startBattle(in);
                return true;
            case MSG_TURN: {
                int seat = in.readByte();
                BattleCanvas.setWind(in.readByte(), in.readByte());
                // the notice of a finished turn (BattleCanvas.reportFinish), a text without commands
                if (MainCanvas.currentDialog == MainCanvas.dialog && MainCanvas.dialog.centerKey == null) MainCanvas.clearDialog();
                PlayerRoster.setNextPlayer((byte) seat);
                return true;
            }
            case MSG_TURN_END:
                // A turn end during a shot waits for its last bullet.
                if (ShotController.isActive) {
                    BattleUnit.pendingTurnEnd = true;
                } else {
                    PlayerRoster.endTurn();
                }
                return true;
            case Analytics.CMD_MOVE: {
                // another unit walked: [seat:i8][x:i16][y:i16]
                int seat = in.readByte();
                PlayerRoster.setPlayerTarget(seat, in.readShort(), in.readShort());
                return true;
            }
            case Analytics.CMD_SHOOT:
            case Analytics.CMD_TRAINING_SHOOT:
                readShot(in);
                return true;
            case Analytics.CMD_USE_ITEM: {
                // [seat:i8][itemId:i8]
                int seat = in.readByte();
                PlayerRoster.players[seat].useItem(in.readByte(), true, 0);
                return true;
            }
            case MSG_HP: {
                int seat = in.readByte();
                PlayerRoster.players[seat].updateHp(in.readInt(), in.readByte());
                return true;
            }
            case Analytics.CMD_RESUME:
                readState(in);
                return true;
            case MSG_BATTLE_END: {
                int result = in.readByte();
                int reward = in.readInt();
                int exp = in.readInt();
                MonsterData me = TerrainMidlet.myInfo;
                me.xu += reward;
                // to the profile's experience
                me.currentExp += exp;
                BattleCanvas.instance.showTurnNotice((byte) result, reward);
                BattleCanvas.instance.showHpChange(reward, me.playerId);
                // the battle is decided: leaving it needs no confirmation
                BattleCanvas.trackPending = true;
                BattleUnit unit = PlayerRoster.players[BattleCanvas.localPlayerIndex];
                if (unit != null) unit.showExp(exp);
                return true;
            }
            case Analytics.CMD_TRAINING_END:
            case Analytics.CMD_BATTLE_MENU:
                onClose();
                return true;
            default:
                return false;
        }
    }

    /** The lowest aim of each gun (unit types 0 to 10): 11 × [angle:i16]. */
    private static void readAngles(DataInputStream in) throws IOException {
        BattleUnit.angleLimits = new short[11];
        for (int i = 0; i < 11; i++) BattleUnit.angleLimits[i] = in.readShort();
    }

    /** 8 × [x:i16][y:i16][hp:i32], by seat. */
    private static void readSeats(DataInputStream in, short[] xs, short[] ys, int[] hps) throws IOException {
        for (int i = 0; i < 8; i++) {
            xs[i] = in.readShort();
            ys[i] = in.readShort();
            hps[i] = in.readInt();
        }
    }

    /** MSG_BATTLE_START: the units are placed on the map loaded before, and the battle is shown. */
    private static void startBattle(DataInputStream in) throws IOException {
        int seconds = in.readByte();
        readAngles(in);
        short[] xs = new short[8], ys = new short[8];
        int[] hps = new int[8];
        readSeats(in, xs, ys, hps);
        int n = in.readByte();
        short[] bossXs = new short[n], bossYs = new short[n];
        Images.instance.spectators.removeAllElements();
        for (int i = 0; i < n; i++) {
            bossXs[i] = in.readShort();
            bossYs[i] = in.readShort();
            MonsterData boss = new MonsterData();
            boss.playerId = in.readInt();
            boss.playerName = in.readUTF();
            boss.slotId = in.readByte();
            boss.hitPoints = in.readInt();
            Images.instance.spectators.addElement(boss);
        }
        if (BattleCanvas.instance == null) {
            BattleCanvas.instance = new BattleCanvas();
        }
        BattleCanvas.isSpectator = false;
        BattleCanvas.trackPending = false;
        // the room's bet is paid as the battle starts; a win's reward (MSG_BATTLE_END) brings it back
        TerrainMidlet.myInfo.xu -= Images.getPrizeValue(Images.instance);
        PlayerRoster.maxSlots = 8 + n;
        BattleCanvas.instance.startBattle((byte) seconds, xs, ys, hps, 0);
        BattleCanvas.roster.addBossPlayers(bossXs, bossYs);
        MainCanvas.clearDialog();
        BattleCanvas.instance.onEnter(Images.instance);
    }

    /**
     * A shot: [seat:i8][level:i8][bullet:i8][x:i16][y:i16][angle:i16][volleys:i8][spray:i8]
     * [split:i8], the bullets' rows [n:i8] n × ([steps:i16] steps × [x:i16] steps × [y:i16]), then
     * the waypoint rows of bullet 48 the same way.
     */
    private static void readShot(DataInputStream in) throws IOException {
        byte seat = in.readByte();
        byte level = in.readByte();
        byte bullet = in.readByte();
        short x = in.readShort(), y = in.readShort(), angle = in.readShort();
        byte volleys = in.readByte(), spray = in.readByte();
        ShotController.frameCount = in.readByte();
        short[][][] rows = readRows(in);
        short[][][] waypoints = readRows(in);
        PlayerRoster.players[seat].shoot(level, seat, x, y, bullet, rows[0], rows[1], volleys, spray, angle,
                waypoints[0], waypoints[1], -1, -1);
    }

    /** [n:i8] n × ([steps:i16] steps × [x:i16] steps × [y:i16]) as {xs, ys}. */
    private static short[][][] readRows(DataInputStream in) throws IOException {
        int n = in.readByte();
        short[][][] rows = new short[2][n][];
        for (int r = 0; r < n; r++) {
            int steps = in.readShort();
            for (int k = 0; k < 2; k++) {
                rows[k][r] = new short[steps];
                for (int i = 0; i < steps; i++) rows[k][r][i] = in.readShort();
            }
        }
        return rows;
    }

    /**
     * The battle's state again (battle menu "resume"): [turn:i8][windX:i8][windY:i8][n:i8] and
     * n × [seat:i8][x:i16][y:i16][hp:i32][bar:i8].
     */
    private static void readState(DataInputStream in) throws IOException {
        int turn = in.readByte();
        BattleCanvas.setWind(in.readByte(), in.readByte());
        for (int n = in.readByte(); n > 0; n--) {
            int seat = in.readByte();
            PlayerRoster.placePlayer(seat, in.readShort(), in.readShort());
            BattleUnit unit = PlayerRoster.players[seat];
            unit.hp = in.readInt();
            unit.hpBarWidth = in.readByte();
        }
        MainCanvas.clearDialog();
        if (turn != PlayerRoster.currentTurn) {
            PlayerRoster.setNextPlayer((byte) turn);
        }
    }

    // ------------------------------------------------------------------ NetCallback: the areas

    /** The character played changed (select, or the login's): its bodies are rebuilt with its worn gear. */
    public final void onStatus(byte direction) {
        TerrainMidlet.myInfo.slotId = direction;
        wear();
    }

    /** A purchase in a shop (0 equipment, 2 special) with a currency: what was bought goes to the chest. */
    public final void onTrade(byte tradeType, byte message, Vector item, String command) {
        for (int i = 0; i < item.size(); i++) {
            Gear g = (Gear) item.elementAt(i);
            if (tradeType == 2) {
                EquipScreen.addOrStack(g, true);
            } else {
                EquipScreen.addEquip(g);
            }
        }
        MainCanvas.showMessage(command);
    }

    /** The missions (op 0 the list, 1 after a claim): the mission screen shows them. */
    public final void onList(byte texts, Vector items) {
        if (MissionScreen.instance == null) {
            MissionScreen.instance = new MissionScreen();
        }
        MissionScreen.instance.setMissions(items);
        if (texts == 0 || MainCanvas.ui != MissionScreen.instance) {
            MissionScreen.instance.show();
        }
    }

    /** An item extended: the gear with this key has these days left. */
    public final void onCommand(int hpMax, byte gender) {
        for (int i = 0; i < EquipScreen.allEquips.size(); i++) {
            Gear g = (Gear) EquipScreen.allEquips.elementAt(i);
            if (!g.iconMode && g.score == hpMax) {
                g.daysLeft = gender;
            }
        }
    }

    /** A character's costume on or off (its back body wears the costume frames). */
    public final void onToggle(int type, boolean value) {
        TerrainMidlet.isVip[type] = value;
        if (type == TerrainMidlet.myInfo.slotId) {
            TerrainMidlet.myInfo.buildBackBody();
        }
    }

    /** An inbox message arrived: first in the inbox, and counted on the badge until the inbox opens (ListMenuScreen.onEnter). */
    public final void onHandle(DataRecord rec) {
        ListMenuScreen inbox = ListMenuScreen.instance;
        inbox.items.insertElementAt(rec, 0);
        inbox.maxScroll = inbox.items.size() * 40 - (MainCanvas.screenHeight - 100);
        if (MainCanvas.ui == inbox) {
            return;
        }
        if (!MainCanvas.overlays.contains(MainCanvas.counterView)) {
            MainCanvas.counterView.show();
        }
        MainCanvas.counterView.count++;
    }

    /** A contribution to a clan: the server's text, and the clan the player is now in. */
    public final void onAmount(String clanCode, int gold) {
        TerrainMidlet.myInfo.selectTag = TerrainMidlet.myInfo.sessionId = gold;
        MainCanvas.showMessage(clanCode);
    }

    /** An SMS entry of the top-up list: the text to send and the number, offered to the player. */
    public final void onPair(String key, String value) {
        MainCanvas.showConfirm(Strings.smsPrompt(key, value), new SmsAction(key, value));
    }

    /** Kicked out of board id of room resetLevel by player (the host): back to the boards, or the menu. */
    public final void onTriple(String id, String player, byte resetLevel) {
        if (ItemListScreen3.items != null && ItemListScreen3.instance != null && ItemListScreen3.instance.level == resetLevel) {
            ItemListScreen3.instance.show();
        } else {
            MenuScreen.instance.onEnter();
        }
        MainCanvas.showMessage(player + " \u0111\u00e3 \u0111u\u1ed5i b\u1ea1n kh\u1ecfi ph\u00f2ng " + id + ".");
    }

    /** The level list (play menu): LevelListScreen shows it. */
    public final void onItems(Vector items) {
        if (LevelListScreen.instance == null) {
            LevelListScreen.instance = new LevelListScreen();
        }
        LevelListScreen.instance.setLevels(items);
        LevelListScreen.instance.show();
    }

    /** A player is added to the friends (the new list came before). */
    public final void onName(String playerName) {
        MainCanvas.showMessage(Strings.friendAdded(playerName));
    }

    /**
     * An invitation from character into board clanWar: accepting joins it (the invitation), unless
     * the player blocks invitations (options).
     */
    public final void onRename(String character, String clanWar) {
        if (Utils.readRecordFirstByte("blockInvite") == 1 || MainCanvas.ui == BattleCanvas.instance) {
            return;
        }
        MainCanvas.showChoice(character + " m\u1eddi b\u1ea1n v\u00e0o ph\u00f2ng " + clanWar + ".", invitation, new CloseDialogAction());
    }

    /** The event page's address (menu type 1). */
    public final void onLabel(String text) {
        LoadingScreen.title = text;
    }

    /** The room list: grouped under the mode names of the main menu's mode list, named as the server sent them. */
    public final void onBatch(Vector worldResets) {
        String[] names = new String[worldResets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((ItemReward) worldResets.elementAt(i)).label;
        }
        String[] modes = MenuScreen.subMenuItems[6];
        ListScreen.labels = new String[modes.length - 1];
        System.arraycopy(modes, 1, ListScreen.labels, 0, ListScreen.labels.length);
        if (ListScreen.instance == null) {
            ListScreen.instance = new ListScreen();
        }
        ListScreen.instance.buildItems(worldResets);
        for (int i = 0; i < names.length; i++) {
            ListScreen.instance.setItemName(i, names[i]);
        }
        MainCanvas.clearDialog();
        ListScreen.instance.show();
    }

    /** The loadout is saved: the equipment screen keeps it as its snapshot and closes. */
    public final void onRefresh() {
        EquipScreen.INSTANCE.saveState();
        EquipScreen.INSTANCE.close();
    }

    /** The answer to a scratch card of the top-up list (billing is not rebuilt: it stays unpaid). */
    public final void onRemove(String data) {
        MainCanvas.showMessage(data);
    }

    /** The ranking categories: the rows of the team menu's rankings list. */
    public final void onDelete(Vector strs) {
        String[] rows = new String[strs.size()];
        strs.copyInto(rows);
        MenuScreen.subMenuItems[7] = rows;
    }

    /** The battle is over for this player (training done, or left once decided): back where it started. */
    public final void onClose() {
        MainCanvas.clearDialog();
        BattleCanvas.close();
    }
}
