/*
 * Image view for one garment layered over the try-on figure. It holds three image URLs (left,
 * front, right) and shows the one for its current rudder position. setGmyMan fills the URLs and
 * level from a bean, choosing image indices by the sex field, and binds the current view through
 * xUtils; rotateModel then steps the rudder and rebinds. level drives compareTo, so sorting a list
 * of garments orders them by layer. sex must be set before setGmyMan, because that method reads it
 * to pick a branch.
 */
package com.lorralia.widget.visualroom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import org.xutils.x;

import rennevia.myTools.print;

public class Clothes extends AppCompatImageView implements Comparable<Clothes>{

    public static final int LEFT_RUDDER = 1;//左转动
    public static final int FORWARD_RUDDER = 2;//正面
    public static final int RIGHT_RUDDER = 3;//右转动
    /**
     * Direction arguments to rotateModel; they share numbers with the rudder constants but are a
     * separate set.
     */
    public static final int LEFT_ROTATE = 0;//控制左转向
    public static final int RIGHT_ROTATE = 1;//控制右转向
    /**
     * Sex values accepted by setGmyMan, together with the private LITTLE_BOY and LITTLE_GIRL
     * below; these numbers differ from ManModel's sex constants.
     */
    public static final int MAN = 5;//男
    public static final int WOMAN = 12;//女
    final float DEFAULT_SCALE_COUNT = 1;//default scale count when init

    private int LITTLE_BOY = 48;//小男孩原型
    private int LITTLE_GIRL = 47;//小女孩原型

    public int sex = MAN; //性别
    public int off_x;//相对底座已经像素点向右偏移了offx
    public int off_y;//相对底座已经像素点想下偏移了offy
    float scale_count =1 ;//衣服的缩放比例
    float scale_count_x =1 ;//衣服的缩放比例
    float scale_count_y =1 ;//衣服的缩放比例
    public String leftSrc;
    public String rightSrc;
    public String forwardSrc;
    public int level; //衣服的level
    public int currentRudder = FORWARD_RUDDER;//当前所在舵机
    public GMYManBean.DataBean gmyMan;//保存这件衣服的信息


    public Clothes(Context context) {
        this(context, null);
    }

    public Clothes(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Clothes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //舵机转动
    public void rotateModel(int isLeftRotate) {

        // Left rotation steps the rudder down and wraps: RIGHT 3 -> FORWARD 2 -> LEFT 1 -> RIGHT
        // 3. Right rotation steps up and wraps the other way. Any other argument leaves the rudder
        // as it is but still rebinds the image.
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
            x.image().bind(Clothes.this, leftSrc + "");
        } else if (currentRudder == RIGHT_RUDDER) {
            x.image().bind(Clothes.this, rightSrc + "");
        } else if (currentRudder == FORWARD_RUDDER) {
            x.image().bind(Clothes.this, forwardSrc + "");
        }
    }

    //获取当前转向的舵机
    public int getCurrentRudder() {
        return currentRudder;
    }
    //设置当前转向的舵机
    public void setCurrentRudder(int currentRudder) {

        // No image is rebound here, so the view keeps showing the old side until rotateModel or
        // setGmyMan runs.
        this.currentRudder = currentRudder;
    }

    private void init() {

        scale();
    }

    // xUtils' bind sets its own scale type; the garment keeps the figure's FIT_CENTER to line up with it.
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The argument is ignored, so no caller can switch this view away from FIT_CENTER.
        super.setScaleType(ScaleType.FIT_CENTER);
    }

    private void scale() {

        // Starts both axes at scale 1, meaning unscaled.
        setScale_count(DEFAULT_SCALE_COUNT);
    }

    public void setScale_count(float scale_count) {

        // One factor goes to both axes. View.setScaleX/Y scale the drawing about the pivot without
        // changing the measured size.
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
    //相对底座已经像素点向右偏移了offx
    public int getOff_x() {
        return off_x;
    }

    //相对底座已经像素点向右偏移了offx
    public void setOff_x(int off_x) {
        this.off_x = off_x;
    }

    //相对底座已经像素点想下偏移了offy
    public int getOff_y() {
        return off_y;
    }

    //相对底座已经像素点向下偏移了offy
    public void setOff_y(int off_y) {
        this.off_y = off_y;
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

    public GMYManBean.DataBean getGmyMan() {
        return gmyMan;
    }

    public void setGmyMan(GMYManBean.DataBean gmyMan) {
        print.object(gmyMan);
        // level is set before the sex branch, so it changes even when sex matches none of the four
        // values. Integer.parseInt throws NumberFormatException when CengJi is not numeric.
        level = Integer.parseInt(gmyMan.getCengJi());
        if (sex == MAN) {
            this.gmyMan = gmyMan;
            // Men use three views: image index 1 is the front, 2 the left and 3 the right, so the
            // list needs at least four entries.
            leftSrc = gmyMan.getImgs().get(2);
            rightSrc = gmyMan.getImgs().get(3);
            forwardSrc = gmyMan.getImgs().get(1);
            if (currentRudder == FORWARD_RUDDER ) {
                x.image().bind(this, forwardSrc + "");
            } else if (currentRudder == LEFT_RUDDER) {
                x.image().bind(this, leftSrc + "");
            } else if (currentRudder == RIGHT_RUDDER) {
                x.image().bind(this, rightSrc + "");
            }
        } else if (sex == WOMAN) {
            this.gmyMan = gmyMan;
            // Index 2 serves both sides, so any non-forward rudder shows the same image. The
            // rudder still keeps three distinct values, but the picture only alternates between
            // front and side.
            leftSrc = gmyMan.getImgs().get(2);
            rightSrc = gmyMan.getImgs().get(2);
            forwardSrc = gmyMan.getImgs().get(1);
            if (currentRudder == FORWARD_RUDDER) {
                x.image().bind(this, forwardSrc + "");
            } else {
                x.image().bind(this, rightSrc + "");
            }
        } else if (sex == LITTLE_BOY) {
            // Same image layout as the WOMAN branch: index 1 for the front, index 2 for either
            // side.
            this.gmyMan = gmyMan;
            leftSrc = gmyMan.getImgs().get(2);
            rightSrc = gmyMan.getImgs().get(2);
            forwardSrc = gmyMan.getImgs().get(1);
            if (currentRudder == FORWARD_RUDDER) {
                x.image().bind(this, forwardSrc + "");
            } else {
                x.image().bind(this, rightSrc + "");
            }
        } else if (sex == LITTLE_GIRL) {
            // Same image layout again, index 1 for the front and index 2 for either side.
            this.gmyMan = gmyMan;
            leftSrc = gmyMan.getImgs().get(2);
            rightSrc = gmyMan.getImgs().get(2);
            forwardSrc = gmyMan.getImgs().get(1);
            if (currentRudder == FORWARD_RUDDER) {
                x.image().bind(this, forwardSrc + "");
            } else {
                x.image().bind(this, rightSrc + "");
            }
        }
    }
    @Override
    public int compareTo(@NonNull Clothes o) {
        // Ascending by level: level 2 against level 5 gives -3, so the lower level sorts first.
        return this.level - o.level;
    }
}
