package com.sydalin.log;

import java.awt.Dimension;

public class STConstraints {

	/** Preferred size of the image area in the settings panel. */
	public static final Dimension QRCODE_SIZE = new Dimension(300, 300);

	/** Keys that hold the event name of a log entry, checked in this order. */
	public static final String[] LOG_EVENT_KEY_NAMES = { "event", "tag" };

	/** Keys printed first, in this order; the other keys follow in their own order. */
	public static final String[] LOG_EVENT_PROPERITIES_ORDER = { "category", "event", "tag", "label", "value" };

}
