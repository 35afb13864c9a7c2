/*
 * Lists a configuration object's public instance setters and getters by reflection, sorted by
 * name. getMethods includes inherited public methods and returns them in no fixed order, so
 * sorting gives callers a stable order.
 */
package cn.com.selberel.solar.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 反射工具：配置类的setter/getter，按名称排序
 */
public class RunTools {

	public static List<Method> getSetters(Object obj) {
		List<Method> result = new ArrayList<Method>();
		for (Method method : obj.getClass().getMethods()) {
			if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
					&& !Modifier.isStatic(method.getModifiers())) {
				result.add(method);
			}
		}
		return sort(result);
	}

	public static List<Method> getGetters(Object obj) {
		List<Method> result = new ArrayList<Method>();
		for (Method method : obj.getClass().getMethods()) {
			String name = method.getName();
			if ((name.startsWith("get") || name.startsWith("is")) && method.getParameterTypes().length == 0
					&& !Modifier.isStatic(method.getModifiers())
					&& !name.equals("getClass") && !name.equals("getSection")) {
				result.add(method);
			}
		}
		return sort(result);
	}

	private static List<Method> sort(List<Method> methods) {
		// Collections.sort is stable, so overloads with the same name keep their getMethods order.
		Collections.sort(methods, new Comparator<Method>() {
			public int compare(Method m1, Method m2) {
				return m1.getName().compareTo(m2.getName());
			}
		});
		return methods;
	}
}
