// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data records the client caches (unnamed.ServerListener.RECORDS), built from the placeholder
 * images in stubs/art (the setting army2.stub.art names another folder). Their layouts are the
 * client's: MainCanvas.loadData, Images.loadMaps, BattleUnit.loadImages, PackedImageBundle.
 */
final class DataRecords {
    /** The records' version; a client with another one gets them all. */
    static final int VERSION = 2;

    private DataRecords() {}

    /** values (maps), icons, players' sprites, equipment, level captions. */
    static byte[][] all() throws IOException {
        return new byte[][] {MapData.values(), MapData.icons(), SpriteData.players(), EquipData.equip(), captions()};
    }

    /** Level names and the level each starts at: [n:i8] n × {name:UTF, threshold:u8}. */
    static byte[] captions() throws IOException {
        String[] names = {"T\u00e2n binh", "Binh nh\u00ec", "Binh nh\u1ea5t", "H\u1ea1 s\u0129", "Trung s\u0129", "Th\u01b0\u1ee3ng s\u0129"};
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeByte(names.length);
        for (int i = 0; i < names.length; i++) {
            out.writeUTF(names[i]);
            out.writeByte(i * 5 + 1);
        }
        return b.toByteArray();
    }

    /** A placeholder image file. */
    static byte[] art(String name) throws IOException {
        return Files.readAllBytes(new File(System.getProperty("army2.stub.art", "stubs/art"), name).toPath());
    }

    /**
     * The client's PackedImageBundle: [count:u8], per entry [nameLength:i8][name][length:u16], then
     * all data as one block; names and the block are XORed with the bundle's key (the format's own
     * coding, restarting at each name and at the block).
     */
    static byte[] bundle(Map<String, byte[]> entries) throws IOException {
        byte[] key = {80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeByte(entries.size());
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            byte[] name = e.getKey().getBytes("UTF-8");
            out.writeByte(name.length);
            out.write(xor(name, key));
            out.writeShort(e.getValue().length);
            block.write(e.getValue());
        }
        out.write(xor(block.toByteArray(), key));
        return b.toByteArray();
    }

    /** Entries named after their files in stubs/art. */
    static Map<String, byte[]> files(String... names) throws IOException {
        Map<String, byte[]> m = new LinkedHashMap<>();
        for (String n : names) m.put(n, art(n));
        return m;
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] r = data.clone();
        for (int i = 0; i < r.length; i++) r[i] ^= key[i % key.length];
        return r;
    }
}
