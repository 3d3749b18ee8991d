/*
 * Shows a dialog with no title and an animated loading image, shared as a single instance through
 * newIns. onCreateView supplies an ImageView with the load_animation drawable. onStart makes the
 * window background transparent and starts the animation, and onStop stops it, so the animation
 * runs only while the dialog is visible.
 */
package com.lanbetra.yyhtml5android.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbetra.yyhtml5android.R;

/**
 * 加载中对话框，全局一个实例
 */
public class LoadingFragment extends DialogFragment {

    /**
     * Created on the first newIns call and reused for every later call, so all screens show and
     * dismiss the same dialog object.
     */
    private static LoadingFragment ins;

    public static LoadingFragment newIns() {
        if (ins == null)
            ins = new LoadingFragment();
        return ins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iv = new ImageView(getActivity());
        iv.setImageResource(R.drawable.load_animation);
        return iv;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = getView();
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) ((ImageView) v).getDrawable()).start();
    }

    /** Screens dismiss it also when they never showed it (e.g. PhotoActivity's upload replies). */
    @Override
    public void dismissAllowingStateLoss() {
        // getFragmentManager is null while the fragment is not added, so in that case the call
        // does nothing instead of reaching the superclass.
        if (getFragmentManager() != null) super.dismissAllowingStateLoss();
    }

    @Override
    public void onStop() {
        View v = getView();
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) ((ImageView) v).getDrawable()).stop();
        super.onStop();
    }
}
