package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The client's requests to the game server. Each call writes one message: the command number
 * below as the frame type and the payload after it (DataOutputStream: big-endian, UTF =
 * writeUTF), handed to SocketClient, which sends it once the key exchange is done. Several call
 * names of the decompiled code mean one request and share its number.
 *
 * The wire code keeps -27 (key exchange), 55 (raw card-set packet, written by CollectionScreen,
 * UpgradeScreen, ConfirmUpgradeCallback and SendPingAction as [op:i8][key:i32]) and 90 (big
 * frame from the server); no command here uses them.
 */
public final class Analytics {

    // ---- Session ----
    /** Client info, sent right after connecting: [providerId:i32][agentData:UTF]. */
    public static final byte CMD_CLIENT_INFO = 1;
    /** Asks for a provider id when TerrainMidlet.providerId is -1: no payload. */
    public static final byte CMD_PROVIDER_ID = 2;
    /** Log in: [user:UTF][password:UTF][version:UTF][0x54443101:i32][0x44443101:i32]. */
    public static final byte CMD_LOGIN = 3;
    /** Register a new account: [user:UTF][password:UTF]. */
    public static final byte CMD_REGISTER = 4;
    /** Log out (main menu logout dialog): no payload. */
    public static final byte CMD_LOGOUT = 5;
    /** Change password (team menu, account row): [old:UTF][new:UTF]. */
    public static final byte CMD_CHANGE_PASSWORD = 6;
    /** Version of the cached data records: [kind:i8 (2)][valuesVersion:i8]. */
    public static final byte CMD_DATA_VERSION = 7;
    /** Both soft keys pressed outside any dialog: asks for the server's menu; no payload. */
    public static final byte CMD_SERVER_MENU = 8;
    /** Text typed into a server-opened input dialog (SaveAction): [text:UTF]. */
    public static final byte CMD_TEXT_REPLY = 9;

    // ---- Main menu and lists ----
    /** Game menu "start": no payload. */
    public static final byte CMD_START = 10;
    /** Game menu "room" (sets MenuScreen.inBattle): no payload. */
    public static final byte CMD_OPEN_ROOM = 11;
    /** Game menu "spectate" (sets BattleCanvas.isSpectator): no payload. */
    public static final byte CMD_SPECTATE = 12;
    /** Team menu "friends": the friend list; no payload. */
    public static final byte CMD_FRIENDS = 13;
    /** Play menu "trade": no payload. */
    public static final byte CMD_TRADE = 14;
    /** Play menu "battle" row: [a:i8][b:i8][c:i16][d:i32], sent as 0, -1, -1, -1. */
    public static final byte CMD_PLAY_BATTLE = 15;
    /** Play menu "detail" row: [a:i8][b:i8][c:i8], sent as 0, -1, -1. */
    public static final byte CMD_PLAY_DETAIL = 16;
    /** Team menu "self": own profile and stats: [battleType:i32]. */
    public static final byte CMD_PROFILE = 17;
    /** Missions: [op:i8][missionId:i8]; op 0 = list (id -1), op 1 = claim the mission. */
    public static final byte CMD_MISSION = 18;
    /** Top-up/links list: [op:i8][entryId:UTF]; op 0 = send the list (id ""), 1 = pick entry. */
    public static final byte CMD_LINKS = 19;
    /** Ranking page: [category:i8][page:i8] (category = row of the ranking menu). */
    public static final byte CMD_RANKING = 20;
    /** Page of a player list in the other ItemListScreen5 modes: [page:i8]. */
    public static final byte CMD_LIST_PAGE = 21;
    /** Clan list (team menu "clans"): [page:i8]. */
    public static final byte CMD_CLAN_LIST = 22;
    /** Clan list menu "use" command: [sortOrder:i8] of the shown list. */
    public static final byte CMD_CLAN_LIST_USE = 23;
    /** Member page of a clan: [page:i8][clanId:i32]. */
    public static final byte CMD_CLAN_MEMBERS = 24;
    /** Contribute to the clan: [currency:i8][amount:i32]. */
    public static final byte CMD_CLAN_CONTRIBUTE = 25;
    /** Own clan from the clan screen (ResumeGameAction2): [sessionId:i32]. */
    public static final byte CMD_MY_CLAN = 26;
    /** Details of a clan (clan list) or of a player (ShowDetailAction): [id:i32]. */
    public static final byte CMD_DETAIL = 27;
    /** Profile of a message's sender (inbox): [playerId:i32]. */
    public static final byte CMD_VIEW_PLAYER = 28;
    /** Find/add a player by name (friend list): [name:UTF]. */
    public static final byte CMD_ADD_FRIEND = 29;
    /** Go where a friend is (friend list "select server"): [playerId:i32]. */
    public static final byte CMD_FOLLOW_PLAYER = 30;
    /** Private message or inbox reply: [id:i32][text:UTF]. */
    public static final byte CMD_MAIL = 31;
    /** Emblem of a clan-list row: [key:i64] (RoomInfo.analyticsKey). */
    public static final byte CMD_CLAN_ICON = 32;
    /** Emblem of a player's tag in player lists and the room: [playerTag:i32]. */
    public static final byte CMD_TAG_ICON = 33;

