/*
 * A base fragment that adds Toast helpers using the host activity as the context.
 */
package com.lanbetra.yyhtml5android.fragment;

import android.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    //自定义TOAST
    public void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * TIME goes straight to Toast.makeText, which expects LENGTH_SHORT or LENGTH_LONG rather than
     * milliseconds.
     */
    public void showToast(String content, int TIME) {
        Toast.makeText(getActivity(), content, TIME).show();
    }
}
