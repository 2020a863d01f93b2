// Stand-in for the Zendesk messaging SDK's conversation screen (no registry here serves the
// Zendesk SDKs).
package zendesk.messaging;

public final class MessagingActivity {
    private MessagingActivity() {
    }

    /** Starts configuring the conversation screen; show() on the result opens it. */
    public static MessagingConfiguration.Builder builder() {
        return new MessagingConfiguration.Builder();
    }
}
