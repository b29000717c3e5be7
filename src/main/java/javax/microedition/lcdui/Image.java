package javax.microedition.lcdui;

import army2.port.Backend;
import army2.port.Res;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Ảnh MIDP; điểm ảnh nằm ở đối tượng của {@link #backend}. */
public class Image {
    /** Đặt bởi nền tảng trước khi game chạy. */
    public static Backend backend;

    private final Object peer;

    private Image(Object peer) {
        this.peer = peer;
    }

    /** Ảnh từ tài nguyên (qua {@link Res}); thiếu hoặc hỏng thì IOException. */
    public static Image createImage(String name) throws IOException {
        InputStream in = Res.stream(null, name);
        if (in == null) throw new IOException("khong tim thay " + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        byte[] data = out.toByteArray();
        Object p = backend.decodeImage(data, 0, data.length);
        if (p == null) throw new IOException("khong giai ma duoc " + name);
        return new Image(p);
    }

    public static Image createImage(byte[] data, int offset, int length) {
        Object p = backend.decodeImage(data, offset, length);
        if (p == null) throw new IllegalArgumentException("du lieu anh hong");
        return new Image(p);
    }

    public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
        return new Image(backend.imageFromRGB(rgb, width, height, processAlpha));
    }

    public int getWidth() {
        return backend.imageWidth(peer);
    }

    public int getHeight() {
        return backend.imageHeight(peer);
    }

    /** Như MIDP: vùng ngoài ảnh là IllegalArgumentException. */
    public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
        if (x < 0 || y < 0 || x + width > getWidth() || y + height > getHeight())
            throw new IllegalArgumentException("vung ngoai anh");
        backend.imageGetRGB(peer, rgb, offset, scanlength, x, y, width, height);
    }

    /** Đối tượng ảnh của backend. */
    public Object peer() {
        return peer;
    }
}
