/*
 * Single shared socket client that starts connecting on a separate thread and queues outgoing
 * packets on a SendWorker. It writes each packet as a type byte, a two-byte big-endian length and
 * the payload. When encrypted is true, every written byte is XORed with the key at a rolling write
 * position, and encryptFor keeps a separate read position in the same way. resetState clears the
 * queue, the key and both positions and closes the connection.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

public final class SocketClient implements MessageSender {

    public boolean connecting;
    public boolean running;
    public static boolean active;
    boolean encrypted;

    public ScreenEvents listener;
    public int retryCount;
    public Thread workerThread;
    public DataInputStream input;

    private DataOutputStream output;
    private SocketConnection socket;

    private final SendWorker sendQueue = new SendWorker(this);
    private Thread connectThread;

    public byte[] key = null;

    private byte writeKeyPos;
    private byte readKeyPos;

    private int bytesSent;

    private static SocketClient instance = new SocketClient();

    public static SocketClient getInstance() {
        return instance;
    }

    /**
     * Each call uses one key byte and wraps the position: with a 4-byte key, position 3 is used,
     * becomes 4, then wraps to 0.
     */
    private byte encrypt(byte value) {
        byte result = (byte) ((value & 255) ^ (this.key[this.writeKeyPos++] & 255));
        if (this.writeKeyPos >= this.key.length) this.writeKeyPos %= this.key.length;
        return result;
    }

    static byte encryptFor(SocketClient client, byte value) {
        byte result = (byte) ((value & 255) ^ (client.key[client.readKeyPos++] & 255));
        if (client.readKeyPos >= client.key.length) client.readKeyPos %= client.key.length;
        return result;
    }

    static SocketConnection getSocket(SocketClient client) {
        return client.socket;
    }

    static SendWorker getSendQueue(SocketClient client) {
        return client.sendQueue;
    }

    static void reset(SocketClient client) {
        client.resetState();
    }

    static void setOutput(SocketClient client, DataOutputStream out) {
        client.output = out;
    }

    static void setSocket(SocketClient client, SocketConnection socket) {
        client.socket = socket;
    }

    /**
     * These static accessors let other classes in the package reach private fields and private
     * methods such as writeMessage.
     */
    static void sendMessage(SocketClient client, PacketStream msg) {
        client.writeMessage(msg);
    }

    public final void disconnect() {
        this.resetState();
    }

    public final void connect(String host, int port) {
        // A second call while a connection is starting or open is ignored. Clearing encrypted
        // makes the send worker hold queued packets until encrypted is set again.
        if (this.running || this.connecting) return;
        this.encrypted = false;
        this.socket = null;
        this.connectThread = new Thread(new ConnectRunnable(this, host, port));
        this.connectThread.start();
    }

    @Override
    public final void send(PacketStream msg) {
        this.sendQueue.enqueue(msg);
    }

    /**
     * Queued packets are dropped before the key is cleared, and setting running to false ends the
     * SendWorker loop; errors from closing are swallowed.
     */
    private void resetState() {
        this.sendQueue.clear();
        this.key = null;
        this.writeKeyPos = 0;
        this.readKeyPos = 0;
        try {
            this.running = false;
            this.connecting = false;
            if (this.socket != null) {
                try {
                    this.socket.close();
                } catch (Exception ex) {}
                this.socket = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            this.workerThread = null;
            System.gc();
        } catch (Exception e) {}
    }

    /**
     * Synchronized so that packet bytes and the write key position advance in a single order
     * across callers.
     */
    private synchronized void writeMessage(PacketStream msg) {
        System.out.println(new StringBuffer().append("Send mesage command=").append((int) msg.type).toString());
        byte[] data = msg.toByteArray();
        try {
            if (this.encrypted) {
                this.output.writeByte(this.encrypt(msg.type));
            } else {
                this.output.writeByte(msg.type);
            }
            if (data != null) {
                int len = data.length;
                if (this.encrypted) {
                    // The length is split high byte first to match writeShort in plain mode; for
                    // example, 300 is sent as 1 then 44 before encryption.
                    this.output.writeByte(this.encrypt((byte) (len >> 8)));
                    this.output.writeByte(this.encrypt((byte) len));
                } else {
                    this.output.writeShort(len);
                }
                // The data array is overwritten in place with its encrypted bytes.
                if (this.encrypted) {
                    for (int i = 0; i < data.length; ++i) {
                        data[i] = this.encrypt(data[i]);
                    }
                }
                this.output.write(data);
                // bytesSent adds the payload length plus 5 for each packet, and a packet with no
                // data adds 5.
                this.bytesSent += data.length + 5;
            } else {
                if (this.encrypted) {
                    this.output.writeByte(this.encrypt((byte) 0));
                    this.output.writeByte(this.encrypt((byte) 0));
                } else {
                    this.output.writeShort(0);
                }
                this.bytesSent += 5;
            }
            this.output.flush();
        } catch (Exception e) {}
    }
}
