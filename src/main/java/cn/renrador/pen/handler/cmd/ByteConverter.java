/*
 * Turns the signed Java bytes of pen packets into unsigned ints.
 */
package cn.renrador.pen.handler.cmd;

/**
 * Reads the unsigned values of the pen's packets.
 */
public class ByteConverter {

    /** One byte as an unsigned value (0..255). */
    public static int bytesToInteger(byte value) {
        // The mask stops sign extension: byte -1 becomes 255 instead of -1.
        return value & 0xff;
    }

    /** Two bytes as an unsigned value, the high byte first: (0x01, 0x02) gives 0x0102. */
    public static int bytesToInteger(byte high, byte low) {
        return ((high & 0xff) << 8) | (low & 0xff);
    }
}
