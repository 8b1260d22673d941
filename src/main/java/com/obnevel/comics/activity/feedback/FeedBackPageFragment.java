/*
 * onCreatePage builds the inputs and the list. initPage creates the FeedbackAction with a response
 * listener and loads the list, and onClick sends the text. Answers come back through
 * FeedbackResponseListener, posted on the main-thread handler, and end up in onSendResult or
 * onListResult. A successful send clears the text and reloads the list. The action-bar hooks hide
 * the back item and keep no state.
 */
package com.obnevel.comics.activity.feedback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.feedback.action.FeedbackAction;
import com.obnevel.comics.feedback.bean.FeedbackListRes;
import com.obnevel.comics.feedback.bean.FeedbackSendRes;

/**
 * 意见反馈: sends the text through FeedbackAction and lists the feedback with its answers.
 */
public class FeedBackPageFragment extends PageFragment implements View.OnClickListener {

	EditText contentInput;
	EditText contactInput;
	Button sendButton;
	FeedbackListAdapter adapter;
	private FeedbackAction feedbackAction;
	/**
	 * Bound to the main looper, so results posted from request threads update the views on the UI
	 * thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	public FeedBackPageFragment() {
	}

	public FeedBackPageFragment(Object... extras) {
		super(extras);
	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.feedback_page_layout, container, false);
		contentInput = (EditText) view.findViewById(R.id.feedback_content);
		contactInput = (EditText) view.findViewById(R.id.feedback_contact);
		sendButton = (Button) view.findViewById(R.id.feedback_send);
		sendButton.setOnClickListener(this);
		adapter = new FeedbackListAdapter(inflater.getContext());
		((ListView) view.findViewById(R.id.feedback_list)).setAdapter(adapter);
		return view;
	}

	@Override
	public void initPage() {
		// Must run before any send, because onClick and onSendResult use feedbackAction.
		feedbackAction = new FeedbackAction(getActivity(), new FeedbackResponseListener(this));
		feedbackAction.loadFeedbackList();
	}

	@Override
	public void onClick(View v) {
		String content = contentInput.getText().toString().trim();
		// Text made only of spaces trims to empty and is rejected before any request is made.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getActivity(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Stays disabled until onSendResult, so repeated taps cannot send twice while a request is
		// running.
		sendButton.setEnabled(false);
		// The contact is trimmed and may be empty.
		feedbackAction.sendFeedback(content, contactInput.getText().toString().trim());
	}

	final void onSendResult(Object result) {
		sendButton.setEnabled(true);
		// There are three outcomes. ok clears the input and reloads the list. A result with a
		// reason shows that reason. Anything else, including null or another type, shows the
		// generic failure text.
		if (result instanceof FeedbackSendRes && ((FeedbackSendRes) result).ok) {
			contentInput.setText("");
			Toast.makeText(getActivity(), R.string.feedback_sent, Toast.LENGTH_SHORT).show();
			feedbackAction.loadFeedbackList();
		} else if (result instanceof FeedbackSendRes && ((FeedbackSendRes) result).reason != null) {
			Toast.makeText(getActivity(), ((FeedbackSendRes) result).reason, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), R.string.feedback_fail, Toast.LENGTH_SHORT).show();
		}
	}

	final void onListResult(Object result) {
		// A missing list leaves the current rows unchanged.
		if (result instanceof FeedbackListRes && ((FeedbackListRes) result).data != null) {
			adapter.setItems(((FeedbackListRes) result).data.list);
		}
	}

	@Override
	public String getPageTitle() {
		// Uses the application context, so the title does not depend on the fragment being
		// attached.
		return ComicsApplication.getAppContext().getString(R.string.feedback_title);
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.visibility = View.GONE;
		config.centerConfig.text = getPageTitle();
		return config;
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public void onIntoPage() {
	}

	@Override
	public void onLeavePage() {
	}
}
