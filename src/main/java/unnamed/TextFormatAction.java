package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Hành động quay lại màn hình trang bị, kèm các tiện ích tĩnh dùng chung:
 * màu theo cấp, định dạng chuỗi và đọc sprite-sheet.
 */
public class TextFormatAction implements Action {

    /** The screen whose handler triggers this action. */
    private InventoryScreen owner;

    /**
     * The inventory screen whose quantityMode run() reads and clears.
     */
    TextFormatAction(InventoryScreen owner) { this.owner = owner; }
    /**
     * Map level code to colour for rank/level display.
     */
    public static int levelColor(byte level) {
        // Codes outside 1–5, including 0 and negatives, fall back to dark grey 0x333333.
        switch (level) {
            case 1: return 0xCD7F32; // bronze
            case 2: return 0xC0C0C0; // silver
            case 3: return 0xFFD700; // gold
            case 4: return 0xE5E4E2; // platinum
            case 5: return 0xB9F2FF; // diamond
            default: return 0x333333;
        }
    }


    /**
     * Định dạng số dấu phẩy động thành chuỗi có 2 chữ số thập phân
     * ({@code decimalDigits} không được dùng).
     */
    private static String formatFloat(float value, int decimalDigits) {
        // Work with integer arithmetic to avoid precision issues in CLDC J2ME
        long scaledValue = (long) (Math.abs(value) * 100.0F + 0.5F);
        // E.g. 3.14159 scales to 314.659 and truncates to 314, giving 3 and 14. Adding 0.5 before
        // truncating rounds half-up for non-negative values.
        long integerPart = scaledValue / 100L;
        long fractionalPart = scaledValue % 100L;

        StringBuffer sb = new StringBuffer();
        if (value < 0 && scaledValue != 0L) {
            sb.append('-');
        }
        sb.append(integerPart);
        sb.append('.');

        // Pad fraction part with leading zeros
        String fracStr = String.valueOf(fractionalPart);
        // Pads the fraction to two digits, e.g. 1.05 has fraction 5, printed as "05".
        for (int i = fracStr.length(); i < 2; i++) {
            sb.append('0');
        }
        return sb.append(fracStr).toString();
    }


    /** Định dạng kiểu printf với một đối số: %d, %f, %s và %%. */
    public static String format(String pattern, Object arg) {
        // Takes only one argument: the first non-%% specifier consumes it and later ones are
        // copied literally, e.g. format("%d of %d", 5) gives "5 of %d". A null pattern returns
        // null.
        Object[] args = new Object[]{ arg };
        if (pattern == null) return null;

        StringBuffer result = new StringBuffer();
        int argIndex = 0;
        int i = 0;

        while (i < pattern.length()) {
            char c = pattern.charAt(i);

            // A trailing lone '%' fails this test and is copied unchanged.
            if (c == '%' && i + 1 < pattern.length()) {
                char spec = pattern.charAt(i + 1);

                if (spec == '%') {
                    // Escaped percent
                    result.append('%');
                    i += 2;
                } else if (argIndex < args.length) {
                    Object value = args[argIndex++];
                    switch (spec) {
                        case 'd':
                            // Integer
                            if (value instanceof Integer) {
                                result.append(((Integer) value).intValue());
                            } else if (value instanceof Long) {
                                result.append(((Long) value).longValue());
                            } else {
                                result.append(value.toString());
                            }
                            i += 2;
                            break;

                        case 's':
                            // String
                            result.append(value != null ? value.toString() : "null");
                            i += 2;
                            break;

                        case 'f':
                            // Float (2 decimal places)
                            if (value instanceof Float) {
                                result.append(formatFloat(((Float) value).floatValue(), 2));
                            } else if (value instanceof Double) {
                                result.append(formatFloat((float) ((Double) value).doubleValue(), 2));
                            } else {
                                result.append(value.toString());
                            }
                            i += 2;
                            break;

                        // The argument is already consumed at this point. '%' is written here and
                        // the unknown letter on the next pass.
                        default:
                            // Unknown specifier - output as-is
                            result.append(c);
                            i++;
                            break;
                    }
                } else {
                    // Not enough arguments
                    result.append(c);
                    i++;
                }
            } else {
                result.append(c);
                i++;
            }
        }

        return result.toString();
    }

