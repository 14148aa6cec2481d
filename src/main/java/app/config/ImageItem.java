/*
 * Gson model for one entry of the list that ServerUrlConfig.getPshellStrategies parses: an image
 * string plus a list read from the singular JSON key "uri".
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageItem {

    @SerializedName("uri")
    private List<String> uris;

    @SerializedName("image")
    private String image;

    public List<String> getUris() {
        return uris;
    }

    public void setUris(List<String> uris) {
        this.uris = uris;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
