// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Plain event bus. Listeners added with addListener carry no type at runtime, so the bus offers
 * each event to them and takes the ClassCastException thrown by the listener's own parameter cast
 * (raised in the lambda, before any of its code runs) as "not this listener's type"; it remembers
 * that per event class.
 */
public class EventBus implements IEventBus {

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private static final class Listener {
        final Class<?> type;
        final Consumer<Event> call;
        final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();

        Listener(Class<?> type, Consumer<Event> call) {
            this.type = type;
            this.call = call;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(method.getModifiers()) != statics) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            listeners.add(new Listener(params[0], event -> invoke(method, receiver, event)));
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (listener.type != null) {
                if (listener.type.isInstance(event)) listener.call.accept(event);
            } else if (!listener.rejected.contains(event.getClass())) {
                try {
                    listener.call.accept(event);
                } catch (ClassCastException e) {
                    if (!thrownByListenerCast(e)) throw e;
                    listener.rejected.add(event.getClass());
                }
            }
        }
        return event.isCanceled();
    }

    /** The lambda's own frame is hidden, so its cast failure shows this bus as the top frame. */
    private static boolean thrownByListenerCast(ClassCastException e) {
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length == 0) return true;
        String top = trace[0].getClassName();
        return top.equals(EventBus.class.getName()) || top.contains("$$Lambda");
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
