/*
 * Binds one FreightSource to a cargo list row and handles the row's two actions. bindCargo fills
 * the route line (start, arrow image, end), the property summary, the avatar, the tags and the
 * read styling. It also installs a fresh CallClickListener, whose flow ends in callShipper, which
 * records, reports and times the call. A tap on the row itself opens the cargo detail page and
 * marks the cargo read. The item reporter is held weakly and is optional wherever it is used.
 */
package com.fentadex.logistics.cargo.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.cargo.CargoStatusHelper;
import com.fentadex.logistics.cargo.consignor.ConsignorTagHelper;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsNearByActivity;
import com.fentadex.logistics.model.FreightSource;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CompatUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.loader.ImageLoader;

import app.format.CargoTextFormatter;
import app.place.PlaceManager;
import app.util4.ServerUrls;
import category.store.CallLogDao;
import dictionary.DictionaryProvider;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CallLogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CargoViewHolder extends RecyclerViewHolder implements View.OnClickListener {

    private static final String SEPARATOR = "--";
    /**
     * Built once on the first bind and shared by all rows: the SEPARATOR text carrying an image
     * span of ic_go, so the arrow drawable is loaded only once.
     */
    private static SpannableString arrowText;
    /**
     * Loaded once at class initialisation; it maps a density level to the label used when a cargo
     * has no name.
     */
    private static Map<Integer, String> densityLabels = DictionaryProvider.getDensityLevels();
    /**
     * Weak so a row never keeps the reporter alive; every use checks both the reference and its
     * target.
     */
    private WeakReference<ItemReporter> reporterRef;

    private TextView startEndText;
    private TextView propertiesText;
    private TextView publishTimeText;
    private ImageView avatar;
    private Button callButton;
    private TextView shipperInfoText;
    private View depositStatusIcon;
    private View authTag;
    private TextView consignorTag;

    /**
     * The cargo last bound, read by getData, by the row click and by the call listeners.
     */
    private FreightSource cargo;

    @Override
    public Object getData() {
        return getCargo();
    }

    @Override
    public void setData(Object data) {
        bindCargo((FreightSource)data);
    }

    public CargoViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cargo, parent, false));
    }

    public CargoViewHolder(View itemView) {
        super(itemView);
        startEndText = (TextView) itemView.findViewById(R.id.tv_start_end);
        propertiesText = (TextView) itemView.findViewById(R.id.tv_goods_properties);
        publishTimeText = (TextView) itemView.findViewById(R.id.tv_publish_time);
        avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
        callButton = (Button) itemView.findViewById(R.id.btn_call);
        shipperInfoText = (TextView) itemView.findViewById(R.id.tv_shipper_info);
        depositStatusIcon = itemView.findViewById(R.id.icon_deposit_status);
        authTag = itemView.findViewById(R.id.tag_auth);
        consignorTag = (TextView) itemView.findViewById(R.id.consignor_tag);

        itemView.setOnClickListener(this);
    }

    /**
     * Must run before any click reaches this row, because onClick reads cargo without a null
     * check.
     */
    public void bindCargo(FreightSource cargo) {
        this.cargo = cargo;

        PlaceManager placeManager = PlaceManager.getInstance(getContext());
        String startText = placeManager.getFullName(cargo.getStart(), " ");
        String endText = placeManager.getFullName(cargo.getEnd(), " ");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(startText).append(" ");

        if (arrowText == null) {
            Drawable drawable = CompatUtils.getDrawable(getContext(), R.drawable.ic_go);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            SpannableString arrowString = new SpannableString(SEPARATOR);
            arrowString.setSpan(span, 0, arrowString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            arrowText = arrowString;
        }
        builder.append(arrowText);

        builder.append(" ").append(endText);
        startEndText.setText(builder);

        String goodsProperty;
        // The goods name wins; otherwise the density label for the cargo's level is used, or empty
        // text when the level is not in the map.
        if (!TextUtils.isEmpty(cargo.getCargoName())) {
            goodsProperty = cargo.getCargoName();
        } else {
            if (densityLabels.containsKey(cargo.getDensityLevel())) {
                goodsProperty = densityLabels.get(cargo.getDensityLevel());
            } else {
                goodsProperty = "";
            }
        }

        String conveyFeeText = null;
        // The fee is divided by 100 before formatting, so 12345 becomes 123.45 and is prefixed
        // with ￥; a zero or negative fee is left out of the summary.
        if (cargo.getConveyFee() > 0) {
            conveyFeeText = String.format("￥%s", MoneyUtils.getFormatString(cargo.getConveyFee() / 100d));
        }
        String cargoText = CargoTextFormatter.joinRemarkSummary(
                cargo.getTruckLengthSet(), cargo.getTruckType(), cargo.getWeight(), cargo.getVolume(), goodsProperty,
                conveyFeeText);

        if (cargoText == null) {
            cargoText = "";
        }

        propertiesText.setText(cargoText);

        String avatarUrl = "";
        if (!TextUtils.isEmpty(cargo.getGoods_picture())) {
            avatarUrl = ServerUrls.toFileUrl(cargo.getGoods_picture());
        }
        ImageLoader.with(getContext())
                .load(avatarUrl)
                .centerCrop()
                .placeHolder(R.drawable.icon_avatar_default)
                .into(avatar);

        // Only an auth flag of exactly 1 shows the auth tag, and only a deposit status of exactly
        // 2 shows the deposit icon.
        authTag.setVisibility(cargo.getAuthFlag() == 1 ? View.VISIBLE : View.GONE);

        publishTimeText.setText(TimeUtils.getTimeInOneDayString(cargo.getUpdateTime()));
        // A new listener is made on each bind so it captures the cargo now shown, not the one from
        // a recycled row.
        callButton.setOnClickListener(new CallClickListener(this, cargo));
        String shipperInfo = getContext().getString(R.string.item_search_goods_consignor_info, cargo.getContactName(), cargo.getDealCount(), cargo.getMessageCount());
        shipperInfoText.setText(shipperInfo);
        depositStatusIcon.setVisibility(cargo.getDepositStatus() == 2 ? View.VISIBLE : View.GONE);


        ConsignorTagHelper.bindTag(cargo.getConsignorTag(), consignorTag);

        // Both states set styling, so a recycled row loses the faded look of a cargo that was read
        // before.
        setReadStyle(cargo.isRead());

    }

    public FreightSource getCargo() {
        return cargo;
    }

    /**
     * Read rows fade the route line to half opacity and turn the properties grey; below API 11 the
     * alpha step is skipped and only the colour changes.
     */
    public void setReadStyle(boolean read) {

        if (read) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                startEndText.setAlpha(0.5f);
            }
            propertiesText.setTextColor(ContextCompat.getColor(getContext(), R.color.item_gray));
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                startEndText.setAlpha(1f);
            }
            propertiesText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_black));
        }
    }

    public void setReporter(ItemReporter reporter) {
        this.reporterRef = new WeakReference<>(reporter);
    }

    /**
     * Uses the same number rule as CallClickListener, mobile first then landline, for the status
     * check and the duration listener. The call log entry and the reporter event happen on every
     * call, but the duration listener is started only when the chosen number is not null.
     */
    public void callShipper(FreightSource cargo) {
        String phone;
        if (TextUtils.isEmpty(cargo.getContactNumber())) {
            phone = cargo.getLandlines();
            CargoStatusHelper.checkCargoStatus(getContext(), cargo.getId(), cargo.getLandlines());
        } else {
            phone = cargo.getContactNumber();
            CargoStatusHelper.checkCargoStatus(getContext(), cargo.getId(), cargo.getContactNumber());
        }

        CallLogDao.getInstance().logCall(getContext(), cargo);
        if (reporterRef != null && reporterRef.get() != null) {
            reporterRef.get().reportItemClickEvent(this, "call");
        }
        if (phone != null) {
            CallLogUtil.getInstance().startListen(LogisticsApplication.getInstance(), phone, new CallDurationListener(this, cargo, phone));
        }
    }

    final Context getContext() {
        return itemView.getContext();
    }

    /**
     * Only known pages get a pageFrom: the two subscription cargo pages report cargodetail, and
     * the main carrier page reports look_cargo. In any other context the tap does nothing past the
     * auth check. Authorization is checked again before the detail page starts, and the read flag
     * is set on the cargo object itself so the row stays read when rebound.
     */
    @Override
    public void onClick(View v) {
        if (DriverAuthHelper.checkDriverAuth((Activity) v.getContext(), true)) {
            String pageFrom = null;
            if (v.getContext() instanceof ViewGoodsActivity || v.getContext() instanceof ViewGoodsNearByActivity) {
                pageFrom = "subscribe_cargolist";
                if (reporterRef != null && reporterRef.get() != null) {
                    reporterRef.get().reportItemClickEvent(this, "cargodetail");
                }
            } else if (v.getContext() instanceof CarrierMainActivity) {
                pageFrom = "cargolist";
                if (reporterRef != null && reporterRef.get() != null) {
                    reporterRef.get().reportItemClickEvent(this, "look_cargo");
                }
            }
            if (pageFrom != null && DriverAuthHelper.checkDriverAuth((Activity) v.getContext(), true)) {
                CargoInfoActivity.startCargoInfo(v.getContext(), cargo.getId(), pageFrom);
                if (!cargo.isRead()) {
                    cargo.setRead(true);
                    setReadStyle(true);
                }
            }
        }
    }
}
