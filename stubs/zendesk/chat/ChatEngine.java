// Stand-in for the Zendesk chat SDK's engine for the messaging screen (no registry here serves
// the Zendesk SDKs).
package zendesk.chat;

import zendesk.messaging.Engine;

public class ChatEngine implements Engine {
    private ChatEngine() {
    }

    public static Engine engine() {
        return new ChatEngine();
    }
}
