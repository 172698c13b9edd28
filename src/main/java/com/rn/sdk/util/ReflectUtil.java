package com.rn.sdk.util;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Every helper logs and swallows exceptions, returning null or doing nothing, so a null result
 * cannot be told apart from a target that returned null or is void. Exceptions thrown by the
 * target arrive as InvocationTargetException and are swallowed too.
 */
public class ReflectUtil {

    /**
     * 根据 ClassName获取 class
     *
     * @param class_name className
     * @return class
     */
    public static Class<?> getClass(final String class_name) {
        Class<?> cls = null;
        try {
            cls = Class.forName(class_name);
        } catch (Exception e) {
            Log.e("r2", "R2ReflectHelper.getClass(...) exception: " + e);
            e.printStackTrace();
        }

        return cls;
    }

    /**
     * 获取一个对象实例
     *
     * @param class_name className
     * @param paramTypes 参数类型
     * @param params     参数
     * @return 对象实例
     */
    public static Object getInstance(final String class_name, final Class<?>[] paramTypes, final Object[] params) {
        Object obj = null;
        Class<?> cls = getClass(class_name);

        if (cls != null) {
            try {
                // getConstructor finds only public constructors and needs exact parameter classes,
                // so int.class and Integer.class do not match each other.
                Constructor<?> c = cls.getConstructor(paramTypes);
                if (c != null) {
                    obj = c.newInstance(params);
                }
            } catch (Exception e) {
                Log.e("r2", "R2ReflectHelper.getInstance(...) exception: " + e);
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 执行静态方法
     *
     * @param class_name  className
     * @param method_name method name
     * @param paramTypes  params type arrays
     * @param paramVaules params value arrays
     * @return method return object.
     */
    public static Object invokeStaticMethod(final String class_name, final String method_name, Class<?>[] paramTypes, Object[] paramVaules) {

        Log.i("r2", "invokeStaticMethod => [" + class_name + "." + method_name + "]");

        try {
            Class<?> obj_class = Class.forName(class_name);
            // getMethod finds public methods, inherited ones included, and the parameter types
            // must match exactly.
            Method method = obj_class.getMethod(method_name, paramTypes);
            method.setAccessible(true);
            // For a static method the receiver argument is ignored, so passing the Class object
            // has no effect.
            return method.invoke(obj_class, paramVaules);
        } catch (Exception e) {
            Log.e("r2", "invokeStaticMethod exception: " + e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 执行静态方法
     *
     * @param class_name  className
     * @param method_name method name
     * @param pareTypes   params type arrays
     * @param pareVaules  params value arrays
     * @return method return object.
     */
    public static Object invokeStaticDeclaredMethod(final String class_name, final String method_name, Class<?>[] pareTypes, Object[] pareVaules) {

        Log.i("r2", "invokeStaticDeclaredMethod => " + class_name + "." + method_name);

        try {
            Class<?> obj_class = Class.forName(class_name);
            // getDeclaredMethod also finds non-public methods, but only those declared on this
            // class itself, not inherited ones.
            Method method = obj_class.getDeclaredMethod(method_name, pareTypes);
            method.setAccessible(true);
            return method.invoke(obj_class, pareVaules);
        } catch (Exception ex) {
            Log.e("r2", "invokeStaticDeclaredMethod exception");
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 执行方法
     *
     * @param class_name  className
     * @param method_name method name
     * @param obj         object instance
     * @param pareTypes   params type arrays
     * @param pareVaules  params value arrays
     * @return method return object.
     */
    public static Object invokeMethod(final String class_name, final String method_name, Object obj, Class<?>[] pareTypes, Object[] pareVaules) {

        Log.i("r2", "invokeMethod => " + class_name + "." + method_name);

        // An instance method needs a receiver, so a null one returns before any lookup.
        if (obj == null) {
            Log.e("r2", "obj is null");
            return null;
        }

        try {
            Class<?> obj_class = Class.forName(class_name);
            Method method = obj_class.getMethod(method_name, pareTypes);
            method.setAccessible(true);
            // obj must be an instance of the named class. Otherwise invoke throws an
            // IllegalArgumentException, which is logged, and null is returned.
            return method.invoke(obj, pareVaules);
        } catch (Exception ex) {
            Log.e("r2", "invokeMethod exception");
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 执行方法
     *
     * @param obj_class   Class
     * @param method_name method name
     * @param obj         object instance
     * @param pareTypes   params type arrays
     * @param pareVaules  params value arrays
     * @return method return object.
     */
    public static Object invokeMethod(Class<?> obj_class, final String method_name, Object obj, Class<?>[] pareTypes, Object[] pareVaules) {

        Log.i("r2", "invokeMethod => " + method_name);

        if (obj_class == null || obj == null) {
            Log.e("r2", "null errors");
            return null;
        }

        try {
            Method method = obj_class.getMethod(method_name, pareTypes);
            method.setAccessible(true);
            return method.invoke(obj, pareVaules);
        } catch (Exception ex) {
            Log.e("r2", "invokeMethod exception");
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 执行方法
     *
     * @param class_name  className
     * @param method_name method name
     * @param obj         object instance
     * @param pareTypes   params type arrays
     * @param pareVaules  params value arrays
     * @return method return object.
     */
    public static Object invokeDeclaredMethod(String class_name, final String method_name, Object obj, Class<?>[] pareTypes, Object[] pareVaules) {

        Log.i("r2", "invokeDeclaredMethod => " + class_name + "." + method_name);

        if (obj == null) {
            Log.e("r2", "obj is null");
            return null;
        }

        try {
            Class<?> obj_class = Class.forName(class_name);
            Method method = obj_class.getDeclaredMethod(method_name, pareTypes);
            method.setAccessible(true);
            return method.invoke(obj, pareVaules);
        } catch (Exception ex) {
            Log.e("r2", "invokeDeclaredMethod exception");
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 获取对象属性
     *
     * @param class_name className
     * @param obj        对象实例
     * @param filedName  属性名
     * @return 对象
     */
    public static Object getFieldObject(String class_name, Object obj, String filedName) {

        Log.i("r2", "getFieldObject => " + class_name + "." + filedName);

        try {
            Class<?> obj_class = Class.forName(class_name);
            // getField sees only public fields, inherited ones included. The Declared variants see
            // any access level, but only fields of this class.
            Field field = obj_class.getField(filedName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置对象属性
     *
     * @param class_name className
     * @param filedName  属性名
     * @param obj        对象实例
     * @param filedVaule 对象
     */
    public static void setFieldObject(String class_name, String filedName, Object obj, Object filedVaule) {

        Log.i("r2", "setFieldObject => " + class_name + "." + filedName + " = " + filedVaule);

        try {
            Class<?> obj_class = Class.forName(class_name);
            Field field = obj_class.getField(filedName);
            field.setAccessible(true);
            field.set(obj, filedVaule);

        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取对象属性
     *
     * @param class_name className
     * @param obj        对象实例
     * @param filedName  属性名
     * @return 对象
     */
    public static Object getDeclaredFieldObject(String class_name, Object obj, String filedName) {

        Log.i("r2", "getDeclaredFieldObject => " + class_name + "." + filedName);

        try {
            Class<?> obj_class = Class.forName(class_name);
            Field field = obj_class.getDeclaredField(filedName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置对象属性
     *
     * @param class_name className
     * @param filedName  属性名
     * @param obj        实例对象
     * @param filedVaule 需要设置的值
     */
    public static void setDeclaredFieldObject(String class_name, String filedName, Object obj, Object filedVaule) {


        Log.i("r2", "setDeclaredFieldObject => " + class_name + "." + filedName + " = " + filedVaule);

        try {
            Class<?> obj_class = Class.forName(class_name);
            Field field = obj_class.getDeclaredField(filedName);
            field.setAccessible(true);
            field.set(obj, filedVaule);

        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取对象属性
     *
     * @param class_name className
     * @param filedName  属性名
     * @return 对象
     */
    public static Object getStaticFieldObject(String class_name, String filedName) {

        Log.i("r2", "getStaticFieldObject => " + class_name + "." + filedName);

        try {
            Class<?> obj_class = Class.forName(class_name);
            Field field = obj_class.getField(filedName);
            field.setAccessible(true);
            // The receiver is ignored for a static field.
            return field.get(obj_class);
        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置对象属性
     *
     * @param class_name className
     * @param filedName  属性名
     * @param filedVaule 需要设置的值
     */
    public static void setStaticFieldObject(String class_name, String filedName, Object filedVaule) {

        Log.i("r2", "setStaticFieldObject => " + class_name + "." + filedName + " = " + filedVaule);

        try {
            Class<?> obj_class = Class.forName(class_name);
            Field field = obj_class.getField(filedName);
            field.setAccessible(true);
            // Setting an instance field with a null receiver throws a NullPointerException, which
            // is logged and swallowed.
            field.set(null, filedVaule);

        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取对象属性
     *
     * @param class_name className
     * @param filedName  属性名
     * @return 对象
     */
    public static Object getStaticDeclaredFieldObject(String class_name, String filedName) {

        Log.i("r2", "getStaticDeclaredFieldObject => " + class_name + "." + filedName);

        try {
            Class<?> obj_class = Class.forName(class_name);
            Field field = obj_class.getDeclaredField(filedName);
            field.setAccessible(true);
            return field.get(obj_class);
        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置对象属性
     *
     * @param class_name className
     * @param filedName  属性名
     * @param filedVaule 需要设置的值
     */
    public static void setStaticDeclaredFieldObject(String class_name, String filedName, Object filedVaule) {

        Log.i("r2", "setStaticDeclaredFieldObject => " + class_name + "." + filedName + " = " + filedVaule);

        try {
            Class<?> obj_class = Class.forName(class_name);
            Field field = obj_class.getDeclaredField(filedName);
            field.setAccessible(true);
            field.set(null, filedVaule);
        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取对象枚举值
     *
     * @param enum_class_name enum_class_name
     * @param enum_name       枚举名
     * @return 枚举对象
     */
    public static Object getEnumValue(final String enum_class_name, final String enum_name) {

        Log.i("r2", "getEnumValue => " + enum_class_name + "." + enum_name);

        try {
            Class<?> obj_class = Class.forName(enum_class_name);
            // Throws an IllegalArgumentException, caught here, when the class is not an enum or
            // has no constant with that name.
            return Enum.valueOf((Class<Enum>) obj_class, enum_name);
        } catch (Exception e) {
            Log.e("r2", "ReflectHelper Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Object To Int
     *
     * @param obj 对象 可能为null,也可能 不为 Integer类型
     * @return int
     */
    public static int objectToInt(Object obj) {
        if (obj != null && (obj instanceof Integer)) {
            return ((Integer) obj).intValue();
        } else {
            // Integer.MIN_VALUE marks a null or non-Integer input. No conversion is tried, so a
            // Long 5 also yields it, and a real Integer.MIN_VALUE looks the same.
            return Integer.MIN_VALUE;
        }

    }

    /**
     * Object to Long
     *
     * @param obj 对象 可能为null,也可能 不为 Long类型
     * @return long
     */
    public static long objectToLong(Object obj) {
        if (obj != null && (obj instanceof Long)) {
            return ((Long) obj).longValue();
        } else {
            // Long.MIN_VALUE marks a null or non-Long input, so an Integer 5 yields it.
            return Long.MIN_VALUE;
        }

    }

    /**
     * Object To String
     *
     * @param obj 需要转化的对象
     * @return 转化结果
     */
    public static String objectToString(Object obj) {
        if (obj != null && (obj instanceof String)) {
            return (String) obj;
        } else {
            // Non-String input gives "" rather than its toString value.
            return "";
        }
    }

    /**
     * Object to Boolean
     *
     * @param obj 对象 可能为null,也可能 不为 Boolean类型
     * @return boolean
     */
    public static boolean objectToBoolean(Object obj) {
        if (obj != null && (obj instanceof Boolean)) {
            return (Boolean) obj;
        } else {
            // Only a Boolean object counts, so the string "true" yields false.
            return false;
        }

    }
}
