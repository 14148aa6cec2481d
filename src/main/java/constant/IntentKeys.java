package constant;

/**
 * Extra names of the intents that open the older screens.
 */
public class IntentKeys {
    /** Id of the cargo message a screen shows (long); the older screens call it "msgId". */
    public static final String KEY_MESSAGE_ID = "msgId";
}
