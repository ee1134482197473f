package rennevia.flowTaglayout;

import android.content.Context;

/** The top-up method tags (User_chongzhi). */
public class TagForChongzhiAdapter<T> extends TagForXianAdapter<T> {

    public TagForChongzhiAdapter(Context context) {
        super(context);
    }
}
