/*
 * Builds one-line cargo and truck summaries by joining optional parts with TEXT_SEPARATOR: length
 * in 米, truck type or "车型不限", weight in 吨 and volume in 方, dictionary category names, remarks,
 * tags and prices. Most builders then trim one trailing separator and wrap the text in a
 * SpannableString. They put a ForegroundColorSpan on each '/' character from a start offset
 * onward. The join* methods return the plain String instead. Category names come from two maps
 * that DictionaryProvider supplies once, when the class is initialised. The describe* and
 * toMeterText helpers feed the nested Builder, which hands each non-empty piece to a
 * ColoredTextBuilder.
 */
package app.format;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

import app.truck.TruckTypes;

import common.util.ColoredTextBuilder;

import dictionary.DictionaryProvider;

import java.util.Map;

public class CargoTextFormatter {
    /**
     * Read once at class initialisation and shared by every method that looks up a categoryType or
     * catType code.
     */
    private static Map<Integer, String> typeNames = DictionaryProvider.getTypeNames();
    /**
     * Only buildCategorySummary reads this map, using its int parameter named length as the key.
     */
    private static Map<Integer, String> categoryNames = DictionaryProvider.getCategoryNames();

    /**
     * Returns longName when it is non-empty. Otherwise it returns the typeNames entry for code, or
     * "" when the code is absent or maps to an empty name, so this method never returns null.
     */
    public static String lookupName(int code, String longName) {
        if (TextUtils.isEmpty(longName)) {
            if (typeNames.containsKey(code)) {
                String name = typeNames.get(code);
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
            return "";
        }
        return longName;
    }

    /**
     * Parts come in this order: length, truck type, weight/volume, price. A separator always
     * follows the truck type, and follows the amounts when either is non-zero. With pay 0 the text
     * ends in a separator, which is stripped below.
     */
    public static SpannableString buildPriceSummary(String length, int truckStyle,
                                                   double weight, double volume, long pay) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(length)) {
            // Comma-separated lengths become slash-separated, e.g. "4.2,6.8" becomes "4.2/6.8米".
            // The replacement keeps the character count unchanged, which the span loop below
            // relies on.
            sb.append(length.replace(',', '/')).append("米");
        }
        sb.append(truckStyle > 0 ? TruckTypes.getTruckTypeLabel(truckStyle) : "车型不限");
        sb.append(TEXT_SEPARATOR);
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        if (weight != 0 || volume != 0) {
            sb.append(TEXT_SEPARATOR);
        }
        if (pay > 0) {
            sb.append("￥");
            sb.append(MoneyUtils.getFormatString(pay));
        }
        String summary = sb.toString();
        // Only one trailing separator is removed. Text that ends in an item is left alone.
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }

        SpannableString spanText = new SpannableString(summary);
        char[] chars = summary.toCharArray();
        // Starting the scan at length.length() skips the slashes made from commas inside the
        // length, so only later slashes get the span. For "4.2,6.8" the slash at index 3 lies
        // below 7 and stays uncoloured.
        if (!TextUtils.isEmpty(length)) {
            for (int i = length.length(); i < chars.length; i++) {
                if (chars[i] == '/') {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#cecece"));
                    spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (pay > 0) {
            // The price span starts at the first "￥". Its length is one plus the digit count of
            // the raw pay value, so pay 1500 gives 5 characters, whatever text MoneyUtils
            // produced.
            int index = summary.indexOf("￥");
            String priceSign = "￥" + pay;
            int length1 = priceSign.length();
            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF7D05"));
            spanText.setSpan(span1, index, index + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    /**
     * @param shipmentFee  单位分
     */
    public static SpannableString buildFeeSummary(String length, int truckStyle,
                                                  double weight, double volume, int categoryType, int shipmentFee) {
        // Same layout as buildPriceSummary, but the typeNames entry for categoryType and a
        // separator are inserted before the fee. Unknown codes add nothing.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(length)) {
            sb.append(length.replace(',', '/')).append("米");
        }
        sb.append(truckStyle > 0 ? TruckTypes.getTruckTypeLabel(truckStyle) : "车型不限");
        sb.append(TEXT_SEPARATOR);
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        if (weight != 0 || volume != 0) {
            sb.append(TEXT_SEPARATOR);
        }
        if (typeNames.containsKey(categoryType)) {
            sb.append(typeNames.get(categoryType));
            sb.append(TEXT_SEPARATOR);
        }
        if (shipmentFee > 0) {
            sb.append("￥");
            // Integer division drops the fen remainder before formatting, e.g. 12399 becomes 123.
            sb.append(MoneyUtils.getFormatString(shipmentFee / 100));
        }
        String summary = sb.toString();
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }

        SpannableString spanText = new SpannableString(summary);
        char[] chars = summary.toCharArray();
        // A null length starts the scan at 0, and so does an empty one. Otherwise the first
        // length.length() characters, where the comma-made slashes sit, are skipped.
        for (int i = length == null ? 0 : length.length(); i < chars.length; i++) {
            if (chars[i] == '/') {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#dddddd"));
                spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    /**
     * Each separator is appended only when a later part will follow, so the text never ends in one
     * and needs no trim. The type map is fetched from DictionaryProvider on every check rather
     * than read from the typeNames field. Example: weight and a known category with volume zero
     * gives "<weight>吨 / <name>".
     */
    public static SpannableString buildWeightSummary(double weight, double volume, int categoryType) {
        StringBuilder sb = new StringBuilder();
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
            if (volume != 0 || DictionaryProvider.getTypeNames().containsKey(categoryType)) {
                sb.append(TEXT_SEPARATOR);
            }
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
            if (DictionaryProvider.getTypeNames().containsKey(categoryType)) {
                sb.append(TEXT_SEPARATOR);
            }
        }
        if (DictionaryProvider.getTypeNames().containsKey(categoryType)) {
            sb.append(DictionaryProvider.getTypeNames().get(categoryType));
        }
        String summary = sb.toString();

        SpannableString spanText = new SpannableString(summary);
        char[] chars = summary.toCharArray();
        // There is no length part here, so every '/' in the result is scanned and spanned.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '/') {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#dddddd"));
                spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    /**
     * Like buildFeeSummary but without a price: the category name follows the amounts. Each
     * non-empty tab is then appended after its own separator; null or empty tabs are skipped.
     */
    public static SpannableString buildTaggedSummary(String length, int truckStyle,
                                                     double weight, double volume, int categoryType, String... tabs) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(length)) {
            sb.append(length.replace(',', '/')).append("米");
        }
        sb.append(truckStyle > 0 ? TruckTypes.getTruckTypeLabel(truckStyle) : "车型不限");
        sb.append(TEXT_SEPARATOR);
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        // A separator goes before the name only when amounts were written. Otherwise the separator
        // after the truck type already comes before it.
        if (typeNames.containsKey(categoryType)) {
            if (weight != 0 || volume != 0) {
                sb.append(TEXT_SEPARATOR);
            }
            sb.append(typeNames.get(categoryType));
        }
        if (tabs != null && tabs.length > 0) {
            for (String remark : tabs) {
                if (!TextUtils.isEmpty(remark)) {
                    sb.append(TEXT_SEPARATOR).append(remark);
                }
            }
        }
        String summary = sb.toString();
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }

        SpannableString spanText = new SpannableString(summary);
        char[] chars = summary.toCharArray();
        for (int i = length == null ? 0 : length.length(); i < chars.length; i++) {
            if (chars[i] == '/') {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#c1c1c1"));
                spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    /**
     * Same layout as buildTaggedSummary, with a free-text remark in place of the dictionary
     * category. An empty remark adds nothing.
     */
    public static SpannableString buildRemarkSummary(String length, int truckStyle,
                                                     double weight, double volume, String remark, String... tabs) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(length)) {
            sb.append(length.replace(',', '/')).append("米");
        }
        sb.append(truckStyle > 0 ? TruckTypes.getTruckTypeLabel(truckStyle) : "车型不限");
        sb.append(TEXT_SEPARATOR);
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        if (!TextUtils.isEmpty(remark)) {
            if (weight != 0 || volume != 0) {
                sb.append(TEXT_SEPARATOR);
            }
            sb.append(remark);
        }
        if (tabs != null && tabs.length > 0) {
            for (String r : tabs) {
                if (!TextUtils.isEmpty(r)) {
                    sb.append(TEXT_SEPARATOR).append(r);
                }
            }
        }
        String summary = sb.toString();
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }

        SpannableString spanText = new SpannableString(summary);
        char[] chars = summary.toCharArray();
        for (int i = length == null ? 0 : length.length(); i < chars.length; i++) {
            if (chars[i] == '/') {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#c1c1c1"));
                spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    /**
     * Builds exactly the text of buildRemarkSummary, including the trailing-separator trim, but
     * returns it as a plain String without spans.
     */
    public static String joinRemarkSummary(String length, int truckStyle,
                                                     double weight, double volume, String remark, String... tabs) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(length)) {
            sb.append(length.replace(',', '/')).append("米");
        }
        sb.append(truckStyle > 0 ? TruckTypes.getTruckTypeLabel(truckStyle) : "车型不限");
        sb.append(TEXT_SEPARATOR);
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        if (!TextUtils.isEmpty(remark)) {
            if (weight != 0 || volume != 0) {
                sb.append(TEXT_SEPARATOR);
            }
            sb.append(remark);
        }
        if (tabs != null && tabs.length > 0) {
            for (String r : tabs) {
                if (!TextUtils.isEmpty(r)) {
                    sb.append(TEXT_SEPARATOR).append(r);
                }
            }
        }
        String summary = sb.toString();
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }
        return summary;
    }

    /**
     * 构建货物概要显示信息
     */
    public static SpannableString buildCategorySummary(String category, int carStyle,
                                                       double weight, double volume, int length) {
        // The int parameter named length is the categoryNames key whose name leads the text. The
        // string parameter category is the part suffixed with 米. The label from getTruckStyleLabel
        // comes last, with no "车型不限" fallback.
        StringBuilder sb = new StringBuilder();
        if (categoryNames.containsKey(length)) {
            sb.append(categoryNames.get(length)).append(TEXT_SEPARATOR);
        }
        if (!TextUtils.isEmpty(category)) {
            sb.append(category).append("米");
        }
        // This separator is written even when category is empty, so a separator still precedes the
        // amounts.
        sb.append(TEXT_SEPARATOR);
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        if (weight != 0 || volume != 0) {
            sb.append(TEXT_SEPARATOR);
        }
        sb.append(TruckTypes.getTruckStyleLabel(carStyle));

        String summary = sb.toString();
        // The truck-style label is appended last, so this trim only takes effect when that label
        // is empty.
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }

        SpannableString spanText = new SpannableString(summary);
        char[] chars = summary.toCharArray();
        // Scanning starts at 0, so slashes anywhere, including any inside the category name,
        // receive the span.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '/') {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#c1c1c1"));
                spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    public static String joinSummary(String length, int truckStyle,
                                                     double weight, double volume, String remark) {
        // Returns a plain String and writes each separator before the part it introduces, so no
        // trim is needed. The amounts get a separator only when either is non-zero, and the remark
        // only when it is non-empty. Example: length "6.8", style 0, no amounts and remark "急"
        // gives "6.8米车型不限 / 急".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(length)) {
            sb.append(length.replace(',', '/')).append("米");
        }
        sb.append(truckStyle > 0 ? TruckTypes.getTruckTypeLabel(truckStyle) : "车型不限");
        if (weight != 0 || volume != 0) {
            sb.append(TEXT_SEPARATOR);
        }
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        if (!TextUtils.isEmpty(remark)) {
            sb.append(TEXT_SEPARATOR);
            sb.append(remark);
        }
        return sb.toString();
    }

    public static SpannableString buildFullSummary(String length, int truckStyle,
                                                   double weight, double volume, String remark, String... tabs) {
        // Every separator here comes before its item, so the trailing trim only matters when a
        // remark or tab itself ends with the separator text. Tabs follow the remark in array
        // order.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(length)) {
            sb.append(length.replace(',', '/')).append("米");
        }
        sb.append(truckStyle > 0 ? TruckTypes.getTruckTypeLabel(truckStyle) : "车型不限");
        if (weight != 0 || volume != 0) {
            sb.append(TEXT_SEPARATOR);
            if (weight != 0) {
                sb.append(StringUtil.stripZero(weight)).append("吨");
            }
            if (volume != 0) {
                sb.append(StringUtil.stripZero(volume)).append("方");
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            sb.append(TEXT_SEPARATOR).append(remark);
        }
        if (tabs != null && tabs.length > 0) {
            for (String r : tabs) {
                if (!TextUtils.isEmpty(r)) {
                    sb.append(TEXT_SEPARATOR).append(r);
                }
            }

        }

        String summary = sb.toString();
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }
        SpannableString spanText = new SpannableString(summary);

        char[] chars = summary.toCharArray();
        for (int i = length == null ? 0 : length.length(); i < chars.length; i++) {
            if (chars[i] == '/') {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#cecece"));
                spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    public static String asIs(String strValue) {
        // Returns its argument unchanged, null included.
        return strValue;
    }

    public static CharSequence buildDimensionSummary(double length, double weight, double volume) {
        // String.valueOf on a double never gives an empty string, so the 米 part is always written.
        // A double's text has no comma, so the replace changes nothing. For example, 4.0 gives
        // "4.0米" without zero stripping.
        StringBuilder sb = new StringBuilder();
        String strValue = String.valueOf(length);
        if (!TextUtils.isEmpty(strValue)) {
            sb.append(strValue.replace(',', '/')).append("米");
        }
        // 重量、体积
        if (weight != 0 || volume != 0) {
            sb.append(TEXT_SEPARATOR);
            if (weight != 0) {
                sb.append(StringUtil.stripZero(weight)).append("吨");
            }
            if (volume != 0) {
                sb.append(StringUtil.stripZero(volume)).append("方");
            }
        }

        String summary = sb.toString();
        if (summary.endsWith(TEXT_SEPARATOR)) {
            summary = summary.substring(0, summary.length() - TEXT_SEPARATOR.length());
        }
        SpannableString spanText = new SpannableString(summary);
        char[] chars = summary.toCharArray();
        // The scan starts after the number's characters, so only the separator's slash is
        // coloured.
        for (int i = strValue.length(); i < chars.length; i++) {
            if (chars[i] == '/') {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ffcecece"));
                spanText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    @Nullable
    public static String toMeterText(String text) {
        // Returns null for null or empty input; "4.2,6.8" gives "4.2/6.8米".
        return TextUtils.isEmpty(text) ? null : text.replace(",", "/") + "米";
    }

    @Nullable
    public static String describeVehicleType(int vehicleType) {
        // Positive codes go to TruckTypes.getTruckTypeLabel; zero and negative codes give "车型不限".
        return vehicleType > 0 ? TruckTypes.getTruckTypeLabel(vehicleType) : "车型不限";
    }

    @Nullable
    public static String describeWeight(double weight, double volume) {
        // Returns null only when both amounts are zero. Otherwise it writes weight then volume,
        // skipping whichever is zero, with no separator between them.
        if (weight == 0 && volume == 0) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        if (weight != 0) {
            sb.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            sb.append(StringUtil.stripZero(volume)).append("方");
        }
        return sb.toString();
    }

    @Nullable
    public static String describePrice(int price) {
        // price is in fen and is truncated to whole yuan before formatting, so 1 to 99 fen formats
        // 0. Zero or negative prices return null.
        return price > 0 ? "￥" + MoneyUtils.getFormatString(price / 100) : null;
    }

    public static Builder createBuilder(String summaryText, int fillColor) {
        // fillColor is passed on as the Builder's separatorColor.
        return new Builder(summaryText, fillColor);
    }

    /**
     * Compile-time constant, so its place after the methods that use it does not matter. Each trim
     * step removes exactly its three characters from the end.
     */
    private static final String TEXT_SEPARATOR = " / ";

    @SuppressWarnings("unused")
    public static class Builder {
        /**
         * All text goes through this delegate; the Builder keeps no other state.
         */
        private ColoredTextBuilder delegate;

        public Builder(String summaryText, int separatorColor) {
            this.delegate = new ColoredTextBuilder(summaryText, separatorColor);
        }

        public Builder addLength(String length) {
            // Each add* method converts its input with the matching helper above. It forwards the
            // result through appendRaw only when that result is non-null and non-empty, so a
            // missing part leaves nothing behind. Every method returns this for chaining.
            String text = toMeterText(length);
            if (!TextUtils.isEmpty(text)) {
                appendRaw(text);
            }
            return this;
        }

        public Builder addVehicleType(int vehicleType) {
            String text = describeVehicleType(vehicleType);
            if (!TextUtils.isEmpty(text)) {
                appendRaw(text);
            }
            return this;
        }

        public Builder addWeight(double weight, double volume) {
            String text = describeWeight(weight, volume);
            if (!TextUtils.isEmpty(text)) {
                appendRaw(text);
            }
            return this;
        }

        public Builder addCategory(String category, int catType) {
            // A non-empty category string wins. Otherwise the dictionary name for catType is used,
            // and "" means nothing is appended.
            String text = lookupName(catType, category);
            if (!TextUtils.isEmpty(text)) {
                appendRaw(text);
            }
            return this;
        }

        public Builder appendText(String text) {
            // Forwards text unchanged through appendRaw, with no emptiness check.
            return appendRaw(text);
        }

        public Builder appendWithType(String text, int catType) {
            // Unlike the add* methods, this one passes text straight to the delegate's
            // two-argument append without checking for empty text.
            delegate.append(text, catType);
            return this;
        }

        public Builder addPrice(int price) {
            String text = describePrice(price);
            if (!TextUtils.isEmpty(text)) {
                appendRaw(text);
            }
            return this;
        }

        public Builder appendRaw(String text) {
            delegate.append(text);
            return this;
        }
    }
}
