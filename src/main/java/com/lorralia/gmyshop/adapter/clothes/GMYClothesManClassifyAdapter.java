/*
 * Binds men's clothing beans into list cells, each with a thumbnail loaded by xUtils, a name, and
 * an overlay image shown when the bean's getoff flag is set. While binding, it compares each
 * bean's id with the product id saved locally under "cc_product_id" and sets the flag on a match,
 * so the saved value feeds the overlay. A null list shows no cells.
 */
package com.lorralia.gmyshop.adapter.clothes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.widget.visualroom.GMYManBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class GMYClothesManClassifyAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * The initial empty list is replaced by whatever the constructor receives, including null.
     */
    private List<GMYManBean.DataBean> dataList = new ArrayList<>();
    private Context context;
    private static final String TAG = "GMYClothesManClassifyAdapter";

    public GMYClothesManClassifyAdapter(List<GMYManBean.DataBean> dataList, Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void clear() {
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.clothes_classify_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgView = (ImageView) view.findViewById(R.id.list_shouye_classfiy_img);
            viewHolder.getoffImg = (ImageView) view.findViewById(R.id.list_shouye_getoff_img);
            viewHolder.txtView = (TextView) view.findViewById(R.id.list_shouye_classfiy_txt);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        GMYManBean.DataBean gymMan = dataList.get(i);
        String imgData = gymMan.getImg();
        String txtData = gymMan.getName();
        print.string("_"+ gymMan.getId());
        String id =  gymMan.getId();
        // The saved id is read on every bind, so a change shows once the list redraws. A match
        // only sets the flag on the bean in the list and never clears it.
        String cc_product_id = QQLocalSave.get(context, "cc_product_id");
        if (id.equals(cc_product_id)) {
            gymMan.setGetoff(true);
        }
        // A failed load shows the men's t-shirt front drawable in place of the image.
        ImageOptions imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.drawable.men_tshirt_front).build();
        String url = ""+imgData.toString();
        x.image().bind(viewHolder.imgView, url, imageOptions);
        // INVISIBLE rather than GONE keeps the overlay's space, so cells with and without it have
        // the same size.
        if (gymMan.isGetoff()) {
            viewHolder.getoffImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.getoffImg.setVisibility(View.INVISIBLE);
        }
        viewHolder.txtView.setText(txtData.toString());
        return view;
    }


    private class ViewHolder {
        private ImageView imgView, getoffImg;
        private TextView txtView;
    }

}
