package com.sydalin.log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class STUtilities {

	private static final String TAB = "    ";

	/**
	 * Converts a JSON object to a map in the object's key order. Nested objects become maps and
	 * arrays become lists.
	 */
	public static Map<String, Object> jsonToMap(JSONObject json) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			map.put(key, toJavaValue(json.get(key)));
		}
		return map;
	}

	private static Object toJavaValue(Object value) {
		if (value instanceof JSONObject && !((JSONObject) value).isNullObject()) {
			return jsonToMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (JSONArray) value) {
				list.add(toJavaValue(item));
			}
			return list;
		}
		return value;
	}

	/**
	 * Builds "{", one indented line per entry and a closing "}" indented for depth, followed by
	 * "," when comma is true. The opening brace is not indented, so the block can follow a key.
	 */
	public static String buildJSONBody(Map<String, Object> map, int depth, boolean comma) {
		StringBuilder builder = new StringBuilder("{\n");
		int index = 0;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			builder.append(buildJSONField(entry.getKey(), entry.getValue(), depth + 1, index != map.size() - 1));
			index++;
		}
		builder.append(getTab(depth)).append("}");
		if (comma) {
			builder.append(",");
		}
		return builder.toString();
	}

	/** Builds one indented "key": value line, with "," when comma is true, ending with "\n". */
	public static String buildJSONField(String key, Object value, int depth, boolean comma) {
		return getTab(depth) + quote(key) + ": " + buildJSONValue(value, depth) + (comma ? "," : "") + "\n";
	}

	public static String getTab(int depth) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			builder.append(TAB);
		}
		return builder.toString();
	}

	@SuppressWarnings("unchecked")
	private static String buildJSONValue(Object value, int depth) {
		if (value instanceof String) {
			return quote((String) value);
		}
		if (value instanceof Map) {
			return buildJSONBody((Map<String, Object>) value, depth, false);
		}
		if (value instanceof List) {
			List<Object> list = (List<Object>) value;
			StringBuilder builder = new StringBuilder("[\n");
			for (int i = 0; i < list.size(); i++) {
				builder.append(getTab(depth + 1)).append(buildJSONValue(list.get(i), depth + 1));
				builder.append(i != list.size() - 1 ? ",\n" : "\n");
			}
			return builder.append(getTab(depth)).append("]").toString();
		}
		return String.valueOf(value);
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

}
