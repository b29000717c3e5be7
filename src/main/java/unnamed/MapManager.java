/*
 * Holds the battle map in static state. loadLevelData finds a pending MapEntry by id, turns its
 * byte record into sprites and asks Analytics for every image not yet cached. onImageLoaded then
 * gives each arriving image to the matching sprites and clears the dialog once all requested ids
 * have arrived. prepareLevel reads the same entry through levelId to set up Assets and the splash
 * style, so it relies on loadLevelData having run. applyArea and isBlocked treat the placed
 * sprites as terrain for blasts and collisions.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Static map state: placed sprites, pending MapEntry records and a bounded cache of loaded map
 * images.
 */
public final class MapManager
{
    public static byte mode;
    public static int startX;
    public static Assets currentLevel;
    public static boolean loaded;
    public static String[] names;
    /**
     * Ids listed here create sprites with the last constructor flag false.
     */
    public static short[] specialIds;
    /**
     * Splash style taken from the entry's splashType by prepareLevel: 0 makes explosions, while 1
     * and 2 make particles of type 6 and type 14.
     */
    public static byte difficulty;
    /**
     * Read from the level record; hudY is derived from it, and applyArea's downward scan stops
     * once past it.
     */
    public static int mapWidth;
    public static String[] labelNames;
    public static Vector sprites;
    public static Vector pending;
    private static Vector images;
    public int levelId;
    /**
     * Counts the distinct image ids requested by the latest loadLevelData and the images received
     * since then; the dialog clears when the two match.
     */
    private int pendingImages = 0;
    private int loadedImages = 0;
    
    static {
        MapManager.sprites = new Vector<>();
        MapManager.pending = new Vector<>();
        MapManager.images = new Vector<>();
    }
    
    /**
     * Linear search, so the oldest entry wins when an id was cached twice.
     */
    private static Image findImage(final int id) {
        for (int i = 0; i < MapManager.images.size(); ++i) {
            final MapImage entry = (MapImage)MapManager.images.elementAt(i);
            if (entry.id == id) {
                return entry.image;
            }
        }
        return null;
    }
    
    /**
     * The blast box is centred on (x, y) and sized by blastType. Example: a 40 by 30 blast at
     * (100, 200) covers x 80 to 120 and y 185 to 215. Active sprites overlapping the box get
     * onHit, and players whose point 12 px above posY lies inside are set falling. Each walker is
     * then flagged to check again.
     */
    public static void applyArea(final int x, final int y, final byte blastType) {
        final int spriteWidth = Sprite.spriteWidth(blastType);
        final int spriteHeight = Sprite.spriteHeight(blastType);
        int shotIndex = 0;
        for (int i = 0; i < MapManager.sprites.size(); ++i) {
            final Sprite sprite = (Sprite)MapManager.sprites.elementAt(i);
            if (sprite.active && Utils.rectsOverlap(x - spriteWidth / 2, y - spriteHeight / 2, spriteWidth, spriteHeight, sprite.x, sprite.y, sprite.width, sprite.height)) {
                sprite.onHit(x, y, blastType);
            }
        }
        for (int j = 0; j < PlayerRoster.players.length; ++j) {
            if (PlayerRoster.players[j] != null) {
                if (Utils.inRect(PlayerRoster.players[j].posX, PlayerRoster.players[j].posY - 12, x - spriteWidth / 2, y - spriteHeight / 2, spriteWidth, spriteHeight)) {
                    if (PlayerRoster.players[j].state != 5 && PlayerRoster.players[j].bulletType != 30) {
                        // A player at or to the right of the blast gets facing 0, any other gets
                        // 2; players in state 5 or with bulletType 30 keep their facing.
                        PlayerRoster.players[j].setFacing((x <= PlayerRoster.players[j].posX) ? 0 : 2);
                    }
                    PlayerRoster.players[j].standing = false;
                    PlayerRoster.players[j].falling = true;
                    PlayerRoster.players[j].dirty = true;
                }
                // move the scan line down until it reaches solid ground or the map bottom
                if (PlayerRoster.players[j].unitType == 16) {
                    // Runs for every unit type 16 player, whether or not the blast reached them.
                    do {
                        if (isBlocked(PlayerRoster.players[j].posX, PlayerRoster.players[j].scanY)) {
                            break;
                        }
                        PlayerRoster.players[j].scanY++;
                    } while (PlayerRoster.players[j].scanY <= MapManager.mapWidth);
                }
            }
        }
        // Every walker is made to check its footing again.
        while (shotIndex < BattleCanvas.walkers.size()) {
            final PathWalker pathWalker = (PathWalker)BattleCanvas.walkers.elementAt(shotIndex);
            if (pathWalker != null && !pathWalker.needsCheck) {
                pathWalker.needsCheck = true;
            }
            ++shotIndex;
        }
    }
    
