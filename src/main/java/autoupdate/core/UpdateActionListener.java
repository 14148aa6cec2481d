/*
 * Receives the dialog's two button actions for an offered update: confirm and postpone.
 */
package autoupdate.core;

/**
 * 交互事件：确认和取消
 */
public interface UpdateActionListener {
    void onConfirm(UpdateBean info);
    void onLater(UpdateBean info);
}
