package unnamed;

final public class EffectPart {
	/**
	 * Parallel arrays: entry p of xs, ys and flipX belongs to pieceIds[p].
	 */
	public byte[] pieceIds; // - Id dei pezzi del particellare
	public short[] xs; // X di quei pezzi che creano l'effetto/particellare
	public short[] ys; // Y di quei pezzi che creano l'effetto/particellare
	public boolean[] flipX; // Se il pezzo va specchiato orizzontalmente
	public boolean[] flipY;
}