    // ---- Room list, boards and the waiting room ----
    /** Room list of a mode (-1 all, 0 default, 1..4 = 1v1..4v4, 5 extra), or of myInfo.selectTag from the top menu: [tag:i32]. */
    public static final byte CMD_SELECT_TAG = 40;
    /** Back from a board list to the room list: no payload. */
    public static final byte CMD_ROOM_LIST = 41;
    /** Board list of a room: [room:i8]. */
    public static final byte CMD_BOARD_LIST = 42;
    /** Join a board: [room:i8][board:i8][password:UTF] ("" for an open board). */
    public static final byte CMD_JOIN_BOARD = 43;
    /** Leave the room area back to the main menu: no payload. */
    public static final byte CMD_EXIT = 44;
    /** Leave the waiting room back to the board list: no payload. */
    public static final byte CMD_LEAVE_BOARD = 45;
    /** Waiting room "leave" command: [flag:bool][playerId:i32], sent as true, -1. */
    public static final byte CMD_LEAVE = 46;
    /** Chat to the room or battle: [text:UTF]. */
    public static final byte CMD_CHAT = 47;
    /** Battle items chosen for the 8 item slots: 8 x [itemId:i8]. */
    public static final byte CMD_ROOM_ITEMS = 48;
    /** Ready or cancel ready: [ready:bool]. */
    public static final byte CMD_READY = 49;
    /** Host kicks a player: [playerId:i32]. */
    public static final byte CMD_KICK = 50;
    /** Invite a friend into the room: [playerId:i32]. */
    public static final byte CMD_INVITE = 51;
    /** Team size of the room: [players:i8] (8 = 4v4, 6 = 3v3, 4 = 2v2, 2 = 1v1). */
    public static final byte CMD_TEAM_SIZE = 52;
    /** Host picks the map: [mapIndex:i8]. */
    public static final byte CMD_SELECT_MAP = 53;
    /** Host sets the room's bet (room menu, bet prompt): [bet:i32]. */
    public static final byte CMD_SET_BET = 54;
    /** Host sets the room's password (room menu; "" opens the room): [password:UTF]. */
    public static final byte CMD_ROOM_PASSWORD = 88;
    /** Players to invite into the room (waiting room menu; ItemListScreen5.openList): no payload. */
    public static final byte CMD_INVITE_LIST = 39;

