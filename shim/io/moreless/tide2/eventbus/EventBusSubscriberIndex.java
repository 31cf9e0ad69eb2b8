package io.moreless.tide2.eventbus;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/** TEMPORARY shim (the real index is excluded until its subscribers are in the build). */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {
  @Override public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    return null;
  }
}
