/*
 * Holds one packet's type byte together with either a writable buffer, from the one-argument
 * constructor, or a reader over received bytes, from the two-argument one; the no-argument form
 * has neither. Senders write through getDataOutput, take the bytes with toByteArray, then call
 * closeStreams.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketStream {

    private ByteArrayOutputStream byteOut = null;
    private DataOutputStream dataOut = null;
    private ByteArrayInputStream byteIn = null;
    private DataInputStream dataIn = null;
    public byte type;

    public PacketStream() {
    }

    public PacketStream(byte type) {
        this.type = type;
        this.byteOut = new ByteArrayOutputStream();
        this.dataOut = new DataOutputStream(byteOut);
    }

    public PacketStream(byte type, byte[] data) {
        this.type = type;
        this.byteIn = new ByteArrayInputStream(data);
        this.dataIn = new DataInputStream(byteIn);
    }

    public final DataInputStream getDataInput() {
        return this.dataIn;
    }

    public final DataOutputStream getDataOutput() {
        return this.dataOut;
    }

    public final void closeStreams() {
        try {
            if (this.dataIn != null) {
                this.dataIn.close();
            }
            if (this.dataOut != null) {
                this.dataOut.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Needs a packet built with the one-argument constructor, since byteOut is null otherwise.
     */
    public final byte[] toByteArray() {
        return this.byteOut.toByteArray();
    }
}
