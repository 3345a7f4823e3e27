/*
 * Activity used when a push is opened. It shows a bare TextView, then reads the intent, taking the
 * data URI as text or, failing that, the "JMessageExtra" string from the extras, and returns early
 * when neither is present.
 */
package com.selmebex.app.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class OpenClickActivity extends Activity{

	private TextView mTextView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }

    private void handleOpenClick() {
    	String data = null;
        Bundle extraBundle = null; 
        if (null != getIntent().getData()) {
        	data = getIntent().getData().toString();
        }
        
        if (getIntent().getExtras() != null) {
        	extraBundle = getIntent().getExtras();
		}
    
        
        // The extra is read only when the data URI is missing or empty, so a URI always takes
        // precedence.
        if (TextUtils.isEmpty(data)) {
            if (extraBundle != null && !TextUtils.isEmpty(extraBundle.getString("JMessageExtra"))) {
                data = extraBundle.getString("JMessageExtra");
            }
       }
        
       if (TextUtils.isEmpty(data)) {
    	   return;
       }
       
   
    }
}
