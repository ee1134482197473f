/*
 * Tab fragment that only inflates the list_fragment_b layout and has no data or behaviour of its
 * own.
 */
package com.lorralia.gmyshop.activity.listviewTab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorralia.gmyshop.R;

public class ListFragment_b extends Fragment {
    //自己的视图
    private View MyView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is inflated without a parent, so layout params from the container are not
        // applied.
        MyView = inflater.inflate(R.layout.list_fragment_b, null);

        return MyView;
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }
}
