/*
 * Gson target for the condition JSON; ConditionApkInfoProcess checks its conditions list item by
 * item.
 */
package com.zenlalio.android.app.update.process.condition;

import java.util.List;

public class ConditionConfig {

	private List<ConditionItem> conditions;

	public List<ConditionItem> getConditions() {
		return conditions;
	}

	public void setConditions(List<ConditionItem> conditions) {
		this.conditions = conditions;
	}

}
