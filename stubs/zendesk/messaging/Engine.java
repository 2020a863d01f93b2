// Stand-in for the Zendesk messaging SDK's conversation engine type (no registry here serves the
// Zendesk SDKs).
package zendesk.messaging;

/** Something that answers in a messaging conversation, such as live chat. */
public interface Engine {
}
