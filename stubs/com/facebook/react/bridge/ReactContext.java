// Stand-in for React Native's ReactContext (see com.facebook.react.ReactInstanceManager): the context
// native modules share. It knows the host activity while one is there, and the native modules. A
// JS module got from it (RCTNativeAppEventEmitter and the like) cannot reach JS, as none runs here:
// each call on it is recorded instead, in order, for tests to read with getJSCalls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    /** One call made on a JS module: the module interface, the method name and the arguments. */
    public static final class JSCall {
        public final Class<?> module;
        public final String method;
        public final List<Object> args;

        JSCall(Class<?> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? Collections.emptyList() : Collections.unmodifiableList(Arrays.asList(args));
        }
    }

    private final List<JSCall> jsCalls = Collections.synchronizedList(new ArrayList<JSCall>());
    private final Map<Class<?>, JavaScriptModule> jsModules = new HashMap<>();
    private volatile List<NativeModule> nativeModules = Collections.emptyList();
    private volatile WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        synchronized (jsModules) {
            JavaScriptModule module = jsModules.get(moduleInterface);
            if (module == null) {
                module = (JavaScriptModule) Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                        new Class<?>[]{moduleInterface}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                if (method.getDeclaringClass() == Object.class) {
                                    switch (method.getName()) {
                                        case "equals":
                                            return proxy == args[0];
                                        case "hashCode":
                                            return System.identityHashCode(proxy);
                                        default:
                                            return moduleInterface.getSimpleName() + " of " + ReactContext.this;
                                    }
                                }
                                jsCalls.add(new JSCall(moduleInterface, method.getName(), args));
                                return null;
                            }
                        });
                jsModules.put(moduleInterface, module);
            }
            return moduleInterface.cast(module);
        }
    }

    /** The calls made on JS modules got from this context, oldest first. */
    public List<JSCall> getJSCalls() {
        synchronized (jsCalls) {
            return new ArrayList<>(jsCalls);
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public void setNativeModules(List<NativeModule> modules) {
        this.nativeModules = Collections.unmodifiableList(new ArrayList<>(modules));
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> reference = currentActivity;
        return reference == null ? null : reference.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        currentActivity = null;
    }
}
