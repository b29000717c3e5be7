package unnamed;

/**
 * Screen hooks; onTransition is the only one handed a PacketStream.
 */
public interface ScreenEvents {
    void onEnter();
    void onTransition(PacketStream out);
    void onUpdate();
    void onPaint();
}
