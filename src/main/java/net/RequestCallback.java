package net;

import app.callback.ResultCallback;

/**
 * Result of an ETC server request made through api.EtcApi or api.EtcCardApi (reply text or error).
 */
public interface RequestCallback extends ResultCallback {
}
