package app.navigate;

import android.content.Intent;
import android.util.Pair;

/**
 * Supplies the request code and the Intent. Code -1133 means the page starts without expecting a
 * result.
 */
public interface IntentProvider {
    Pair<Integer, Intent> createIntent();
}
