// Stand-in for the Zendesk chat SDK, which no registry here serves. There is no chat service
// behind it: what the app hands over is kept in memory and calls succeed.
package zendesk.chat;

/** The chat SDK's entry point. */
public enum Chat {
    INSTANCE;

    private final Providers providers = new Providers();

    public Providers providers() {
        return providers;
    }
}
