package com.sydalin.log.userinterface;

public class STFilterItem {

	/** Whether entries with this event are shown while filtering is on. */
	public boolean selected;
	/** The event name. */
	public String value;

	public STFilterItem(boolean selected, String value) {
		this.selected = selected;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
