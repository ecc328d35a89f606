/*
 * Stand-in for the push SDK's OneSignal (no push server here): a(Context) starts a builder; its
 * a() keeps the handler given to a(f), and a(y) hands an opened notification to that handler as
 * the push service does.
 */
package com.onesignal;

import android.content.Context;

public class af {
    private static f openedHandler;

    public interface f {
        void a(y result);
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static void a(y result) {
        if (openedHandler != null) {
            openedHandler.a(result);
        }
    }

    public static class Builder {
        private f handler;

        public Builder a(f handler) {
            this.handler = handler;
            return this;
        }

        /** Unsubscribe when notifications are disabled: nothing to unsubscribe from here. */
        public Builder a(boolean unsubscribe) {
            return this;
        }

        public void a() {
            openedHandler = handler;
        }
    }
}
