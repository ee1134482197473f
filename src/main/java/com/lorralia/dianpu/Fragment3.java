/*
 * Supplies a fragment whose view is just the fragment3 layout, with no data or listeners attached.
 */
package com.lorralia.dianpu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorralia.gmyshop.R;

public class Fragment3 extends Fragment {

    private View mmView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's view.
        mmView=View.inflate(getActivity(),R.layout.fragment3,null);
        return mmView;
    }

}
