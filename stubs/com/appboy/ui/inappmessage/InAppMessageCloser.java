// Stand-in for the Appboy UI library's handle that closes a shown in-app message (no registry
// here serves the SDK).
package com.appboy.ui.inappmessage;

public interface InAppMessageCloser {
    void close(boolean animate);
}
