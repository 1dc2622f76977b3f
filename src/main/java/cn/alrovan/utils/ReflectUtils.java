package cn.alrovan.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：读写、复制声明在指定类中的字段，调用指定类中声明的方法，创建实例（非公有成员亦可）
 */
public class ReflectUtils {

	private static final String TAG = "ReflectUtils";

	public static Object getFieldValue(Class clazz, Object target, String fieldName) throws Exception {
		Field field = clazz.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(target);
	}

	public static void setFieldValue(Class clazz, Object target, String fieldName, Object value) throws Exception {
		Field field = clazz.getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(target, value);
	}

	/**
	 * 把source中字段的值复制到target；字段不存在或不可访问时跳过
	 */
	public static void copyFieldValue(Class clazz, Object source, Object target, String fieldName) {
		try {
			setFieldValue(clazz, target, fieldName, getFieldValue(clazz, source, fieldName));
		} catch (Exception e) {
			Logger.debug(TAG, "copy " + fieldName + " skipped: " + e);
		}
	}

	/**
	 * 调用clazz中声明的方法；失败时记日志并返回null
	 */
	public static Object invokeMethod(Class clazz, Object target, String methodName, Class[] paramTypes, Object[] args) {
		try {
			Method method = clazz.getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (Exception e) {
			Logger.error(TAG, "invoke " + methodName + " failed: " + e);
		}
		return null;
	}

	public static Object invokeNoArgMethod(Class clazz, Object target, String methodName) {
		return invokeMethod(clazz, target, methodName, new Class[0], new Object[0]);
	}

	/**
	 * 从clazz起沿父类逐级查找方法并调用；accessible为true时先解除访问限制
	 */
	public static Object invokeMethodInHierarchy(Class clazz, Object target, String methodName, boolean accessible,
			Class[] paramTypes, Object[] args) throws Exception {
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(methodName, paramTypes);
				if (accessible) {
					method.setAccessible(true);
				}
				return method.invoke(target, args);
			} catch (NoSuchMethodException e) {
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "." + methodName);
	}

	public static Object createInstance(Class clazz) throws Exception {
		return createInstanceWithArgs(clazz, new Class[0], new Object[0]);
	}

	public static Object createInstanceWithArgs(Class clazz, Class[] paramTypes, Object[] args) throws Exception {
		Constructor constructor = clazz.getDeclaredConstructor(paramTypes);
		constructor.setAccessible(true);
		return constructor.newInstance(args);
	}
}
