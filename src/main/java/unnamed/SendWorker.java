package unnamed;

import java.util.Vector;

/**
 * Background worker that dequeues PacketStream messages and sends them via
 * SocketClient.sendMessage(). Enqueued by SocketClient.send().
 */
final class SendWorker implements Runnable {

    /** The owning SocketClient */
    private SocketClient client;

    /** Thread run loop */
    @Override
    public final void run() {
        try {
            while (this.client.running) {
                if (this.client.encrypted) {
                    while (this.queue.size() > 0) {
                        PacketStream msg = (PacketStream) this.queue.elementAt(0);
                        SocketClient.sendMessage(this.client, msg);
                        this.queue.removeElementAt(0);
                    }
                }
                try {
                    Thread.sleep(10L);
                }
                catch (InterruptedException ex) {
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /** Public API: enqueue a message to be sent */
    public final void enqueue(PacketStream message) {
        this.queue.addElement(message);
    }

    /** Drops what was never sent (the connection is closed or was refused). */
    final void clear() {
        this.queue.removeAllElements();
    }

    /** Internal message queue */
    private final Vector queue;

    /** Constructor */
    public SendWorker(SocketClient client) {
        this.client = client;
        this.queue = new Vector();
    }
}
