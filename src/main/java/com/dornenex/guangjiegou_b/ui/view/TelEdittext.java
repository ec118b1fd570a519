/*
 * An edit text that, when isTel is set, rewrites typed digits into a 3-4-4 grouping with spaces
 * and keeps the cursor at the end.
 */
package com.dornenex.guangjiegou_b.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入电话号码的输入框
 * 
 *
 */
public class TelEdittext extends EditText{
	
	private boolean isRun = false;
	private String addString = " ";
	public boolean isTel;

	public TelEdittext(Context context) {
		this(context, null);
	}

	public TelEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The setText call below fires this listener again. The flag makes that nested
				// call return at once and resets itself.
				if (isRun){
					isRun = false;
					return;
				}else{
					isRun = true;
				}
				/**
				 * 手机号输入格式为3-4-4,使字符在输入的过程之间插入空格
				 */
				if (isTel){
					String string = s.toString();
					string = string.replace(" ", "");
					if (string.length()>13)return;
					String a = "";
					int i = 0;
					// For the 11 digits 12345678901, the first three get a space, the loop adds
					// 4567 and a space while more than four digits remain, and the rest is
					// appended, giving 123 4567 8901.
					if (3<string.length()){
						a += string.substring(0, 3)+addString;
						i += 3;
					}
					while (i+4<string.length()){
						a+=string.substring(i, i+4)+addString;
						i+=4;
					}
					a += string.substring(i,string.length());
					setText(a);
					setSelection(a.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
}
