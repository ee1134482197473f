/*
 * Builds each row in code as a full-width ImageView 80dp high. It loads the path at that position
 * through one shared GlideLoader, so the row count and contents always follow the list passed in.
 */
package com.lorralia.select9pic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One thumbnail per chosen local picture. The list is held by reference, so the caller's changes
 * show after notifyDataSetChanged.
 */
public class upListshowPicAdapter extends RecyclerView.Adapter<upListshowPicAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> path;
    private final GlideLoader loader = new GlideLoader();

    public upListshowPicAdapter(Context context, ArrayList<String> path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(context);
        // Converts 80dp to pixels. On a screen with density 2.0 this is 80 * 2.0 = 160 px; the
        // cast drops any fraction.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        // These margins are raw pixels, not dp, so the gap looks smaller on denser screens.
        lp.setMargins(4, 4, 4, 4);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        loader.displayImage(context, path.get(position), holder.image);
    }

    @Override
    public int getItemCount() {
        // Read on every layout pass, so rows the caller adds appear once it calls
        // notifyDataSetChanged.
        return path.size();
    }

    /**
     * The row view is the ImageView itself, kept here with its type so binding needs no cast.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
