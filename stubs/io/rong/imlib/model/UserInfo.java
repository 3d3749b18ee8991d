// Stand-in for the RongIM chat SDK (not served by any registry): a chat user's id, name and portrait, which
// the stand-in's user cache accepts and keeps nowhere.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}
