package unnamed;

/**
 * Connection events of SocketClient: ConnectRunnable reports the open or its failure,
 * DelayedCloseTask the 15 s timeout, and MessageReaderThread every message after the key
 * exchange and the end of the connection.
 */
public interface ScreenEvents {
    void onConnected();
    void onFailed();
    void onConnectFailed();
    void onMessage(PacketStream msg);
    void onDisconnected();
}
