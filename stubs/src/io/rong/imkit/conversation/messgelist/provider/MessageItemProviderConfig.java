/* Stand-in for the IM kit's per-provider display switches
 * (io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig), which no registry
 * here serves. */
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showPortrait = true;
    public boolean showContentBubble = true;
    public boolean showReadState = false;
    public boolean showSummaryWithName = true;
}
