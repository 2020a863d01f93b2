/*
 * Single-method callback; implementers supply onQueueEmpty, which takes no arguments and returns
 * nothing.
 */
package app.showcase.listener;

public interface QueueEmptyListener {
    void onQueueEmpty();
}
