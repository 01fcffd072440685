/*
 * Shows a map screen whose back icon posts an AppEvent with test set to true on the default
 * EventBus and then closes the activity.
 */
package com.dranevo.velrono.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.config.AppEvent;

import de.greenrobot.event.EventBus;

public class MapActivity extends BaseActivity {
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Must come after setContentView, because binding looks the views up in the layout just
        // set.
        ButterKnife.bind(this);

        titleBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEvent appEvent = new AppEvent();
                appEvent.test = true;
                EventBus.getDefault().post(appEvent);
                MapActivity.this.finish();
            }
        });
    }


}
