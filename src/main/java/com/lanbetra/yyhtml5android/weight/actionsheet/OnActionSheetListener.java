/*
 * Callback holder; ActionSheetPic reports the pressed row through onClick as CAMERA or ALBUM.
 */
package com.lanbetra.yyhtml5android.weight.actionsheet;

public interface OnActionSheetListener {

    interface OnActionSheetSelected {
        void onClick(int whichButton);

        void onSelected(String value);
    }
}
