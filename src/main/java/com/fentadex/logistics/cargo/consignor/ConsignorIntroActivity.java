/*
 * Consignor profile screen. It reads the consignor id from its intent, shows a header with the
 * profile block and a cargo count above a pull-to-refresh cargo list, and starts two loads at
 * once. The profile goes through LoadingRequest with ConsignorInfoCallback, which binds the block
 * and the contact button. The cargo page goes through RequestExecutor with CargoListLoader, which
 * reaches back into ptrLayout, adapter and cargoCountView; those package-private fields are the
 * state they share.
 */
package com.fentadex.logistics.cargo.consignor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoHelper;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.ui.LoadingRequest;
import app.asynctask.RequestExecutor;
import app.list.LoadType;

public class ConsignorIntroActivity extends CommonFragmentActivity implements AdapterView.OnItemClickListener, PtrLayout.PtrListener {
    private static final String CONSIGNOR_ID_EXTRA = "consignorId";
    PtrLayout ptrLayout;
    CargoListAdapter adapter;
    ConsignorIntroBlock introBlock;
    View contactView;
    TextView cargoCountView;
    private long consignorId;

    /**
     * Builds the launch intent. start builds the same intent and launches it directly.
     */
    public static Intent createIntent(Context context, long consignorId) {
        Intent intent = new Intent(context, ConsignorIntroActivity.class);
        intent.putExtra(CONSIGNOR_ID_EXTRA, consignorId);
        return intent;
    }

    public static void start(Context context, long consignorId) {
        Intent intent = new Intent(context, ConsignorIntroActivity.class);
        intent.putExtra(CONSIGNOR_ID_EXTRA, consignorId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignor_intro);
        XwTitlebar titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle("货主简介");
        titleBar.setLeftBack(this);
        // A missing extra yields id 0, which is still sent to both loads.
        consignorId = getIntent().getLongExtra(CONSIGNOR_ID_EXTRA, 0);
        View introductionView = View.inflate(this, R.layout.header_today_cargo, null);
        introBlock = (ConsignorIntroBlock) introductionView.findViewById(R.id.block_intro);
        cargoCountView = (TextView) introductionView.findViewById(R.id.tv_cargo_count);
        ptrLayout = (PtrLayout) findViewById(R.id.ptr_today_cargo);
        // The header sits inside the list, which is why onItemClick subtracts the header count.
        ptrLayout.addHeader(introductionView);

        contactView = findViewById(R.id.rl_contact);
        // Pull refresh and pull-load both start off. CargoListLoader turns load-more on only after
        // a full first page.
        ptrLayout.setPullRefreshEnable(false);
        ptrLayout.setPullLoadEnable(false);
        ptrLayout.setPtrListener(this);
        adapter = new CargoListAdapter(this);
        ptrLayout.setAdapter(adapter);
        ptrLayout.setOnItemClickListener(this);
        // The profile and the first page load independently, so either can arrive first.
        loadConsignor(consignorId);
        loadCargoList(consignorId, LoadType.FIRST_PAGE);
    }

    private void loadConsignor(long consignorId) {
        LoadingRequest.create(this, "加载中...")
                .execute(CargoHelper.fetchConsignorInfo(consignorId),
                        new ConsignorInfoCallback(this, this));
    }

    private void loadCargoList(long consignorId, LoadType type) {
        RequestExecutor.execute(this, new CargoListLoader(this, type, consignorId));
    }

    @Override
    public void onRefresh(View v) {
        // A refresh reloads the profile as well, and the REFRESH page is prepended by the loader.
        loadConsignor(consignorId);
        loadCargoList(consignorId, LoadType.REFRESH);
    }

    @Override
    public void onLoadMore(View v) {
        loadCargoList(consignorId, LoadType.MORE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows; with one header, position 1 maps to adapter index 0.
        int fixedPosition = position - ptrLayout.getHeaderCount();
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        // Only an index the adapter accepts, holding a non-null item, opens the cargo detail
        // screen.
        if (adapter.isValidPosition(fixedPosition)) {
            CargoItem item = adapter.getItem(fixedPosition);
            if (item != null) {
                CargoInfoActivity.startCargoInfo(this, item.messageId, "cargolist");
            }
        }
    }
}
