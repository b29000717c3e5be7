package unnamed;

/**
 * Takes one finished request and puts it on the wire; SocketClient queues it until the key
 * exchange is done.
 */
public interface MessageSender {
    void send(PacketStream msg);
}
