// Stand-in for the Zendesk SDK's error report (no registry here serves the Zendesk SDKs). The
// stand-in never fails a call, so it makes none of these.
package com.zendesk.service;

public interface ErrorResponse {
}
