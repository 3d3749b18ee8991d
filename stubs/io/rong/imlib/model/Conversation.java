// Stand-in for the RongIM chat SDK (not served by any registry): conversation types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE
    }
}
