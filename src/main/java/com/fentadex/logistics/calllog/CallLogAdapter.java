/*
 * Binds call log records to list rows: avatar, contact name, route, a cargo summary, call time and
 * per-row buttons. Each row's two buttons carry their position as a tag and share this adapter as
 * click listener, so onClick looks the record up again. Calling back checks cargo status and
 * stores the record through CallLogDao. Paying is forwarded to the OnCallLogActionListener that
 * the activity sets.
 */
package com.fentadex.logistics.calllog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoStatusHelper;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.fentadex.logistics.common.uis.widgets.StartEndView;
import com.fentadex.logistics.model.GoodsCallLog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.loader.ImageLoader;
import app.format.CargoTextFormatter;
import app.place.PlaceManager;
import app.truck.TruckTypes;
import app.util4.ServerUrls;
import category.store.CallLogDao;
import dictionary.DictionaryProvider;

import java.util.Map;

public class CallLogAdapter extends DataListAdapter<GoodsCallLog> implements View.OnClickListener {

    private static final String SEPARATOR = " / ";
    /**
     * Turns the place ids of a record's start and end into name arrays for joinAddress.
     */
    PlaceManager addressParser;
    private OnCallLogActionListener actionListener;
    /**
     * Density labels keyed by level, read once when the adapter is built; used in the summary when
     * a record has no cargo name.
     */
    private Map<Integer, String> densityLabels = DictionaryProvider.getDensityLevelMap();

    public CallLogAdapter(Activity context) {
        super(context);
        addressParser = PlaceManager.getInstance(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_calllog, parent, false);
            holder = new ViewHolder();
            holder.consignorImage = (RoundImageView) convertView.findViewById(R.id.rv_consignor);
            holder.routeView = (StartEndView) convertView.findViewById(R.id.sev_calllog);
            holder.cargoInfoView = (TextView) convertView.findViewById(R.id.tv_cargo_info);
            holder.consignorName = (TextView) convertView.findViewById(R.id.tv_consignor_name);
            holder.contactTimeView = (TextView) convertView.findViewById(R.id.tv_contact_time);
            holder.contactButton = (TextView) convertView.findViewById(R.id.tv_contact_him);
            holder.payFeeButton = (TextView) convertView.findViewById(R.id.tv_pay_fee);
            holder.offBoardView = (TextView) convertView.findViewById(R.id.tv_off_board);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsCallLog entity = getItem(position);
        // 加载头像
        ImageLoader.with(getContext()).load(ServerUrls.toFileUrl(entity.getGoods_picture()))
                .placeHolder(R.drawable.img_default_avatar).into(holder.consignorImage);
        // 联系人姓名
        holder.consignorName.setText(entity.getContactName());

        // 路由id
        String[] fromNames = addressParser.getPlaceNames(entity.getStart() + "");
        // Start and end place ids are turned into strings for the lookup; joinAddress then reduces
        // each name array to display text.
        String[] toNames = addressParser.getPlaceNames(entity.getEnd() + "");

        holder.routeView.setStartText(joinAddress(fromNames))
                .setEndText(joinAddress(toNames));

        // 货源描述
        SpannableString spannableString = null;

        // A record with a cargo name shows that name in the summary; otherwise the density label
        // for its level takes its place, or an empty string when the level has no label.
        if (!TextUtils.isEmpty(entity.getCargoName())) {
            // The convey fee is divided by 100d before formatting, so 12345 becomes 123.45 and
            // shows as ￥ followed by MoneyUtils' format of that value; a fee of zero or less puts
            // null in the extra array instead.
            spannableString = CargoTextFormatter.buildRemarkSummary(
                    entity.getTruckLengthSet(), entity.getTruckType(),
                    entity.getWeight(), entity.getVolume(), entity.getCargoName()
                    , new String[]{entity.getConveyFee() > 0 ?
                            String.format("￥%s", MoneyUtils.getFormatString(entity.getConveyFee() / 100d)) : null});
        } else {
            String densityName = densityLabels.containsKey(entity.getDensityLevel()) ?
                    densityLabels.get(entity.getDensityLevel()) : "";
            spannableString = CargoTextFormatter.buildRemarkSummary(entity.getTruckLengthSet(), entity.getTruckType()
                    , entity.getWeight(), entity.getVolume(), densityName
                    , new String[]{entity.getConveyFee() > 0 ?
                            String.format("￥%s", MoneyUtils.getFormatString(entity.getConveyFee() / 100d)) : null});
        }

        // A null summary clears the text, so a recycled row does not keep the previous record's
        // description.
        if (spannableString != null) {
            holder.cargoInfoView.setText(spannableString);
        } else {
            holder.cargoInfoView.setText("");
        }

        // 通话时间
        String timeInDay = TimeUtils.getTimeInOneDayString(entity.getCallTime());
        // The suffix 通话 follows the time text that TimeUtils gives for the call time.
        timeInDay = timeInDay.concat("通话");
        holder.contactTimeView.setText(timeInDay);

        // Visibility is set in both branches because rows are recycled: a default-type record
        // shows only the off-board view, and any other type shows the contact and pay buttons.
        if (entity.getType() == CallLogConstants.DEFAULT_TYPE) {// 类型为0时显示下车图标
            holder.contactButton.setVisibility(View.GONE);
            holder.payFeeButton.setVisibility(View.GONE);
            holder.offBoardView.setVisibility(View.VISIBLE);
        } else {
            holder.contactButton.setVisibility(View.VISIBLE);
            holder.payFeeButton.setVisibility(View.VISIBLE);
            holder.offBoardView.setVisibility(View.GONE);
        }
        // 再次联系按钮
        holder.contactButton.setTag(position);
        // 支付押金按钮
        holder.payFeeButton.setTag(position);

        // Setting the listener on every bind does no harm, since it is always this adapter; the
        // position tags set above are what change.
        holder.contactButton.setOnClickListener(this);
        holder.payFeeButton.setOnClickListener(this);
        return convertView;
    }

