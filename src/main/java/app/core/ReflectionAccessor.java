package app.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * وصول انعكاسي إلى الفئات: أسماء الحقول، المُنشئ، والدالة المقابلة لحقل ما.
 */
public abstract class ReflectionAccessor
{

	/**
	 * Implementations supply field names, record detection, a constructor and the method matching
	 * a field.
	 */
	public abstract String[] getFieldNames(Class<?> c);
	public abstract boolean isRecordType(Class<?> c);

	public abstract Constructor<?> findConstructor(Class<?> c);
	public abstract Method findMethod(Class<?> c, Field f);


}
