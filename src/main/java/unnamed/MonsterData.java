package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MonsterData {
    /**
     * -1 until a real player id is assigned.
     */
    public int playerId = -1;
    public byte slotId;
    public int playerTag;
    public int hitPoints;
    public byte type;
    public boolean isBoss;
    public short[][] frontFrames;
    public short[][] backFrames;
    public byte rank;
    public int speed;
    public ItemSet frontBody;
    public ItemSet backBody;
    public short itemId;
    public short secondaryItemId;
    public String title;
    public boolean isMonster;
    /**
     * Ready flag in the waiting room, online flag in the friend lists.
     */
    public boolean isActive;
    public long xu;
    public long maxExp;
    public String playerName;
    public int levelIndex;
    public String description;
    public int level;
    public Image avatar;
    public int luong;
    public int defense;
    public int score;
    public String guildName;
    public long currentExp;
    public EffectManager renderer;
    public byte[] frontHits;
    public byte[] backHits;
    public short[] baseStats;
    public short[] resetStats;
    public int[] frontCounters;
    public int[] backCounters;
    public int[] levelCounters;
    /**
     * Progress toward the next level in percent (0 to 100), drawn as a bar of that many pixels.
     */
    public int levelPercent;
    /**
     * Points shown beside the coin icon in the menu and the HP icon in the waiting room.
     */
    public int hp;
    /**
     * Account name the player logs in with; empty until a login (the login menu's switch-account
     * row puts it in the account field).
     */
    public String userName = "";
    public int sessionId;
    /**
     * Price of the next level, shown before buying it.
     */
    public int levelCost;
    public int battleType;
    /**
     * Clan id; 0 or less means the player has none.
     */
    public int selectTag;
    public static int[] thresholds;
    public static String[] names;
    public static int count;

    /**
     * The frame tables hold 10 slot ids by 5 parts. The per-part arrays hold 5 entries, matching
     * ItemSet's five parts.
     */
    public MonsterData() {
        frontFrames = new short[10][5];
        backFrames = new short[10][5];
        baseStats = new short[5];
        resetStats = new short[5];
        frontHits = new byte[5];
        backHits = new byte[5];
        frontCounters = new int[5];
        backCounters = new int[5];
        levelCounters = new int[5];
        renderer = new EffectManager();
    }
    
    /**
     * Restores resetStats from baseStats and zeroes both counter arrays; hit arrays are left
     * unchanged.
     */
    public final void resetCounters() {
        for(int i = 0; i < baseStats.length; ++i) {
            resetStats[i] = baseStats[i];
            frontCounters[i] = 0;
            backCounters[i] = 0;
        }
    }

    public final void draw(Graphics g, int x, int y, int flipMode)
    {
        renderer.paintAll(g, x, y, flipMode);
    }

	/**
	 * slotId must be 0 to 9 to index the frame table. The rows follow ItemSet's {kind, part,
	 * durability} layout, with slotId as the kind.
	 */
	public final void buildFrontBody() {
        final short[][] oa = { { slotId, 0, frontFrames[slotId][0] }, { slotId, 1, frontFrames[slotId][1] }, { slotId, 2, frontFrames[slotId][2] }, { slotId, 3, frontFrames[slotId][3] },
                { slotId, 4, frontFrames[slotId][4] } };
        frontBody = new ItemSet(oa);
    }

	public final void buildBackBody() {
        final short[][] oa = { { slotId, 0, backFrames[slotId][0] }, { slotId, 1, backFrames[slotId][1] }, { slotId, 2, backFrames[slotId][2] }, { slotId, 3, backFrames[slotId][3] },
                { slotId, 4, backFrames[slotId][4] } };
        backBody = new ItemSet(oa);
    }

	public final void clearCounters() {
        for (int i = 0; i < 5; i++) {
            frontCounters[i] = (backCounters[i] = 0);
        }
    }

	/**
	 * Unlike clearCounters, this also zeroes both hit arrays.
	 */
	public final void clearAllCounters() {
        for (int i = 0; i < 5; i++) {
            frontCounters[i] = (backCounters[i] = 0);
            frontHits[i] = (backHits[i] = 0);
        }
    }

    /**
     * levelIndex becomes the first index whose threshold level reaches, and keeps its old
     * value when none does. Example: thresholds {500, 200, 0} with level 300 gives 1.
     */
    public final void updateLevel() {
        for (int i = 0; i < thresholds.length; i++) {
            if (level >= thresholds[i]) {
                levelIndex = i;
                break;
            }
        }
    }	
}
