/*
 * Builds a toast whose own view is a dark translucent box with an image above white text, centred
 * on screen; setIcon and setText change that view after makeText has built it.
 */
package rennevia.myTools;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** A toast with an icon above its text, the look of MyToast. */
public class My_toast_TipsToast extends Toast {
    /**
     * Set only by makeText; a toast made with the bare constructor has both null, so setIcon and
     * setText need a toast from makeText.
     */
    private ImageView icon;
    private TextView text;

    public My_toast_TipsToast(Context context) {
        super(context);
    }

    public static My_toast_TipsToast makeText(Context context, CharSequence message, int duration) {
        My_toast_TipsToast toast = new My_toast_TipsToast(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // ARGB black with alpha 0xCC, about 80 % opaque.
        box.setBackgroundColor(0xCC000000);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        toast.icon = new ImageView(context);
        toast.text = new TextView(context);
        toast.text.setTextColor(0xFFFFFFFF);
        toast.text.setText(message);
        box.addView(toast.icon);
        box.addView(toast.text);
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    public void setIcon(int iconResId) {
        icon.setImageResource(iconResId);
    }

    /**
     * Overridden so new text goes to this toast's own TextView instead of the platform's standard
     * toast layout.
     */
    @Override
    public void setText(CharSequence s) {
        text.setText(s);
    }
}
