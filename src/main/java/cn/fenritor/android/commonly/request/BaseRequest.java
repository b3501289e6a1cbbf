/*
 * Serializes request subclasses to XML by reflection. toXML wraps the body in a request element,
 * and appendFields walks the runtime class up through its superclasses. appendValue then writes
 * each non-null field as an element, recursing into lists and nested objects.
 */
package cn.fenritor.android.commonly.request;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 所有请求的父类：以 XML 形式发给服务器
 */
public class BaseRequest implements Serializable {

	public String toXML() {
		StringBuilder sb = new StringBuilder("<request>");
		appendFields(sb, this);
		return sb.append("</request>").toString();
	}

	private static void appendFields(StringBuilder sb, Object obj) {
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				Object value;
				try {
					value = f.get(obj);
				} catch (IllegalAccessException e) {
					continue;
				}
				// Null fields are left out. Primitive fields come back boxed and are never null,
				// so an unset int is sent as 0.
				if (value != null) {
					appendValue(sb, f.getName(), value);
				}
			}
		}
	}

	private static void appendValue(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name).append('>');
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				if (item != null) {
					appendValue(sb, "item", item);
				}
			}
		} else if (value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof Enum) {
			sb.append(escape(String.valueOf(value)));
		} else {
			appendFields(sb, value);
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String s) {
		// The ampersand goes first; replacing it later would escape the ampersands of the entities
		// added before it a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
