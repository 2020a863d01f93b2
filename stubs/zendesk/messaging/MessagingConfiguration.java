// Stand-in for the Zendesk messaging SDK's screen configuration (no registry here serves the
// Zendesk SDKs).
package zendesk.messaging;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MessagingConfiguration {
    private MessagingConfiguration() {
    }

    public static final class Builder {
        private final List<Engine> engines = new ArrayList<>();

        Builder() {
        }

        public Builder withEngines(Engine... engines) {
            this.engines.addAll(Arrays.asList(engines));
            return this;
        }

        /**
         * There is no chat service behind the stand-in, so no conversation screen opens: the
         * request is only logged.
         */
        public void show(Context context) {
            Log.d("Messaging", "conversation with " + engines.size() + " engine(s) not opened: no chat service");
        }
    }
}
