/*
 * Marks a chat message as received or sent, which decides how its sender is labeled.
 */
package com.welnelia.livestreamong.ChatClasses;

public enum MsgType {
    TEXT_RECEIVED,
    TEXT_SENT
}
