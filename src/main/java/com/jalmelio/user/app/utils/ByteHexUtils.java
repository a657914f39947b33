/*
 * Conversions between bytes, hex text and ints, plus a display-width count for strings.
 */
package com.jalmelio.user.app.utils;

/**
 * 字节、十六进制转换工具
 */
public class ByteHexUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 每个字节两位十六进制，无分隔符，例如 {0x0a, 0xff} -> "0AFF"
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b >> 4 sign-extends negative bytes, and the mask keeps only the high nibble: (byte)
            // 0xff gives -1 >> 4 = -1, & 0x0f = 15, which is "F".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 每个字节作为一个ASCII字符
     */
    public static String byte2char(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append((char) (b & 0xff));
        }
        return sb.toString();
    }

    public static int hexToInt(String hex) {
        // Takes digits without a "0x" prefix and throws NumberFormatException on anything else.
        return Integer.parseInt(hex, 16);
    }

    /**
     * 每个int保留低8位
     */
    public static byte[] intToByte(int[] data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Only the low 8 bits are kept: 256 becomes 0, and 255 becomes -1.
            bytes[i] = (byte) data[i];
        }
        return bytes;
    }

    /**
     * 显示宽度：中文等非ASCII字符算2，英文数字算1
     */
    public static int getStrWidth(String str) {
        int width = 0;
        for (int i = 0; i < str.length(); i++) {
            // Example: "ab中" counts 1 + 1 + 2 = 4.
            width += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return width;
    }
}
