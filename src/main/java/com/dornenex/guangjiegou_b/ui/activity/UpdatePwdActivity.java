/*
 * Lets the user change the login password. Three fields collect the old password, the new one and
 * its confirmation, and the submit button stays unclickable until the text watchers see the fields
 * filled. On click the fields are read, checked by prepareForLogin, copied into a reused
 * UpdatePwdEntity tagged with action 3007, and sent through PersonalDateLogic while a progress
 * dialog shows. Event 3007 is observed from preInitData until unRegisterObserver, and a successful
 * 3007 reply closes the screen.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.vo.entity.UpdatePwdEntity;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText EditText, old_EditText;
	private EditText  ok_EditText;
	private Button btn;
	private  String  oldPwd,newPwd,rePwd;
	/**
	 * Single request object kept for the activity's life; each submit overwrites its action and
	 * its three password values before sending.
	 */
	private UpdatePwdEntity UpdatePwdEntity=new UpdatePwdEntity();
	@Override
	protected void preInitData() {
		initProgress();
		ObserverManager.getInstance().addObserver(3007,this);
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_update_pwd);
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		mToolBar = (ToolBar) findViewById(R.id.update_pwd_bar);
		mToolBar.setTitle("修改密码");
		mToolBar.setBackAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		old_EditText = (EditText) findViewById(R.id.old_pwd);
		 EditText = (EditText) findViewById(R.id.pwd);
		ok_EditText = (EditText) findViewById(R.id.ok_pwd);

		btn = (Button) findViewById(R.id.btn_next);
		btn.setOnClickListener(this);
		// Starts unclickable, so no request can be sent before one of the watchers added in
		// initData enables it.
		btn.setClickable(false);
	}

	@Override
	protected void initData() {
		old_EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each watcher tests the two other fields, because the field being edited has just
				// changed. Typing in any field therefore enables the button once the other two are
				// non-empty. Nothing in these watchers makes the button unclickable again, so the
				// checks in prepareForLogin still guard the send.
				if (!EditText.getText().toString().equals("") && !ok_EditText.getText().toString().equals("")) {

					btn.setBackgroundResource(R.drawable.corners_shape);
					btn.setClickable(true);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!old_EditText.getText().toString().equals("") && !ok_EditText.getText().toString().equals("")) {

					btn.setBackgroundResource(R.drawable.corners_shape);
					btn.setClickable(true);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ok_EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!old_EditText.getText().toString().equals("") && !EditText.getText().toString().equals("")) {

					btn.setBackgroundResource(R.drawable.corners_shape);
					btn.setClickable(true);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void unRegisterObserver() {
		ObserverManager.getInstance().removeObserver(3007,this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
			newPwd= EditText.getText().toString();
				rePwd =ok_EditText.getText().toString();
				oldPwd =old_EditText.getText().toString();
				// prepareForLogin returns true when a check fails, so the request is built and
				// sent only when it returns false.
				if (!prepareForLogin()) {
					UpdatePwdEntity.setAction(3007);
					UpdatePwdEntity.setOldpwd(oldPwd);
					UpdatePwdEntity.setNewpwd(newPwd);
					UpdatePwdEntity.setRepwd(rePwd);
					showProgress(getResources().getString(R.string.loading2));
					PersonalDateLogic.getInstance(this).sendRequest(UpdatePwdEntity);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 校验输入的密码，不通过时提示并返回true<br/>
	 * **/
	private boolean prepareForLogin() {
		// Checks run in a fixed order and stop at the first failure: old empty, old shorter than
		// 6, new empty, new shorter than 6, then mismatch. Only the minimum length of 6 is tested.
		// Example: an old password of "abc12" has length 5, so the old-password toast shows, focus
		// moves to that field and true is returned.
		if (old_EditText.length() == 0) {
			AndroidUtil.showToast(mContext, "请输入旧密码");
			old_EditText.requestFocus();
			return true;
		} else if (old_EditText.length() < 6) {
			AndroidUtil.showToast(mContext, "旧密码为6-16位数字和字母");
			old_EditText.requestFocus();

			return true;
		}else if (EditText.length() == 0) {
			AndroidUtil.showToast(mContext, "请输入新密码");
			EditText.requestFocus();
			return true;
		}else if (EditText.length() < 6) {
			AndroidUtil.showToast(mContext, "新密码为6-16位数字和字母");
			EditText.requestFocus();

			return true;
		} else if (!TextUtils.isEmpty(newPwd) && !newPwd.equals(rePwd)) {
			AndroidUtil.showToast(mContext, "密码输入不一致");
			return true;
		}
		return false;
	}
	@Override
	public void onReceiverNotify(int eventcode, Object obj, int msg) {
		super.onReceiverNotify(eventcode, obj, msg);
		// Hides the progress dialog shown in onClick before acting on the reply.
		cancleProgress();
		switch (msg) {
			case 0:
				// Only msg 0 for event 3007 closes the screen; other msg values are passed on to
				// the base handler.
				if (eventcode == 3007){
					finish();
				}
				break;
			default:
				super.onReceiverNotify(eventcode, obj, msg);
				break;
		}
	}
}
