/*
 * Wraps one BaseUiConversation for a list row; the reference is final and handed back as is, so
 * the row and the kit share the same object.
 */
package io.rong.imkit.conversationlist.model;

/**
 * One row of the app's conversation list: the IM kit's conversation it shows.
 */
public class UiConversationBean {

    private final BaseUiConversation baseUiConversation;

    public UiConversationBean(BaseUiConversation baseUiConversation) {
        this.baseUiConversation = baseUiConversation;
    }

    public BaseUiConversation getBaseUiConversation() {
        return baseUiConversation;
    }
}
