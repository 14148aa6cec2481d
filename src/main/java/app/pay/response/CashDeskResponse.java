/*
 * Gson model for the cash-desk response, where the body's cashDeskDTO object maps to
 * ChannelGroups, which splits payment channels into showList and hideList. ChannelCache writes and
 * reads this same ChannelGroups type on disk. LocalCashierSource wraps a cached instance in a
 * freshly created CashDeskResponse.
 */
package app.pay.response;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class CashDeskResponse extends BaseResponse {
    @SerializedName("cashDeskDTO")
    private ChannelGroups cashDesk;

    public ChannelGroups getCashDesk() {
        return cashDesk;
    }

    public void setCashDesk(ChannelGroups cashDesk) {
        this.cashDesk = cashDesk;
    }

    /**
     * One payment channel entry whose string fields all start empty. ChannelCache.load blanks
     * desc, discountDesc and actualPayAmount and keeps name, type and iconUrl.
     */
    public static class CashDeskChannel {
        @SerializedName("name")
        private String name = "";
        @SerializedName("type")
        private String type = "";
        @SerializedName("iconUrl")
        private String iconUrl = "";
        @SerializedName("desc")
        private String desc = "";
        @SerializedName("discountDesc")
        private String discountDesc = "";
        @SerializedName("actualPayAmount")
        private String actualPayAmount = "";

        public String getName() {
            // Only name is null-guarded on read; a JSON null in any other field comes back as null
            // from its getter.
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDiscountDesc() {
            return discountDesc;
        }

        public void setDiscountDesc(String discountDesc) {
            this.discountDesc = discountDesc;
        }

        public String getActualPayAmount() {
            return actualPayAmount;
        }

        public void setActualPayAmount(String actualPayAmount) {
            this.actualPayAmount = actualPayAmount;
        }
    }

    /**
     * Both lists start null and stay null when the JSON omits them. ChannelCache treats a null
     * showList as a cache it cannot use.
     */
    public static class ChannelGroups {
        @SerializedName("showList")
        private List<CashDeskChannel> showList;
        @SerializedName("hideList")
        private List<CashDeskChannel> hideList;

        public List<CashDeskChannel> getShowList() {
            return showList;
        }

        public void setShowList(List<CashDeskChannel> showList) {
            this.showList = showList;
        }

        public List<CashDeskChannel> getHideList() {
            return hideList;
        }

        public void setHideList(List<CashDeskChannel> hideList) {
            this.hideList = hideList;
        }
    }

}
