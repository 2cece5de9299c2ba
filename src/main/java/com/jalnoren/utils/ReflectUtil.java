/*
 * Calls a public static method by class name and method name through reflection; every failure is
 * thrown to the caller.
 */
package com.jalnoren.utils;

public class ReflectUtil {

    public static Object invokeStaticMethod(String className, String methodName) throws Exception {
        return invokeStaticMethod(className, methodName, new Object[0]);
    }

    /**
     * Calls the public static method whose parameter types are the classes of the arguments.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args)
            throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // getMethod matches these exact runtime classes, so a String argument finds m(String)
            // but not m(Object).
            types[i] = args[i].getClass();
        }
        return Class.forName(className).getMethod(methodName, types).invoke(null, args);
    }
}
