package army2.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The equipment record (MainCanvas.loadData type 1), which ends with the level captions. */
final class EquipData {
    private EquipData() {}

    static byte[] equip() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeByte(0);
        out.writeShort(0);
        for (int i = 0; i < 10; i++) {
            byte[] png = DataRecords.art("item" + i + ".png");
            out.writeShort(png.length);
            out.write(png);
        }
        byte[] equip = DataRecords.art("equip0.png");
        out.writeByte(1);
        out.writeInt(equip.length);
        out.write(equip);
        out.write(DataRecords.captions());
        return b.toByteArray();
    }
}
