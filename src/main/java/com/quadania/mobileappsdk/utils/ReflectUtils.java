/*
 * Wraps a class, and possibly an instance, so that calls can be chained by name. reflect loads the
 * class, newInstance builds an object with the no-argument constructor, method finds and invokes a
 * matching method and wraps its result, and get returns the held value. Method lookup starts at
 * the wrapped class and walks up through its superclasses.
 */
package com.quadania.mobileappsdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls classes that may be absent from a build. Each step throws a RuntimeException when the
 * class, constructor or method is missing or fails; callers catch it.
 */
public class ReflectUtils {
    /**
     * The class searched for methods. After a call it becomes the result's runtime class, or the
     * declared return type when the result is null.
     */
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (Throwable e) {
            throw new RuntimeException("class not found: " + className, e);
        }
    }

    public ReflectUtils newInstance() {
        try {
            // Only a no-argument constructor is used; setAccessible lets a private one be called.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object created = constructor.newInstance();
            return new ReflectUtils(type, created);
        } catch (Throwable e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        }
    }

    public Object get() {
        return object;
    }

    /**
     * Calls the method of that name whose parameters take the arguments, static or on the held
     * object. The result is wrapped for the next call; a void method keeps the held object.
     */
    public ReflectUtils method(String name, Object... args) {
        Method method = findMethod(name, args);
        try {
            method.setAccessible(true);
            // Static methods get a null target, so method also works on a wrapper from reflect
            // that holds no object.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
            Object result = method.invoke(target, args);
            if (method.getReturnType() == void.class) {
                return this;
            }
            // For example, a call returning a String wraps that String with String.class, so the
            // next method call looks up String's methods.
            return new ReflectUtils(result == null ? method.getReturnType() : result.getClass(), result);
        } catch (Throwable e) {
            throw new RuntimeException("call failed: " + type.getName() + "." + name, e);
        }
    }

    private Method findMethod(String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // The order of getDeclaredMethods is unspecified, so when two overloads both
                // accept the arguments either may be picked. A subclass's method is found before a
                // superclass's.
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        // This is thrown before method's try block, so it reaches the caller without the "call
        // failed" wrapper.
        throw new RuntimeException("no method " + type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = box(params[i]);
            // A null argument fits any reference parameter but no primitive one. Otherwise the
            // boxed type must accept the argument, so 3 (an Integer) fits int but not long.
            if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        // void never appears as a parameter type, so char is the only primitive left.
        return Character.class;
    }
}
