package app.listener;

/**
 * Receives the outcome for one list item, either success or failure.
 */
public interface ListCallback {

    void onSuccess(Cancelable data);

    void onFailure(Cancelable data);
}
