// Stand-in for Google Analytics' HitBuilders (Play services): build the parameter map of one hit,
// keyed by the Measurement Protocol names ("&t" hit type, "&ec"/"&ea"/"&el"/"&ev" event fields).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mMap = new HashMap<>();

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            // A null name is stored under the null key here; Analytics' own builder skips it and
            // logs a warning instead.
            mMap.put(paramName, paramValue);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mMap);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
