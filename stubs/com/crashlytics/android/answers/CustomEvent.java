// Stand-in for Crashlytics Answers' CustomEvent (Fabric): a named event with custom attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    private final String mEventName;
    private final Map<String, Object> mCustomAttributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        mEventName = eventName;
    }

    /**
     * Keeps any key and value unchecked; Answers itself drops null keys or values and shortens
     * overlong strings.
     */
    public CustomEvent putCustomAttribute(String key, String value) {
        mCustomAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "{eventName:\"" + mEventName + "\", customAttributes:" + mCustomAttributes + "}";
    }
}
