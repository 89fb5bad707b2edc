/*
 * Shows log entries in a read-only styled text pane, with filter and display controls across the
 * top and a clear button at the bottom. appendLogRequest merges a request's query and body
 * parameters, reads the "parameter" payload and its optional "color", "font" and "singleline"
 * hints, and drops the entry if the regex filter does not match. In JSON mode it prints raw or
 * restructured JSON. Otherwise appendln splits the payload by type, appendlnMap reorders map keys,
 * and appendlnNormalMap renders them with optional red highlighting. couldAppendEvent applies the
 * event filter and adds each new event name to the combo box. Attribute sets are cached per colour
 * and size, auto-scroll is gated by the scrollable flag, and hrCount numbers the separators until
 * clear() resets it.
 */
package com.sydalin.log.userinterface;

import com.sydalin.log.STConstraints;
import com.sydalin.log.STLogRequest;
import com.sydalin.log.STUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class STLogPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Numbers the separator lines from insertSplitLine; clear() sets it back to zero.
	 */
	private Integer hrCount = 0;
	private String id;
	/**
	 * Caches attribute sets by a one-entry map of colour to font size; map equality compares
	 * entries, so an equal colour/size pair always gets the same set.
	 */
	private Map<Map<Color, Integer>, SimpleAttributeSet> attributes;
	private JCheckBox filterBox;
	private STFilterComboBox eventFilterBox;
	private JCheckBox compactBox;
	private JCheckBox showJsonText;
	private JTextField filterEdit;

	private JTextPane textPane;

	/**
	 * Whether new text should scroll the view to the end; the mouse-wheel listener turns it off
	 * once the user scrolls up.
	 */
	private boolean scrollable;
	private JScrollBar scrollBar;

	public STLogPanel(String id) {
		this.id = id;

		setLayout(new BorderLayout());

		attributes = new HashMap<Map<Color, Integer>, SimpleAttributeSet>();

		JPanel topPanel = new JPanel();
		// A null layout means each control is placed by its setBounds pixel rectangle and will not
		// move when the panel is resized.
		topPanel.setLayout(null);
		topPanel.setPreferredSize(new Dimension(0, 55));
		add(topPanel, BorderLayout.NORTH);

		filterBox = new JCheckBox("是否过滤");
		filterBox.setBounds(10, 10, 100, 35);
		topPanel.add(filterBox);

		JLabel eventLabel = new JLabel("Event");
		eventLabel.setBounds(120, 10, 50, 35);
		topPanel.add(eventLabel);

		eventFilterBox = new STFilterComboBox();
		eventFilterBox.setBounds(170, 10, 150, 35);
		eventFilterBox.setRenderer(new STFilterCheckBok());
		topPanel.add(eventFilterBox);

		compactBox = new JCheckBox("紧凑模式");
		compactBox.setBounds(350, 10, 100, 35);
		topPanel.add(compactBox);

		showJsonText = new JCheckBox("Json格式");
		showJsonText.setBounds(460, 10, 100, 35);
		topPanel.add(showJsonText);

		JLabel regexLabel = new JLabel("过滤器:");
		regexLabel.setBounds(580, 10, 50, 35);
		topPanel.add(regexLabel);

		filterEdit = new JTextField();
		filterEdit.setBounds(631, 20, 200, 20);
		topPanel.add(filterEdit);

		textPane = new JTextPane();
		textPane.setEditable(false);
		DefaultCaret caret = (DefaultCaret) textPane.getCaret();
		if (caret instanceof DefaultCaret) {
			// With NEVER_UPDATE, inserting text does not move the caret or the view, so scrolling
			// happens only through scrollToBottom.
			caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		}

		JScrollPane scrollPane = new JScrollPane(textPane);
		add(scrollPane, BorderLayout.CENTER);
		scrollPane.setAutoscrolls(false);

		scrollable = true;
		scrollBar = scrollPane.getVerticalScrollBar();

		scrollPane.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// The offset is zero at the very bottom and negative above it; e.g. maximum 1000,
				// visible height 400 and value 580 give -20, so auto-scroll stays on, while value
				// 500 gives -100 and turns it off.
				Integer offset = scrollBar.getValue() - (scrollBar.getMaximum() - scrollBar.getBounds().height);
				scrollable = offset >= -30;
			}
		});

		JPanel bottomPanel = new JPanel();
		bottomPanel.setPreferredSize(new Dimension(0, 50));
		add(bottomPanel, BorderLayout.SOUTH);

		JButton cleanButton = new JButton("清空");
		cleanButton.setBounds(20, 10, 60, 30);
		bottomPanel.add(cleanButton);
		cleanButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});

	}

	private void scrollToBottom() {
		if (scrollable) {
			// Runs later on the event thread so the scroll bar maximum already includes the text
			// just inserted; the extra 20 pushes past the end, and the bounded model clamps it to
			// the last position.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					scrollBar.setValue(scrollBar.getMaximum() - scrollBar.getBounds().height + 20);
				}

			});
		}
	}

	/**
	 * Synchronized so concurrent callers do not interleave their inserts; body parameters are
	 * copied after query parameters and win when a key appears in both.
	 */
	public synchronized void appendLogRequest(STLogRequest request, Integer settingFontSize, List<String> highlightedKeys) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (request.queryParameters != null && !request.queryParameters.isEmpty()) {
			for (Map.Entry<String, String> entry : request.queryParameters.entrySet()) {
				map.put(entry.getKey(), entry.getValue());
			}
		}
		if (request.parameters != null && !request.parameters.isEmpty()) {
			for (Map.Entry<String, Object> entry : request.parameters.entrySet()) {
				map.put(entry.getKey(), entry.getValue());
			}
		}
		if (map != null) {
			Object logObject = map.get("parameter");
			// Without a "parameter" entry there is nothing to show.
			if (logObject == null) {
				return;
			}
			// get color
			Object colorObject = map.get("color");
			String colorString = "0x0";
			if (colorObject instanceof String) {
				colorString = (String) colorObject;
			}
			// "#FF0000", "0xFF0000" and "FF0000" all become "FF0000", which parses to red; the
			// default "0x0" parses to 0 (black), and any unparseable text falls back to black.
			String s = colorString.replaceAll("0x", "").replaceAll("#", "");
			Color color;
			try {
				Integer c = Integer.parseInt(s, 16);
				color = new Color(c);
			} catch (Exception e) {
				color = Color.BLACK;
			}
			Integer fontSize;
			// Only a string hint is parsed, e.g. "18" gives 18; a non-numeric string or any other
			// type falls back to the size from the settings.
			Object fontObject = map.get("font");
			try {
				if (fontObject instanceof String) {
					fontSize = Integer.parseInt((String) fontObject);
				} else {
					fontSize = settingFontSize;
				}
			} catch (Exception e) {
				fontSize = settingFontSize;
			}
			// 紧凑模式
			boolean single = false;
			// If there is no hint, the compact checkbox decides. A string counts as true only when
			// it reads "true" in any case, a number counts as true when its int value is not zero,
			// and other types stay false.
			Object singleLineObject = map.get("singleline");
			if (singleLineObject == null) {
				single = compactBox.isSelected();
			} else {
				try {
					if (singleLineObject instanceof String) {
						single = Boolean.parseBoolean((String) singleLineObject);
					} else if (singleLineObject instanceof Boolean) {
						single = (Boolean) singleLineObject;
					} else if (singleLineObject instanceof Number) {
						if (((Number) singleLineObject).intValue() == 0) {
							single = false;
						} else {
							single = true;
						}
					}
				} catch (Exception ignore) {
					single = false;
				}
			}
			// 正则过滤
			String filterWord = filterEdit.getText();
			if (filterWord != null) {
				filterWord = filterWord.trim();
				if (!filterWord.isEmpty()) {
					// Drops the entry unless the regex matches somewhere in the text of the
					// "parameter" value. Text that is not yet a whole regex is matched literally.
					Pattern pattern;
					try {
						// An incomplete pattern such as "a(" fails to compile and is then matched
						// as the literal text "a(".
						pattern = Pattern.compile(filterWord);
					} catch (PatternSyntaxException e) {
						pattern = Pattern.compile(Pattern.quote(filterWord));
					}
					// The filter always tests the payload's toString text, whichever rendering
					// path follows.
					Matcher matcher = pattern.matcher(logObject.toString());
					if (!matcher.find()) {
						return;
					}
				}
			}
			// json format
			if (showJsonText.isSelected()) {
				String tmp = logObject.toString();

				JSONObject jsonObject;
				try {
					jsonObject = JSONObject.fromObject(logObject);
				} catch (JSONException e) {
					// not a JSON object, print as plain text
					appendln(tmp);
					return;
				}
				// Only event_v3 objects flagged with _event_v3 == 1 are restructured, e.g.
				// {"category":"event_v3","_event_v3":1,"tag":"click","nt":4,"x":1} prints as
				// {"event":"click","nt":4,"params":{"x":1}}.
				if (jsonObject.has("category") && jsonObject.getString("category").equals("event_v3")) {
					if (jsonObject.has("_event_v3") && jsonObject.getInt("_event_v3") == 1) {
						JSONObject newjson = new JSONObject();
						if (jsonObject.has("tag")) {
							newjson.put("event", jsonObject.get("tag"));
						}
						if (jsonObject.has("nt")) {
							newjson.put("nt", jsonObject.get("nt"));
						}
						JSONObject params = new JSONObject();
						Iterator<String> keys = jsonObject.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							if (key.equals("category") || key.equals("nt") || key.equals("_event_v3") || key.equals("tag")) {
								continue;
							}
							params.put(key, jsonObject.get(key));
						}
						newjson.put("params", params);
						appendln(newjson.toString());
						return;
					}
				}
				// Any other JSON object is printed as its original text, not re-serialized.
				appendln(tmp);
			} else {
				appendln(logObject, color, fontSize, single, highlightedKeys);
			}
		}
	}

	public void appendln(String text) {
		// Plain black text at size 15, multi-line, with no highlighted keys.
		this.appendln(text, Color.BLACK, 15, false, null);
	}

	// 追加一行
	private synchronized void appendln(Object object, Color color, Integer fontSize, Boolean singleLine, List<String> highlightedKeys) {
		// Strings that parse as JSON objects are turned into maps and rendered, and other strings
		// print as-is. Maps render directly, list elements recurse one by one with the same style,
		// and any other object is retried as its toString text. Each leaf schedules its own
		// scroll.
		if (object == null) {
			return;
		}
		SimpleAttributeSet defaultAttributes = createAttributesFromColor(color, fontSize);
		// Highlighted keys always use red at the entry's font size.
		SimpleAttributeSet highlightedAttributes = createAttributesFromColor(Color.RED, fontSize);

		if (object instanceof String) {
			Map<String, Object> map;
			try {
				map = STUtilities.jsonToMap(JSONObject.fromObject(object));
			} catch (Exception e) {
				// not JSON, print as plain text
				appendlnString((String) object, defaultAttributes);
				scrollToBottom();
				return;
			}
			if (map != null) {
				appendlnMap(map, singleLine, defaultAttributes, highlightedAttributes, highlightedKeys);
				scrollToBottom();
			}
		} else if (object instanceof Map) {
			appendlnMap((Map<String, Object>) object, singleLine, defaultAttributes, highlightedAttributes, highlightedKeys);
			scrollToBottom();
		} else if (object instanceof List) {
			List<Object> list = (List<Object>) object;
			for (Object o : list) {
				appendln(o, color, fontSize, singleLine, highlightedKeys);
			}
		} else {
			appendln(object.toString(), color, fontSize, singleLine, highlightedKeys);

		}
	}

	// 添加字符串
	private void appendString(String text, SimpleAttributeSet attrs) {
		try {
			// Always inserts at the current end of the document, so entries keep their arrival
			// order.
			textPane.getDocument().insertString(textPane.getDocument().getLength(), text, attrs);
		} catch (BadLocationException e) {

		}
	}

	// 带换行的字符串
	private void appendlnString(String text, SimpleAttributeSet attrs) {
		appendString(text + "\n", attrs);
	}

	// 处理普通map 非预处理map
	private void appendlnNormalMap(Map<String, Object> object, Boolean singleLine, SimpleAttributeSet defaultAttributes,
			SimpleAttributeSet highlightedAttributes, List<String> highlightedKeys) {
		// Hidden events print nothing, not even the separator. Without highlight keys, the whole
		// map is one string: toString in single-line mode, otherwise buildJSONBody falling back to
		// toString. With keys, it prints either "k: v" pairs with red values or one JSON field per
		// key with the whole field in red.
		if (object != null && couldAppendEvent(object)) {
			if (highlightedKeys == null || highlightedKeys.size() == 0) {
				String resultString;
				if (singleLine) {
					resultString = "Unexpected Data Formatter";
					try {
						resultString = object.toString();
					} catch (Exception e) {
					}
				} else {
					String JSONString = STUtilities.buildJSONBody(object, 0, false);
					if (JSONString == null) {
						try {
							JSONString = object.toString();
						} catch (Exception e) {
						}
					}
					resultString = JSONString;
				}
				appendlnString(resultString, defaultAttributes);
			} else if (singleLine) {
				Integer count = object.size();
				Integer index = 0;
				for (Map.Entry<String, Object> entry : object.entrySet()) {
					if (highlightedKeys.contains(entry.getKey())) {
						appendString(entry.getKey() + ": ", defaultAttributes);
						appendString(entry.getValue().toString(), highlightedAttributes);
					} else {
						String rendererString = entry.getKey() + ": " + entry.getValue().toString();
						appendString(rendererString, defaultAttributes);
					}
					// Adds a comma after every pair except the last; with three entries, commas
					// follow indexes 0 and 1.
					if (index < count - 1) {
						appendString(", ", defaultAttributes);
					}
					index++;
				}
				appendlnString("", defaultAttributes);
			} else {
				Set<String> keySet = object.keySet();
				Integer count = keySet.size();
				Integer index = 0;
				for (String key : keySet) {
					// The last argument is false only for the final key.
					String JSONString = STUtilities.buildJSONField(key, object.get(key), 1, index != count - 1);
					if (highlightedKeys.contains(key)) {
						appendString(JSONString, highlightedAttributes);
					} else {
						appendString(JSONString, defaultAttributes);
					}
					index++;
				}
			}
			// Multi-line entries are closed by a blue row of asterisks at size 15.
			if (!singleLine) {
				appendlnString(STUtilities.getTab(0) + "****************************************************************************************************",
						createAttributesFromColor(Color.BLUE, 15));
			}
		}
	}

	// 处理map 支持map重排
	private void appendlnMap(Map<String, Object> object, Boolean singleLine, SimpleAttributeSet defaultAttributes, SimpleAttributeSet highlightedAttributes,
			List<String> highlightedKeys) {
		if (object == null) {
			return;
		}
		// Keys listed in LOG_EVENT_PROPERITIES_ORDER come first, in that order. The rest follow in
		// the source map's iteration order, so a listed key with a null value lands in the second
		// group.
		Map<String, Object> rendererMap = new LinkedHashMap<String, Object>();
		for (String key : STConstraints.LOG_EVENT_PROPERITIES_ORDER) {
			if (object.get(key) != null) {
				rendererMap.put(key, object.get(key));
			}
		}
		for (Map.Entry<String, Object> entry : object.entrySet()) {
			if (rendererMap.get(entry.getKey()) == null) {
				rendererMap.put(entry.getKey(), entry.getValue());
			}
		}
		appendlnNormalMap(rendererMap, singleLine, defaultAttributes, highlightedAttributes, highlightedKeys);
	}

	public void insertSplitLine() {
		// Prints a red size-16 line that carries the running count, so the first call after
		// clear() shows 1.
		hrCount++;
		SimpleAttributeSet highlightedAttributes = createAttributesFromColor(Color.RED, 16);
		appendlnString("给张三插入一条分割线" + hrCount + "------", highlightedAttributes);

		scrollToBottom();
	}

	public void clear() {
		// Only the text and the counter reset; cached attributes and event filter items stay.
		textPane.setText("");
		this.hrCount = 0;
	}

	public String getId() {
		return id;
	}

	// 判断是否可以展示
	private Boolean couldAppendEvent(Map<String, Object> object) {
		if (object == null) {
			return false;
		}
		Object eventObject = null;
		// The event name is the value of the first key from LOG_EVENT_KEY_NAMES that is present,
		// even if that value is null.
		for (String key : STConstraints.LOG_EVENT_KEY_NAMES) {
			if (object.containsKey(key)) {
				eventObject = object.get(key);
				break;
			}
		}
		// Without a string event name, the entry shows unless filtering is on.
		if (!(eventObject instanceof String)) {
			return !filterBox.isSelected();
		}
		Boolean couldAppend = false;
		// An empty name leaves couldAppend false, so it is hidden only while filtering. A known
		// name uses its item's selected flag. An unseen name is added to the combo box already
		// selected and is shown.
		if (!"".equals(eventObject)) {
			couldAppend = true;
			List<STFilterItem> items = eventFilterBox.getAllItems();
			Boolean contains = false;
			for (STFilterItem stFilterItem : items) {
				if (stFilterItem.value.equals(eventObject)) {
					contains = true;
					couldAppend = stFilterItem.selected;
					break;
				}
			}
			if (!contains) {
				STFilterItem filterItem = new STFilterItem(true, (String) eventObject);
				eventFilterBox.addItem(filterItem);
				eventFilterBox.selectItem(filterItem);
				eventFilterBox.setPopupVisible(false);
				eventFilterBox.updateUI();
			}
		}
		// Hides an entry only when filtering is on and the event is not allowed; e.g. a known
		// event whose item is unchecked shows again once the "是否过滤" box is cleared.
		return filterBox.isSelected() && !couldAppend ? false : true;
	}

	private SimpleAttributeSet createAttributesFromColor(Color color, Integer fontSize) {

		// A null colour becomes black, and a null or zero size becomes 14.
		if (color == null) {
			color = Color.black;
		}

		if (fontSize == null || fontSize == 0) {
			fontSize = 14;
		}

		Map<Color, Integer> key = new HashMap<Color, Integer>();
		key.put(color, fontSize);

		// Returns the shared cached set, so callers must not modify it; e.g. two calls with (RED,
		// 16) return the same instance.
		SimpleAttributeSet attrSet = attributes.get(key);
		if (attrSet == null) {
			attrSet = new SimpleAttributeSet();
			StyleConstants.setForeground(attrSet, color);
			StyleConstants.setFontSize(attrSet, fontSize);
			attributes.put(key, attrSet);
		}
		return attrSet;
	}

}
