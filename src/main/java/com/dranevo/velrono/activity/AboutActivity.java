/*
 * Fills the about screen with a fixed title and the version read by MyApplication at startup,
 * prefixed with V. The back arrow finishes the activity.
 */
package com.dranevo.velrono.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatusBarWordColor(statusWordColor.wBlack);

        ((TextView) findViewById(R.id.title_text)).setText("关于我们");
        ((TextView) findViewById(R.id.about_version_tv)).setText("V" + MyApplication.version);
        // Back only finishes, returning to whichever screen opened this one.
        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
