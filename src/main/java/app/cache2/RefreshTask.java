/*
 * Runnable that reloads an AppListLoader by calling onCategoryChanged with the loader's category.
 */
package app.cache2;

class RefreshTask implements Runnable {

    final AppListLoader loader;

    RefreshTask(AppListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onCategoryChanged(loader.category);
    }
}
