/*
 * Binds PushFlow messages to rows showing a title, content, send time, an optional first image and
 * a next arrow. Every text field goes through StringUtil.removeNull before it is displayed. Each
 * getView call sets every visibility again, so a recycled row reflects only the current message.
 */
package com.dranevo.velrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.PushFlow;
import com.dranevo.velrono.utils.AppUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ViewHolder;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {

    private Context mContext;
    private List<PushFlow> mList;

    public MessageCenterAdapter(Context mContext, List<PushFlow> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent view.
            convertView = inflater.inflate(R.layout.adapter_msg_center, null);
        }
        TextView titleTv = ViewHolder.get(convertView, R.id.title_tv);
        TextView contentTv = ViewHolder.get(convertView, R.id.content_tv);
        ImageView imageIv = ViewHolder.get(convertView, R.id.image_iv);
        TextView timeTv = ViewHolder.get(convertView, R.id.time_tv);
        ImageView nextImg = ViewHolder.get(convertView, R.id.next_iv);
        PushFlow pushFlow = mList.get(position);
        titleTv.setText(StringUtil.removeNull(pushFlow.title));
        contentTv.setText(StringUtil.removeNull(pushFlow.content));
        timeTv.setText(StringUtil.removeNull(pushFlow.sendtime));
        // The arrow is hidden only when both moduleCd and typebid are empty after removeNull; if
        // either one is set, it shows.
        String moduleCd = StringUtil.removeNull(pushFlow.moduleCd);
        String typeBid = StringUtil.removeNull(pushFlow.typebid);
        if (moduleCd.equals("") && typeBid.equals("")) {
            nextImg.setVisibility(View.GONE);
        } else {
            nextImg.setVisibility(View.VISIBLE);
        }
        // Only the first URL is shown. A null or empty imgUrls, or an empty first URL, hides the
        // image view, so a recycled row never keeps an old image visible.
        if (pushFlow.imgUrls != null && pushFlow.imgUrls.size() > 0 && !StringUtil.removeNull(pushFlow.imgUrls.get(0)).equals("")) {
            imageIv.setVisibility(View.VISIBLE);
            // Sizes and pads the image view through AppUtil before Picasso loads the first URL
            // into it.
            AppUtil.setWidthHeightPadding(imageIv, 60, 100, 50, 0);
            Picasso.with(mContext).load(StringUtil.removeNull(pushFlow.imgUrls.get(0))).into(imageIv);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
