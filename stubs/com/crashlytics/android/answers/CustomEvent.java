// Stand-in for Crashlytics Answers' CustomEvent: a named analytics event with attributes.
// Nothing is sent, so nothing is kept.
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String name) {
    }

    /**
     * Ignores the key and value in this stub, unlike Answers' CustomEvent, which keeps them on the
     * event.
     */
    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
