/*
 * Shows three full-screen intro images in a ViewPager and then moves on to login. The city id and
 * name from the launching intent are passed unchanged to LoginActivity. Tapping the skip text or
 * the last image calls jump, which starts login and finishes this activity.
 */
package com.dranevo.velrono.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    Context context;
    Intent intent;
    List<ImageView> viewList;
    /**
     * Defaults to an empty string. onCreate overwrites it with the extra after passing it through
     * removeNull.
     */
    String currentCityId = "";    //当前城市ID
    String currentCity = "";      //当前城市

    @BindView(R.id.guide_viewpager)
    ViewPager viewPager;
    @BindView(R.id.pass_tv)
    TextView passTv; //跳过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        context = this;
        intent = getIntent();
        // Both extras are read once here and forwarded by jump.
        currentCityId = StringUtil.removeNull(getIntent().getStringExtra("currentCityId"));
        currentCity = StringUtil.removeNull(getIntent().getStringExtra("currentCity"));
        setStatusBarWordColor(statusWordColor.wBlack);
        initView();
    }

    private void initView() {
        viewList = new ArrayList<>();
        ImageView image1 = new ImageView(this);
        // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load(R.mipmap.page1).into(image1);
        image1.setTag("page1");
        viewList.add(image1);

        ImageView image2 = new ImageView(this);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load(R.mipmap.page2).into(image2);
        image2.setTag("page2");
        viewList.add(image2);

        ImageView image3 = new ImageView(this);
        image3.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load(R.mipmap.page3).into(image3);
        image3.setTag("page3");
        viewList.add(image3);

        // Only the third image is clickable. Tapping the first two pages does nothing, and the
        // skip text is the only way out from them.
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump();
            }
        });

        passTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });

        //viewPager绑定pageradapter
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same instance that instantiateItem added. The views stay in
                // viewList, so they can be added again when the page comes back.
                container.removeView(viewList.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                // Keeps the default, which treats every page as unchanged when the adapter is
                // notified.
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page object is the ImageView itself, which is why isViewFromObject compares
                // by identity.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == (object);
            }
        };
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void jump() {
        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
        intent.putExtra("currentCityId", currentCityId);
        intent.putExtra("currentCity", currentCity);
        startActivity(intent);
        // Finishes so that pressing back from login does not return to the guide.
        finish();
    }
}
