package com.valnomex.wl.global.option;

/**
 * One line of an OptionDialog: the button's title and the action its click runs.
 */
public class OptionData {

	private final String title;
	private final Runnable actionRun;
	
	public OptionData(String title, Runnable actionRun) {
		this.title = title;
		this.actionRun = actionRun;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Runnable getActionRun() {
		return actionRun;
	}
}
