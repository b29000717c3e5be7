package army2.stub;

import java.io.IOException;

/** Room list, boards and the waiting room (issue 7). */
final class Rooms implements GameServer.Handler {
    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        return false;
    }
}
