/*
 * Once the collection screen has been created, sends a card packet carrying a zero byte and a zero
 * int, five payload bytes, through the shared socket client; failures are printed, not rethrown.
 */
package unnamed;

final class SendPingAction implements Action {

    public SendPingAction(int ignored) {
    }

    @Override
    public final void run() {
        if (CollectionScreen.instance != null) {
            PacketStream ps = new PacketStream(ServerListener.CARD_PACKET);
            try {
                ps.getDataOutput().writeByte(0);
                ps.getDataOutput().writeInt(0);
                SocketClient.getInstance().send(ps);
                ps.closeStreams();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
