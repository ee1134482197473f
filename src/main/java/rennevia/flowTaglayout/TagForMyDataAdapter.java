package rennevia.flowTaglayout;

import android.content.Context;

/**
 * The spec value tags of the purchase sheets. Items are "name_@__@_key_@__@_value": the tag shows
 * the value, and getItem gives the whole string, which the listeners split.
 */
public class TagForMyDataAdapter<T> extends TagForXianAdapter<T> {

    public TagForMyDataAdapter(Context context) {
        super(context);
    }

    @Override
    protected String label(T item) {
        String[] parts = String.valueOf(item).split("_@__@_");
        return parts[parts.length - 1];
    }
}
