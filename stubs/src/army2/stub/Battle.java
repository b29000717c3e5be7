package army2.stub;

import java.io.IOException;

/** Battles: turns, moves, shots, items, the end and the gift boxes (issue 7). */
final class Battle implements GameServer.Handler {
    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        return false;
    }
}
