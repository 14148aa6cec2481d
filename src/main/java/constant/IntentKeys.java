package constant;

/**
 * Extra names of the intents that open the older screens.
 */
public class IntentKeys {
    /** Id of the cargo message a screen shows (long); the name the goods detail, CargoInfoActivity, reads. */
    public static final String KEY_MESSAGE_ID = "cargoId";
}