    public static void addSprite(final Sprite sprite) {
        MapManager.sprites.addElement(sprite);
    }
    
    /**
     * Places map sprite id at (x, y) with its cached image; an id not cached yet is asked for,
     * and onImageLoaded gives it the image.
     */
    public static void addSprite(final int x, final int y, final byte id) {
        addSprite(new Sprite(id, x, y, findImage(id), !isInList(id)));
        if (!hasImage(id)) {
            Analytics.getInstance().logEvent((byte)2, id, (byte)(-1));
        }
    }
    
    /**
     * Only sprites with non-null frameIds count.
     */
    public static boolean hasSpriteOf(final int id) {
        for (int i = 0; i < MapManager.sprites.size(); ++i) {
            final Sprite sprite = (Sprite)MapManager.sprites.elementAt(i);
            if (sprite.frameIds != null && sprite.id == id) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isBlocked(final int x, final int y) {
        for (int i = 0; i < MapManager.sprites.size(); ++i) {
            final Sprite sprite = (Sprite)MapManager.sprites.elementAt(i);
            // The first sprite whose box holds the point, and whose pixel there passes
            // hasFlagBits, makes the point blocked.
            if (Utils.inRect(x, y, sprite.x, sprite.y, sprite.width, sprite.height) && Utils.hasFlagBits(sprite.pixelAt(x - sprite.x, y - sprite.y))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true when a splash was made or held back. It returns false when y is above the
     * surface line, size is outside 0 to 2, or difficulty has another value. In gameMode 2, more
     * than 3 live explosions suppress the splash.
     */
    public static boolean spawnSplash(final int x, final int y, final byte size) {
        if (BattleCanvas.gameMode == 2) {
            if (BattleCanvas.explosions.size() > 3) {
                return true;
            }
            if (BattleCanvas.gameMode == 1 && BattleCanvas.explosions.size() > 6) {
                return true;
            }
        }
        if (MapManager.difficulty == 0) {
            // Difficulty 0 places explosions below hudY + 48: one for size 0, a vertical pair for
            // size 1 and a triangle of three for size 2.
            if (y >= Assets.hudY + 48) {
                switch (size) {
                    case 0: {
                        new Explosion(x, y, (byte)2);
                        return true;
                    }
                    case 1: {
                        new Explosion(x, y - 5, (byte)2);
                        new Explosion(x, y + 6, (byte)2);
                        return true;
                    }
                    case 2: {
                        new Explosion(x, y - 10, (byte)2);
                        new Explosion(x + 12, y, (byte)2);
                        new Explosion(x - 12, y, (byte)2);
                        return true;
                    }
                }
            }
        }
        else if (MapManager.difficulty == 1) {
            // Larger sizes add particles with a wider sideways spread or a faster rise; the third
            // particle of size 2 starts rising at 15 to 17.
            if (y >= Assets.groundY) {
                switch (size) {
                    case 0: {
                        BattleCanvas.particles.spawn(x, y, Utils.randomRange(-4, 4), Utils.randomRange(-11, -9), (byte)6);
                        return true;
                    }
                    case 1: {
                        BattleCanvas.particles.spawn(x, y, Utils.randomRange(-4, 4), Utils.randomRange(-14, -12), (byte)6);
                        BattleCanvas.particles.spawn(x, y, Utils.randomRange(-6, 6), Utils.randomRange(-11, -9), (byte)6);
                        return true;
                    }
                    case 2: {
                        BattleCanvas.particles.spawn(x, y, Utils.randomRange(-4, 4), Utils.randomRange(-13, -11), (byte)6);
                        BattleCanvas.particles.spawn(x, y, Utils.randomRange(-6, 6), Utils.randomRange(-11, -9), (byte)6);
                        BattleCanvas.particles.spawn(x, y, Utils.randomRange(-2, 2), Utils.randomRange(-17, -15), (byte)6);
                        return true;
                    }
                }
            }
        }
        else if (MapManager.difficulty == 2 && y >= Assets.groundY) {
            switch (size) {
                case 0: {
                    BattleCanvas.particles.spawn(x, y, Utils.randomRange(-4, 4), Utils.randomRange(-11, -9), (byte)14);
                    return true;
                }
                case 1: {
                    BattleCanvas.particles.spawn(x, y, Utils.randomRange(-4, 4), Utils.randomRange(-14, -12), (byte)14);
                    BattleCanvas.particles.spawn(x, y, Utils.randomRange(-6, 6), Utils.randomRange(-11, -9), (byte)14);
                    return true;
                }
                case 2: {
                    BattleCanvas.particles.spawn(x, y, Utils.randomRange(-4, 4), Utils.randomRange(-13, -11), (byte)14);
                    BattleCanvas.particles.spawn(x, y, Utils.randomRange(-6, 6), Utils.randomRange(-11, -9), (byte)14);
                    BattleCanvas.particles.spawn(x, y, Utils.randomRange(-2, 2), Utils.randomRange(-17, -15), (byte)14);
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * The first sprite with the id decides, and its frameIds may be null, unlike a match for
     * hasSpriteOf.
     */
    public static int[] spriteFrames(final int id) {
        for (int i = 0; i < MapManager.sprites.size(); ++i) {
            final Sprite sprite = (Sprite)MapManager.sprites.elementAt(i);
            if (sprite.id == id) {
                return sprite.frameIds;
            }
        }
        return null;
    }
    
    /**
     * Empties pending only; placed sprites and the image cache stay.
     */
    public static void clearSprites() {
        MapManager.pending.removeAllElements();
    }
    
    private static boolean isInList(final int id) {
        for (int i = 0; i < MapManager.specialIds.length; ++i) {
            if (id == MapManager.specialIds[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The level updates before the sprites, and null sprite entries are skipped.
     */
    public static void updateAll() {
        if (MapManager.currentLevel != null) {
            MapManager.currentLevel.update();
        }
        for (int i = 0; i < MapManager.sprites.size(); ++i) {
            if (MapManager.sprites.elementAt(i) != null) {
                ((Sprite)MapManager.sprites.elementAt(i)).update();
            }
        }
    }
    
    private static boolean hasImage(final int id) {
        for (int i = 0; i < MapManager.images.size(); ++i) {
            if (((MapImage)MapManager.images.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reads the maps of the stored values record into pending again once it has been emptied
     * (GraphicOption empties it through clearSprites when graphics mode 2 is chosen).
     */
    public final void apply() {
        if (MapManager.pending.isEmpty()) {
            final byte[] data = Utils.readRecord("valuesdata2");
            if (data != null) {
                selnoVo.MainCanvas.loadData(data, (byte)0);
            }
        }
    }
    
    /**
     * hudY is set before the gameMode 2 return, so it changes in every mode. Example: mapWidth 400
     * and images 50 and 60 high give 400 - 110 + 37 = 327. In the first entry matching levelId, a
     * value of -1 leaves that setting alone, and offsetY is moved up by 100. loaded becomes true
     * only when splashType is given.
     */
    public final void prepareLevel() {
        Assets.hudY = MapManager.mapWidth - (Assets.topImage.getHeight() + Assets.bottomImage.getHeight()) + 37;
        if (BattleCanvas.gameMode == 2) {
            return;
        }
        for (int i = 0; i < MapManager.pending.size(); ++i) {
            final MapEntry level = (MapEntry)MapManager.pending.elementAt(i);
            if (this.levelId == level.id) {
                MapManager.currentLevel = new Assets((byte)level.type);
                if (level.offsetX != -1) {
                    MapManager.currentLevel.offsetX = level.offsetX;
                }
                if (level.offsetY != -1) {
                    MapManager.currentLevel.offsetY = level.offsetY - 100;
                }
                if (level.hudShift != -1) {
                    Assets.hudY += level.hudShift;
                }
                if (level.splashType != -1) {
                    MapManager.difficulty = (byte)level.splashType;
                    MapManager.loaded = true;
                    return;
                }
                return;
            }
        }
    }
    
    /**
     * The last pending entry with this id supplies the data. startX and mapWidth are shorts at
     * offsets 0 and 2, and the sprite count is at offset 4. New sprites are added to those already
     * placed. Uncached ids get sprites without an image and one request per distinct id. Example:
     * ids 3, 7, 3 with only 7 cached give one request and pendingImages 1.
     */
    public final void loadLevelData(final int levelId) {
        MapManager.loaded = false;
        this.levelId = levelId;
        byte[] data = null;
        for (int i = 0; i < MapManager.pending.size(); ++i) {
            final MapEntry level = (MapEntry)MapManager.pending.elementAt(i);
            if (level.id == levelId) {
                data = level.data;
            }
        }
        this.pendingImages = (this.loadedImages = 0);
        MapManager.startX = Utils.readShort(0, data);
        MapManager.mapWidth = Utils.readShort(2, data);
        final int[] ids = new int[data[4]];
        final Hashtable<String, MapImage> hashtable = new Hashtable<>();
        // each sprite record is 5 bytes: id, x (short), y (short)
        int offset = 5;
        for (int j = 0; j < ids.length; ++j) {
            ids[j] = data[offset];
            if (hasImage(ids[j])) {
                final Sprite sprite = new Sprite(ids[j], Utils.readShort(offset + 1, data), Utils.readShort(offset + 3, data), findImage(ids[j]), !isInList(ids[j]));
                MapManager.sprites.addElement(sprite);
            }
            else {
                final Sprite sprite2 = new Sprite(ids[j], Utils.readShort(offset + 1, data), Utils.readShort(offset + 3, data), null, !isInList(ids[j]));
                MapManager.sprites.addElement(sprite2);
                if (!hashtable.containsKey(String.valueOf(ids[j]))) {
                    Analytics.getInstance().logEvent((byte)2, (byte)ids[j], (byte)(-1));
                }
                hashtable.put(String.valueOf(ids[j]), new MapImage(null, ids[j]));
            }
            offset += 5;
        }
        // With no images missing, the dialog clears at once, and a pending menu request is flushed
        // here instead of in onImageLoaded.
        this.pendingImages = hashtable.size();
        if (hashtable.isEmpty() && MenuScreen.pendingRequest) {
            MenuScreen.pendingRequest = false;
            Analytics.getInstance().flush((byte)0);
        }
        if (this.pendingImages == 0) {
            selnoVo.MainCanvas.clearDialog();
        }
    }
    
    /**
     * Every sprite with the id receives the image. The dialog clears only when the count equals
     * pendingImages, so later arrivals do not clear it again. The cache is then trimmed from its
     * oldest end to 30 entries, or 5 in gameMode 2, so a 31st entry drops the first.
     */
    public final void onImageLoaded(final int id, final Image image) {
        for (int i = 0; i < MapManager.sprites.size(); ++i) {
            final Sprite sprite = (Sprite)MapManager.sprites.elementAt(i);

            if (sprite.id == id) {
                sprite.setImage(image);
            }
        }
        this.loadedImages++;
        if (this.loadedImages == this.pendingImages) {
            selnoVo.MainCanvas.clearDialog();
            if (MenuScreen.pendingRequest) {
                MenuScreen.pendingRequest = false;
                Analytics.getInstance().flush((byte)0);
            }
        }
        MapManager.images.addElement(new MapImage(image, id));
        final byte b = (byte)((BattleCanvas.gameMode != 2) ? 30 : 5);
        if (MapManager.images.size() >= b) {
            while (MapManager.images.size() > b) {
                MapManager.images.removeElementAt(0);
            }
        }
        System.out.println(new StringBuffer("[u] Image map size= ").append(MapManager.images.size()).toString());
    }
}
