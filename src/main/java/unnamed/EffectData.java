package unnamed;

// - Dati di un effetto: pezzi dell'immagine, composizioni e sequenza dei frame.
final public class EffectData {
	/**
	 * frames entries index parts, while part pieceIds match EffectPiece.id rather than positions.
	 */
	public EffectPart[] parts; // - Composizioni di pezzi
	public EffectPiece[] pieces; // - Pezzi dell'immagine
	public short[] frames; // - Composizione da usare per ogni frame
}
