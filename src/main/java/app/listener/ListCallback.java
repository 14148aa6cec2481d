package app.listener;

/**
 * Receives the outcome for one list item, either success or failure.
 */
public interface ListCallback {

    void onSuccess(ListItem data);

    void onFailure(ListItem data);
}
