package fragment;

/**
 * A page fragment that reloads its data when asked, e.g. after a screen it opened changed it.
 */
public interface RefreshableFragment {
    void refresh();
}
