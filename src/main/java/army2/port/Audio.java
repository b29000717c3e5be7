package army2.port;

/** Cầu nối âm thanh cho {@code javax.microedition.media.*} (xem Backend). */
public interface Audio {

    /** Một clip đã nạp từ byte, phát được nhiều lần. */
    interface Clip {
        /**
         * Clips are meant to replay, so start() may be called again on the same clip after stop()
         * or rewind().
         */
        void start();
        void stop();
        /** Số vòng lặp. */
        void setLoopCount(int count);
        /** Âm lượng. */
        void setVolume(float volume);
        /** Tua về đầu đoạn (MIDP rewind). */
        void rewind();
        void close();
    }

    /** Nạp dữ liệu phương tiện thành {@link Clip}. */
    Clip load(byte[] data, String type, boolean forceNative);
}
