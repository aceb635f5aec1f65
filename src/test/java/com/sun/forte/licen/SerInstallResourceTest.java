/*
 * Checks that one message key in the serial-install resource bundle comes back in English,
 * Japanese and simplified Chinese for the matching locale.
 */
package com.sun.forte.licen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

class SerInstallResourceTest {

    static String msg(Locale locale, String key) {
        // getString throws rather than returning null when the key is absent.
        return ResourceBundle.getBundle("com.sun.forte.licen.SerInstallResource", locale)
                             .getString(key);
    }

    @Test
    void bundlesAnswerInTheirLanguage() {
        assertEquals("Error: Serial number is null", msg(Locale.ENGLISH, "Error_Serial_null"));
        assertEquals("エラー: シリアル番号が空です", msg(Locale.JAPAN, "Error_Serial_null"));
        assertEquals("错误: 序列号为空", msg(Locale.SIMPLIFIED_CHINESE, "Error_Serial_null"));
    }
}
