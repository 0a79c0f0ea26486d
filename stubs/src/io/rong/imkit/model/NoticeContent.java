/* Stand-in for the IM kit's list notice (io.rong.imkit.model.NoticeContent), which no registry
 * here serves: the connection banner text shown above the conversation list. */
package io.rong.imkit.model;

public class NoticeContent {
    private String content;
    private boolean showNotice;
    private int iconResId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
