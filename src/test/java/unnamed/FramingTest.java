package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import army2.stub.GameServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The wire between the game's SocketClient and the stand-in's Client: key exchange, XOR both ways, big frames. */
public class FramingTest {

    /** A SocketClient of its own (beside the game's), handing every message it reads to got. */
    static SocketClient connect(int port, final BlockingQueue<PacketStream> got) {
        SocketClient c = new SocketClient();
        c.listener = new ScreenEvents() {
            public void onConnected() {}
            public void onFailed() {}
            public void onConnectFailed() {}
            public void onMessage(PacketStream msg) {
                got.add(msg);
            }
            public void onDisconnected() {}
        };
        c.connect("localhost", port);
        return c;
    }

    /** A request of UTF fields. */
    static PacketStream request(byte type, String... texts) throws IOException {
        PacketStream msg = new PacketStream(type);
        for (String t : texts) msg.getDataOutput().writeUTF(t);
        return msg;
    }

    /** The next message of this type (the server may send others in between). */
    static DataInputStream next(BlockingQueue<PacketStream> got, int type) throws InterruptedException {
        while (true) {
            PacketStream msg = got.poll(10, TimeUnit.SECONDS);
            assertNotNull("no message " + type, msg);
            if (msg.type == (byte) type) return msg.getDataInput();
        }
    }

    @Test
    public void keyExchangeThenXoredFramesBothWaysAndBigFrames() throws Exception {
        GameServer server = new GameServer(0).start();
        BlockingQueue<PacketStream> got = new LinkedBlockingQueue<>();
        SocketClient c = connect(server.port(), got);
        try {
            // queued before the key comes; sent XORed once it has
            c.send(request(Analytics.CMD_REGISTER, "wire1", "wire1pw"));
            c.send(request(Analytics.CMD_LOGIN, "wire1", "wire1pw"));
            PacketStream first = got.poll(10, TimeUnit.SECONDS);
            assertTrue(c.encrypted && c.key.length >= 8);
            assertEquals(Analytics.CMD_REGISTER, first.type);
            assertTrue(first.getDataInput().readUTF().contains("th\u00e0nh c\u00f4ng"));
            // the login reply is longer than the key: the key wraps on both sides
            DataInputStream in = next(got, Analytics.CMD_LOGIN);
            assertTrue(in.readBoolean());
            in.readInt();
            assertEquals("wire1", in.readUTF());

            // no cached data: each record comes in a big frame, and plain frames follow in step
            PacketStream version = new PacketStream(Analytics.CMD_DATA_VERSION);
            version.getDataOutput().writeByte(2);
            version.getDataOutput().writeByte(0);
            c.send(version);
            for (int record = 0; record < ServerListener.RECORDS.length; record++) {
                in = next(got, ServerListener.MSG_BIG);
                assertEquals(record, in.readByte());
                assertTrue(in.readByte() != 0);
                assertTrue(in.available() > 0);
            }
            next(got, ServerListener.MSG_DATA_DONE);
        } finally {
            c.disconnect();
            server.close();
        }
    }
}
