/*
 * Shows queued show-case views one at a time in the order they were added. showNext polls the
 * head, registers this queue as that view's listener and shows it, so the view can call
 * onDismissed, which shows the next one.
 */
package app.showcase

import java.util.LinkedList
import java.util.Queue

class ShowCaseQueue : app.showcase.listener.ShowCaseListener {
    private var currentView: app.showcase.ShowCaseView? = null
    private val queue: Queue<app.showcase.ShowCaseView>
    private var listener: app.showcase.listener.QueueEmptyListener? = null

    init {
        queue = LinkedList()
    }

    override fun onDismissed() {
        showNext()
    }

    fun enqueue(showCaseView: app.showcase.ShowCaseView): ShowCaseQueue {
        queue.add(showCaseView)
        return this
    }

    /**
     * Queued views are dropped either way. Without force the view already on screen stays up, but
     * nothing queued will follow it.
     */
    fun cancel(force: Boolean) {
        if (force && currentView != null)
            currentView!!.dismiss()

        if (!queue.isEmpty()) {
            queue.clear()
        }
    }

    fun showNext() {
        if (!queue.isEmpty()) {
            val next = queue.poll()
            next!!.setQueueListener(this)
            next.show()
            currentView = next
        } else if (listener != null) {
            listener!!.onQueueEmpty()
        }
    }
}
