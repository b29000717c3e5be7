package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Thứ tự, biểu tượng và phiên bản dùng cho phòng.
 */
public final class ModPhong {

    private ModPhong() {
    }

    public static int thuTu(ItemReward r) {
        int level = r.level;
        // Levels 7 and 8 sort as 3 and 4, right after level 2. Levels 3..6 shift up to 5..8, and
        // 0..2 and 9 or more stay as they are.
        return level == 7 ? 3 : level == 8 ? 4 : level >= 3 && level < 7 ? level + 2 : level;
    }

    public static int icon(ItemReward r) {
        return r.level == 7 || r.level == 8 ? 2 : r.level;
    }

    public static void writeVersion(DataOutputStream out, String version) throws IOException {
        out.writeUTF(version);
        // These two ints always follow the version string in this order, and readers must consume
        // both.
        out.writeInt(0x54443101);
        out.writeInt(0x44443101);
    }

    // Lấy phần tử thứ index khi danh sách được xếp theo level tăng dần; bỏ qua dòng tiêu đề (kind -1).
    public static Object dongTheoThuTuServer(Vector list, int index) {
        for (int level = 0, remaining = index; level < 128; level++) {
            for (int i = 0; i < list.size(); i++) {
                ItemReward reward = (ItemReward) list.elementAt(i);
                if (reward.kind != -1 && reward.level == level && remaining-- == 0) {
                    return reward;
                }
            }
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }
}
