/*
 * Page lifecycle hooks whose defaults do nothing, except that being shown triggers refresh.
 */
package page;

/**
 * A main-screen page that can reload its content. The pager listener tells a page it is shown
 * through onPageShown, which reloads it; pages without a reload of their own keep the no-op.
 */
public interface Refreshable {

    default void refresh() {
    }

    default void onPageShown() {
        // Overriding refresh alone is enough to reload on show. An override of onPageShown that
        // does not call refresh skips the reload.
        refresh();
    }

    /** The page stopped being the shown one. */
    default void onPageHidden() {
    }

    /** The page's first content has been drawn. */
    default void onPageRendered() {
    }
}
