/*
 * Holds the settings of one update dialog as strings, numbers and booleans included, with plain
 * getters and setters and no checks of its own. DialogUtil.isInfoValid parses and checks the
 * fields before UpdateDialog shows anything, and DialogUtil.dispatchDialog uses the filter fields
 * to decide when to show it.
 */
package com.zenlalio.android.app.update.dialog;

public class DialogInfo {
	/**
	 * Required, as is message; a literal backslash-n in either becomes a line break when shown.
	 */
	private String title;
	private String message;
	/**
	 * Optional; when empty the second message line is hidden.
	 */
	private String secondaryMessage;

	/**
	 * Button labels separated by |; type 0 needs at least one, types 1 and 2 two, type 3 three,
	 * e.g. "Update|Later|Cancel" for type 3.
	 */
	private String buttonTexts;

	// 0 :一个button,显示，按钮
	// 1 :2个button:稍后更新，立刻更新
	// 2:  2个button:确定，取消
	// 3:  3个button:立即更新、稍后提示，取消
	private String dialogType;
	
	// 稍后提示更新弹框后的重复间隔
	private String repeatInterval;	

	// 稍后提示更新弹框的总共重复次数
	private String repeatCount;

	// 0:无限制, 1:仅在白名单的应用上面显示, -1:不在黑名单的应用上面显示
	private String filterMode;

	// filterMode=1和filterMode=-1使用，
	// 需要限制还是白名单的APP packageName,
	// 每个packageName之间使用|分隔
	private String packageList;

	// 后台智能判断间隔秒数
	private String delaySeconds;

	// 具体动作，type为2或3时使用
	private String hasSecondaryAction;
	/**
	 * Must be non-empty when hasSecondaryAction is "true" for types 2 and 3; there
	 * hasSecondaryAction itself must be "true" or "false".
	 */
	private String secondaryAction;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSecondaryMessage() {
		return secondaryMessage;
	}

	public void setSecondaryMessage(String secondaryMessage) {
		this.secondaryMessage = secondaryMessage;
	}

	public String getButtonTexts() {
		return buttonTexts;
	}

	public void setButtonTexts(String buttonTexts) {
		this.buttonTexts = buttonTexts;
	}

	public String getDialogType() {
		return dialogType;
	}

	public void setDialogType(String dialogType) {
		this.dialogType = dialogType;
	}

	public String getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public String getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(String repeatCount) {
		this.repeatCount = repeatCount;
	}

	public String getFilterMode() {
		return filterMode;
	}

	public void setFilterMode(String filterMode) {
		this.filterMode = filterMode;
	}

	public String getPackageList() {
		return packageList;
	}

	public void setPackageList(String packageList) {
		this.packageList = packageList;
	}

	public String getDelaySeconds() {
		return delaySeconds;
	}

	public void setDelaySeconds(String delaySeconds) {
		this.delaySeconds = delaySeconds;
	}

	public String getHasSecondaryAction() {
		return hasSecondaryAction;
	}

	public void setHasSecondaryAction(String hasSecondaryAction) {
		this.hasSecondaryAction = hasSecondaryAction;
	}

	public String getSecondaryAction() {
		return secondaryAction;
	}

	public void setSecondaryAction(String secondaryAction) {
		this.secondaryAction = secondaryAction;
	}
}
