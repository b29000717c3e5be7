package army2.stub;

import java.io.IOException;

/** The players' and bosses' sprites (BattleUnit.loadImages). */
final class SpriteData {
    private SpriteData() {}

    static byte[] players() throws IOException {
        return DataRecords.bundle(DataRecords.files("yellowP.png"));
    }
}