    /**
     * Đọc một sprite-sheet effect định dạng nhị phân.
     * Trả về {@code Object[]} {@code {Image, EffectData}}.
     * <p>
     * Bố cục:
     * <ol>
     *   <li>{@code int}   — kích thước byte của ảnh nhúng</li>
     *   <li>{@code byte[]}— đọc đầy đủ (readFully), tạo ra một {@code Image}</li>
     *   <li>{@code byte}  — số lượng mảnh (np)</li>
     *   <li>np × { byte pieceId, ubyte srcX, ubyte srcY, ubyte srcW, ubyte srcH }</li>
     *   <li>{@code short} — số lượng bộ phận (ne)</li>
     *   <li>ne × { byte subPartCount, then sub-part records }</li>
     *   <li>{@code ubyte} — số lượng khung (nf)</li>
     *   <li>nf × {@code short} — chỉ số khung</li>
     * </ol>
     *
     * @param in the open DataInputStream positioned at the start of the sheet
     * @return {@code Object[]{Image, EffectData}}
     * @throws IOException khi đọc luồng
     */
    public static Object[] readSpriteSheet(DataInputStream in) throws IOException {
        // Read embedded image
        int imageSize = in.readInt();
        // DataInputStream reads big-endian, and readFully throws EOFException if fewer than
        // imageSize bytes remain.
        byte[] imageData = new byte[imageSize];
        in.readFully(imageData);
        Image sheet = Image.createImage(imageData, 0, imageSize);

        EffectData effectData = new EffectData();

        // Read pieces
        byte pieceCount = in.readByte();
        // Piece and sub-part counts are signed bytes and the part count is a signed short. Each
        // piece record is 5 bytes.
        effectData.pieces = new EffectPiece[pieceCount];
        for (int i = 0; i < pieceCount; i++) {
            effectData.pieces[i] = new EffectPiece();
            effectData.pieces[i].pieceId = in.readByte();
            effectData.pieces[i].srcX    = in.readUnsignedByte();
            effectData.pieces[i].srcY    = in.readUnsignedByte();
            effectData.pieces[i].srcW    = in.readUnsignedByte();
            effectData.pieces[i].srcH    = in.readUnsignedByte();
        }

        // Read parts
        short partCount = in.readShort();
        effectData.parts = new EffectPart[partCount];
        for (int i = 0; i < partCount; i++) {
            effectData.parts[i] = new EffectPart();

            byte subPartCount = in.readByte();
            effectData.parts[i].xs       = new short[subPartCount];
            effectData.parts[i].ys       = new short[subPartCount];
            effectData.parts[i].pieceIds = new byte[subPartCount];
            effectData.parts[i].flipY    = new boolean[subPartCount];
            effectData.parts[i].flipX    = new boolean[subPartCount];

            // Each sub-part is 7 bytes: two shorts, a piece id, then flipX before flipY.
            for (int j = 0; j < subPartCount; j++) {
                effectData.parts[i].xs[j]       = in.readShort();
                effectData.parts[i].ys[j]       = in.readShort();
                effectData.parts[i].pieceIds[j] = in.readByte();
                effectData.parts[i].flipX[j]    = in.readBoolean();
                effectData.parts[i].flipY[j]    = in.readBoolean();
            }
        }

        // Read frame sequence
        int frameCount = in.readUnsignedByte();
        // The frame count is unsigned, 0–255. The stream is left just past the last frame index
        // and is not closed.
        effectData.frames = new short[frameCount];
        for (int i = 0; i < frameCount; i++) {
            effectData.frames[i] = in.readShort();
        }

        return new Object[]{ sheet, effectData };
    }

    @Override
    public final void run() {
        // A run in quantity mode only leaves that mode; a later run opens the equip screen, with
        // its transitioning flag cleared first.
        if (!owner.quantityMode) {
            // Non-quantity mode: open the equip screen over the menu
            EquipScreen.INSTANCE.transitioning = false;
            EquipScreen.INSTANCE.setParentScreen(MenuScreen.instance);
        } else {
            // Exit quantity mode
            owner.quantityMode = false;
        }
    }
}
