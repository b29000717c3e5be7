package unnamed;

/**
 * Shared colour tables: the lucky wheel's ten slots and the enhance-level decoration of gear icons.
 */
public final class Palette {
    /**
     * Fill of each of the ten wheel slots, neighbours told apart.
     */
    public static int[] colors = {
        0xE84C3D, 0xF5B041, 0x3A7AB8, 0x58B947, 0x9B59B6,
        0xE67E22, 0x1ABC9C, 0xF1C40F, 0x2E86C1, 0xC0392B
    };

    /**
     * Square filled behind a gear icon, indexed by enhance level 0 to 16 (drawn from level 4):
     * green for 4-7, blue for 8-11, purple for 12-14, orange for 15 and up.
     */
    public static int[] glowColors = {
        0x000000, 0x000000, 0x000000, 0x000000,
        0x1E5A2A, 0x23682F, 0x287634, 0x2D843A,
        0x1C3F73, 0x214A86, 0x26559A, 0x2B60AD,
        0x4B2270, 0x572882, 0x632E94,
        0x8A4A12, 0xA05515
    };

    /**
     * Dots running round a gear icon, one row per tier (levels 1-3, 4-7, 8-11, 12-14, 15 and up),
     * each row from the leading dot to the faintest of its trail.
     */
    public static int[][] orbitColors = {
        { 0xFFFFFF, 0xE6E6E6, 0xC8C8C8, 0xAAAAAA, 0x8C8C8C, 0x6E6E6E },
        { 0xB6FF8C, 0x8CF266, 0x66D944, 0x44B82A, 0x2E9418, 0x1E700C },
        { 0x9CE0FF, 0x6EC4FF, 0x48A2F0, 0x2E80D6, 0x1C60B0, 0x104488 },
        { 0xF0A8FF, 0xDA7EF5, 0xC058E6, 0xA03CCC, 0x8028A8, 0x601880 },
        { 0xFFF27A, 0xFFD84A, 0xFFB42A, 0xFF8C1A, 0xF0600E, 0xC83C08 }
    };

    private Palette() {
    }
}
