/*
 * Checks how STLogPanel renders appended log requests in its private text pane. JSON bodies are
 * printed indented or on one line, chosen keys are coloured red, regex and event filters drop
 * entries, and split lines are numbered. Options are switched by reaching private buttons and
 * fields through reflection and setting them directly, then appending through appendLogRequest.
 * Each assertion reads the document text or the foreground colour of single characters.
 * STSettingPanel is checked on its own for font sizes and the highlighted key list.
 */
package com.sydalin.log.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydalin.log.STConstraints;
import com.sydalin.log.STLogRequest;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class STLogPanelTest {

	private final STLogPanel panel = new STLogPanel("test");

	/**
	 * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
	 * would not be found.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/**
	 * Puts the log line in the request's parameter entry, with font size 15 and the keys to
	 * colour. Tests pass null keys where highlighting is not being checked.
	 */
	private void append(String line, List<String> keys) {
		STLogRequest request = new STLogRequest();
		request.parameters.put("parameter", line);
		panel.appendLogRequest(request, 15, keys);
	}

	private StyledDocument document() throws Exception {
		return ((JTextPane) field(panel, "textPane")).getStyledDocument();
	}

	private String text() throws Exception {
		return document().getText(0, document().getLength());
	}

	private boolean isRed(int offset) throws Exception {
		return Color.RED.equals(StyleConstants.getForeground(document().getCharacterElement(offset).getAttributes()));
	}

	/**
	 * setSelected changes the button's state without firing an ActionEvent, so the panel picks up
	 * the option from the button's state.
	 */
	private void tick(String name) throws Exception {
		((AbstractButton) field(panel, name)).setSelected(true);
	}

	@Test
	public void highlightsChosenKeysOnly() throws Exception {
		// Keys arrive as x, event, category and are printed as category, event, x. The last member
		// has no trailing comma, which the searched strings include, and each JSON entry ends with
		// a line of asterisks.
		append("{\"x\":1,\"event\":\"click\",\"category\":\"page\"}", Arrays.asList("event"));
		String text = text();
		int category = text.indexOf("\"category\": \"page\",\n");
		int event = text.indexOf("\"event\": \"click\",\n");
		int x = text.indexOf("\"x\": 1\n");
		assertTrue(text, 0 <= category && category < event && event < x);
		assertTrue(isRed(event));
		assertFalse(isRed(category));
		assertFalse(isRed(x));
		assertTrue(text.endsWith("*****\n"));

		panel.clear();
		// With no keys, event still goes first, and nested objects and arrays indent four spaces
		// per level with one element per line. No character is red.
		append("{\"b\":{\"c\":[1,\"s\"]},\"event\":\"click\"}", Collections.<String>emptyList());
		text = text();
		assertEquals("{\n    \"event\": \"click\",\n    \"b\": {\n        \"c\": [\n            1,\n            \"s\"\n        ]\n    }\n}\n",
				text.substring(0, text.indexOf('*')));
		for (int i = 0; i < text.length(); i++) {
			assertFalse(isRed(i));
		}
	}

	@Test
	public void compactModePrintsOneLinePerEntry() throws Exception {
		tick("compactBox");
		// In compact mode each entry is one line of key: value pairs, with no asterisk line.
		// Offset 3 is the v of k: v, the value of the chosen key; offset 11 is the 2 of v2, which
		// stays uncoloured.
		append("{\"k\":\"v\",\"k2\":\"v2\"}", Arrays.asList("k"));
		append("{\"a\":\"b\"}", Arrays.asList("k"));
		assertEquals("k: v, k2: v2\na: b\n", text());
		assertTrue(isRed(3));
		assertFalse(isRed(11));

		panel.clear();
		((AbstractButton) field(panel, "compactBox")).setSelected(false);
		STLogRequest request = new STLogRequest();
		request.parameters.put("parameter", "{\"a\":\"b\"}");
		// With compact mode off again, a singleline query parameter of true still prints this one
		// request on one line.
		request.queryParameters.put("singleline", "true");
		panel.appendLogRequest(request, 15, Arrays.asList("a"));
		assertEquals("a: b\n", text());
	}

	@Test
	public void regexFilterDropsEntriesThatDoNotMatch() throws Exception {
		((JTextField) field(panel, "filterEdit")).setText(" id=\\d+ ");
		// The filter keeps an entry only where the pattern is found within it. A plain-text entry
		// is printed unchanged, with a newline and no asterisk line.
		append("no number here", null);
		assertEquals("", text());
		append("user id=42 signed in", null);
		assertEquals("user id=42 signed in\n", text());

		((JTextField) field(panel, "filterEdit")).setText("f(");
		// f( is not a valid regex, so it is matched as literal text: f(x) called is kept and f x
		// is dropped.
		append("f(x) called", null);
		append("f x", null);
		assertEquals("user id=42 signed in\nf(x) called\n", text());
	}

	@Test
	public void jsonModeReshapesEventV3() throws Exception {
		tick("showJsonText");
		// An event_v3 entry is rebuilt: tag becomes event, nt stays, the remaining field x moves
		// under params, and category and _event_v3 are left out.
		append("{\"category\":\"event_v3\",\"_event_v3\":1,\"tag\":\"t\",\"nt\":1,\"x\":2}", Arrays.asList("category"));
		String text = text();
		assertEquals("{\n    \"event\": \"t\",\n    \"nt\": 1,\n    \"params\": {\n        \"x\": 2\n    }\n}\n", text.substring(0, text.indexOf('*')));

		panel.clear();
		// Text that is not JSON is printed as is, even in JSON mode.
		append("plain text", null);
		assertEquals("plain text\n", text());
	}

	@Test
	public void eventFilterHidesUntickedEvents() throws Exception {
		append("{\"event\":\"click\"}", null);
		append("{\"event\":\"view\"}", null);
		append("{\"event\":\"click\"}", null);
		STFilterComboBox box = field(panel, "eventFilterBox");
		// The combo box gathers each distinct event value once, so the three appends give two
		// items, with click first.
		assertEquals(2, box.getItemCount());
		assertEquals("click", box.getItemAt(0).value);
		box.getItemAt(0).selected = false;

		// Unselecting an event hides nothing until the filter checkbox is ticked.
		append("{\"event\":\"click\",\"n\":1}", null);
		assertTrue(text().contains("\"n\": 1"));

		tick("filterBox");
		// clear keeps the combo box items and their selection, so click stays unselected. With the
		// filter on, click entries and entries with no event are hidden, and view entries are
		// shown.
		panel.clear();
		append("{\"event\":\"click\",\"n\":2}", null);
		append("{\"event\":\"view\",\"n\":3}", null);
		append("{\"n\":4}", null);
		String text = text();
		assertFalse(text.contains("\"n\": 2"));
		assertTrue(text.contains("\"n\": 3"));
		assertFalse(text.contains("\"n\": 4"));
	}

	@Test
	public void settingsGiveFontSizeAndHighlightedKeys() throws Exception {
		STSettingPanel settings = new STSettingPanel();
		assertEquals(Integer.valueOf(17), settings.getFontSize());
		((AbstractButton) field(settings, "smallFontRadio")).setSelected(true);
		assertEquals(Integer.valueOf(14), settings.getFontSize());
		((AbstractButton) field(settings, "largeFontRadio")).setSelected(true);
		assertEquals(Integer.valueOf(20), settings.getFontSize());

		List<String> all = new ArrayList<String>();
		all.add("category");
		// The default list is category, then every name in LOG_EVENT_KEY_NAMES, then label. The
		// event checkbox adds or removes all the event names at once.
		all.addAll(Arrays.asList(STConstraints.LOG_EVENT_KEY_NAMES));
		all.add("label");
		assertEquals(all, settings.getHighlightedKeys());
		((AbstractButton) field(settings, "eventCheckBox")).setSelected(false);
		assertEquals(Arrays.asList("category", "label"), settings.getHighlightedKeys());
		((AbstractButton) field(settings, "categoryCheckBox")).setSelected(false);
		((AbstractButton) field(settings, "labelCheckBox")).setSelected(false);
		assertTrue(settings.getHighlightedKeys().isEmpty());
	}

	@Test
	public void splitLinesAreNumberedUntilClear() throws Exception {
		panel.insertSplitLine();
		panel.insertSplitLine();
		// The regex keeps only digits, hyphens and newlines, so the check sees each split line's
		// number, counted from 1, whatever else the line holds.
		assertEquals("1------\n2------\n", text().replaceAll("[^0-9\n-]", ""));
		assertTrue(isRed(0));
		// clear empties the document and restarts the split-line count at 1.
		panel.clear();
		assertEquals("", text());
		panel.insertSplitLine();
		assertEquals("1------\n", text().replaceAll("[^0-9\n-]", ""));
	}

}
