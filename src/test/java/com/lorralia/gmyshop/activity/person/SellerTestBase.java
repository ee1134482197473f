/*
 * Form-driving helpers for screen tests. They type into fields and read the latest toast even when
 * it has a custom view. They also write PNG files to external storage and drive
 * ImageSelectorActivity through its grid and finish button. Finally, they pass a finished
 * activity's result back to the activity that started it. Pictures must be written before the
 * picker opens and scans storage. pickPictures and openNext each take the caller's next started
 * intent, so the caller must have started exactly the expected activity just before.
 */
package com.lorralia.gmyshop.activity.person;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.ShopTestBase;
import com.yancy.imageselector.ImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Helpers of the seller and idle screen tests: form input, toasts, the picture picker, data rows. */
public abstract class SellerTestBase extends ShopTestBase {

    /**
     * Replaces the field's text; the cast throws if the id is not an EditText.
     */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    /** The text of the latest toast, plain or with its own view. */
    protected static String lastToast() {
        // Null when no toast has been shown since the last reset.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A plain text toast has no view. A custom one is read by joining the text of every
        // TextView inside it, depth first.
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder sb = new StringBuilder();
        collectText(t.getView(), sb);
        return sb.toString();
    }

    /**
     * Texts are appended with no separator, so labels "a" and "b" read as "ab". Views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private static void collectText(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Puts a picture file on the device's storage, for the picker to find. */
    protected static void picturesOnDevice(int count) throws Exception {
        // Creates DCIM under external storage if it is missing; mkdirs does nothing when the
        // folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            // Each picture gets a different first pixel, so the files differ in content.
            img.setRGB(0, 0, 0x3366CC + i);
            // Files are named p0.png, p1.png and so on, so a later call overwrites the same names.
            ImageIO.write(img, "png", new File(dir, "p" + i + ".png"));
        }
    }

    /** The caller has opened the picker: ticks the first cells (after the camera cell), submits, hands back the result. */
    protected static void pickPictures(Activity caller, int count) {
        // Takes the caller's next started intent, which must be the picker's.
        Intent open = shadowOf(caller).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, open).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        // Grid position 0 is the camera cell, so picking starts at 1. The loop stops early if a
        // click has already finished the picker.
        for (int i = 1; i <= count && !picker.isFinishing(); i++) {
            // Calls the listener directly with a null view, passing i as both position and id.
            grid.getOnItemClickListener().onItemClick(grid, null, i, i);
        }
        if (!picker.isFinishing()) {
            // The finish button is matched by the start of its label, so any text after it does
            // not matter. The button is skipped when the picker has already finished.
            find(picker.getWindow().getDecorView(), TextView.class, "完成").performClick();
        }
        // Forwards whatever result code and intent the picker set, including a cancel.
        shadowOf(caller).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String textStart) {
        if (type.isInstance(v) && (textStart == null || ((TextView) v).getText().toString().startsWith(textStart))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, textStart);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Runs the next started activity of the caller, and hands its result back. */
    protected static <T extends Activity> T openNext(Activity caller, Class<T> type) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * request should be the intent that openNext consumed, so the caller can match the result to
     * what it started.
     */
    protected static void returnResult(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    protected List<JSONObject> rows(String table, String field, String value) {
        // Rows of the server's store whose field equals value.
        return server.store.where(table, field, value);
    }
}
