/*
 * Holder for a telephone string and a landlines string, carried as the info of a
 * TelephoneQueryResponse, with getters, setters and a readable toString.
 */
package app.telephone;

import app.model2.ApiRequest;

public class TelephoneInfo implements ApiRequest {
    private String telephone;
    private String landlines;

    public TelephoneInfo(String telephone, String landlines) {
        this.telephone = telephone;
        this.landlines = landlines;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLandlines() {
        return landlines;
    }

    public void setLandlines(String landlines) {
        this.landlines = landlines;
    }

    @Override
    public String toString() {
        // The printed label is "InfoResp", not the class name, so log searches must use that text.
        return "InfoResp{" +
                "telephone='" + telephone + '\'' +
                ", landlines='" + landlines + '\'' +
                '}';
    }
}
