package com.zenlalio.android.app.update.util;

public class UpdateTimeWindow {
	//触发时间 毫秒数
	private long triggerTime;
	//是否在窗口内
	private boolean inWindow;
	//延迟时间 小时
	private int delayHours;
	public boolean isInWindow() {
		return inWindow;
	}
	public void setInWindow(boolean inWindow) {
		this.inWindow = inWindow;
	}
	public int getDelayHours() {
		return delayHours;
	}
	public void setDelayHours(int delayHours) {
		this.delayHours = delayHours;
	}
	public long getTriggerTime() {
		return triggerTime;
	}
	public void setTriggerTime(long triggerTime) {
		this.triggerTime = triggerTime;
	}
}
