/*
 * Lists push notifications page by page in a pull-to-refresh list and opens a tapped one through
 * RouteManager. Every request sends the inherited pageNo and pageSize. Successful results are
 * appended to the shared list, and the empty view is switched to match. Pull-to-refresh clears the
 * list and restarts at page 1, load-more advances the page, and a failed load-more steps it back.
 * Scrolling fades the header background in and shows the title once the header has scrolled by.
 */
package com.dranevo.velrono.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranevo.velrono.R;
import com.dranevo.velrono.adapter.MessageCenterAdapter;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.bean.PushFlow;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.route.RouteManager;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;
import com.dranevo.velrono.widget.MyListView;
import com.dranevo.velrono.widget.NoDataView;
import com.dranevo.velrono.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
	@BindView(R.id.title_back_img)
	ImageView titleBackImg;
	@BindView(R.id.title_text)
	TextView titleText;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.listview)
	MyListView listview;
	@BindView(R.id.head_rl)
	RelativeLayout headRl;
	@BindView(R.id.nodata_view)
	NoDataView nodataView;
	@BindView(R.id.observableScrollView)
	ObservableScrollView observableScrollView;

	MessageCenterAdapter mAdapter;
	/**
	 * Backs the adapter. Each successful load appends to it and only pull-to-refresh clears it, so
	 * it holds every page fetched since the last refresh.
	 */
	List<PushFlow> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);

		ButterKnife.bind(this);

		initView();
		getMyPushMessageList();
		bindListener();
	}

	private void initView() {
		setStatusBarWordColor(statusWordColor.wBlack);
		titleText.setVisibility(View.GONE);
		titleText.setText("通知中心");
		nodataView.setNoDataMsg("暂无通知信息");
		observableScrollView.setScrollViewListener(this);

		mAdapter = new MessageCenterAdapter(context, list);
		listview.setAdapter(mAdapter);
	}

	private void bindListener() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Clearing before the request keeps the new page 1 from landing after the old
				// rows.
				list.clear();
				mAdapter.notifyDataSetChanged();
				pageNo = 1;
				getMyPushMessageList();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Advances before the request; onFail undoes this so the same page is asked for
				// again.
				pageNo++;
				getMyPushMessageList();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly, since the adapter was built on this same list.
				PushFlow pushFlow = list.get(position);
				// Builds a Message/Detail route keyed by the push id, so a pushid of 42 gives
				// refId "42".
				AppModule appModule = new AppModule();
				appModule.moduleCd = "Message";
				appModule.refType = "Detail";
				appModule.refId = StringUtil.removeNull(pushFlow.pushid);
				try {
					//反射调用方法
					StringUtil.reflect(appModule);
				} catch (Exception e) {
					e.printStackTrace();
				}
				RouteManager.getInstance().route(appModule, context);
				String moduleCd = StringUtil.removeNull(pushFlow.moduleCd);
				boolean isFinish = false;
				// For these four modules the center closes after routing; any other module leaves
				// it open underneath.
				if (moduleCd.equals("Home") || moduleCd.equals("OrderMngr") || moduleCd.equals("FinanceMngr") || moduleCd.equals("Profile")) {
					isFinish = true;
				}
				if (isFinish) {
					MessageCenterActivity.this.finish();
				}
			}
		});
	}

	private void getMyPushMessageList() {
		Map<String, String> map = new HashMap<>();
		map.put("pageNo", StringUtil.removeNull(MessageCenterActivity.this.pageNo));
		map.put("pageSize", StringUtil.removeNull(MessageCenterActivity.this.pageSize));
		VolleyModel.volleyGet(DataInfaceConfig.getInstance().getMyPushMessageList, map, new VolleyResult() {
			@Override
			public void onSuccess(String jsonValue) {
				// A null parse leaves the list as it was but still updates the empty view and
				// stops both spinners.
				List<PushFlow> pushFlows = JSON.parseArray(jsonValue, PushFlow.class);
				if (pushFlows != null) {
					list.addAll(pushFlows);
					mAdapter.notifyDataSetChanged();
				}
				// The empty view shows only when no page since the last refresh has added any
				// rows.
				if (list == null || list.size() <= 0) {
					nodataView.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					nodataView.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				// Both are finished because the same callback serves refresh and load-more.
				refreshLayout.finishRefresh(0);
				refreshLayout.finishLoadMore(0);
			}

			@Override
			public void onFail(VolleyError error) {
				// A failed load-more asks for the same page again next time.
				if (pageNo > 1) {
					pageNo--;
				}
				refreshLayout.finishRefresh(false);
				refreshLayout.finishLoadMore(false);
			}
		});
	}

	@OnClick(R.id.title_back_img)
	public void onViewClicked() {
		finish();
	}

	/***** 重写ScrollViewListener接口方法 *******/
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Waits until the header has a height, which also keeps the division below from dividing
		// by zero.
		if (headRl == null || headRl.getHeight() <= 0) return;
		final int headColorHeight = headRl.getHeight();
		if (y < headColorHeight) {
			// Alpha rises linearly from 0 toward 200 across the header height; for example, a 100
			// px header scrolled to y = 50 gives 100.
			int alpha = (int) ((float) y / headColorHeight * 200);
			// mutate() gives this background its own state, so the alpha change stays off other
			// uses of the same drawable.
			headRl.getBackground().mutate().setAlpha(alpha);
			titleText.setVisibility(View.GONE);
		} else {
			// Past the header, the background is held at 250 and the title is shown.
			headRl.getBackground().mutate().setAlpha(250);
			titleText.setVisibility(View.VISIBLE);
		}
	}
}
