package com.example.androidnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eyougame.gp.listener.OnPermissionListener;
import com.eyougame.permission.EyouPermission;
import com.eyougame.tool.LogUtil;

/**
 * Requests permissions first, then opens androidnativepopup and finishes. On failure the activity stays open
 * and nothing is forwarded.
 */
public class MainPermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EyouPermission.init(MainPermissionActivity.this, new OnPermissionListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("onSuccess1");
                Intent intent = new Intent(MainPermissionActivity.this, androidnativepopup.class);
                // Launch extras are copied so androidnativepopup receives the same data this activity was
                // started with.
                Bundle bundle = MainPermissionActivity.this.getIntent().getExtras();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                MainPermissionActivity.this.finish();
            }
            @Override
            public void onFail() {
            }
        });
    }
}
