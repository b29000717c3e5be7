/*
 * Callback for player events with an event name and data.
 */
package javax.microedition.media;

public interface PlayerListener {
    void playerUpdate(Player player, String event, Object eventData);
}
