/*
 * Gson target of config.pay; before the first update, ConfigManager.getPayConfig returns an empty
 * instance whose getters return null.
 */
package config;

import com.google.gson.annotations.SerializedName;

/**
 * Payment texts from the config centre: the title and subtitle of the dialog shown when the
 * user leaves a payment.
 */
public class PayConfig {

    @SerializedName("cancelPayTitle")
    private String cancelPayTitle;

    @SerializedName("cancelPaySubTitle")
    private String cancelPaySubTitle;

    public String getCancelPayTitle() {
        return cancelPayTitle;
    }

    public String getCancelPaySubTitle() {
        return cancelPaySubTitle;
    }
}
