// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Random;

/**
 * One connection, with the client's framing: [type:i8][length:u16][body]. The client opens with
 * -27 in clear; the answer -27 carries the key, and from then on every byte of a frame both ways
 * is XORed with the chained key (key[j+1] ^= key[j]), each side keeping its own position. A big
 * frame (type 90) has only its type byte XORed: [90][size:i32][body] in clear after it.
 */
final class Client implements Runnable {
    static final int KEY = -27, BIG = 90;

    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private byte[] key;
    private int readPos, writePos;
    /** The logged-in player, or null. */
    Player player;

    Client(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    public void run() {
        try {
            while (true) {
                int type = in.readByte();
                int length;
                if (key != null) {
                    type = (byte) (type ^ key[readPos()]);
                    int hi = (in.readByte() ^ key[readPos()]) & 0xff;
                    int lo = (in.readByte() ^ key[readPos()]) & 0xff;
                    length = hi << 8 | lo;
                } else {
                    length = in.readUnsignedShort();
                }
                byte[] body = new byte[length];
                in.readFully(body);
                if (key != null) {
                    for (int i = 0; i < length; i++) body[i] ^= key[readPos()];
                }
                if (type == KEY && key == null) {
                    sendKey();
                    continue;
                }
                dispatch(type, body);
            }
        } catch (EOFException | java.net.SocketException e) {
            // the client went away
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            World.leave(this);
            try {
                // its seat is freed at once, and the others in the room told
                Rooms.purge();
            } catch (IOException e) {
                e.printStackTrace();
            }
            close();
        }
    }

    private void dispatch(int type, byte[] body) throws IOException {
        for (GameServer.Handler h : GameServer.HANDLERS) {
            if (h.handle(this, type, new Msg.Reader(body))) return;
        }
        System.out.println("stand-in: no answer for request " + type);
    }

    private int readPos() {
        int p = readPos;
        readPos = (readPos + 1) % key.length;
        return p;
    }

    private int writePos() {
        int p = writePos;
        writePos = (writePos + 1) % key.length;
        return p;
    }

    /** Sends a fresh key in clear; both sides then use it chained. */
    private synchronized void sendKey() throws IOException {
        byte[] raw = new byte[8 + new Random().nextInt(8)];
        new Random().nextBytes(raw);
        out.writeByte(KEY);
        out.writeShort(raw.length + 1);
        out.writeByte(raw.length);
        out.write(raw);
        out.flush();
        key = raw.clone();
        for (int j = 0; j < key.length - 1; j++) key[j + 1] ^= key[j];
    }

    synchronized void send(Msg m) throws IOException {
        byte[] body = m.body();
        if (key == null) throw new IOException("no key yet");
        out.writeByte(m.type ^ key[writePos()]);
        out.writeByte((body.length >> 8) ^ key[writePos()]);
        out.writeByte(body.length ^ key[writePos()]);
        for (int i = 0; i < body.length; i++) out.writeByte(body[i] ^ key[writePos()]);
        out.flush();
    }

    /** A big frame: only the type byte is XORed. */
    synchronized void sendBig(byte[] body) throws IOException {
        out.writeByte(BIG ^ key[writePos()]);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** A popup text (ServerListener.MSG_TEXT). */
    void text(String s) throws IOException {
        send(new Msg(100).utf(s));
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
