/*
 * Holds the Japanese text for the same keys as the base bundle, and ResourceBundle.getBundle
 * chooses it when the locale is Japanese. URL_serial_number has no row here, so that lookup
 * resolves through the parent base bundle, and the expired-serial message ends with the English
 * purchase text.
 */
package com.sun.forte.licen;

import java.util.ListResourceBundle;

public class SerInstallResource_ja extends ListResourceBundle {

    /**
     * Values that end in a colon and a space act as prefixes: SNValidation appends the formatted
     * expiry date right after them.
     */
    static final Object[][] contents = new String[][] {

	{ "Error_Serial_null", "エラー: シリアル番号が空です" },

	{ "Error_Trial_error", "警告: シリアル番号はこの製品用にすでにインストールされています" },

	{ "Error_Serial_number", "エラー: シリアル番号は正しい文字数で指定されていません" },

	{ "Error_Dash_character", "エラー: ダッシュ文字 '-' が存在しないか、不正な位置にあります" },

	{ "Error_Not_a_valid", "エラー: 有効なシリアル番号ではありません" },

	{ "Error_This_serial", "エラー: このシリアル番号は期限切れです: " },

	{ "This_serial_number", "このシリアル番号は期限切れになります: "},

	{ "Valid_permanent", "有効な永久のシリアル番号です" },

	{ "Error_Invalid_prefix", "エラー: 無効なシリアル番号の接頭辞のため、" +
		"試用版のシリアル番号を生成できません" },

	{ "Error_Invalid_serial", "エラー: 無効なシリアル番号です" },

	{ "Error_Illegal_version", "エラー: 不正なバージョンコード " +
		"(シリアル番号の 4 番目から 6 番目の文字) です" },

	{ "Error_File_name", "エラー: ファイル名を指定する必要があります。" + 
		"ディレクトリが指定されています: " },

	{ "Error_Unable_to_write", "エラー: ライセンスファイルに書き込めません: " },

	{ "Error_Unable_to", "エラー: ライセンスファイルのディレクトリパスを作成できません: " },

	{ "Error_Unable_to_read", "エラー: 既存のライセンスファイルを読み取れません: " },

	{ "Error_Unable_to_write1", "エラー: このディレクトリに書き込めません: " },

	{ "Error_Unable_to_open", "エラー: ライセンスファイルを開けません" },

	{ "Serial_number_has", "シリアル番号はインストールされました。" },
		
	{ "Error_Error_occurred", "エラー: ライセンスファイルへの書き込み中にエラーが発生しました" },

	{ "Error_already_installed", "警告: このシリアル番号はすでにインストールされています" },

	{ "Error_Error_read", "エラー: ライセンスファイルの読み取り中にエラーが発生しました: " } 

    };

    public Object[][] getContents() {
	return contents;
    }

} // SerInstallResource_ja
