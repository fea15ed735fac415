package a;

import android.content.Context;

import com.therouter.flow.Digraph;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stands in for the class the TheRouter build plugin writes over the router AAR's empty one
 * (TheRouter.inject calls autowiredInject): it fills a target's @Autowired fields through the
 * generated X__TheRouter__Autowired classes of the target's class and its superclasses.
 * No flow tasks and no assets route map are generated here; routes come from RouterMap__TheRouter__*.
 */
public final class TheRouterServiceProvideInjecter {

    public static void trojan() {
    }

    public static void autowiredInject(Object target) {
        Deque<Class<?>> types = new ArrayDeque<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) types.push(c);
        for (Class<?> c : types) {
            Class<?> injector;
            try {
                injector = Class.forName(c.getName() + "__TheRouter__Autowired");
            } catch (ClassNotFoundException none) {
                continue;
            }
            try {
                injector.getMethod("autowiredInject", c).invoke(null, target);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void addFlowTask(Context context, Digraph digraph) {
    }

    public static void initDefaultRouteMap() {
    }
}
