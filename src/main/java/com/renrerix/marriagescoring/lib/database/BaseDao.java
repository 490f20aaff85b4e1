/*
 * Subclasses declare fields tagged with @Json and call fromJsonObject. It walks the class and each
 * superclass up to Object. For every tagged, non-static field whose key is present and not null,
 * it converts the value with toFieldValue and stores it by reflection. Nested objects and list
 * elements are built by their no-argument constructors and filled the same way, so the conversion
 * recurses through the whole response.
 */
package com.renrerix.marriagescoring.lib.database;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * Base of the response objects: fills the @Json fields of the whole class chain from a JSON object.
 * Strings take any value as text, ints and booleans their JSON value, a BaseDao field a nested
 * object and an ArrayList field an array of className elements. A missing key, a JSON null or a
 * value of another kind leaves the field as it was.
 */
public class BaseDao implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseDao() {
	}

	public void fromJsonObject(JSONObject json) {
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Json json2 = field.getAnnotation(Json.class);
				if (json2 == null || Modifier.isStatic(field.getModifiers()) || !json.has(json2.name())
						|| json.isNull(json2.name())) {
					continue;
				}
				try {
					// Without this, a non-public field would throw on set and keep its old value.
					field.setAccessible(true);
					Object value = toFieldValue(field.getType(), json2.className(), json.get(json2.name()));
					if (value != null) {
						field.set(this, value);
					}
				} catch (Exception e) {
					// a value of another kind leaves the field as it was
				}
			}
		}
	}

	private static Object toFieldValue(Class<?> type, Class<?> className, Object value) throws Exception {
		if (type == String.class) {
			return value.toString();
		}
		if (type == int.class || type == Integer.class) {
			// A number is truncated, so 3.7 gives 3. Text is trimmed and parsed, so " 12 " gives
			// 12, while "abc" throws and leaves the field unchanged.
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			// Only "true" or "false", in any case, count; "yes" gives null, which leaves the field
			// unchanged.
			return value instanceof Boolean ? value : "true".equalsIgnoreCase(value.toString()) ? Boolean.TRUE
					: "false".equalsIgnoreCase(value.toString()) ? Boolean.FALSE : null;
		}
		if (BaseDao.class.isAssignableFrom(type) && value instanceof JSONObject) {
			// className is used only when it is a subtype of the field's type; with the default
			// Object.class, the field's own type is built.
			Class<?> objectClass = type.isAssignableFrom(className) ? className : type;
			BaseDao dao = (BaseDao) objectClass.getDeclaredConstructor().newInstance();
			dao.fromJsonObject((JSONObject) value);
			return dao;
		}
		// True for a field declared as ArrayList or one of its supertypes, such as List.
		if (type.isAssignableFrom(ArrayList.class) && value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				Object item = array.get(i);
				if (item instanceof JSONObject && BaseDao.class.isAssignableFrom(className)) {
					BaseDao dao = (BaseDao) className.getDeclaredConstructor().newInstance();
					dao.fromJsonObject((JSONObject) item);
					list.add(dao);
				} else if (!(item instanceof JSONObject) && item != JSONObject.NULL) {
					list.add(item.toString());
				}
			}
			return list;
		}
		return null;
	}
}
