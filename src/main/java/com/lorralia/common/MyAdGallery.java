/*
 * Extends Gallery into a self-advancing banner. start stores the images, builds one dot per item,
 * sets an adapter that loads each picture by URL or shows a resource, and schedules turner on the
 * main-thread handler. turner advances the selection, which triggers onItemSelected to move the
 * highlighted dot, and reposts itself every interval until the view is detached. Item clicks are
 * passed on as the position only.
 */
package com.lorralia.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.tsz.afinal.FinalBitmap;

/**
 * 广告轮播图：按间隔自动翻页，下方圆点指示当前页；图片地址为空时显示默认图片。
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private Context mContext;
    /**
     * Empty arrays until start, so the count and the dot loop see zero items.
     */
    private String[] mUris = new String[0];
    private int[] mDefaultIds = new int[0];
    private LinearLayout mOvalLayout;
    private int mFocusedId;
    private int mNormalId;
    private int mInterval;
    private MyOnItemClickListener mMyOnItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wraps to the first item after the last. Example: with 3 items and position 2 selected,
     * (2+1)%3 = 0. With 0 or 1 item it skips the move but keeps rescheduling.
     */
    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                setSelection((getSelectedItemPosition() + 1) % count, true);
            }
            handler.postDelayed(this, mInterval);
        }
    };

    public MyAdGallery(Context context) {
        super(context);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mMyOnItemClickListener = listener;
    }

    /**
     * @param uris 图片地址（为空时用 defaultImgIds）
     * @param switchTime 自动翻页间隔（毫秒）
     * @param ovalLayout 圆点容器
     */
    public void start(Context context, String[] uris, int[] defaultImgIds, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId) {
        mContext = context;
        mUris = uris;
        mDefaultIds = defaultImgIds;
        mInterval = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;
        // URLs decide the count when there are any; the resource ids count only when there are no
        // URLs. Both arrays must be non-null, since their lengths are read.
        final int size = mUris.length > 0 ? mUris.length : mDefaultIds.length;
        if (mOvalLayout != null) {
            mOvalLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView dot = new ImageView(mContext);
                dot.setPadding(4, 4, 4, 4);
                // The first dot starts highlighted, matching the first selection.
                dot.setImageResource(i == 0 ? mFocusedId : mNormalId);
                mOvalLayout.addView(dot);
            }
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view only when it is an ImageView.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
                if (mUris.length > 0) {
                    // Shows a resource as a placeholder while the URL loads. With fewer ids than
                    // URLs the ids repeat; for example, 2 ids and position 3 give id index 1.
                    if (mDefaultIds.length > 0) {
                        imageView.setImageResource(mDefaultIds[position % mDefaultIds.length]);
                    }
                    FinalBitmap.create(mContext).display(imageView, mUris[position]);
                } else {
                    // Here the count came from mDefaultIds, so position is always in range.
                    imageView.setImageResource(mDefaultIds[position]);
                }
                return imageView;
            }
        });
        setOnItemClickListener(this);
        setOnItemSelectedListener(this);
        // Removing the old post first keeps a repeated start from running two timers at once.
        handler.removeCallbacks(turner);
        handler.postDelayed(turner, mInterval);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mMyOnItemClickListener != null) {
            mMyOnItemClickListener.onItemClick(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mOvalLayout == null) {
            return;
        }
        // Highlights only the dot whose index equals the selected position; every other dot gets
        // the normal image.
        for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
            ((ImageView) mOvalLayout.getChildAt(i)).setImageResource(i == position ? mFocusedId : mNormalId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops turner so the handler no longer holds the view after it leaves the window.
        handler.removeCallbacks(turner);
        super.onDetachedFromWindow();
    }
}
