package etc.obu.service;

/** Events of the ObuManager link: replies to OBU commands, errors, link state and timeouts. */
public interface ObuCallback {
    void onReceiveObuCmd(String channel, String command);

    void onError(String transferData, String channel);

    void onDisconnect();

    void onConnectTimeout();

    void onConnectSuccess();

    void onTransferTimeout();
}
