// Stand-in for the Zendesk chat SDK's chat session control (no registry here serves the Zendesk
// SDKs).
package zendesk.chat;

import com.zendesk.service.ZendeskCallback;

public class ChatProvider {
    ChatProvider() {
    }

    /** No chat session is ever opened by the stand-in, so ending one always succeeds. */
    public void endChat(ZendeskCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
