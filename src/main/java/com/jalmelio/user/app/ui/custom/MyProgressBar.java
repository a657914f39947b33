/*
 * Wraps a Dialog holding a determinate ProgressBar and steps it through a shared counter.
 * initDialog inflates the layout, sets the maximum and shows the dialog. It must run before
 * addProgress, setProgress or any handler message, since pro1 is assigned only there.
 */
package com.jalmelio.user.app.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jalmelio.user.app.R;

public class MyProgressBar {
	Context context;
	Dialog dialog;
	private ProgressBar pro1;
	int intCounter = 0;
	int totalStep = 0;
	DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();

		}
	};


	public MyProgressBar(Context context) {
		super();
		this.context = context;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setOnCancelListener(onCancelListener);

	}

	public void initDialog(int total) {
		this.totalStep = total;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.myprogressbar, null);
		dialog.setContentView(view);
		pro1 = dialog.findViewById(R.id.progressBar1);
		pro1.setIndeterminate(false);
		pro1.setMax(total);
		pro1.setProgress(0);
		dialog.show();

	}

	public void addProgress() {

		// Pre-increment: the first call shows 1.
		pro1.setProgress(++intCounter);
	}

	public void setProgress(int progressValue) {
		pro1.setProgress(progressValue);
	}

	public void closeDialog() {
		dialog.dismiss();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Post-increment, so with totalStep 3 the messages show 0, 1 and 2, and the third
			// closes the dialog and resets the counter to 0. This counter is the same one
			// addProgress advances.
			pro1.setProgress(intCounter++);
			if (intCounter == totalStep) {
				intCounter = 0;
				closeDialog();
			}
		}

	};

	public boolean isShowing() {
		if (dialog.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

}
