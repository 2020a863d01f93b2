// Stand-in for the Zendesk chat SDK's visitor profile (no registry here serves the Zendesk SDKs).
package zendesk.chat;

import com.zendesk.service.ZendeskCallback;

public class ProfileProvider {
    private VisitorInfo visitorInfo;

    ProfileProvider() {
    }

    /** The visitor's details handed over last, or null. */
    public VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    /** Keeps the visitor's details for the chat; the callback, when given, hears of success. */
    public void setVisitorInfo(VisitorInfo visitorInfo, ZendeskCallback<Void> callback) {
        this.visitorInfo = visitorInfo;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
