/*
 * Gson-mapped holder for one int under the JSON key "CommConfig", spelled with a capital C;
 * createDefault builds an instance holding 100.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class CommConfig {

    @SerializedName("CommConfig")
    private int commConfig;

    public int getCommConfig() {
        return commConfig;
    }

    public void setCommConfig(int commConfig) {
        this.commConfig = commConfig;
    }

    public CommConfig(int commConfig) {
        this.commConfig = commConfig;
    }

    public static CommConfig createDefault() {
        return new CommConfig(100);
    }
}
