package com.zenlalio.android.gamecenter.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;

/**
 * Score rules: ten rows, each a label and its value, shown in order through ScoreRuleHandler
 * (101 to 110). A rule is a headline row, a rule detail a plain one.
 */
public class ActivityScoreRule extends BaseActivity {
	TextView firstRuleLabel;
	TextView firstRuleValue;
	TextView secondRuleLabel;
	TextView secondRuleValue;
	TextView thirdRuleLabel;
	TextView thirdRuleValue;
	TextView fourthRuleLabel;
	TextView fourthRuleValue;
	TextView fifthRuleLabel;
	TextView fifthRuleValue;
	TextView sixthRuleLabel;
	TextView sixthRuleValue;
	TextView seventhRuleLabel;
	TextView seventhRuleValue;
	TextView eighthRuleLabel;
	TextView eighthRuleValue;
	TextView ninthRuleLabel;
	TextView ninthRuleValue;
	TextView tenthRuleLabel;
	TextView tenthRuleValue;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_rule);
		firstRuleLabel = (TextView) findViewById(R.id.first_rule_label);
		firstRuleValue = (TextView) findViewById(R.id.first_rule_value);
		secondRuleLabel = (TextView) findViewById(R.id.second_rule_label);
		secondRuleValue = (TextView) findViewById(R.id.second_rule_value);
		thirdRuleLabel = (TextView) findViewById(R.id.third_rule_label);
		thirdRuleValue = (TextView) findViewById(R.id.third_rule_value);
		fourthRuleLabel = (TextView) findViewById(R.id.fourth_rule_label);
		fourthRuleValue = (TextView) findViewById(R.id.fourth_rule_value);
		fifthRuleLabel = (TextView) findViewById(R.id.fifth_rule_label);
		fifthRuleValue = (TextView) findViewById(R.id.fifth_rule_value);
		sixthRuleLabel = (TextView) findViewById(R.id.sixth_rule_label);
		sixthRuleValue = (TextView) findViewById(R.id.sixth_rule_value);
		seventhRuleLabel = (TextView) findViewById(R.id.seventh_rule_label);
		seventhRuleValue = (TextView) findViewById(R.id.seventh_rule_value);
		eighthRuleLabel = (TextView) findViewById(R.id.eighth_rule_label);
		eighthRuleValue = (TextView) findViewById(R.id.eighth_rule_value);
		ninthRuleLabel = (TextView) findViewById(R.id.ninth_rule_label);
		ninthRuleValue = (TextView) findViewById(R.id.ninth_rule_value);
		tenthRuleLabel = (TextView) findViewById(R.id.tenth_rule_label);
		tenthRuleValue = (TextView) findViewById(R.id.tenth_rule_value);
		handler = new ScoreRuleHandler(this);
		for (int what = 101; what <= 110; what++) {
			handler.sendEmptyMessage(what);
		}
	}

	void bindRule(TextView label, TextView value) {
		label.setTypeface(Typeface.DEFAULT_BOLD);
		bindRuleDetail(label, value);
	}

	void bindRuleDetail(TextView label, TextView value) {
		label.setVisibility(View.VISIBLE);
		value.setVisibility(View.VISIBLE);
	}
}
