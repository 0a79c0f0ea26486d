/*
 * Small stateless string helpers for ratio text, clipboard text, display width and capitalization;
 * none of them calls another.
 */
package app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class StringUtils {

    /**
     *   宽：高
     */
    public static  String formatRatio(int width, int high){
        // Integer division halves each side on its own, so 1080 and 1920 give "540/960", and odd
        // sides round down, so 5 and 3 give "2/1".
        return width / 2 +
                "/" +
                high / 2;
    }
    public static  String  getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (!clipboardManager.hasPrimaryClip()) return "";
        // 获取剪贴板的剪贴数据集
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) return "";
        // 获取剪贴数据集中的数据
        ClipData.Item item = clipData.getItemAt(clipData.getItemCount() - 1);
        CharSequence text = item.getText();
        if (text == null) return "";
        return text.toString();
    }

    /**
     * 获取字符串的显示长度
     */
    public static int getDisplayLength(String str) {
        if (str == null) {
            return 0;
        }
        // Every character outside 0x00–0xff becomes two asterisks, so "ab中" measures 4.
        return str.replaceAll("[^\\x00-\\xff]", "**").length();
    }
    /**
     * capitalize the first letter to Upper Case
     */
    public static String capitalize(String input) {
        // The input must have at least one character; only the first one is changed and the rest
        // is kept as it is.
        return input.substring(0,1).toUpperCase()+input.substring(1);
    }
}
