// Stand-in for the Zendesk SDK's result callback (no registry here serves the Zendesk SDKs).
package com.zendesk.service;

/** Receives the outcome of a call: exactly one of the two methods runs. */
public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
