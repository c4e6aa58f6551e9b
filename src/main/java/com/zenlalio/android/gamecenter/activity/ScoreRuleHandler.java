/*
 * Fills the score-rule screen one pair at a time. Messages 101 to 110 each bind one rule's label
 * and value views, ten pairs in all, and other codes are ignored.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class ScoreRuleHandler extends Handler {

	final ActivityScoreRule rule;

	ScoreRuleHandler(ActivityScoreRule rule) {
		this.rule = rule;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 101:
			// 101, 102 and 106 use bindRule, and the other seven use bindRuleDetail. Moving a rule
			// from one group to the other means changing its case here.
			rule.bindRule(rule.firstRuleLabel, rule.firstRuleValue);
			break;
		case 102:
			rule.bindRule(rule.secondRuleLabel, rule.secondRuleValue);
			break;
		case 103:
			rule.bindRuleDetail(rule.thirdRuleLabel, rule.thirdRuleValue);
			break;
		case 104:
			rule.bindRuleDetail(rule.fourthRuleLabel, rule.fourthRuleValue);
			break;
		case 105:
			rule.bindRuleDetail(rule.fifthRuleLabel, rule.fifthRuleValue);
			break;
		case 106:
			rule.bindRule(rule.sixthRuleLabel, rule.sixthRuleValue);
			break;
		case 107:
			rule.bindRuleDetail(rule.seventhRuleLabel, rule.seventhRuleValue);
			break;
		case 108:
			rule.bindRuleDetail(rule.eighthRuleLabel, rule.eighthRuleValue);
			break;
		case 109:
			rule.bindRuleDetail(rule.ninthRuleLabel, rule.ninthRuleValue);
			break;
		case 110:
			rule.bindRuleDetail(rule.tenthRuleLabel, rule.tenthRuleValue);
			break;

		}
	}

}
