/*
 * Maps JSON text into Java objects. The two generic methods read an object or an array found under
 * key, create instances of cls by reflection, and choose a JSON getter for each field from the
 * text of its generic type. Fields of List type or another class type are filled by calling the
 * other method or the same one again, with the current JSON object's text and the field's name as
 * the new key. pasrsJsonStr instead fills House objects from fixed keys and strips whitespace from
 * two of them with replaceBlank.
 */
package com.melvenix.maifangjinbao.utils;

import com.melvenix.maifangjinbao.domain.House;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills beans by reflection: each declared non-static field is read from the JSON key of its name;
 * a field whose key is absent keeps its default value.
 */
public class ParsreTools {
	
	/**
	 * 解析json数据并将数据封装到相应的JavaBean对象中并返回这个JavaBean对象
	 * 
	 * @param jsonString
	 *            :这是封装这json数据的字符串
	 * @param key
	 *            :这个成员变量名
	 * @param cls
	 *            :class类
	 * @return T : JavaBean对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T pasrsJsonStrSimpleT(String jsonString, String key,
			Class<T> cls) {
		// Stays null unless the whole object is filled; the catch below makes null the only result
		// of a failure.
		T t = null;
		// getDeclaredFields includes static fields; those are skipped below.
		Field[] fields = cls.getDeclaredFields();
		// Field names are collected once, and each field is looked up again by name inside the
		// loop.
		String[] varName = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			varName[i] = fields[i].getName(); // 获得所有的字段名
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// A missing key, or a value that is not an object, throws and leads to a null result.
			JSONObject innerObject = jsonObject.getJSONObject(key);
			// Needs an accessible no-arg constructor. If parsing fails, null is returned, never a
			// partly filled object.
			t = cls.newInstance();
			for (int i = 0; i < varName.length; i++) { // 遍历所有的字段名
				Field field = cls.getDeclaredField(varName[i]);
				if (Modifier.isStatic(field.getModifiers()) || !innerObject.has(varName[i])) {
					continue; // 静态字段与缺少的键保持默认值
				}
				// A primitive gives "int", a class gives "class java.lang.String", and a
				// parameterized list gives "java.util.List<com.a.B>".
				String type = field.getGenericType().toString();
				// The placeholder is replaced in every branch before it is assigned.
				Object value = new Object();
				if (type.equals("int")) { // 如果type是类类型，则前面包含"class "，后面跟类名
					value = innerObject.getInt(varName[i]);
				} else if (type.equals("double")) {
					value = innerObject.getDouble(varName[i]);
				} else if (type.equals("long")) {
					value = innerObject.getLong(varName[i]);
				} else if (type.equals("boolean")) {
					value = innerObject.getBoolean(varName[i]);
				} else if (type.equals("class java.lang.String")) {
					value = innerObject.getString(varName[i]);
				} else if (type.contains("java.util.List")) {
					// The class name is taken between the first '<' and '>':
					// "java.util.List<com.a.B>" gives "com.a.B".
					int start = type.indexOf("<");
					int end = type.indexOf(">");
					Class<?> elementClass = Class.forName(type.substring(start + 1,
							end));
					// The nested array is read from innerObject under this field's name.
					value = pasrsJsonStrMultT(innerObject.toString(),
							varName[i], elementClass);

				} else {
					// Any type not matched above, such as "class java.lang.Integer", is parsed as
					// a nested object, so a JSON object must be stored under that key.
					Class<?> fieldClass = Class
							.forName(type.replace("class ", ""));

					value = pasrsJsonStrSimpleT(
							innerObject.toString(), varName[i], fieldClass);
				}
				field.setAccessible(true); // 使protected和private的变量也可以被赋值
				// For a primitive field, Field.set unboxes the boxed value, e.g. the Integer from
				// getInt.
				field.set(t, value);
			}

			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析json数组并将数据封装到相应的JavaBean对象中并返回这些JavaBean对象的列表
	 * 
	 * @param jsonString
	 *            :这是封装这json数据的字符串
	 * @param key
	 *            :这个成员变量名
	 * @param cls
	 *            :class类
	 * @return List<T> : JavaBean对象列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> pasrsJsonStrMultT(String jsonString, String key,
			Class<T> cls) {
		// On any error null is returned, never the items added so far.
		List<T> list = new ArrayList<T>();
		// The field names are scanned once and reused for every array element.
		Field[] fields = cls.getDeclaredFields();
		String[] varName = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			varName[i] = fields[i].getName(); // 获得所有的字段名
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// A missing key, or a value that is not an array, throws and the method returns null.
			JSONArray jsonArray = jsonObject.getJSONArray(key);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element gets a new instance, and its missing keys are checked on their own,
				// so elements may fill different fields.
				T t = cls.newInstance();
				JSONObject jObject = jsonArray.getJSONObject(i);
				for (int j = 0; j < varName.length; j++) { // 遍历所有的字段名
					Field field = cls.getDeclaredField(varName[j]);
					if (Modifier.isStatic(field.getModifiers()) || !jObject.has(varName[j])) {
						continue; // 静态字段与缺少的键保持默认值
					}
					String type = field.getGenericType().toString();
					Object value = new Object();

					if (type.equals("int")) { // 如果type是类类型，则前面包含"class "，后面跟类名
						value = jObject.getInt(varName[j]);
					} else if (type.equals("double")) {
						value = jObject.getDouble(varName[j]);
					} else if (type.equals("long")) {
						value = jObject.getLong(varName[j]);
					} else if (type.equals("boolean")) {
						value = jObject.getBoolean(varName[j]);
					} else if (type.equals("class java.lang.String")) {
						value = jObject.getString(varName[j]);
					} else if (type.contains("java.util.List")) {
						int start = type.indexOf("<");
						int end = type.indexOf(">");
						Class<?> elementClass = Class.forName(type.substring(
								start + 1, end));
						// The nested array is read from this element under the field's name.
						value = pasrsJsonStrMultT(jObject.toString(),
								varName[j], elementClass);
					} else {
						Class<?> fieldClass = Class.forName(type.replace("class ",
								""));

						value = pasrsJsonStrSimpleT(
								jObject.toString(), varName[j], fieldClass);
					}
					field.setAccessible(true); // 使protected和private的变量也可以被赋值
					field.set(t, value);
				}
				// An element is added only after all its fields are set.
				list.add(t);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * @param result
	 *            : 将获取的Json字符串解析为bean
	 */
	public static ArrayList<House> pasrsJsonStr(String result) {
		// Unlike the generic methods, a JSONException here returns the houses parsed before it,
		// and an input that is not an array gives an empty list.
		ArrayList<House> list = new ArrayList<House>();

		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = (JSONObject) arr.get(i);
				House house = new House();
				// Every key is required; a missing one throws and stops parsing at that element.
				house.setTitle(temp.getString("title"));
				house.setField_dezhi(temp.getString("field_dezhi"));
				// Whitespace is removed only from field_fengmiantu and field_zhuchang.
				house.setField_fengmiantu(replaceBlank(temp
						.getString("field_fengmiantu")));
				house.setField_loupanjunjia(temp.getString("field_loupanjunjia"));
				house.setField_zhuangtai(temp.getString("field_zhuangtai"));
				house.setNid(temp.getInt("nid"));
				house.setField_quyuchengshi(temp.getString("field_quyuchengshi"));
				house.setField_shishouyongjin(temp
						.getString("field_shishouyongjin"));
				house.setField_xianjinjiang(temp.getString("field_xianjinjiang"));
				house.setField_zuigaoyongjin(temp
						.getString("field_zuigaoyongjin"));
				house.setField_zhuchang(replaceBlank(temp
						.getString("field_zhuchang")));
				house.setType(temp.getString("type"));

				list.add(house);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * @param str
	 * @return 去除字符串中的空格、回车、换行符、制表符
	 */
	private static String replaceBlank(String str) {
		// Null input gives an empty string.
		String dest = "";
		if (str != null) {
			// "\\s*" also matches empty runs, which add nothing when replaced, so all whitespace
			// is removed: " a b\n" becomes "ab".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
}
