/*
 * Converts between packed color ints, RGB components and #-prefixed hex strings.
 */
package com.zalnotra.utils;

public class ColorConversionUtil {
    public static String rgbToHex(int r, int g, int b) {
        String hexString = "#";
        String r2 = r >= 0 && r < 16 ? "0" + Integer.toHexString(r) : Integer.toHexString(r);
        String g2 = g >= 0 && g < 16 ? "0" + Integer.toHexString(g) : Integer.toHexString(g);
        String b2 = b >= 0 && b < 16 ? "0" + Integer.toHexString(b) : Integer.toHexString(b);
        // Components from 0 to 255 each give two digits, so len is 0 and the parts are simply
        // joined, e.g. (255, 8, 0) gives #ff0800.
        int len = 6 - (r2.length() + g2.length() + b2.length());
        if (len == 0) {
            hexString += r2 + g2 + b2;
        } else if (len == 3 && r2.equals(g2) && r2.equals(b2)) {
            // Handles the case where all three components are single digits and equal, e.g.
            // (1,1,1) gives "#010101". Components under 16 are already padded to two digits above.
            hexString += "0" + r2 + "0" + g2 + "0" + b2;
        } else if (len == 3) {
            hexString += r2 + g2 + b2 + "000";
        } else if (len == 2) {
            hexString += r2 + g2 + b2 + "00";
        } else if (len == 1) {
            hexString += r2 + g2 + b2 + "0";
        } else {
            hexString += r2 + g2 + b2;
        }
        return hexString;
    }

    public static String colorTo16(int color) {
        // Drops the first two of eight hex digits, the alpha byte, so 0xFF336699 gives #336699; a
        // nonzero alpha byte is needed for eight digits.
        return "#" + Integer.toHexString(color).substring(2);
    }

    public static int[] colorToRGB(int color) {
        // Masks out each byte and ignores alpha, so 0xFF336699 gives 51, 102, 153.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return new int[]{red, green, blue};
    }
}
