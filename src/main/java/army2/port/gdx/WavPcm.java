/*
 * Converts an 8-bit PCM WAV byte array into a 16-bit PCM WAV with the same channel count and
 * sample rate, behind a fixed 44-byte header. Any other input is returned as the same array,
 * including null, short, non-RIFF/WAVE, non-PCM or non-8-bit data. Chunks are walked to find fmt
 * and data, then each unsigned 8-bit sample is re-centred and widened.
 */
package army2.port.gdx;

final class WavPcm {

    private WavPcm() {
    }

    static byte[] to16Bit(byte[] wav) {
        if (wav == null || wav.length < 44) {
            return wav;
        }
        if (wav[0] != 'R' || wav[1] != 'I' || wav[2] != 'F' || wav[3] != 'F'
                || wav[8] != 'W' || wav[9] != 'A' || wav[10] != 'V' || wav[11] != 'E') {
            return wav;
        }
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        int format = 0;
        int dataOff = -1;
        int dataLen = 0;
        int p = 12;
        // In the chunk walk, a length that is negative or runs past the end is clipped to the
        // bytes left, and an odd length skips one pad byte.
        while (p + 8 <= wav.length) {
            String id = new String(wav, p, 4);
            int len = le32(wav, p + 4);
            int body = p + 8;
            if (len < 0 || body + len > wav.length) {
                len = wav.length - body;
                if (len < 0) {
                    break;
                }
            }
            if ("fmt ".equals(id) && len >= 16) {
                format = le16(wav, body);
                channels = le16(wav, body + 2);
                sampleRate = le32(wav, body + 4);
                bits = le16(wav, body + 14);
            } else if ("data".equals(id)) {
                dataOff = body;
                dataLen = len;
            }
            p = body + len + (len & 1);
        }
        if (format != 1 || bits != 8 || channels <= 0 || dataOff < 0 || dataLen <= 0) {
            return wav;
        }
        // Each input byte becomes two. The byte rate is rate*channels*2, so 8000 Hz mono gives
        // 16000.
        int outData = dataLen * 2;
        byte[] out = new byte[44 + outData];
        put(out, 0, "RIFF");
        putLe32(out, 4, 36 + outData);
        put(out, 8, "WAVE");
        put(out, 12, "fmt ");
        putLe32(out, 16, 16);
        putLe16(out, 20, 1);
        putLe16(out, 22, channels);
        putLe32(out, 24, sampleRate);
        putLe32(out, 28, sampleRate * channels * 2);
        putLe16(out, 32, channels * 2);
        putLe16(out, 34, 16);
        put(out, 36, "data");
        putLe32(out, 40, outData);
        for (int i = 0; i < dataLen; i++) {
            // Unsigned 8-bit samples centre on 128, and shifting by 8 maps them to signed 16-bit,
            // stored low byte first. For example 0 becomes -32768, 128 becomes 0 and 255 becomes
            // 32512.
            int s = (wav[dataOff + i] & 0xff) - 128;
            int v = s << 8;
            out[44 + i * 2] = (byte) (v & 0xff);
            out[44 + i * 2 + 1] = (byte) ((v >> 8) & 0xff);
        }
        return out;
    }

    private static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
    }

    /**
     * Little-endian; a set top bit lands in the sign, so lengths above 2^31-1 come out negative
     * and the walk clips them.
     */
    private static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8)
                | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
    }

    private static void put(byte[] b, int o, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[o + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe16(byte[] b, int o, int v) {
        b[o] = (byte) (v & 0xff);
        b[o + 1] = (byte) ((v >> 8) & 0xff);
    }

    private static void putLe32(byte[] b, int o, int v) {
        b[o] = (byte) (v & 0xff);
        b[o + 1] = (byte) ((v >> 8) & 0xff);
        b[o + 2] = (byte) ((v >> 16) & 0xff);
        b[o + 3] = (byte) ((v >> 24) & 0xff);
    }
}
