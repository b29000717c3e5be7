package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Battle requests of the local unit (BattleUnit). The command numbers are in the table of
 * Analytics; the messages go the same way, through Analytics' writers to SocketClient.
 */
public final class GameService {

    private static final GameService theInstance = new GameService();

    public static GameService getInstance() {
        return theInstance;
    }

    private static void postShot(byte type, int bullet, int x, int y, int angle, int power, int power2,
            int count) {
        PacketStream msg = new PacketStream(type);
        try {
            DataOutputStream out = msg.getDataOutput();
            out.writeByte(bullet);
            out.writeShort(x);
            out.writeShort(y);
            out.writeShort(angle);
            out.writeByte(power);
            out.writeByte(power2);
            out.writeByte(count);
            Analytics.post(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The walk has ended at x, y. */
    public final void sendMove(int x, int y) {
        Analytics.postPoint(Analytics.CMD_MOVE, x, y);
    }

    public final void sendShoot(int bullet, int x, int y, int angle, int power, int power2, int count) {
        postShot(Analytics.CMD_SHOOT, bullet, x, y, angle, power, power2, count);
    }

    public final void sendTrainingShoot(int bullet, int x, int y, int angle, int power, int power2, int count) {
        postShot(Analytics.CMD_TRAINING_SHOOT, bullet, x, y, angle, power, power2, count);
    }

    public final void sendUseItem(int itemId) {
        Analytics.postByte(Analytics.CMD_USE_ITEM, itemId);
    }

    public final void sendFallOut(int x, int y) {
        Analytics.postPoint(Analytics.CMD_FALL_OUT, x, y);
    }

    /** The same request as Analytics.sendState: training over with this code. */
    public final void endTraining(int code) {
        Analytics.postByte(Analytics.CMD_TRAINING_END, code);
    }
}
