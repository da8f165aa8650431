/*
 * A mutable holder of string fields for one analytics event. SessionStorage maps the fields to
 * preference keys with the same lowercase names, and every value, including times and durations,
 * is kept as text.
 */
package com.zenlanor.analytics;

/**
 * 统计事件，对应event表的一行（start、stop、activity）
 */
final class StatEvent {

	/**
	 * Numeric row id; SessionStorage neither saves nor restores it, so an event loaded from the
	 * cache has 0.
	 */
	private int eventId;

	private String currentEvent;

	private String isFirst;

	private String eventTime;

	private String duration;

	private String defineId;

	private String activityId;

	private String sessionId;

	void setEventId(int eventId) {
		this.eventId = eventId;
	}

	String getCurrentEvent() {
		return currentEvent;
	}

	void setCurrentEvent(String currentEvent) {
		this.currentEvent = currentEvent;
	}

	String getIsFirst() {
		return isFirst;
	}

	void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	String getEventTime() {
		return eventTime;
	}

	void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	String getDuration() {
		return duration;
	}

	void setDuration(String duration) {
		this.duration = duration;
	}

	String getDefineId() {
		return defineId;
	}

	void setDefineId(String defineId) {
		this.defineId = defineId;
	}

	String getActivityId() {
		return activityId;
	}

	void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	String getSessionId() {
		return sessionId;
	}

	void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
