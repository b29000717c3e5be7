package javax.microedition.media;

import army2.port.Audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tạo Player qua {@link #audio} của nền tảng. */
public final class Manager {
    /** Đặt bởi nền tảng trước khi game chạy. */
    public static Audio audio;

    private Manager() {}

    /** type là kiểu MIME (audio/x-wav, audio/midi, audio/mpeg, audio/ogg). The stream is read whole and closed. */
    public static Player createPlayer(InputStream stream, String type) throws IOException {
        if (stream == null) throw new IllegalArgumentException("stream null");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            stream.close();
        }
        String ext = type == null ? "wav" : type.indexOf("wav") >= 0 ? "wav" : type.indexOf("mid") >= 0 ? "mid"
                : type.indexOf("mpeg") >= 0 ? "mp3" : type.indexOf("ogg") >= 0 ? "ogg" : "wav";
        return new PlayerImpl(out.toByteArray(), ext, type);
    }
}
