package com.zenlalio.android.gamecenter.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;

/**
 * Feedback screen: the user types a message and sends it to the server. A progress dialog
 * (id 200) is shown while the request runs.
 */
public class ActivityReport extends BaseActivity {

	EditText feedbackInput;

	final Handler handler = new ReportHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		setActionBarTitleRes(R.string.menu_feedback).showHomeAsUp();
		hideActionItems();
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		findViewById(R.id.feedback_submit).setOnClickListener(
				new FeedbackSubmitClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 200) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.feedback_sending));
			dialog.setCancelable(false);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	/** The feedback was sent: thank the user and close the screen. */
	void onRequestSuccess(Message message) {
		removeDialog(200);
		Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	/** The request failed: keep the text so the user can send it again. */
	void onRequestFailed(Message message) {
		removeDialog(200);
		Toast.makeText(this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
	}
}
