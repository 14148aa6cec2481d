// Stand-in for the Hyphenate (Easemob) IM SDK, which no registry serves: base of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
