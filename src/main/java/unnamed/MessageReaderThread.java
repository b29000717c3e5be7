/*
 * Reads framed packets from the socket client's input while it is running and hands each one to
 * its listener. Each frame starts with a type byte. MSG_BIG frames carry an int length and a raw
 * body read in chunks of up to 4096 bytes. Other frames carry a 2-byte length and a body, and once
 * encryption is on each of those bytes goes through encryptFor. A type -27 packet installs the key
 * instead of reaching the listener.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReaderThread implements Runnable {

	MessageReaderThread(SocketClient owner) {
		this.owner = owner;
	}

	/**
	 * Reads a length byte and that many key bytes, then chains them so each byte is XORed with the
	 * chained byte before it. For example, 1,2,4 becomes 1,3,7.
	 */
	private void readKeyPacket(PacketStream receivedMessage) {

		try {
			byte length = receivedMessage.getDataInput().readByte();
			owner.key = new byte[length];
			for (int i = 0; i < length; i++) {

				owner.key[i] = receivedMessage.getDataInput().readByte();
			}

			for (int j = 0; j < owner.key.length - 1; j++)

			{
				owner.key[j + 1] = (byte) (owner.key[j] ^ owner.key[j + 1]);
			}

			// From the next frame on, the type byte, the short length bytes and the short body
			// bytes are all passed through encryptFor.
			owner.encrypted = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void run() {
		try {
			while (owner.running) {

				int size = 0;
				byte packetType = owner.input.readByte();
				// The type byte is decoded before the MSG_BIG test, so the test compares against
				// the plain type.
				if (owner.encrypted)
					packetType = SocketClient.encryptFor(owner, packetType);
				byte payload[];
				if (packetType == ServerListener.MSG_BIG) {
					int dataSize = owner.input.readInt();
					// A negative length ends the reader through the outer catch.
					if (dataSize < 0)
						throw new IOException("Invalid packet size: " + dataSize);
					byte chunk[] = new byte[4096];
					ByteArrayOutputStream received = new ByteArrayOutputStream(
							Math.min(dataSize, chunk.length));
					int totalReceived = 0;
					int bytesRead = 0;
					do {
						if (bytesRead == -1)
							break;
						if (totalReceived >= dataSize)
							break;
						// Each read asks only for the bytes still owed, so no bytes of the next
						// frame are consumed.
						bytesRead = owner.input.read(chunk, 0,
								Math.min(chunk.length, dataSize - totalReceived));
						if (bytesRead > 0) {
							received.write(chunk, 0, bytesRead);
							totalReceived += bytesRead;
						}
					} while (true);
					payload = received.toByteArray();
					// This adds the body bytes plus 5, which is the type byte and the int length.
					owner.retryCount += totalReceived + 5;

				} else {
					int payloadLength;
					if (owner.encrypted) {
						byte b1 = owner.input.readByte();
						byte b2 = owner.input.readByte();
						b1 = SocketClient.encryptFor(owner, b1);
						b2 = SocketClient.encryptFor(owner, b2);
						// The two decoded bytes are joined big-endian: 0x01 and 0x02 give 258.
						payloadLength = (b1 & 0xff) << 8 | b2 & 0xff;
					} else {
						payloadLength = owner.input.readUnsignedShort();
					}
					payload = new byte[payloadLength];
					int bytesRead = 0;
					int totalReceived = 0;
					do {
						if (bytesRead == -1)
							break;
						if (totalReceived >= payloadLength)
							break;
						bytesRead = owner.input.read(payload, totalReceived, payloadLength - totalReceived);
						if (bytesRead > 0)
							totalReceived += bytesRead;
					} while (true);

					owner.retryCount += totalReceived + 5;

					if (owner.encrypted) {

						for (; size < payloadLength; size++) {
							payload[size] = SocketClient.encryptFor(owner, payload[size]);
						}
					}
				}

				PacketStream receivedMessage = new PacketStream(packetType,
						payload);
				try {
					// Key packets are consumed here and never reach the listener.
					if (receivedMessage.type == -27) {
						readKeyPacket(receivedMessage);
						continue;
					}

					// Listener errors are swallowed, so one bad packet does not stop the reader.
					owner.listener.onMessage(receivedMessage);
				} catch (Exception ignored) {

				}
			}
		} catch (Exception exception) {

		}
		// This is reached with running still true only when an exception ended the loop.
		if (owner.running) {
			if (owner.listener != null)
				owner.listener.onDisconnected();

			if (SocketClient.getSocket(owner) != null) {
				SocketClient.reset(owner);
			}
		}
	}

	private SocketClient owner;

}
