// Stand-in for the Hyphenate (Easemob) IM SDK: a voice message body with its length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File file, int length) {
        super(file);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
