package app.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for a list of ImageItem.
 */
class PshellStrategyType extends TypeToken<List<ImageItem>>
{
    
    /**
     * Only held here; the List<ImageItem> type comes from the superclass argument.
     */
    final ServerUrlConfig owner;
    
    PshellStrategyType(ServerUrlConfig owner)
    {
        this.owner = owner;
    }
}
