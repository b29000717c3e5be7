// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.IOException;

/** The players' and bosses' sprites (BattleUnit.loadImages) and the map sprites (MapManager). */
final class SpriteData {
    /** Every name BattleUnit.loadImages asks for; the files in stubs/art are sized as it slices them. */
    static final String[] PLAYERS = {"yellowP.png", "cuteGirl.png", "greenP.png", "conKhiP.png", "rocketer.png",
        "robot.png", "ga.png", "tazz.png", "apache.png", "cowg.png", "magenta.png", "bosssmall.png", "bossbig.png",
        "bug_gun.png", "bug_body.png", "bug_leg.png", "fire.png", "arm.png", "leg.png", "body.png",
        "body_injured.png", "bossrobot.png", "UFO.png", "UFOFire.png", "khicau.png", "gun.png", "bomb.png",
        "fan1.png", "fan2.png", "gunbig.png", "ma.png", "ma2.png", "back_fan.png", "front_fan.png", "injured.png",
        "spider.png", "mainGun.png", "eye.png"};

    private SpriteData() {}

    static byte[] players() throws IOException {
        return DataRecords.bundle(DataRecords.files(PLAYERS));
    }
}
