/*
 * Lets the user pick one accusation reason from six toggles or type a custom one, then submits it
 * for the item named in the launching intent. Intent extras are read in onCreate; onCreateView
 * binds the views and then builds the handler, the submitter and the default reason. A send click
 * checks the input, shows a blocking loading dialog and starts a request thread; onResponse posts
 * a success or failure task through the handler, and those tasks close the dialog and report the
 * result.
 */
package com.obnevel.comics.caobar.accusation;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.caobar.accusation.request.AccusationSubmitter;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.widget.LoadingDialog;

import java.util.Map;

public class CaobarAccusationFragment extends Fragment implements View.OnClickListener,OnRequestListener {
	private TextView pornographyView,harassmentView,deceptiveAdView,regionalAttackView,sensitiveInfoView,otherTypeView;
	EditText otherContentEditText;//用户输入的其它信息，对应自定义举报理由
	/**
	 * Text to send: a preset label's text, empty while the custom type is selected, or the typed
	 * text once submitAccusation copies it in.
	 */
	String reason;
	int accusationType;
	/**
	 * Filled from intent extras; each is -1 when its extra is absent, and targetId stays 0 unless
	 * the type is 3 or 4.
	 */
	int targetId,toAccountId,caobarId;
	private LoadingDialog loadingDialog;
	/**
	 * Created in initData on the thread that builds the view, so tasks posted from onResponse run
	 * on that thread.
	 */
	private Handler handler;
	AccusationSubmitter submitter;
	
