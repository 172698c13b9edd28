/*
 * Shows the SDK privacy dialog as soon as this activity is created. When the callback reports
 * RNCode.OK, it opens AppActivity and finishes itself so that it leaves the back stack.
 */
package com.norvezo.shhj.aligames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rn.sdk.RNCode;
import com.rn.sdk.RNSDK;
import com.rn.sdk.inter.RNCallback;

public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPrivacy();
    }

    private void initPrivacy(){
        RNSDK.showPrivacyDialog(this, new RNCallback() {
            @Override
            public void onCompleted(int code, String msg, Object data) {
                // Any other code leaves this activity open, and nothing else in it moves the
                // player on.
                if (code == RNCode.OK) {
                    Log.i("rn_sdk","showPrivacyDialog onCompleted=> ");
                    Intent tmpIntent = new Intent(PrivacyActivity.this, AppActivity.class);
                    startActivity(tmpIntent);
                    finish();
                }
            }
        });
    }
}
