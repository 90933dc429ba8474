// Stand-in for Forge's EventBus: listeners by event type (superclasses included), priorities, cancelling, generic filters.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call) {
        boolean accepts(Event event) {
            if (!type.isInstance(event)) return false;
            if (generic == null || !(event instanceof GenericEvent<?> ge)) return true;
            Type t = ge.getGenericType();
            return generic.equals(t) || generic instanceof ParameterizedType p && p.getRawType().equals(t);
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    private synchronized void add(Listener l) {
        int i = listeners.size();
        while (i > 0 && listeners.get(i - 1).priority.ordinal() > l.priority.ordinal()) i--;
        listeners.add(i, l);
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        List<Method> methods = new ArrayList<>();
        if (isClass) {
            for (Method m : ((Class<?>) target).getDeclaredMethods()) if (Modifier.isStatic(m.getModifiers())) methods.add(m);
        } else {
            Set<String> seen = new HashSet<>();
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
                for (Method m : c.getDeclaredMethods())
                    if (!Modifier.isStatic(m.getModifiers()) && seen.add(m.getName() + Arrays.toString(m.getParameterTypes()))) methods.add(m);
        }
        for (Method m : methods) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            // Forge's bus finds only public listener methods; this stub also registers private and
            // protected ones.
            m.setAccessible(true);
            Type param = m.getGenericParameterTypes()[0];
            Type generic = null;
            if (param instanceof ParameterizedType p && GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])) {
                Type arg = p.getActualTypeArguments()[0];
                if (arg instanceof Class<?> || arg instanceof ParameterizedType) generic = arg;
            }
            Object instance = isClass ? null : target;
            add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], generic, e -> {
                try {
                    m.invoke(instance, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException re) throw re;
                    if (ex.getCause() instanceof Error err) throw err;
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        // Forge's addListener refuses a GenericEvent type and needs addGenericListener; this stub
        // accepts it with no type filter, so such a listener gets every type argument.
        add(new Listener(priority, receiveCanceled, eventType, null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (l.accepts(event) && (!event.isCanceled() || l.receiveCanceled)) l.call.accept(event);
        }
        return event.isCanceled();
    }
}
