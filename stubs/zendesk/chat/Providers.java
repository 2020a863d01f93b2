// Stand-in for the Zendesk chat SDK's providers (no registry here serves the Zendesk SDKs).
package zendesk.chat;

public class Providers {
    private final ProfileProvider profileProvider = new ProfileProvider();
    private final ChatProvider chatProvider = new ChatProvider();

    Providers() {
    }

    public ProfileProvider profileProvider() {
        return profileProvider;
    }

    public ChatProvider chatProvider() {
        return chatProvider;
    }
}
