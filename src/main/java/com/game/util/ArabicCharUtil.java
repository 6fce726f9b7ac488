package com.game.util;

/**
 * 阿拉伯语判断工具
 */
public class ArabicCharUtil {

    /**
     * Rebuilds the code from its high and low bytes as hex, e.g. U+0628 gives "06"+"28", which is
     * 0x0628. This is then tested against 0x0600–0x06FF and from 0x0750 up to 0x077F.
     */
    public static boolean isArabicChar(char input) {
        boolean isArabicChar = false;
        Integer hexint = 0;
        try {
            StringBuffer sb = new StringBuffer(50);
            String unicodeStr = Integer.toHexString(input >>> 8); // 取16进制值
            if (unicodeStr.length() == 1) {
                sb.append("0");
            }
            sb.append(unicodeStr);

            unicodeStr = Integer.toHexString(input & (0xFF)); // 取16进制值
            if (unicodeStr.length() == 1) {
                sb.append("0");
            }

            sb.append(unicodeStr);
            hexint = Integer.parseInt(sb.toString(), 16);
            if ((hexint >= 0x0600 && hexint <= 0x06FF) || (hexint >= 0x0750 && hexint <= 0x077F)) {
                isArabicChar = true;
            }
        } catch (Throwable e) {

        }
        return isArabicChar;
    }
}
