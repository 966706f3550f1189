/*
 * Resolves server classes by name for reflection, returning null instead of throwing when a class
 * is absent, and reads field values past access checks. The NMS lookups build their package from
 * ServerVersion. The OBC lookup takes its package from the running server's own class, so Bukkit
 * must already hold a server before it is called.
 */
package com.welvinia.papi.levelup.lib.nms.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.welvinia.papi.tokenenchant.version.ServerVersion;

import org.bukkit.Bukkit;

public class ReflectionHelper {

    // the named class, or null when it does not exist
    public static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // 1.17+ keeps NMS classes under their path in net.minecraft, older servers in net.minecraft.server.<version>
    public static Class<?> getNMSClass(String name, String path) {
        return ServerVersion.geqVersion(1, 17) ? getClass("net.minecraft." + path) : getNMSClass(name);
    }

    public static Class<?> getNMSClass(String name) {
        // On older servers this gives a name such as net.minecraft.server.v1_16_R3.<name>; a class
        // that is not there gives null.
        return getClass("net.minecraft.server." + ServerVersion.getServerVersion() + "." + name);
    }

    public static Class<?> getOBCClass(String name) {
        // Follows whichever CraftBukkit package is running, including one with no version in it,
        // as HelpersTest checks.
        return getClass(Bukkit.getServer().getClass().getPackage().getName() + "." + name);
    }

    public static Method getMethod(Class<?> type, String name, Class<?>... params) throws NoSuchMethodException {
        return type.getMethod(name, params);
    }

    // the methods declared with exactly this return type and these parameters
    public static List<Method> getMethod(Class<?> type, Class<?> returnType, Class<?>... params) {
        List<Method> methods = new ArrayList<>();
        for (Method method : type.getDeclaredMethods()) {
            // == compares exact class identity, so a subtype return type does not match; no match
            // gives an empty list.
            if (method.getReturnType() == returnType && Arrays.equals(method.getParameterTypes(), params)) {
                methods.add(method);
            }
        }
        return methods;
    }

    public static Object getValue(Object instance, Class<?> type, String name, boolean declared)
            throws ReflectiveOperationException {
        // With declared, only the class's own fields are searched, private ones included;
        // otherwise only public fields, inherited ones too.
        Field field = declared ? type.getDeclaredField(name) : type.getField(name);
        field.setAccessible(true);
        return field.get(instance);
    }

    public static Object getFieldValue(Object instance, String name) throws ReflectiveOperationException {
        // Only the runtime class's own fields are searched, so a field inherited from a superclass
        // throws NoSuchFieldException.
        return getValue(instance, instance.getClass(), name, true);
    }
}
