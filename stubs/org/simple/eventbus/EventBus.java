// Small replacement for the EventBus library (not served by any registry): keeps registered
// objects and, on post(event, tag), calls their @Subscriber methods with that tag on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static EventBus instance = new EventBus();

    private final List<Object> mSubscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        synchronized (mSubscribers) {
            if (!mSubscribers.contains(subscriber)) {
                mSubscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscribers) {
            mSubscribers.remove(subscriber);
        }
    }

    /**
     * Calls, on every registered object, each @Subscriber method with this tag whose single
     * parameter accepts the event. Runs on the main thread.
     */
    public void post(final Object event, final String tag) {
        final List<Object> subscribers;
        synchronized (mSubscribers) {
            subscribers = new ArrayList<Object>(mSubscribers);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Object subscriber : subscribers) {
                    for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
                        for (Method method : c.getDeclaredMethods()) {
                            Subscriber annotation = method.getAnnotation(Subscriber.class);
                            if (annotation == null || !annotation.tag().equals(tag)
                                    || method.getParameterTypes().length != 1
                                    || !accepts(method.getParameterTypes()[0], event)) {
                                continue;
                            }
                            invoke(method, subscriber, event);
                        }
                    }
                }
            }
        };
        // Every subscriber runs on the main thread in this stub: directly when already there,
        // otherwise queued through a main-looper Handler. AndroidEventBus instead lets each
        // @Subscriber choose its thread through a mode setting, which this stub's annotation does
        // not have.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (!type.isPrimitive()) {
            return event == null || type.isInstance(event);
        }
        return event != null && boxed(type) == event.getClass();
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return Void.class;
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
