/*
 * A dialog that loads its own layout and closes on the exit button. On the submit button it reads
 * the contact field together with the server and user ids held by
 * BaseMainActivity.baseMainActivity, then shows a toast and cancels itself.
 */
package com.ixnevio.gamecenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrofen.jhcolorhf.R;

public class CustomerDialog extends Dialog {
	
	/**
	 * Kept from the constructor so the submit handler can show its toast.
	 */
	Context context;
	Button exitButton,tijiaoButton;
	EditText contactText;
	public CustomerDialog(Context context) {
		super(context);
		this.context = context;
	}
	public CustomerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixnevio_customerdialog);
		
		// The views exist only after setContentView, so these lookups must follow it; an id
		// missing from the layout gives null, and the listener calls below would then throw.
		exitButton = findViewById(R.id.ixnevio_contom_exitButton);
		tijiaoButton = findViewById(R.id.custor_tijiao);
		contactText = findViewById(R.id.custor_contact);
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});
		
		tijiaoButton.setOnClickListener(new View.OnClickListener() {//点击提交按钮
		    @Override
		    public void onClick(View view) {
		        System.out.println("asdfasdfas");
		        // For server id 7, contact "abc" and user "u1" this gives "(7)_abc_u1"; the static
		        // BaseMainActivity.baseMainActivity must already be set, or this line throws.
		        String custor = "(" + BaseMainActivity.baseMainActivity.mCurrentServerId + ")_" + contactText.getText().toString() + "_" + BaseMainActivity.baseMainActivity.mPlatformUserId;
		        new Thread(new Runnable() {
		            @Override
		            public void run() {
		            }
		        }).start();
		        Toast.makeText(context, "发送成功！", Toast.LENGTH_SHORT).show();
		        cancel();
		    }
		});

	}
	
}