    // ---- Battle (56..69; GameService sends the first six) ----
    /** Walk ended: [x:i16][y:i16]. */
    public static final byte CMD_MOVE = 56;
    /** Shot: [bullet:i8][x:i16][y:i16][angle:i16][power:i8][power2:i8][count:i8]. */
    public static final byte CMD_SHOOT = 57;
    /** Shot in training, same payload as CMD_SHOOT. */
    public static final byte CMD_TRAINING_SHOOT = 58;
    /** Use a battle item: [itemId:i8]. */
    public static final byte CMD_USE_ITEM = 59;
    /** Own unit fell off the map: [x:i16][y:i16]. */
    public static final byte CMD_FALL_OUT = 60;
    /** Training or tutorial over: [code:i8] (1 = lost). */
    public static final byte CMD_TRAINING_END = 61;
    /** Explosions of the finished shot: [n:i8] then n x ([x:i16][y:i16]). */
    public static final byte CMD_EXPLOSIONS = 62;
    /** Own unit's resting position after a shot: [x:i16][y:i16]. */
    public static final byte CMD_POSITION = 63;
    /** Own shot is over (explosion done, nothing moving): no payload. */
    public static final byte CMD_SHOT_DONE = 64;
    /** BattleCanvas.reportFinish, first message: no payload. */
    public static final byte CMD_FINISH_BEGIN = 65;
    /** BattleCanvas.reportFinish, second message: no payload. */
    public static final byte CMD_FINISH_END = 66;
    /** Battle menu "resume": asks for the battle state again; no payload. */
    public static final byte CMD_RESUME = 67;
    /** Battle menu while BattleCanvas.trackPending: [code:i8] (1). */
    public static final byte CMD_BATTLE_MENU = 68;
    /** All map sprites of the battle are loaded (MenuScreen.pendingRequest): [code:i8] (0). */
    public static final byte CMD_MAP_READY = 69;

    // ---- After the battle ----
    /** Open a gift box: [slot:i8]. */
    public static final byte CMD_GIFT_OPEN = 70;
    /** Done with the gift boxes ("done" or "back"): [code:i8] (-2). */
    public static final byte CMD_GIFT_DONE = 71;

    // ---- Shops, equipment and items ----
    /** Buy a character: [index:i8][currency:i8] (0 = primary, 1 = secondary). */
    public static final byte CMD_BUY_CHARACTER = 72;
    /** Buy battle items: [currency:i8][itemIndex:i8][count:i8]. */
    public static final byte CMD_BUY_BATTLE_ITEM = 73;
    /** Buy in a shop: [shop:i8 (0 equipment, 2 special)][currency:i8][itemId:i16][count:i16]. */
    public static final byte CMD_BUY = 74;
    /** Use an item (inventory "use", shop menu): [itemId:i8][count:i8][target:i8 (-1)]. */
    public static final byte CMD_ITEM_USE = 75;
    /** Save the loadout: 5 x [itemKey:i32]. */
    public static final byte CMD_SAVE_EQUIPMENT = 76;
    /** Extend an expired item: [op:i8 (0)][itemKey:i32]. */
    public static final byte CMD_EXTEND = 77;
    /** Costume (tier-1 item) toggle: [mode:i8 (0 when isVip of the character, else 1)][itemKey:i32]. */
    public static final byte CMD_COSTUME = 78;
    /** Chest with materials: [op:i8][n:i8] then n x ([id:i32][count:i32]); op 0 = offer, op 1 (n -1) = confirm. */
    public static final byte CMD_CHEST = 79;
    /** Chest with equipment: [op:i8][n:i8] then n x [itemKey:i32], then [a:i16][b:i8] (sent as 1, ids, -1, -1). */
    public static final byte CMD_CHEST_GEAR = 80;
    /** Socket-punch costs of an item, when the hole screen opens and after a punch: [itemKey:i32]. */
    public static final byte CMD_HOLE_INFO = 81;
    /** Punch a socket hole: [itemKey:i32]. */
    public static final byte CMD_HOLE_PUNCH = 82;
    /** Enhance an item: [itemKey:i32][n:i8] then n x ([stoneId:i16][count:i8]), then [specialId:i16] (-1 none). */
    public static final byte CMD_ENHANCE = 83;
    /** Spend stat points: 5 x [points:i16]. */
    public static final byte CMD_STAT_POINTS = 84;
    /** Level reward list (ItemListScreen2): [count:i8][kind:i8 (2)][index:i8]. */
    public static final byte CMD_LEVEL_REWARD = 85;
    /** Entry of LevelListScreen: [op:i8 (1)][currency:i8][id:i32]. */
    public static final byte CMD_LIST_ENTRY = 86;
    /** Spin the lucky wheel: [cost:i8] (0 = coin cost, 1 = the other cost). */
    public static final byte CMD_WHEEL = 87;
    /** Play an owned character (character shop): [index:i8] (0..9). */
    public static final byte CMD_SELECT_CHARACTER = 89;

