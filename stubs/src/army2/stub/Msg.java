// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One message body, written or read big-endian (UTF = DataOutputStream.writeUTF). */
final class Msg {
    final int type;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    Msg(int type) {
        this.type = type;
    }

    Msg i8(int v) throws IOException { out.writeByte(v); return this; }
    Msg i16(int v) throws IOException { out.writeShort(v); return this; }
    Msg i32(int v) throws IOException { out.writeInt(v); return this; }
    Msg i64(long v) throws IOException { out.writeLong(v); return this; }
    Msg bool(boolean v) throws IOException { out.writeBoolean(v); return this; }
    Msg utf(String v) throws IOException { out.writeUTF(v); return this; }
    Msg raw(byte[] v) throws IOException { out.write(v); return this; }

    byte[] body() {
        return bytes.toByteArray();
    }

    /** A request's body. */
    static final class Reader extends DataInputStream {
        Reader(byte[] body) {
            super(new ByteArrayInputStream(body));
        }
    }
}
