/*
 * Shows a grid of image path strings where the literal "+" entry is an add tile and every other
 * entry is drawn as a network or a local image, depending on how BitmapUtils classifies it.
 * getView binds each cell and keeps coverPicIndex on the image chosen as cover. It reports add,
 * delete and cover changes through the UploadImgItemOnclick set by setUploadImgItemOnclick.
 * Deletion removes from the list reference passed to the constructor, so the caller's list changes
 * too.
 */
package com.dranevo.velrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.base.utils.BitmapUtils;
import com.velrono.base.utils.ViewOpertionUtils;
import com.squareup.picasso.Picasso;
import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.DensityUtil;
import com.dranevo.velrono.utils.ViewHolder;
import com.dranevo.velrono.utils.WebImageUtil;

import java.io.File;
import java.util.List;

public class AlbumGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private int mScreenWidth;
    private UploadImgItemOnclick uploadImgItemOnclick;
    /**
     * Position in mList of the cover image; the cover label appears only when this position holds
     * an entry other than "+".
     */
    public int coverPicIndex = 0; //封面图下标

    public AlbumGridViewAdapter(Context context, List<String> list, int coverIndex) {
        this.mContext = context;
        this.mList = list;
        // Screen width read once from DensityUtil.getDimension; getView uses it to size every
        // cell's image height.
        mScreenWidth = DensityUtil.getDimension(context)[0];
        this.coverPicIndex = coverIndex;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_gridview, parent, false);
        }
        ImageView img = ViewHolder.get(convertView, R.id.image_iv);
        ImageView delIv = ViewHolder.get(convertView, R.id.delete_iv);
        TextView tvCover = ViewHolder.get(convertView, R.id.tv_select_cover);
        String imgPath = mList.get(position);
        // The add tile hides both the delete icon and the cover label and shows the add icon.
        if (imgPath.equals("+")) {
            delIv.setVisibility(View.GONE);
            tvCover.setVisibility(View.GONE);
            Picasso.with(mContext).load(R.mipmap.icon_add).into(img);
        } else if (BitmapUtils.checkIsLocationPicture(mList.get(position)) == BitmapUtils.ImgStyle.networkImg) {
            delIv.setVisibility(View.VISIBLE);
            tvCover.setVisibility(View.VISIBLE);
            // A network path is first rewritten to its small-style URL. Both network and local
            // images are resized to 180x180, center-cropped, and show color b01 if loading fails.
            imgPath = WebImageUtil.getWebImgurl(imgPath, WebImageUtil.WebImageStyle.SmallStyle);
            Picasso.with(mContext).load(imgPath).error(R.color.b01).resize(180, 180).centerCrop().into(img);
        } else if (BitmapUtils.checkIsLocationPicture(mList.get(position)) == BitmapUtils.ImgStyle.localImg) {
            delIv.setVisibility(View.VISIBLE);
            tvCover.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(new File(imgPath)).error(R.color.b01).resize(180, 180).centerCrop().into(img);
        }

        // Overrides the label visibility set above: only the cover position shows the label, and
        // it is disabled; every other cell hides it.
        if (!"+".equals(mList.get(position)) && coverPicIndex == position) {
            tvCover.setVisibility(View.VISIBLE);
            tvCover.setText("封面图");
            tvCover.setEnabled(false);
        } else {
            tvCover.setVisibility(View.GONE);
            tvCover.setEnabled(true);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadImgItemOnclick != null) {
                    // Nothing happens without a listener, not even a cover change. Tapping "+"
                    // asks for an add; tapping an image makes it the cover, redraws, then
                    // notifies.
                    if ("+".equals(mList.get(position))) {
                        uploadImgItemOnclick.addImg(position);
                    } else {
                        coverPicIndex = position;
                        notifyDataSetChanged();
                        uploadImgItemOnclick.setCoverPic();
                    }
                }
            }
        });

        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the cover on the same image, for example with the cover at 3: deleting 1
                // gives 2, deleting 3 resets it to 0, and deleting 5 leaves it at 3.
                if (position == coverPicIndex) {
                    coverPicIndex = 0;
                } else if (position < coverPicIndex) {
                    coverPicIndex--;
                }
                mList.remove(position);
                int size = mList.size();
                // Makes the list end with the "+" tile again; reading the last entry needs at
                // least one entry left after the removal.
                if (!"+".equals(mList.get(size - 1))) {
                    mList.add("+");
                }
                // The redraw comes before the callback, so the listener already sees the shortened
                // list and the adjusted coverPicIndex.
                notifyDataSetChanged();
                if (uploadImgItemOnclick != null) {
                    uploadImgItemOnclick.delImg(position);
                }
            }
        });
        // Height is (screen width − 30dp) / 3 * 0.75; at 1080 px and 3x density: (1080 − 90) / 3 =
        // 330, then 330 * 0.75 = 247.5, cast to 247.
        ViewOpertionUtils.setLayoutParams(img, 0, (int) ((mScreenWidth - DensityUtil.dip2px(mContext, 30)) / 3 * 0.75f));
        return convertView;
    }

    public void setUploadImgItemOnclick(UploadImgItemOnclick uploadImgItemOnclick) {
        this.uploadImgItemOnclick = uploadImgItemOnclick;
    }

    public interface UploadImgItemOnclick {
        void addImg(int position);

        void delImg(int position);

        void setCoverPic();
    }
}
