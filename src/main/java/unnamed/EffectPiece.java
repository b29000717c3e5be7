package unnamed;

/**
 * One piece of an effect's sprite sheet: the rectangle srcX, srcY, srcW, srcH, found by pieceId
 * from the EffectPart entries.
 */
public final class EffectPiece {
    public byte pieceId;
    public int srcX;
    public int srcY;
    public int srcW;
    public int srcH;
}
