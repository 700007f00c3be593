/*
 * Mixes strings set from the server's data with floats and flags that the chart fills in while it
 * draws and handles taps. The accessors store and return values with no checks.
 */
package com.brivatix.model.refundcalendar;

import java.io.Serializable;

/**
 * One month on the refund calendar chart: the server's values, and where the chart drew it.
 */
public class SplashData implements Serializable {

	/**
	 * Drawing coordinates that are 0 on a new instance until the chart sets them, so a point read
	 * before drawing sits at the origin.
	 */
	private float x;
	private float y;
	/**
	 * clicked and selected are separate flags, both false at first; nothing here makes one imply
	 * the other or clears the flags of other points.
	 */
	private boolean clicked;
	private boolean selected;
	private String calendarFormatValue;
	/**
	 * A string distinct from the float x above: it holds the value as it was set, not a drawn
	 * position.
	 */
	private String calendarX;
	private String calendarValue;
	private float bottomTextX;
	private float bottomTextY;
	private String dataTime;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCalendarFormatValue() {
		return calendarFormatValue;
	}

	public void setCalendarFormatValue(String calendarFormatValue) {
		this.calendarFormatValue = calendarFormatValue;
	}

	public String getCalendarX() {
		return calendarX;
	}

	public void setCalendarX(String calendarX) {
		this.calendarX = calendarX;
	}

	public String getCalendarValue() {
		return calendarValue;
	}

	public void setCalendarValue(String calendarValue) {
		this.calendarValue = calendarValue;
	}

	public void setBottomTextX(float bottomTextX) {
		this.bottomTextX = bottomTextX;
	}

	public void setBottomTextY(float bottomTextY) {
		this.bottomTextY = bottomTextY;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

}
