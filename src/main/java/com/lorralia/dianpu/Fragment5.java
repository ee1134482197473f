/*
 * Inflates the fragment5 layout and returns it as the fragment's view, binding no widgets or
 * listeners.
 */
package com.lorralia.dianpu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorralia.gmyshop.R;

public class Fragment5 extends Fragment {
    private View mmView;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container argument plays no part in the layout.
        mmView = View.inflate(getActivity(), R.layout.fragment5, null);
        context = getActivity();


        return mmView;
    }

}
