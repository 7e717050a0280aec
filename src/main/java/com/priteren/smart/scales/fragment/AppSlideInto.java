/*
 * A screen fragment that inflates whatever layout id it is given and can optionally turn two
 * buttons in it into navigation. The factory methods store the layout id, and optionally a
 * listener flag, in the arguments bundle. onCreate copies them into fields, onCreateView inflates
 * the layout and wires the buttons, and onClick opens an activity based on the tapped view's id.
 */
package com.priteren.smart.scales.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.DeviceHisActivity;
import com.priteren.smart.scales.activity.LoginActivity;
import com.priteren.smart.scales.util.ActivityNavigator;

public class AppSlideInto extends Fragment implements View.OnClickListener{
    /**
     * Stays 0 unless the arguments carry layoutResId; onCreateView depends on onCreate having set
     * it first.
     */
    private int layoutId;
    private boolean needsListener;

    /**
     * The flag key is not stored here, so onCreate leaves needsListener false and no buttons are
     * wired.
     */
    public static AppSlideInto newInstance(int layoutResId) {
        AppSlideInto fragment = new AppSlideInto();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutResId", layoutResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Layouts passed here with needsListener true must contain views with ids button_go and
     * button_jump, or onCreateView throws.
     */
    public static AppSlideInto newInstance(int layoutResId, boolean needsListener) {
        AppSlideInto fragment = new AppSlideInto();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutResId", layoutResId);
        bundle.putBoolean("needsListener", needsListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are read from the arguments bundle rather than passed to a constructor, because
        // the framework keeps arguments when it recreates a fragment through the no-argument
        // constructor.
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutId = getArguments().getInt("layoutResId");
        }
        if (getArguments() != null && getArguments().containsKey("needsListener")) {
            needsListener = getArguments().getBoolean("needsListener",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(layoutId, container, false);
        if (needsListener){
            // Both buttons share this fragment as their listener; onClick tells them apart by view
            // id.
            root.findViewById(R.id.button_go).setOnClickListener(this);
            root.findViewById(R.id.button_jump).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_jump:
                ActivityNavigator.open(getActivity(), DeviceHisActivity.class);
                break;
            case R.id.button_go:
                ActivityNavigator.open(getActivity(), LoginActivity.class);
                break;
            // Clicks from any other view are ignored.
            default:
                    break;
        }
    }
}
