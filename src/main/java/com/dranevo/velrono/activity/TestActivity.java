/*
 * Inflates activity_test and binds its three buttons through ButterKnife. No listeners are
 * attached, so the buttons do nothing.
 */
package com.dranevo.velrono.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;

public class TestActivity extends BaseActivity {
    @BindView(R.id.view)
    Button view;
    @BindView(R.id.forward)
    Button forward;
    @BindView(R.id.back)
    Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Binding must follow setContentView so the annotated ids exist in the layout.
        ButterKnife.bind(this);
    }
}