	/**
	 * Type 0 finishes the activity, type 1 submits, and any other type is ignored.
	 */
	public void onActionBarItemClick(ActionBarView.ActionBarItem item) {
		switch (item.type) {
		case 0:
			getActivity().finish();
			break;
		case 1:
			submitAccusation();
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * Type 3 takes the target id from the tucaoId extra and type 4 from commentId; any exception
	 * while reading finishes the activity.
	 */
	private void readIntentArgs() {
		try {
			accusationType = getActivity().getIntent().getIntExtra("type", -1);
			if(accusationType == 3) {
				targetId = getActivity().getIntent().getIntExtra("tucaoId",-1);
			} else if(accusationType == 4) {
				targetId = getActivity().getIntent().getIntExtra("commentId",-1);
			}
			toAccountId = getActivity().getIntent().getIntExtra("toaccountId",-1);
			caobarId = getActivity().getIntent().getIntExtra("caobarId",-1);
		} catch (Exception e) {
			getActivity().finish();
		}
	}
	
	/**
	 * Always clears the box first; 0 hides the soft keyboard, 1 shows it, and other values only
	 * clear.
	 */
	private void resetInputContent(int resetType) {
		otherContentEditText.setText("");
		if(resetType == 0) {//0表示关闭
			CaobarUtils.closeInput(otherContentEditText);
		} else if(resetType == 1) {//1表示打开
			CaobarUtils.openInput(otherContentEditText);
		}
	}

	private void bindViews(View view) {
		pornographyView = (TextView) view.findViewById(R.id.accusation_type_pornography);
		harassmentView = (TextView) view.findViewById(R.id.accusation_type_harassment_abuse);
		deceptiveAdView = (TextView) view.findViewById(R.id.accusation_type_deceptive_advertising);
		regionalAttackView = (TextView) view.findViewById(R.id.accusation_type_regional_attack);
		sensitiveInfoView = (TextView) view.findViewById(R.id.accusation_type_sensitive_information);
		otherTypeView = (TextView) view.findViewById(R.id.accusation_type_other);
		otherContentEditText = (EditText) view.findViewById(R.id.accusation_type_other_content);
		
		pornographyView.setOnClickListener(this);
		harassmentView.setOnClickListener(this);
		deceptiveAdView.setOnClickListener(this);
		regionalAttackView.setOnClickListener(this);
		sensitiveInfoView.setOnClickListener(this);
		otherTypeView.setOnClickListener(this);
	}
	
	/**
	 * Marks a type as chosen with white text on the green background; deselectType restores black
	 * on light grey.
	 */
	private void selectType(TextView typeView) {
		typeView.setTextColor(CaobarUtils.getColor(R.color.color_white));
		typeView.setBackgroundColor(CaobarUtils.getColor(R.color.color_519f36));
	}
	
	/**
	 * Must run after bindViews because it reads pornographyView; the default reason is that first
	 * label's text, so sending without tapping any type reports it.
	 */
	private void initData() {
		handler = new Handler();
		submitter = new AccusationSubmitter(this);
		reason = pornographyView.getText().toString();
	}
	
	private void deselectType(TextView typeView) {
		typeView.setTextColor(CaobarUtils.getColor(R.color.color_000000));
		typeView.setBackgroundColor(CaobarUtils.getColor(R.color.color_ededed));
	}

	/**
	 * Each branch highlights the tapped type, resets the other five and sets reason. Preset types
	 * clear and hide the custom box and copy their label; the other type sets reason to empty and
	 * opens the box, so a send then needs typed text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accusation_type_pornography:
			selectType(pornographyView);
			deselectType(harassmentView);
			deselectType(deceptiveAdView);
			deselectType(regionalAttackView);
			deselectType(sensitiveInfoView);
			deselectType(otherTypeView);
			resetInputContent(0);
			reason = pornographyView.getText().toString();
			break;
		case R.id.accusation_type_harassment_abuse:
			selectType(harassmentView);
			deselectType(pornographyView);
			deselectType(deceptiveAdView);
			deselectType(regionalAttackView);
			deselectType(sensitiveInfoView);
			deselectType(otherTypeView);
			resetInputContent(0);
			reason = harassmentView.getText().toString();
			break;
		case R.id.accusation_type_deceptive_advertising:
			selectType(deceptiveAdView);
			deselectType(pornographyView);
			deselectType(harassmentView);
			deselectType(regionalAttackView);
			deselectType(sensitiveInfoView);
			deselectType(otherTypeView);
			resetInputContent(0);
			reason = deceptiveAdView.getText().toString();
			break;
		case R.id.accusation_type_regional_attack:
			selectType(regionalAttackView);
			deselectType(pornographyView);
			deselectType(harassmentView);
			deselectType(deceptiveAdView);
			deselectType(sensitiveInfoView);
			deselectType(otherTypeView);
			resetInputContent(0);
			reason = regionalAttackView.getText().toString();
			break;
		case R.id.accusation_type_sensitive_information:
			selectType(sensitiveInfoView);
			deselectType(pornographyView);
			deselectType(harassmentView);
			deselectType(deceptiveAdView);
			deselectType(regionalAttackView);
			deselectType(otherTypeView);
			resetInputContent(0);
			reason = sensitiveInfoView.getText().toString();
			break;
		case R.id.accusation_type_other:
			selectType(otherTypeView);
			deselectType(pornographyView);
			deselectType(harassmentView);
			deselectType(deceptiveAdView);
			deselectType(regionalAttackView);
			deselectType(sensitiveInfoView);
			resetInputContent(1);
			reason = "";
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentArgs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the inflater does not apply the root's layout parameters
		// from the XML.
		View view = inflater.inflate(R.layout.caobar_accusation_fragment, null);
		bindViews(view);
		initData();
		return view;
	}
	
	/**
	 * Non-blank typed text wins over the preset reason and is sent untrimmed. With a blank box
	 * (e.g. only spaces), an empty reason, as after choosing the other type, shows a failure toast
	 * and sends nothing; otherwise the preset label is sent.
	 */
	private void submitAccusation() {
		if(TextUtils.isEmpty(otherContentEditText.getText().toString().trim())) {
			if(TextUtils.isEmpty(reason)) {
				Toast.makeText(getActivity(),CaobarUtils.getString(R.string.accusation_send_fail),Toast.LENGTH_SHORT).show();
			} else {
				showLoading();
				sendRequest();
			}
		} else {
			showLoading();
			reason = otherContentEditText.getText().toString();
			sendRequest();
		}
	}
	
	private void sendRequest() {
		new AccusationRequestThread(this).start();
	}
	
	private void showLoading() {
		// The dialog is built once and reused; it is not cancelable, so only hideLoading closes
		// it.
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity(), R.style.common_dialog_dim);
			loadingDialog.setMessage(getActivity().getString(R.string.tucao_sending));
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}
	
	final void hideLoading() {
		// Does nothing when no dialog was created or it is already hidden.
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}
	
	@Override
	public void onResponse(String requestUrl, int requestCode,
			Object mappingObject, int serverCode, Request request,
			Map<String, String> headers) {
		// Success needs a MapBase whose ok flag is true; a null result, another type or ok false
		// all take the failure path.
		if((mappingObject instanceof MapBase) && ((MapBase)mappingObject).ok) {
			handler.post(new AccusationSuccessTask(this));
		} else {
			handler.post(new AccusationFailureTask(this));
		}
	}
}
