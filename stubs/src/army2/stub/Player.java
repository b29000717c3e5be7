// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

/** An account and its player, kept in memory. */
final class Player {
    final int id;
    final String user;
    /** Kept lower-case: the client sends it lower-cased when registering. */
    String password;
    String name;
    long xu = 1000;
    int luong = 100;
    /** The character played (0..9). */
    int slot;
    int level = 1;
    int levelPercent;
    boolean[] costume = new boolean[10];
    /** Worn items per character, 5 parts each; costume parts likewise. */
    short[][] worn = new short[10][5];
    short[][] costumeParts = new short[10][5];

    Player(int id, String user, String password) {
        this.id = id;
        this.user = user;
        this.password = password.toLowerCase();
        this.name = user;
    }

    // ---- lobby ----
    /** Free stat points and the five stats (PointAllocator); honour from missions (ranking DANH DỰ). */
    int points = 5, honour;
    final short[] stats = new short[5];
    /** The clan the player is in (0 none), the clan last opened, and the xu given to clans. */
    int clan, viewedClan;
    long contributed;
    final java.util.List<Player> friends = new java.util.ArrayList<>();
    /** Messages that came while the player was away: {senderId, sender, text}. */
    final java.util.List<Object[]> mailbox = new java.util.ArrayList<>();
    int mailsSent;
    final boolean[] missionsClaimed = new boolean[Lobby.MISSIONS.length];
    final boolean[] rewardsClaimed = new boolean[Lobby.REWARDS.length];
    /** Packs of the level list bought, by entry. */
    final int[] packs = new int[Lobby.LEVEL_ENTRIES.length];
    /** The last player list shown, for its pages. */
    java.util.List<Player> shown = new java.util.ArrayList<>();
    /** Gift boxes after a battle: the opens left and the boxes opened. */
    int giftOpens;
    final boolean[] giftOpened = new boolean[12];

    // ---- shops ----
    /** Characters owned; the first three come free. */
    final boolean[] characters = {true, true, true, false, false, false, false, false, false, false};
    /** Battle items owned, by kind (ShopScreen3). */
    final int[] battleItems = Shops.starterItems();
    /** The next chest key (above the goods ids, which share the client's lookups). */
    int nextKey = 1000;
    /** The chest (gear and stacks), and the chest key of the gear worn per character and part (0: the basic part). */
    final java.util.List<Shops.Thing> chest = Shops.starterChest(this);
    final int[][] wornKeys = new int[10][5];
    int xp;
    /** What the last chest offer would sell, until it is confirmed: chest keys or goods ids with their counts. */
    int[][] offer;
    /** Card sets: the level of each and the cards owned (Shops.SETS). */
    final int[] setLevels = new int[Shops.SETS.length];
    final boolean[][] cards = Shops.starterCards();

    // ---- rooms and battle ----
    /** The board the player sits at (Rooms), or null; the mode of the room list last asked for. */
    Room room;
    int roomTag = -1;
}
