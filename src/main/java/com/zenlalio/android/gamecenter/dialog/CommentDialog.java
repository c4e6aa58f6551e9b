/*
 * Builds and drives a rate-and-comment dialog for one app id. The constructor inflates
 * dialog_comment, wires the text watcher and the submit and cancel listeners, and prepares a
 * ProgressDialog; create() wraps the view in a Dialog that the listeners later dismiss. Submitting
 * sends the comment through OnlineManager with CommentHandler as the reply target. That handler
 * routes replies back to handleSendResult or handleLowSpeedMessage, which close the spinner and
 * report the outcome.
 */
package com.zenlalio.android.gamecenter.dialog;

import org.apache.http.HttpStatus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

public class CommentDialog {
	
	/**
	 * Request tag passed to sendComment and compared in handleSendResult to pick out this dialog's
	 * reply.
	 */
	private static final int SEND_COMMENT_TYPE = 100;
	private Runnable successCallback;
	private View contentView;
	/**
	 * Null until create() runs; the cancel listener and a successful send both dismiss it.
	 */
	Dialog dialog;
	private Button confirmButton;
	private Button cancelButton;
	RatingBar ratingBar;
	TextView remainCountView;
	EditText commentEdit;
	
	Context context;
	private int appId;
	private OnlineManager commentApi;
	private Handler handler;
	ProgressDialog progressDialog;
	
	public CommentDialog setSuccessCallback(Runnable successCallback) {
		this.successCallback = successCallback;
		return this;
	}
	
	public CommentDialog(Context context, int appId) {
		this.context = context;
		this.appId = appId;
		this.contentView = createView();
		this.commentApi = OnlineManager.getInstance(this.context);
		this.handler = new CommentHandler(this);
		this.progressDialog = new ProgressDialog(this.context);
		progressDialog.setTitle(null);
		progressDialog.setMessage(this.context.getString(R.string.sending_comment));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		// Cancelable with no cancel listener, so the user can hide the spinner, but nothing here
		// aborts the request and its reply is still handled.
		progressDialog.setOnCancelListener(null);
	}
	
	public Dialog create() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(contentView);
		return dialog;
	}

	private View createView() {
		initViews();
		return contentView;
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_comment , null);
		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		ratingBar = (RatingBar) contentView.findViewById(R.id.rating);
		remainCountView = (TextView) contentView.findViewById(R.id.remainTextNumber);
		commentEdit = (EditText) contentView.findViewById(R.id.edit);

		// Starts the remaining-character counter at the same 300 limit that submit enforces.
		remainCountView.setText(context.getString(R.string.comment_input_continue, 300));
		commentEdit.addTextChangedListener(new CommentTextWatcher(CommentDialog.this));
		
		confirmButton.setOnClickListener(new CommentSubmitListener(CommentDialog.this));
		cancelButton.setOnClickListener(new CommentCancelListener(this));
	}
	
	final void submit(){
		// The float rating is truncated, so 3.5 stars is sent as 3.
		int rate = (int) ratingBar.getRating();
		String content = StringUtil.normalize(commentEdit.getText().toString());
		
		// The limit is checked after normalizing, so the length counted is that of the normalized
		// text, not the raw input.
		if (content.length() > 300) {
		    Toast.makeText(context, R.string.comment_condition_restrict, Toast.LENGTH_LONG).show();
		    return;
		}
		
		commentApi.sendComment(appId, content, rate, PackageUtils.getDeviceInfo(context), SEND_COMMENT_TYPE, handler);//提交内容
		// The spinner is shown after the request is queued and is closed by either handler method.
		progressDialog.show();
	}
	
	protected void handleSendResult(Message msg) {
		// Any failure, such as a msg.obj that is not an HttpRequest, is printed and swallowed.
		try {
			progressDialog.dismiss();
			HttpManager.HttpRequest httpRequest = (HttpManager.HttpRequest) msg.obj;
			// Replies whose errorCode does not equal the tag are ignored, and the dialog stays
			// open.
			if (httpRequest.errorCode == SEND_COMMENT_TYPE) {
				final boolean success = httpRequest.statusCode == HttpStatus.SC_OK;
				if (success) {
					PackageUtils.showLongToastRes(context, R.string.send_comment_success);
					if (this.successCallback!=null) {
						this.successCallback.run();
					}
					this.dialog.dismiss();
				} else {
					PackageUtils.showLongToastRes(context, R.string.send_comment_error);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void handleLowSpeedMessage(Message msg) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			// dismiss failures are ignored
		}
		HttpManager.HttpRequest httpRequest = (HttpManager.HttpRequest) msg.obj;
		// Only requestType 1 shows the low-speed toast; other types just close the spinner.
		if (httpRequest.requestType == 1) {
			PackageUtils.showShortToastRes(context, R.string.low_speed);
		}
	}
	
}
