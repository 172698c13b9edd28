/*
 * Loads classes by name, builds instances, calls static or instance methods and reads static
 * fields, then coerces the untyped results. Every lookup goes through getClass. Every failure is
 * logged and swallowed, so callers get null instead of an exception. The objectToX converters then
 * turn null or a wrong type into a fixed default.
 */
package com.rn.sdk.ad.helper;

import com.rn.sdk.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RefHelper {

   /**
    * Class.forName also initialises the class. An unknown name returns null after logging.
    */
   public static Class getClass(final String fullClassName) {
       Class clazz = null;
       try {
           clazz = Class.forName(fullClassName);
       } catch (Exception e) {
           Logger.e("RefHelper.getClass(...) exception: " + e);
           e.printStackTrace();
       }
       return clazz;
   }

    public static Object getInstance(final String fullClassName,final Class[] paramsTypes,final Object[] params) {
        Class clazz = RefHelper.getClass(fullClassName);
        Object instance = null;
        if(clazz != null){
            try {
                // getConstructor finds only public constructors whose parameter types match
                // paramsTypes exactly; any other shape throws NoSuchMethodException and null is
                // returned.
                Constructor constructor = clazz.getConstructor(paramsTypes);
                if(constructor != null){
                    // If the constructor itself throws, the InvocationTargetException is caught as
                    // well and null is returned.
                    instance = constructor.newInstance(params);
                }
            } catch (Exception e) {
                Logger.e("RefHelper.getInstance(...) exception: " + e);
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static Object invokeStaticMethod(final String fullClassName, String methodName,
                                            Class[] paramsTypes, Object[] params) {
        Logger.d("invokeStaticMethod called => [className = " + fullClassName
                + ", methodName = " + methodName + "]");
        Class clazz = getClass(fullClassName);
        Object object = null;
        if(clazz != null){
            try{
                // getMethod sees only public methods, inherited ones included. The null receiver
                // works only when the method is static.
                Method method = clazz.getMethod(methodName, paramsTypes);
                if(method != null){
                    object = method.invoke(null, params);
                }
            }catch (Exception e){
                Logger.e("RefHelper.invokeStaticMethod(...) exception: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return object;
    }

    public static Object invokeInstanceMethod(final String fullClassName,final Object instance, final String methodName,
            Class[] parameterTypes, Object[] args) {
        Logger.d("invokeInstanceMethod called => [className = " + fullClassName
                + ", methodName = " + methodName + "]");
        Class clazz = getClass(fullClassName);
        Object object = null;
        if(clazz != null) {
            try {
                // instance must belong to this class or a subclass; otherwise invoke throws
                // IllegalArgumentException, which is caught.
                Method method = clazz.getMethod(methodName, parameterTypes);
                if(method != null) {
                    object = method.invoke(instance, args);
                }
            } catch (Exception e) {
                Logger.e("RefHelper.invokeInstanceMethod(...) exception: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return object;
    }

    @SuppressWarnings("all")
    public static Object getStaticFieldObject(final String fullClassName, final String filedName, final boolean isDecleared){
        Logger.i("getStaticFieldObject called => [ " + fullClassName + "." + filedName + " ]");
        Object object = null;
        try {
            Class c = getClass(fullClassName);
            if(c != null) { //静态变量
                // getDeclaredField finds fields of any access declared in this class only, while
                // getField finds public fields, inherited ones included.
                Field field = (isDecleared) ? c.getDeclaredField(filedName) : c.getField(filedName);
                // This is needed for non-public fields. For a static field the argument to get is
                // ignored, so passing the Class works.
                field.setAccessible(true);
                object = field.get(c);
            }
        } catch (Exception e) {
            Logger.e("RefHelper.getStaticFieldObject(...) Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return  object;
    }

    public static int objectToInt(Object obj){
        // Integer.MIN_VALUE marks a null or non-Integer result. Only an exact Integer converts, so
        // a Long or Short also yields this sentinel.
        int value = Integer.MIN_VALUE;
        if(obj != null && obj instanceof Integer){
            value = (int) obj;
        }
        Logger.i("RefHelper.objectToInt => " + value);
        return value;
    }

    public static long objectToLong(Object obj){
        // Long.MIN_VALUE is the sentinel for anything that is not a Long.
        long value = Long.MIN_VALUE ;
        if(obj != null && obj instanceof Long){
            value = (long) obj;
        }
        Logger.i("RefHelper.objectToLong => " + value);
        return value;
    }

    public static String objectToString(Object obj){
        // An empty string is returned for null or a non-String result.
        String value = "";
        if(obj != null && obj instanceof String){
            value = (String) obj;
        }
        Logger.i("RefHelper.objectToString => " + value);
        return  value;
    }

    public static boolean objectToBoolean(Object obj){
        // false is returned for null or a non-Boolean, so it cannot be told apart from a real
        // false.
        boolean value = false;
        if(obj != null && obj instanceof Boolean){
            value = (boolean) obj;
        }
        Logger.i("RefHelper.objectToBoolean => " + value);
        return  value;
    }

}
