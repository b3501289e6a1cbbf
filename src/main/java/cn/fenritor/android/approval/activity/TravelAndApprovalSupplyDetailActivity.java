/*
 * Shows the details of one record fetched from the server by the key passed in the launching
 * Intent. initWidget reads the key, sets up the top bar, creates the request and wires the submit
 * button. The first onResume sends the request through a ProgressDialog. A successful reply fills
 * the text views and is stored in the ApprovalCache singleton. The button hands the same key to
 * TravelAndApprovalAddSupplyActivity with type 2 and closes this screen.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.fenritor.android.approval.request.TravelAndApprovalSupplyDetailRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalSupplyDetailResponse;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.VeDate;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.button.SubmitButton;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.travelandapproval_supplydetail_layout)
public class TravelAndApprovalSupplyDetailActivity extends BaseActivity{
	@ViewInject(R.id.travelandapproval_supplydetail_topview)
	TopView topView;
	@ViewInject(R.id.travelandapproval_supplydetail_submitbtn)
	SubmitButton submitbtn;
	@ViewInject(R.id.travelandapproval_supplydetail_needsupply_title_tv)
	TextView needsupply_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_type_tv)
	TextView type_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_service_tv)
	TextView service_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_receipt_tv)
	TextView receipt_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_ordernum_tv)
	TextView ordernum_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_spendtype_tv)
	TextView spendtype_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_happenprice_tv)
	TextView happenprice_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_happendate_tv)
	TextView happendate_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_pricenote_tv)
	TextView pricenote_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_applynum_tv)
	TextView applynum_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_costcenter_tv)
	TextView costcenter_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_item_tv)
	TextView item_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_supplynum_tv)
	TextView supplynum_tv;
	@ViewInject(R.id.travelandapproval_supplydetail_supplyprice_tv)
	TextView supplyprice_tv;
	
	
	/**
	 * Read from the "fybldh" Intent extra. It is sent in the detail request and forwarded
	 * unchanged to the add screen, so both screens work on the same record; it is null if the
	 * extra is absent.
	 */
	String fybldh;
	/**
	 * Cleared on the first onResume, so returning to this screen from another one does not fetch
	 * and redraw again.
	 */
	boolean isFirst = true;
	/**
	 * Created once in initWidget, which must run before onResume uses it; doDetailRequest sets the
	 * key on it before each send.
	 */
	TravelAndApprovalSupplyDetailRequest request;
	@Override
	public void initWidget() {
		fybldh = getIntent().getStringExtra("fybldh");
		initTopView();
		request = new TravelAndApprovalSupplyDetailRequest();
		submitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TravelAndApprovalSupplyDetailActivity.this, TravelAndApprovalAddSupplyActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("fybldh", fybldh);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from the add
				// screen does not return to this detail view.
				finish();
			}
		});
	}
	
	private void initTopView() {
		topView.setTitle("费用补录单详情");
		topView.setGoBackbutton(new TopView.Dobutton() {
			@Override
			public void execute() {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Trace: the first resume sees true, sets false and sends the request; a later resume
		// after a pause sees false and skips it.
		if (isFirst) {
			isFirst = false;
			doDetailRequest();
		}
	}
	
	private void doDetailRequest() {
		request.setFybldh(fybldh);
		ProgressDialog progressDialog = new ProgressDialog(this, true, true);
		// The request body is the XML from request.toXML(), posted via collectionCostDetail on a
		// RequestForJson built for the app travel type; the ProgressDialog runs the call and
		// invokes the callback below.
		progressDialog.startNetWork(new RequestForJson(
				VeApplication.getAppTravelType()).collectionCostDetail(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
		
			@Override
			public String onSuccess(String result) {
				TravelAndApprovalSupplyDetailResponse response = PraseUtils.parseJson(result, TravelAndApprovalSupplyDetailResponse.class);
				if (response.isSuccess()) {
					setDetailData(response);
					// Cached only after the views are filled and only on a success reply, so an
					// unsuccessful reply leaves any earlier cached response in place.
					ApprovalCache.getInstance().supplyDetailResponse = response;
				}
				return null;
			}

			// On failure nothing is done here: the views keep their layout text and the cache is
			// untouched.
			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog progressDialog) {
			}
		});
	}

	private void setDetailData(
			TravelAndApprovalSupplyDetailResponse response) {
		// Expects a non-null value, since equals is called on it; "0" selects the first text and
		// any other value the second.
		if (response.getSfxybx().equals("0")) {
			SetViewUtils.setView(needsupply_tv, "此单据不需要报销");
		}else {
			SetViewUtils.setView(needsupply_tv, "此单据需要报销");
		}
		SetViewUtils.setView(type_tv, response.getBxlxmc());
		SetViewUtils.setView(service_tv, response.getFwsmc());
		SetViewUtils.setView(receipt_tv, response.getFph());
		SetViewUtils.setView(ordernum_tv, response.getDdbh());
		SetViewUtils.setView(spendtype_tv, response.getXflxmc());
		SetViewUtils.setView(happenprice_tv, response.getFyfsje());
		// Only the date goes through VeDate.getHotelDate (with the flag true) before display;
		// every other field is shown as returned.
		SetViewUtils.setView(happendate_tv, VeDate.getHotelDate(response.getFyfssj(), true));
		SetViewUtils.setView(pricenote_tv, response.getFysm());
		SetViewUtils.setView(applynum_tv, response.getSqdh());
		SetViewUtils.setView(costcenter_tv, response.getCbzx());
		SetViewUtils.setView(item_tv, response.getXmmc());
		SetViewUtils.setView(supplynum_tv, response.getBxdh());
		SetViewUtils.setView(supplyprice_tv, response.getBxje());
	}
}
