package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Kho bản ghi MIDP: mỗi kho là một tệp trong {@link #storageDir}, ghi lại sau mỗi thay đổi. Bản
 * ghi đánh số từ 1.
 */
public class RecordStore {
    /** Thư mục lưu, đặt bởi nền tảng. */
    public static File storageDir;

    private static final String SUFFIX = ".rms";

    private final File file;
    private final Vector records = new Vector();

    private RecordStore(File file) {
        this.file = file;
    }

    private static File fileOf(String name) {
        try {
            // Tên kho phân biệt hoa thường: chữ hoa được đánh dấu để hệ tệp không phân biệt hoa thường vẫn giữ riêng.
            StringBuffer b = new StringBuffer();
            String enc = URLEncoder.encode(name, "UTF-8");
            for (int i = 0; i < enc.length(); i++) {
                char c = enc.charAt(i);
                if (c >= 'A' && c <= 'Z') b.append('_');
                b.append(c);
            }
            return new File(storageDir, b.toString() + SUFFIX);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Mở kho; không có mà createIfNecessary là false thì FileNotFoundException. */
    public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws IOException {
        File f = fileOf(name);
        RecordStore rs = new RecordStore(f);
        if (f.exists()) {
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            try {
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    rs.records.addElement(data);
                }
            } finally {
                in.close();
            }
        } else if (createIfNecessary) {
            rs.save();
        } else {
            throw new FileNotFoundException("khong co kho " + name);
        }
        return rs;
    }

    public static String[] listRecordStores() {
        String[] files = storageDir.list();
        Vector names = new Vector();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!files[i].endsWith(SUFFIX)) continue;
            try {
                String enc = files[i].substring(0, files[i].length() - SUFFIX.length()).replaceAll("_([A-Z])", "$1");
                names.addElement(URLDecoder.decode(enc, "UTF-8"));
            } catch (Exception e) {
                // tệp lạ trong thư mục: bỏ qua
            }
        }
        if (names.isEmpty()) return null;
        String[] out = new String[names.size()];
        names.copyInto(out);
        return out;
    }

    public static void deleteRecordStore(String name) throws IOException {
        File f = fileOf(name);
        if (!f.delete()) throw new FileNotFoundException("khong co kho " + name);
    }

    public int getNumRecords() {
        return records.size();
    }

    /** Bản sao của bản ghi id. */
    public byte[] getRecord(int id) throws IOException {
        return ((byte[]) records.elementAt(index(id))).clone();
    }

    /** Thêm bản ghi, trả về số của nó. */
    public int addRecord(byte[] data, int offset, int length) throws IOException {
        records.addElement(copy(data, offset, length));
        save();
        return records.size();
    }

    public void setRecord(int id, byte[] data, int offset, int length) throws IOException {
        records.setElementAt(copy(data, offset, length), index(id));
        save();
    }

    /** Mọi thay đổi đã được ghi ngay. */
    public void closeRecordStore() {
    }

    private int index(int id) throws IOException {
        if (id < 1 || id > records.size()) throw new IOException("khong co ban ghi " + id);
        return id - 1;
    }

    private static byte[] copy(byte[] data, int offset, int length) {
        byte[] b = new byte[length];
        System.arraycopy(data, offset, b, 0, length);
        return b;
    }

    private void save() throws IOException {
        storageDir.mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeInt(records.size());
            for (int i = 0; i < records.size(); i++) {
                byte[] b = (byte[]) records.elementAt(i);
                out.writeInt(b.length);
                out.write(b);
            }
        } finally {
            out.close();
        }
    }
}
