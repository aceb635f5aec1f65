/*
 * Holds the Simplified Chinese text for the same keys as the base bundle. ResourceBundle.getBundle
 * picks it for the zh_CN locale, and any key not found here is resolved through the parent base
 * bundle.
 */
package com.sun.forte.licen;

import java.util.ListResourceBundle;

public class SerInstallResource_zh_CN extends ListResourceBundle {

    /**
     * Error_This_serial and This_serial_number end with no space, so the date that SNValidation
     * appends follows directly. A URL_serial_number row is present, so the purchase text after an
     * expired date also comes out in Chinese.
     */
    static final Object[][] contents = new String[][] {

	{ "Error_Serial_null", "错误: 序列号为空" },

	{ "Error_Trial_error", "警告: 已为此产品安装了序列号" },

	{ "Error_Serial_number", "错误: 序列号包含的字符数不正确" },

	{ "Error_Dash_character", "错误: 缺少破折号字符“-”，或该字符位置不正确" },

	{ "Error_Not_a_valid", "错误: 不是有效的序列号" },

	{ "Error_This_serial", "错误: 此序列号已在以下日期过期" },

	{ "URL_serial_number", "请访问 http://www.vendor.example/software/tools 购买永久许可证。" },

	{ "This_serial_number", "此序列号将在以下日期过期" },

	{ "Valid_permanent", "有效的永久序列号" },

	{ "Error_Invalid_prefix", "错误: 无效的序列前缀，无法生成试用版序列号" },

	{ "Error_Invalid_serial", "错误: 无效的序列号" },

	{ "Error_Illegal_version", "错误: 非法的版本代码（序列号的第 4 个到第 6 个字符）" },

	{ "Error_File_name", "错误: 需要文件名，而不是目录:" },

	{ "Error_Unable_to_write", "错误: 无法写入到许可证文件:" },

	{ "Error_Unable_to", "错误: 无法创建许可证文件的目录路径:" },

	{ "Error_Unable_to_read", "错误: 无法读取现有的许可证文件:" },

	{ "Error_Unable_to_write1", "错误: 无法写入到此目录:" },

	{ "Error_Unable_to_open", "错误: 无法打开许可证文件" },

	{ "Serial_number_has", "已安装了序列号。" },
		
	{ "Error_Error_occurred", "错误: 尝试写入到许可证文件时出错" },

	{ "Error_already_installed", "警告: 已安装了此序列号。" },

	{ "Error_Error_read", "错误: 尝试读取许可证文件时出错:" } 

    };

    public Object[][] getContents() {
	return contents;
    }

} // SerInstallResource_zh_CN
