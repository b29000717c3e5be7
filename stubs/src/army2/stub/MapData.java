package army2.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The maps: the values record (MainCanvas.loadData type 0) and their icons (Images.loadMaps). */
final class MapData {
    private MapData() {}

    /** [n:i8], n × {id:i8, length:i16, data, info:i16 × 5, name:UTF, label:UTF}. */
    static byte[] values() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new DataOutputStream(b).writeByte(0);
        return b.toByteArray();
    }

    /** A bundle of "<label>.png" per map and "khungmap.png" (the frame around a map icon). */
    static byte[] icons() throws IOException {
        return DataRecords.bundle(DataRecords.files("khungmap.png"));
    }
}
