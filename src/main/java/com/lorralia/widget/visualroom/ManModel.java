/*
 * Image view for the base figure on the try-on screen, showing a bundled mipmap chosen by sex and
 * rudder position. rotateModel picks the front, left and right drawables for the current sex,
 * steps the rudder with the same wrap-around rule as Clothes, and shows the matching image.
 * switch_nv_rotateModel snaps the figure back to the front. Its sex codes 0 to 3 are a separate
 * numbering from the sex values in Clothes.
 */
package com.lorralia.widget.visualroom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lorralia.gmyshop.R;

public class ManModel extends AppCompatImageView{

    public static final int BOY = 0;
    public static final int GIRL = 1;
    public static final int LITTLE_BOY = 2;
    public static final int LITTLE_GIRL = 3;
    public static final int LEFT_RUDDER = 1;
    public static final int FORWARD_RUDDER = 2;
    public static final int RIGHT_RUDDER = 3;
    public static final int LEFT_ROTATE = 0;
    public static final int RIGHT_ROTATE = 1;

    public final int DEFAULT_SCALE_COUNT = 1;//default scale count when init

    public int sex = BOY;
    float scale_count_x = 1;//人的列的缩放比例
    float scale_count_y = 1;//人的列的缩放比例
    public String leftSrc;
    public String rightSrc;
    public String forwardSrc;
    /**
     * Starts facing forward, as Clothes does.
     */
    public int currentRudder = FORWARD_RUDDER;

    public ManModel(Context context) {
        this(context, null);
    }

    public ManModel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManModel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //获取当前转向的舵机
    public int getCurrentRudder() {
        return currentRudder;
    }

    //舵机转动
    public void rotateModel(int isLeftRotate) {
        int men_src = 0;
        int men_src_left = 0;
        int men_src_right = 0;
        // GIRL has no separate side images, so both sides show the back image; the child sexes
        // show one image in every position. For any other sex, all three ids stay at 0.
        if(sex == BOY){
            men_src = R.mipmap.men_base_front;
            men_src_left = R.mipmap.men_base_left;
            men_src_right = R.mipmap.men_base_right;
        }else if(sex == GIRL){
            men_src = R.mipmap.woman_base_front;
            men_src_left = R.mipmap.woman_base_back;
            men_src_right = R.mipmap.woman_base_back;
        }else if(sex == LITTLE_BOY){
            men_src = R.mipmap.boy_base;
            men_src_left = R.mipmap.boy_base;
            men_src_right = R.mipmap.boy_base;
        }else if(sex == LITTLE_GIRL){
            men_src = R.mipmap.girl_base;
            men_src_left = R.mipmap.girl_base;
            men_src_right = R.mipmap.girl_base;
        }
        // Same wrap as Clothes.rotateModel: left steps 3 -> 2 -> 1 -> 3, and right steps 1 -> 2 ->
        // 3 -> 1. Any other argument keeps the rudder but still sets the image.
        if (isLeftRotate == LEFT_ROTATE) {

            if (currentRudder == LEFT_RUDDER) {

                currentRudder = RIGHT_RUDDER;
            } else if (currentRudder != LEFT_RUDDER) {

                currentRudder--;
            }
        } else if (isLeftRotate == RIGHT_ROTATE) {

            if (currentRudder == RIGHT_RUDDER) {

                currentRudder = LEFT_RUDDER;
            } else if (currentRudder != RIGHT_RUDDER) {

                currentRudder++;
            }
        }

        //根据当前舵机切换图片
        if (currentRudder == LEFT_RUDDER) {
            this.setImageResource(men_src_left);
        } else if (currentRudder == RIGHT_RUDDER) {
            this.setImageResource(men_src_right);
        } else if (currentRudder == FORWARD_RUDDER) {
            this.setImageResource(men_src);
        }
    }
    public void switch_nv_rotateModel() {
        int men_src = 0;
        // Only GIRL gets a real drawable; for any other sex the id stays 0 when it is set below.
        if(sex == GIRL){
            men_src = R.mipmap.woman_base_front;
        }
        // Resets the rudder so that a later rotateModel steps from the front position.
        currentRudder = FORWARD_RUDDER;
        //显示正面图片
        if (currentRudder == FORWARD_RUDDER) {
            this.setImageResource(men_src);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass does the measuring itself. Afterwards the layout params are overwritten
        // to 100 by 100 raw pixels, with no density scaling.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置图片的大小
        getLayoutParams().width = 100;
        getLayoutParams().height = 100;
    }

    private void init() {

        scale();
    }

    private void scale() {

        setScale_count(DEFAULT_SCALE_COUNT);
    }

    public void setScale_count(float scale_count) {

        // One factor for both axes, applied through View.setScaleX/Y about the pivot; layout size
        // is unaffected.
        setScale_count_x(scale_count);
        setScale_count_y(scale_count);
    }
    public void setScale_count_x(float scale_count) {
        this.scale_count_x = scale_count;
        setScaleX(scale_count_x);
    }
    public void setScale_count_y(float scale_count) {
        this.scale_count_y = scale_count;
        setScaleY(scale_count_y);
    }

    public String getLeftSrc() {
        return leftSrc;
    }

    public void setLeftSrc(String leftSrc) {
        this.leftSrc = leftSrc;
    }

    public String getRightSrc() {
        return rightSrc;
    }

    public void setRightSrc(String rightSrc) {
        this.rightSrc = rightSrc;
    }

    public String getForwardSrc() {
        return forwardSrc;
    }

    public void setForwardSrc(String forwardSrc) {
        this.forwardSrc = forwardSrc;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Changing sex does not refresh the image; the new set of drawables takes effect on the next
     * rotateModel call.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }
}
