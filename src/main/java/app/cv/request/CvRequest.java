/*
 * Gson-mapped request body holding an id, a block number, an all value and a list of CvItem
 * entries. It can be built through the constructors and setters, through create for a single id,
 * or by parsing JSON text.
 */
package app.cv.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import hm.CvItem;

import java.util.List;

public class CvRequest {

    @SerializedName("id")
    private String id;

    @SerializedName("blockNumber")
    private int blockNumber;

    @SerializedName("all")
    private int all;

    @SerializedName("list")
    private List<CvItem> list;

    public CvRequest() {

    }

    public CvRequest(String id, int blockNumber, int all, List<CvItem> list) {
        this.id = id;
        this.blockNumber = blockNumber;
        this.all = all;
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(int blockNumber) {
        this.blockNumber = blockNumber;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public List<CvItem> getList() {
        return list;
    }

    public void setList(List<CvItem> list) {
        this.list = list;
    }

    /**
     * Sets all to 1 and blockNumber to -1 and leaves the list null. For example, create("x")
     * yields id "x", all 1, blockNumber -1 and list null.
     */
    public static CvRequest create(String id) {
        CvRequest request = new CvRequest();
        request.all = 1;
        request.blockNumber = -1;
        request.id = id;
        return request;
    }

    private static Gson gson = null;

    /**
     * Creates one shared Gson on the first call and reuses it for later calls. The result is
     * whatever Gson maps from the text, and that is null for null input.
     */
    public static CvRequest parse(String arg) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(arg, CvRequest.class);
    }
}