    // ---- Assets on demand (90 is the big frame: skipped) ----
    /** Image of an id: [kind:i8][id:i16][frame:i8 (-1)]; kind 0 item icon, 1 material icon, 2 map sprite. */
    public static final byte CMD_IMAGE = 91;
    /** Effect sheet: [effectId:i16]. */
    public static final byte CMD_EFFECT = 92;
    /** Cached big image j is unreadable, send it again: [index:i8]. */
    public static final byte CMD_BIG_IMAGE = 93;

    private static final Analytics theInstance = new Analytics();

    private int providerId;
    private String agentData;

    public static Analytics getInstance() {
        return theInstance;
    }

    public static Analytics instance() {
        return theInstance;
    }

    /** Hands a finished message to the socket client. */
    static void post(PacketStream msg) {
        SocketClient.getInstance().send(msg);
    }

    private static void postEmpty(byte type) {
        post(new PacketStream(type));
    }

    static void postByte(byte type, int value) {
        PacketStream msg = new PacketStream(type);
        try {
            msg.getDataOutput().writeByte(value);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void postInt(byte type, int value) {
        PacketStream msg = new PacketStream(type);
        try {
            msg.getDataOutput().writeInt(value);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void postText(byte type, String text) {
        PacketStream msg = new PacketStream(type);
        try {
            msg.getDataOutput().writeUTF(text);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void postByteInt(byte type, int b, int value) {
        PacketStream msg = new PacketStream(type);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(b);
            out.writeInt(value);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void postPoint(byte type, int x, int y) {
        PacketStream msg = new PacketStream(type);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeShort(x);
            out.writeShort(y);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- Session ----

    /** Kept for sendClientInfo. */
    public final void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    /** Kept for sendClientInfo; the text of /agent.txt. */
    public final void setAgentData(String agentData) {
        this.agentData = agentData;
    }

    public final void sendClientInfo() {
        PacketStream msg = new PacketStream(CMD_CLIENT_INFO);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeInt(this.providerId);
            out.writeUTF(this.agentData);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void requestProviderId() {
        postEmpty(CMD_PROVIDER_ID);
    }

    public final void login(String user, String password, String version) {
        PacketStream msg = new PacketStream(CMD_LOGIN);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeUTF(user);
            out.writeUTF(password);
            ModPhong.writeVersion(out, version);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Registration (NameCheckAction). */
    public final void logEvent(String user, String password) {
        PacketStream msg = new PacketStream(CMD_REGISTER);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeUTF(user);
            out.writeUTF(password);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void requestLogout() {
        postEmpty(CMD_LOGOUT);
    }

    /** Password change: the old password and the new one (already retyped and checked). */
    public final void submitConfirmed(String oldPassword, String newPassword) {
        PacketStream msg = new PacketStream(CMD_CHANGE_PASSWORD);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeUTF(oldPassword);
            out.writeUTF(newPassword);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setVersion(int kind, int version) {
        PacketStream msg = new PacketStream(CMD_DATA_VERSION);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(kind);
            out.writeByte(version);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void openMenu() {
        postEmpty(CMD_SERVER_MENU);
    }

    public final void sendText(String text) {
        postText(CMD_TEXT_REPLY, text);
    }

    // ---- Main menu and lists ----

    public final void start() {
        postEmpty(CMD_START);
    }

    public final void openRoom() {
        postEmpty(CMD_OPEN_ROOM);
    }

    public final void openHelp() {
        postEmpty(CMD_SPECTATE);
    }

    public final void openChoice() {
        postEmpty(CMD_FRIENDS);
    }

    public final void openTrade() {
        postEmpty(CMD_TRADE);
    }

    public final void openBattle(int a, int b, int c, int d) {
        PacketStream msg = new PacketStream(CMD_PLAY_BATTLE);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(a);
            out.writeByte(b);
            out.writeShort(c);
            out.writeInt(d);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void openDetail(int a, int b, int c) {
        PacketStream msg = new PacketStream(CMD_PLAY_DETAIL);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(a);
            out.writeByte(b);
            out.writeByte(c);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void openStats(int battleType) {
        postInt(CMD_PROFILE, battleType);
    }

    /** op 0 asks for the mission list, op 1 claims mission id. */
    public final void requestMissions(int op, int missionId) {
        PacketStream msg = new PacketStream(CMD_MISSION);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(op);
            out.writeByte(missionId);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void selectMission(int op, int missionId) {
        requestMissions(op, missionId);
    }

    /** op 0 asks for the top-up/links list, op 1 picks the entry with this id. */
    public final void track(int op, String entryId) {
        PacketStream msg = new PacketStream(CMD_LINKS);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(op);
            out.writeUTF(entryId);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ranking category (row of the ranking menu) and page. */
    public final void selectMode(int category, int page) {
        PacketStream msg = new PacketStream(CMD_RANKING);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(category);
            out.writeByte(page);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void logAction(int category, int page) {
        selectMode(category, page);
    }

    public final void logChoice(int page) {
        postByte(CMD_LIST_PAGE, page);
    }

    public final void openItems(int page) {
        postByte(CMD_CLAN_LIST, page);
    }

    public final void logItem(int sortOrder) {
        postByte(CMD_CLAN_LIST_USE, sortOrder);
    }

    public final void logSelection(int page, int clanId) {
        postByteInt(CMD_CLAN_MEMBERS, page, clanId);
    }

    public final void submitAmount(int currency, int amount) {
        postByteInt(CMD_CLAN_CONTRIBUTE, currency, amount);
    }

    public final void sendSessionRequest(int sessionId) {
        postInt(CMD_MY_CLAN, sessionId);
    }

    public final void requestById(int id) {
        postInt(CMD_DETAIL, id);
    }

    public final void selectItem(int playerId) {
        postInt(CMD_VIEW_PLAYER, playerId);
    }

    public final void submitName(String name) {
        postText(CMD_ADD_FRIEND, name);
    }

    public final void selectServer(int playerId) {
        postInt(CMD_FOLLOW_PLAYER, playerId);
    }

    public final void sendText(int id, String text) {
        PacketStream msg = new PacketStream(CMD_MAIL);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeInt(id);
            out.writeUTF(text);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void track(long key) {
        PacketStream msg = new PacketStream(CMD_CLAN_ICON);
        try {
            msg.getDataOutput().writeLong(key);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void release(int playerTag) {
        postInt(CMD_TAG_ICON, playerTag);
    }

    // ---- Room list, boards and the waiting room ----

    public final void selectTag(int tag) {
        postInt(CMD_SELECT_TAG, tag);
    }

    public final void requestList() {
        postEmpty(CMD_ROOM_LIST);
    }

    public final void requestLevel(int room) {
        postByte(CMD_BOARD_LIST, room);
    }

    public final void requestJoin(int room, int board, String password) {
        PacketStream msg = new PacketStream(CMD_JOIN_BOARD);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(room);
            out.writeByte(board);
            out.writeUTF(password);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void joinEntry(int room, int board, String password) {
        requestJoin(room, board, password);
    }

    public final void changeMode(int room, int board, String password) {
        requestJoin(room, board, password);
    }

    public final void requestExit() {
        postEmpty(CMD_EXIT);
    }

    public final void logJoin() {
        postEmpty(CMD_LEAVE_BOARD);
    }

    public final void requestLeave(boolean flag, int playerId) {
        PacketStream msg = new PacketStream(CMD_LEAVE);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeBoolean(flag);
            out.writeInt(playerId);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendChat(String text) {
        postText(CMD_CHAT, text);
    }

    /** Battle chat: the same request as the room chat. */
    public final void logChat(String text) {
        postText(CMD_CHAT, text);
    }

    public final void sendSelection(int[] slotItems) {
        PacketStream msg = new PacketStream(CMD_ROOM_ITEMS);
        try {
            DataOutputStream out = msg.getDataOutput();
            for (int i = 0; i < slotItems.length; i++) {
                out.writeByte(slotItems[i]);
            }
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendConfirm(boolean ready) {
        PacketStream msg = new PacketStream(CMD_READY);
        try {
            msg.getDataOutput().writeBoolean(ready);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void logRemove(int playerId) {
        postInt(CMD_KICK, playerId);
    }

    public final void sendPlayerAction(int playerId) {
        postInt(CMD_INVITE, playerId);
    }

    public final void requestInviteList() {
        postEmpty(CMD_INVITE_LIST);
    }

    /** Team size as the number of players: 8, 6, 4 or 2. */
    public final void requestMenu(int players) {
        postByte(CMD_TEAM_SIZE, players);
    }

    public final void showPage(int players) {
        requestMenu(players);
    }

    public final void logCommand(int players) {
        requestMenu(players);
    }

    public final void setBet(int bet) {
        postInt(CMD_SET_BET, bet);
    }

    public final void setRoomPassword(String password) {
        postText(CMD_ROOM_PASSWORD, password);
    }

    public final void selectMap(int mapIndex) {
        postByte(CMD_SELECT_MAP, mapIndex);
    }

    // ---- Battle ----

    public final void sendState(int code) {
        postByte(CMD_TRAINING_END, code);
    }

    /** xs and ys hold the first n explosion points. */
    public final void sendExplosions(int n, int[] xs, int[] ys) {
        PacketStream msg = new PacketStream(CMD_EXPLOSIONS);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(n);
            for (int i = 0; i < n; i++) {
                out.writeShort(xs[i]);
                out.writeShort(ys[i]);
            }
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void reportPosition(int x, int y) {
        postPoint(CMD_POSITION, x, y);
    }

    public final void resetSession() {
        postEmpty(CMD_SHOT_DONE);
    }

    public final void beginSession() {
        postEmpty(CMD_FINISH_BEGIN);
    }

    public final void endSession() {
        postEmpty(CMD_FINISH_END);
    }

    public final void sendRefresh() {
        postEmpty(CMD_RESUME);
    }

    public final void track(int code) {
        postByte(CMD_BATTLE_MENU, code);
    }

    public final void flush(int code) {
        postByte(CMD_MAP_READY, code);
    }

    // ---- After the battle ----

    public final void sendGiftClaim(int slot) {
        postByte(CMD_GIFT_OPEN, slot);
    }

    public final void requestClear(int code) {
        postByte(CMD_GIFT_DONE, code);
    }

    public final void sendBack(int code) {
        postByte(CMD_GIFT_DONE, code);
    }

    // ---- Shops, equipment and items ----

    public final void buyLevel(int index, int currency) {
        PacketStream msg = new PacketStream(CMD_BUY_CHARACTER);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(index);
            out.writeByte(currency);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void buyItem(int index, int currency) {
        buyLevel(index, currency);
    }

    public final void selectCharacter(int index) {
        postByte(CMD_SELECT_CHARACTER, index);
    }

    public final void logPurchase(int currency, int itemIndex, int count) {
        PacketStream msg = new PacketStream(CMD_BUY_BATTLE_ITEM);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(currency);
            out.writeByte(itemIndex);
            out.writeByte(count);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One CMD_BUY message. */
    public final void logEvent(int shop, int currency, int itemId, int count) {
        PacketStream msg = new PacketStream(CMD_BUY);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(shop);
            out.writeByte(currency);
            out.writeShort(itemId);
            out.writeShort(count);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Equipment shop: one piece of itemId. basket is null there; only the special shop hands
     * its list (sendPurchase).
     */
    public final void requestItem(int shop, Vector basket, int itemId, int currency) {
        logEvent(shop, currency, itemId, 1);
    }

    public final void logEvent(int shop, Vector basket, int itemId, int currency) {
        requestItem(shop, basket, itemId, currency);
    }

    /**
     * Special shop: itemId arrives cut to a byte, so the Gear of the basket with that id gives
     * the full id; the count is the quantity chosen in the shop (PurchaseAction clears the
     * badge before it sends).
     */
    public final void sendPurchase(int shop, int currency, int itemId, Vector basket) {
        for (int i = 0; i < basket.size(); i++) {
            Gear gear = (Gear) basket.elementAt(i);
            if ((byte) gear.durability == (byte) itemId) {
                logEvent(shop, currency, gear.durability, ShopScreen2.instance.quantity);
                return;
            }
        }
    }

    public final void sendItemRequest(int itemId, int count, int target) {
        PacketStream msg = new PacketStream(CMD_ITEM_USE);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(itemId);
            out.writeByte(count);
            out.writeByte(target);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void send(int itemId, int count, int target) {
        sendItemRequest(itemId, count, target);
    }

    public final void saveEquipment(int[] itemKeys) {
        PacketStream msg = new PacketStream(CMD_SAVE_EQUIPMENT);
        try {
            DataOutputStream out = msg.getDataOutput();
            for (int i = 0; i < itemKeys.length; i++) {
                out.writeInt(itemKeys[i]);
            }
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void requestExtend(int op, int itemKey) {
        postByteInt(CMD_EXTEND, op, itemKey);
    }

    public final void logEvent(int mode, int itemKey) {
        postByteInt(CMD_COSTUME, mode, itemKey);
    }

    /** op 0 offers n materials with their counts; op 1 with n -1 and no arrays confirms. */
    public final void sendItems(int op, int n, int[] ids, int[] counts) {
        PacketStream msg = new PacketStream(CMD_CHEST);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(op);
            out.writeByte(n);
            for (int i = 0; i < n; i++) {
                out.writeInt(ids[i]);
                out.writeInt(counts[i]);
            }
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendChoice(int op, int n, int[] ids, int[] counts) {
        sendItems(op, n, ids, counts);
    }

    public final void sendItem(int op, int[] itemKeys, int a, int b) {
        PacketStream msg = new PacketStream(CMD_CHEST_GEAR);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(op);
            out.writeByte(itemKeys.length);
            for (int i = 0; i < itemKeys.length; i++) {
                out.writeInt(itemKeys[i]);
            }
            out.writeShort(a);
            out.writeByte(b);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void trackItem(int itemKey) {
        postInt(CMD_HOLE_INFO, itemKey);
    }

    public final void notifyHolePunched(int itemKey) {
        postInt(CMD_HOLE_INFO, itemKey);
    }

    public final void requestPunchHole(int itemKey) {
        postInt(CMD_HOLE_PUNCH, itemKey);
    }

    public final void sendUpgrade(int itemKey, int[] stoneIds, int[] counts, int specialId) {
        PacketStream msg = new PacketStream(CMD_ENHANCE);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeInt(itemKey);
            out.writeByte(stoneIds.length);
            for (int i = 0; i < stoneIds.length; i++) {
                out.writeShort(stoneIds[i]);
                out.writeByte(counts[i]);
            }
            out.writeShort(specialId);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void logLevels(short[] points) {
        PacketStream msg = new PacketStream(CMD_STAT_POINTS);
        try {
            DataOutputStream out = msg.getDataOutput();
            for (int i = 0; i < points.length; i++) {
                out.writeShort(points[i]);
            }
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void logSlot(int count, int kind, int index) {
        PacketStream msg = new PacketStream(CMD_LEVEL_REWARD);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(count);
            out.writeByte(kind);
            out.writeByte(index);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void report(int op, int currency, int id) {
        PacketStream msg = new PacketStream(CMD_LIST_ENTRY);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(op);
            out.writeByte(currency);
            out.writeInt(id);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void logOutcome(int cost) {
        postByte(CMD_WHEEL, cost);
    }

    // ---- Assets on demand ----

    /** kind 0 item icon, 1 material icon, 2 map sprite; frame -1 = the whole image. */
    public final void requestImage(int kind, int id, int frame) {
        PacketStream msg = new PacketStream(CMD_IMAGE);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(kind);
            out.writeShort(id);
            out.writeByte(frame);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void requestIcon(int kind, int id, int frame) {
        requestImage(kind, id, frame);
    }

    public final void record(int kind, int id, int frame) {
        requestImage(kind, id, frame);
    }

    public final void logEvent(int kind, int id, int frame) {
        requestImage(kind, id, frame);
    }

    public final void requestEffect(int effectId) {
        PacketStream msg = new PacketStream(CMD_EFFECT);
        try {
            msg.getDataOutput().writeShort(effectId);
            post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void clearChunk(int index) {
        postByte(CMD_BIG_IMAGE, index);
    }
}