    private SpannableString buildDescription(GoodsCallLog entity) {
        StringBuilder builder = new StringBuilder();
        String carLength = entity.getTruckLengthSet();
        // 车长车型
        if (!TextUtils.isEmpty(carLength)) {
            builder.append(carLength.replace(',', '/'));
            builder.append("米");
        }
        int carType = entity.getTruckType();
        if (carType > 0) {
            builder.append(TruckTypes.getTruckTypeLabel(carType));
        } else {
            builder.append("车型不限");
        }
        // 重量/体积
        builder.append(SEPARATOR);
        double weight = entity.getWeight();
        double volume = entity.getVolume();
        if (weight != 0) {
            builder.append(StringUtil.stripZero(weight)).append("吨");
        }
        if (volume != 0) {
            builder.append(StringUtil.stripZero(volume)).append("方");
        }
        if (weight != 0 || volume != 0) {
            builder.append(SEPARATOR);
        }
        int dense = entity.getDensityLevel();
        if (densityLabels.containsKey(dense)) {
            builder.append(densityLabels.get(dense)).append(SEPARATOR);
        }
        int payfee = entity.getConveyFee();
        if (payfee > 0) {
            builder.append("￥").append(MoneyUtils.getFormatString(payfee / 100));
        }
        String sequence = builder.toString();
        if (sequence.endsWith(SEPARATOR)) {
            sequence = sequence.substring(0, sequence.length() - SEPARATOR.length());
        }
        SpannableString spannable = new SpannableString(sequence);
        // 给分割符着色
        char[] strs = sequence.toCharArray();
        for (int i = carLength.length(); i < strs.length; i++) {
            if (strs[i] == '/') {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#dddddd")),
                        i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Returns one name as is and two names joined by a space (for example {"A","B"} gives "A B");
     * null or any other length gives 未知.
     */
    private String joinAddress(String[] addresses) {
        if (addresses != null) {
            if (addresses.length == 1) {
                return addresses[0];
            }
            if (addresses.length == 2) {
                return addresses[0] + " " + addresses[1];
            }
        }
        return "未知";
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position set in getView, and the view id tells which button was
        // tapped.
        int position = (int) v.getTag();
        int id = v.getId();
        GoodsCallLog entity = getItem(position);
        if (id == R.id.tv_contact_him) {// 再次联系操作
            // Falls back to the landline value when the contact number is empty.
            if (TextUtils.isEmpty(entity.getContactNumber())) {
                CargoStatusHelper.checkCargoStatus(getContext(), entity.getId(), entity.getLandlines());
            } else {
                CargoStatusHelper.checkCargoStatus(getContext(), entity.getId(), entity.getContactNumber());
            }
            // Stores the record locally through CallLogDao after starting the status check.
            CallLogDao.getInstance().insertLog(getContext(), entity);
        } else if (id == R.id.tv_pay_fee) {// 支付押金
            dispatchPayFee(position, entity);
        }
    }

    private void dispatchPayFee(int position, GoodsCallLog entity) {
        notifyActionListener(position, entity);
    }

    // 对外接口
    private void notifyActionListener(int position, GoodsCallLog entity) {
        // Without a listener, the pay tap is ignored.
        if (actionListener != null) {
            actionListener.onPayFeeClick(position, entity);
        }
    }

    /**
     * 通话记录条目行为监听器
     *
     */
    public interface OnCallLogActionListener {

        /**
         * 支付押金等费用功能
         *
         * @param position 条目位置
         * @param log      通话记录数据
         */
        void onPayFeeClick(int position, GoodsCallLog log);
    }

    /**
     * The activity registers itself here in onCreate; a later call replaces it.
     */
    public void setActionListener(OnCallLogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Caches a row's child views and is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        // 联系人头像
        public RoundImageView consignorImage;
        /**
         * Shows the start and end place names.
         */
        public StartEndView routeView;
        // 货源描述
        public TextView cargoInfoView;

        /**
         * Shown instead of both buttons for default-type records.
         */
        public TextView offBoardView;

        // 联系人姓名
        public TextView consignorName;

        // 通话时间
        public TextView contactTimeView;

        // 再次联系按钮
        public TextView contactButton;
        // 支付押金按钮
        public TextView payFeeButton;
    }
}
