// Stand-in for the Umeng analytics SDK's MobclickAgent (Umeng is not served here, and its reports
// go to Umeng's servers). It keeps what the app reports in memory, so tests can read it: events
// with their attributes and values, reported errors, the signed-in profile and the resumed page.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** One reported event: its id, its attributes, and its value when one was given. */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final Integer value;

        Event(String id, Map<String, String> attributes, Integer value) {
            this.id = id;
            this.attributes = attributes;
            this.value = value;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
    private static volatile String profileProvider;
    private static volatile String profileUserId;
    private static volatile Context resumed;
    private static volatile EScenarioType scenarioType;

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, new HashMap<>(attributes), null));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add(new Event(eventId, new HashMap<>(attributes), value));
    }

    public static void reportError(Context context, Throwable error) {
        errors.add(error);
    }

    public static void onProfileSignIn(String userId) {
        onProfileSignIn(null, userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        profileProvider = provider;
        profileUserId = userId;
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileUserId = null;
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }

    // What tests read.

    public static List<Event> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static List<Throwable> getReportedErrors() {
        synchronized (errors) {
            return new ArrayList<>(errors);
        }
    }

    /** The user id of the profile signed in, or null after sign-off. */
    public static String getProfileUserId() {
        return profileUserId;
    }

    public static String getProfileProvider() {
        return profileProvider;
    }

    /** The page (activity) resumed and not yet paused, or null. */
    public static Context getResumedPage() {
        return resumed;
    }

    public static EScenarioType getScenarioType() {
        return scenarioType;
    }

    /** Forgets everything recorded, for a test to start clean. */
    public static void clearRecords() {
        events.clear();
        errors.clear();
        profileProvider = null;
        profileUserId = null;
        resumed = null;
        scenarioType = null;
    }
}
