/*
 * Stacks a body model and clothing overlays into one composite fitting-room picture. Four model
 * views are built at construction, and the one in use sits in manModel, chosen by the current_sex
 * code. Clothes are kept in a list sorted by level and re-added after the model, so higher levels
 * draw on top. onLayout gives every piece of clothing the full bounds and offsets the model by its
 * turn state and sex. Rotation and scaling calls are forwarded to the parts, and createViewBitmap
 * renders the whole stack.
 */
package com.lorralia.widget.visualroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisutalRoom extends LinearLayout {
    String TAG = "VisutalRoom";

    private ManModel man;
    private ManModel women;
    private ManModel little_boy;
    private ManModel little_girl;
    /**
     * Starts at MAN to match initModel, which makes the man the current model.
     */
    private int current_sex = 5;
    private int MAN = 5;
    private int WOMAN = 12;
    private int LITTLE_BOY = 48;
    private int LITTLE_GIRL = 47;

    ManModel manModel;
    ArrayList<Clothes>  clothes = new ArrayList<>();

    public VisutalRoom(Context context) {
        this(context, null);
    }

    public VisutalRoom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public VisutalRoom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }
    public ManModel getManModel(){

        return manModel;
    }

    /**
     * With null the man becomes current, and otherwise this.manModel changes only for the WOMAN
     * and child codes, while the view added is the argument.
     */
    public void setManModel(ManModel manModel) {

        removeView(this.manModel);
        if(manModel==null){
            current_sex = MAN;
            manModel = man;
            this.manModel = man;
        }else if(current_sex ==WOMAN){
            current_sex = WOMAN;
            this.manModel = manModel;
        }else if(current_sex ==LITTLE_BOY){
            current_sex = LITTLE_BOY;
            this.manModel = little_boy;
        }else if(current_sex ==LITTLE_GIRL) {
            current_sex = LITTLE_GIRL;
            this.manModel = little_girl;
        }
        addView(manModel);
    }

    public void addClothes(GMYManBean.DataBean dataBean){

        Clothes clothes = new Clothes(getContext());
        clothes.setGmyMan(dataBean);
        addClother(clothes);
    }

    public ArrayList<Clothes> getClothes(){

        return clothes;
    }



    public void setClothes(ArrayList<Clothes> clothes) {
        this.clothes = clothes;
    }

    public  void sortClothers(){
        // Sorts ascending by level: with levels 3 and 1, the result 3-1=2 is positive, so the
        // level-1 item comes first.
        Collections.sort(clothes, new Comparator<Clothes>(){
            @Override
            public int compare(Clothes clothers, Clothes t1) {

                //按照level从低到高排序
                return  clothers.level -  t1.level;
            }
        });
        // Sorting alone does not move child views, and addClother re-adds them in the new order.
        requestLayout();
        relayout();
    }

    public void addClother(Clothes clother){
        clothes.add(clother);
        // Clearing the children lets the order be rebuilt: model first, then clothes from lowest
        // to highest level, the later ones drawing over the earlier.
        removeAllViews();
        relayout();
        addView(manModel);
        sortClothers();
        for(int i = 0;i<clothes.size();i++){
            addView(clothes.get(i));
        }
    }

    public void addClothers(List<Clothes> clothers){
        // Each item triggers a full rebuild and sort.
        for(Clothes c :clothers){
            addClother(c);
        }
    }

    public void relayout(){
        requestLayout();
        invalidate();
    }

    public void removeClother(Clothes clothers){

        // Only this view is removed, so the remaining children keep their sorted order.
        clothes.remove(clothers);
        removeView(clothers);
    }

    public void removeAllClother(){
        clothes.clear();
        // removeAllViews also drops the model, hence it is added back right after.
        removeAllViews();
        addView(manModel);

        relayout();
    }

    public void switchModelSex(int current_sex){

        // The old model is detached before another is attached, since a view can have only one
        // parent.
        removeView(manModel);
        // A code other than the four keeps the current model, but the clothes are still cleared.
        if(current_sex ==MAN){
            this.current_sex = MAN;
            this.manModel = man;
        }else if(current_sex ==WOMAN){
            this.current_sex = WOMAN;
            this.manModel = women;
        }else if(current_sex ==LITTLE_BOY){
            this.current_sex = LITTLE_BOY;
            this.manModel = little_boy;
        }else if(current_sex ==LITTLE_GIRL) {
            this.current_sex = LITTLE_GIRL;
            this.manModel = little_girl;
        }
        addView(manModel);
        // Clears all children and adds the current model back, leaving it as the only child.
        removeAllClother();

        manModel.requestLayout();
        manModel.invalidate();
        invalidate();
    }

    public void setModelScaleX(float scal){

        manModel.setScale_count_x(scal);
    }
    public void setModelScaleY(float scal){
        manModel.setScale_count_y(scal);
    }
    public void setModelScale(float scal){
        manModel.setScale_count(scal);
    }



    public void nv_xuanzhuang(){

        manModel.switch_nv_rotateModel();
    }
    public void rotateModel(int jiaodu){
        // The same angle goes to the model and to every item, so the clothes turn with the body.
        manModel.rotateModel(jiaodu);
        for(int i = 0;i<clothes.size();i++){
            clothes.get(i).rotateModel(jiaodu);
        }
        requestLayout();
        invalidate();
    }




    private void init(){
        initModel();

        addView(manModel);
        // The list is still empty at construction, so only the model is added here.
        for(int i = 0;i<clothes.size();i++){

            addView(clothes.get(i));

        }

        requestLayout();invalidate();
        Log.i(TAG, "视图添加到group");
    }


    private void initModel(){
        man = new ManModel(getContext());
        man.setScale_count_y(0.95f);
        // The 100x100 size has no effect on placement, since onLayout lays the model out across
        // the full bounds.
        man.setLayoutParams(new LayoutParams(100, 100));
        man.setImageResource(R.mipmap.men_base_front);
        man.sex = ManModel.BOY;
        women = new ManModel(getContext());
        women.setScale_count(0.9f);
        women.setLayoutParams(new LayoutParams(100, 100));
        women.setImageResource(R.mipmap.woman_base_front);
        women.sex = ManModel.GIRL;

        little_boy = new ManModel(getContext());
        little_boy.setScale_count(0.6f);
        little_boy.setLayoutParams(new LayoutParams(100, 100));
        little_boy.setImageResource(R.mipmap.boy_base);
        little_boy.sex = ManModel.LITTLE_BOY;

        little_girl = new ManModel(getContext());
        little_girl.setScale_count(0.6f);
        little_girl.setLayoutParams(new LayoutParams(100, 100));
        little_girl.setImageResource(R.mipmap.girl_base);
        little_girl.sex = ManModel.LITTLE_GIRL;

        // The man is the starting model, matching the initial current_sex.
        manModel = man;
    }


    // 设置 缩放
    public void setClothesScaleX(float scal){

        // Affects only clothes already in the list, so items added later keep their own scale.
        for(int i = 0;i<clothes.size();i++){
            clothes.get(i).setScale_count_x(scal);
        }
    }
    public void setClothesScale(float scal){

        for(int i = 0;i<clothes.size();i++){
            clothes.get(i).setScale_count(scal);
        }
    }
    /**
     * Sets getoff on every bean whose id matches a worn item, including duplicates, and returns
     * the same list it was given.
     */
    public List<GMYManBean.DataBean> getGoOffClothers(List<GMYManBean.DataBean> clotherInfos) {
        for (Clothes clother : clothes) {
            String id = clother.getGmyMan().getId();
            for (GMYManBean.DataBean bean : clotherInfos) {
                if (bean.getId().equals(id)) {
                    bean.setGetoff(true);
                }
            }
        }
        return clotherInfos;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // If more than one model were a child, the last one found would become current.
            if (view instanceof ManModel) {
                manModel = (ManModel) view;
            }
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        Log.i(TAG, l+" "+t+" "+r+" "+b );
        // l, t, r and b are in the parent's coordinates; children are placed in this view's own.
        r = r - l;
        b = b - t;
        l = 0;
        t = 0;

        // Example: bounds 40,100,440,700 become 0,0,400,600, and each item covers that whole area.
        for(int i = 0;i<clothes.size();i++){

            clothes.get(i).layout(l,t,r,b);
        }

        // The model is offset by its rudder state: 22 px turned left and 25 px turned right. The
        // man gets 10 px more, and every model is raised 10 px. Example: the man turned left with
        // l=0 gets left=32, top=-10.
        if (manModel.getCurrentRudder()==ManModel.LEFT_RUDDER) {
            l = l+22;
        }else if (manModel.getCurrentRudder()==ManModel.RIGHT_RUDDER) {
           l = l+25;
        }

        // Example: the woman turned right with the bounds above is laid out at 25,-10,400,600.
        if(current_sex ==MAN) {
            manModel.layout(l+10,-10, r, b);
        }else {
            manModel.layout(l,-10, r, b);
        }

    }

    public Bitmap createViewBitmap() {
        // Uses the current size, so it needs a completed layout, because Bitmap.createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        //将该画布传至View的onDraw(Canvas)方法中进行绘制
        draw(cas);
        return bitmap;
    }

}
