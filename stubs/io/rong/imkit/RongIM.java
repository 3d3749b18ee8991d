// Stand-in for the RongIM chat SDK (not served by any registry): connect, unread listener and user cache
// (accepted, with no chat cloud behind them), private chat.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM instance;

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new RongIM();
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * This stub answers at once, on the caller's thread, and passes the token itself as the user
     * id. RongIM connects to its server and reports the id that the token belongs to.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private").buildUpon()
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
