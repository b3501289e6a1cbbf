/*
 * Asks for the user's borrowing and reimbursement totals for the current calendar year once the
 * view exists, then shows both totals and the remaining balance. The request goes through
 * TaveAndapprovalBaseDataLogic.requestNet. The success callback parses both totals as doubles and
 * works out the balance from them.
 */
package cn.fenritor.android.approval.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenritor.android.approval.logic.TaveAndapprovalBaseDataLogic;
import cn.fenritor.android.approval.request.TravalAndApprovalBorrowReimbursementRequest;
import cn.fenritor.android.approval.response.TravalAndApprovalBorrowReimbursementResponse;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.Calendar;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 本年借支总额、报销总额及余额
 */
public class TravelAndApprovalBorrowReimbursementFragment extends BaseFragment {
	@ViewInject(R.id.travelandapproval_borrowreimbursement_borrow_tv)
	TextView borrow_tv;
	@ViewInject(R.id.travelandapproval_borrowreimbursement_reimburse_tv)
	TextView reimburse_tv;
	@ViewInject(R.id.travelandapproval_borrowreimbursement_balance_tv)
	TextView balance_tv;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.travelandapproval_borrowreimbursement_fragment, container, false);
		x.view().inject(this, view);
		return view;
	}

	/**
	 * Runs after onCreateView has injected the three text views that the callback writes to.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TravalAndApprovalBorrowReimbursementRequest request = new TravalAndApprovalBorrowReimbursementRequest();
		// The year is sent as plain digits taken from the device calendar, so it follows the
		// device clock.
		request.setNyear(Calendar.getInstance().get(Calendar.YEAR) + "");
		TaveAndapprovalBaseDataLogic.requestNet(getActivity(), request, new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				TravalAndApprovalBorrowReimbursementResponse response = PraseUtils.parseJson(json, TravalAndApprovalBorrowReimbursementResponse.class);
				if (response.isSuccess()) {
					// Both totals must be numeric strings. Double.parseDouble throws
					// NumberFormatException for other text and NullPointerException for null.
					double jzze = Double.parseDouble(response.getJzze());
					double bxze = Double.parseDouble(response.getBxze());
					SetViewUtils.setView(borrow_tv, "本年借支总额：¥" + FormatUtils.formatPrice(jzze));
					SetViewUtils.setView(reimburse_tv, "本年报销总额：¥" + FormatUtils.formatPrice(bxze));
					// The balance is borrowed minus reimbursed. For example, jzze 5000 and bxze
					// 3200.5 give 1799.5, and the result is negative when reimbursements exceed
					// borrowing.
					SetViewUtils.setView(balance_tv, "借支余额：¥" + FormatUtils.formatPrice(jzze - bxze));
				} else {
					// A fixed message is used when the server supplies no rtp.
					ToastUtils.Toast_default(response.getRtp() == null ? "获取借支报销总额失败" : response.getRtp());
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				// After a failure the text views keep what the layout showed, and nothing retries
				// the request.
				ToastUtils.Toast_default("网络异常，请重试！");
			}
		});
	}
}
