/*
 * Formats badge counts: 5 shows as 5 and 100 shows as 99+.
 */
package com.lorvonix.lib.inbox;

/** How the inbox shows counts. */
public class InboxStyle {

    /** The count as a badge text: "99+" above 99. */
    public String formatMsgCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
