package app.ui.callback;

/**
 * 进度条控件可见性控制
 */
public interface VisibilityListener {

    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 显示或隐藏进度条
     *
     * @param visible
     */
    void showProgress(boolean visible);

    /**
     * 隐藏进度条
     */
    void hideProgress();
}
