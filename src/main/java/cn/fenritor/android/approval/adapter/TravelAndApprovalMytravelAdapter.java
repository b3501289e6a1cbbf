/*
 * Shows travel orders as rows, each with a check box for choosing which orders to claim for
 * reimbursement. The row layout depends on the order type code in ddlx: two codes use the
 * departure/arrival layout and six use the title-and-price layout. An order whose bxzt is "已报销"
 * gets a reimbursed label and a hidden check box. Tapping the check box flips the item's check
 * flag, adds it to or removes it from ApprovalCache's reimburse list, and asks the hosting
 * TravelAndApprovalMyTravelActivity to recompute the price. refreshList lets the host uncheck an
 * item from outside the row.
 */
package cn.fenritor.android.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.activity.TravelAndApprovalMyTravelActivity;
import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.utils.CommonViewHolder;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.VeDate;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.List;

public class TravelAndApprovalMytravelAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference from the constructor, so refreshList and the check box change flags on the
     * caller's own objects; a null list gives zero rows.
     */
    List<TravelAndApprovalGetReimburseListinfos> list;
    /**
     * Replaced from ApprovalCache on every tap rather than kept between taps, so the cache remains
     * the record of which orders are selected.
     */
    List<TravelAndApprovalGetReimburseListinfos> selectList;

    public TravelAndApprovalMytravelAdapter(Context context, List<TravelAndApprovalGetReimburseListinfos> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TravelAndApprovalGetReimburseListinfos getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getCVH(convertView, context, R.layout.travelandapproval_mytravel_item);
        ImageView check_img = (ImageView) viewHolder.getView(R.id.travelandapproval_mytravel_check_img);
        // The row holds two alternative layouts: startend_layout for departure/arrival orders and
        // name_layout for title-and-price orders; each branch below shows one and hides the other.
        LinearLayout startend_layout = (LinearLayout) viewHolder.getView(R.id.member_cent_flightandtrain_layout);
        RelativeLayout name_layout = (RelativeLayout) viewHolder.getView(R.id.member_cent_titleandprice_layout);
        TextView start_tv = (TextView) viewHolder.getView(R.id.member_cent_departure_tv);
        TextView end_tv = (TextView) viewHolder.getView(R.id.member_cent_arrive_tv);
        TextView flightprice_tv = (TextView) viewHolder.getView(R.id.member_cent_flight_price_tv);
        TextView starttime_tv = (TextView) viewHolder.getView(R.id.member_cent_starttime_tv);
        TextView startairport_tv = (TextView) viewHolder.getView(R.id.member_cent_startairport_tv);
        TextView flightnum_tv = (TextView) viewHolder.getView(R.id.member_cent_flightnum_tv);
        TextView arrivetime_tv = (TextView) viewHolder.getView(R.id.member_cent_arrivetime_tv);
        TextView arriveairport_tv = (TextView) viewHolder.getView(R.id.member_cent_arriveairport_tv);
        ImageView type_img = (ImageView) viewHolder.getView(R.id.member_cent_type_img);
        TextView traffic_hasreimburse_tv = (TextView) viewHolder.getView(R.id.member_cent_flightandtrain_hasreimburse_tv);
        ImageView rentcar_img = (ImageView) viewHolder.getView(R.id.member_cent_rentcar_img);
        LinearLayout rentcar_layout = (LinearLayout) viewHolder.getView(R.id.member_cent_rentcar_layout);
        TextView goaddress_tv = (TextView) viewHolder.getView(R.id.member_cent_rentcar_goaddress_tv);
        TextView backaddress_tv = (TextView) viewHolder.getView(R.id.member_cent_rentcar_backaddress_tv);
        TextView title_tv = (TextView) viewHolder.getView(R.id.member_cent_title_tv);
        TextView price_tv = (TextView) viewHolder.getView(R.id.member_cent_price_tv);
        TextView address_tv = (TextView) viewHolder.getView(R.id.member_cent_flightservice_tv);
        TextView other_hasreimburse_tv = (TextView) viewHolder.getView(R.id.member_cent_titleandprice_hasreimburse_tv);
        TextView service_num_tv =(TextView) viewHolder.getView(R.id.membercent_service_flightservice_flightnum_tv);
        TextView service_tv =(TextView) viewHolder.getView(R.id.member_cent_flightservice_name_tv);

        final TravelAndApprovalGetReimburseListinfos item = getItem(position);
        // The icon follows the item's own flag, so the checked state survives row recycling and
        // notifyDataSetChanged.
        if (item.isCheck()) {
            check_img.setImageResource(R.mipmap.mytravel_check);
        } else {
            check_img.setImageResource(R.mipmap.mytravel_uncheck);
        }
        check_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cache's list must be non-null for add and remove to work, and the updated
                // list is written back with setReimburseList after each change.
                selectList = ApprovalCache.getInstance().getReimburseList();
                // context must be a TravelAndApprovalMyTravelActivity, since it is cast to call
                // refreshPrice; any other host throws ClassCastException on the tap.
                if (item.isCheck()) {
                    item.setCheck(false);
                    // remove uses equals and takes out the first selected entry equal to this
                    // item.
                    selectList.remove(item);
                    ApprovalCache.getInstance().setReimburseList(selectList);
                    ((TravelAndApprovalMyTravelActivity) context).refreshPrice();
                } else {
                    item.setCheck(true);
                    // Adds without a contains check; each later uncheck removes one matching
                    // entry.
                    selectList.add(item);
                    ApprovalCache.getInstance().setReimburseList(selectList);
                    ((TravelAndApprovalMyTravelActivity) context).refreshPrice();
                }
                // Redraws the rows so the icon shows the new flag.
                notifyDataSetChanged();
            }
        });

        // A recycled row starts selectable; the branches below mark reimbursed orders.
        check_img.setVisibility(View.VISIBLE);
        traffic_hasreimburse_tv.setVisibility(View.GONE);
        other_hasreimburse_tv.setVisibility(View.GONE);
        // ddlx and bxzt must be non-null because equals is called on them. A code matched by no
        // branch leaves the recycled row's layouts and texts as they were, apart from the three
        // visibility resets above.
        if (item.getDdlx().equals("01001")) {//机票样式
            if (item.getBxzt().equals("已报销")) {
                traffic_hasreimburse_tv.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the check box's space in the layout.
                check_img.setVisibility(View.INVISIBLE);
            }
            type_img.setImageResource(R.mipmap.approval_plan);
            name_layout.setVisibility(View.GONE);
            startend_layout.setVisibility(View.VISIBLE);
            SetViewUtils.setView(start_tv, item.getCfd());
            SetViewUtils.setView(end_tv, item.getDdd());
            // Every branch shows the price as "¥" followed by FormatUtils.formatPrice of pj.
            SetViewUtils.setView(flightprice_tv, "¥" + FormatUtils.formatPrice(item.getPj()));
            // Departure time is formatted from cxrq and arrival time from ddsj, both reduced to
            // hours and minutes by VeDate.getHHmm.
            SetViewUtils.setView(starttime_tv, VeDate.getHHmm(item.getCxrq()));
            SetViewUtils.setView(arrivetime_tv, VeDate.getHHmm(item.getDdsj()));
            SetViewUtils.setView(flightnum_tv, item.getCxms());
            SetViewUtils.setView(startairport_tv, item.getCfzd());
            SetViewUtils.setView(arriveairport_tv, item.getDdzd());
        } else if (item.getDdlx().equals("06001")) {//火车样式
            if (item.getBxzt().equals("已报销")) {
                traffic_hasreimburse_tv.setVisibility(View.VISIBLE);
                check_img.setVisibility(View.INVISIBLE);
            }
            // Fills the same fields as the flight row; only the type icon differs.
            type_img.setImageResource(R.mipmap.approval_train);
            name_layout.setVisibility(View.GONE);
            startend_layout.setVisibility(View.VISIBLE);
            SetViewUtils.setView(start_tv, item.getCfd());
            SetViewUtils.setView(end_tv, item.getDdd());
            SetViewUtils.setView(flightprice_tv, "¥" + FormatUtils.formatPrice(item.getPj()));
            SetViewUtils.setView(flightnum_tv, item.getCxms());
            SetViewUtils.setView(starttime_tv, VeDate.getHHmm(item.getCxrq()));
            SetViewUtils.setView(arrivetime_tv, VeDate.getHHmm(item.getDdsj()));
            SetViewUtils.setView(startairport_tv, item.getCfzd());
            SetViewUtils.setView(arriveairport_tv, item.getDdzd());
        } else if (item.getDdlx().equals("10001")) {//用车样式
            // Only this type shows rentcar_layout and rentcar_img; the later branches hide both
            // explicitly because the row may have been bound as a car order before.
            name_layout.setVisibility(View.VISIBLE);
            startend_layout.setVisibility(View.GONE);
            rentcar_layout.setVisibility(View.VISIBLE);
            rentcar_img.setVisibility(View.VISIBLE);
            if (item.getBxzt().equals("已报销")) {
                other_hasreimburse_tv.setVisibility(View.VISIBLE);
                check_img.setVisibility(View.INVISIBLE);
            }
            SetViewUtils.setView(title_tv, item.getCxms());
            SetViewUtils.setView(price_tv, "¥" + FormatUtils.formatPrice(item.getPj()));
            // Joins cxrq and cxr with three spaces on one line, while cfd and ddd fill the two
            // address lines.
            SetViewUtils.setView(address_tv, item.getCxrq() + "   " + item.getCxr());
            SetViewUtils.setView(goaddress_tv, item.getCfd());
            SetViewUtils.setView(backaddress_tv, item.getDdd());
        }else if(item.getDdlx().equals("05001")){
            name_layout.setVisibility(View.VISIBLE);
            startend_layout.setVisibility(View.GONE);
            rentcar_layout.setVisibility(View.GONE);
            rentcar_img.setVisibility(View.GONE);
            if (item.getBxzt().equals("已报销")) {
                other_hasreimburse_tv.setVisibility(View.VISIBLE);
                check_img.setVisibility(View.INVISIBLE);
            }
            // This type fills service_tv and service_num_tv and puts cfd in the title; address_tv
            // is not set in this branch.
            SetViewUtils.setView(service_tv, item.getCxms());
            SetViewUtils.setView(service_num_tv, item.getCfzd());
            SetViewUtils.setView(title_tv, item.getCfd());
            SetViewUtils.setView(price_tv, "¥"+ FormatUtils.formatPrice(item.getPj()));
        }else if(item.getDdlx().equals("03001")){
            name_layout.setVisibility(View.VISIBLE);
            startend_layout.setVisibility(View.GONE);
            rentcar_layout.setVisibility(View.GONE);
            rentcar_img.setVisibility(View.GONE);
            if (item.getBxzt().equals("已报销")) {
                other_hasreimburse_tv.setVisibility(View.VISIBLE);
                check_img.setVisibility(View.INVISIBLE);
            }
            SetViewUtils.setView(title_tv, item.getCxms());
            SetViewUtils.setView(price_tv, "¥" + FormatUtils.formatPrice(item.getPj()));
            SetViewUtils.setView(address_tv, item.getCfzd());
        }else if(item.getDdlx().equals("07001")){
            name_layout.setVisibility(View.VISIBLE);
            startend_layout.setVisibility(View.GONE);
            rentcar_layout.setVisibility(View.GONE);
            rentcar_img.setVisibility(View.GONE);
            if (item.getBxzt().equals("已报销")) {
                other_hasreimburse_tv.setVisibility(View.VISIBLE);
                check_img.setVisibility(View.INVISIBLE);
            }
            SetViewUtils.setView(title_tv, item.getCxms());
            SetViewUtils.setView(price_tv, "¥" + FormatUtils.formatPrice(item.getPj()));
            SetViewUtils.setView(address_tv, item.getCxrq());
        }else if(item.getDdlx().equals("09001")){
            name_layout.setVisibility(View.VISIBLE);
            startend_layout.setVisibility(View.GONE);
            rentcar_layout.setVisibility(View.GONE);
            rentcar_img.setVisibility(View.GONE);
            if (item.getBxzt().equals("已报销")) {
                other_hasreimburse_tv.setVisibility(View.VISIBLE);
                check_img.setVisibility(View.INVISIBLE);
            }
            // The title is cxms followed by cxrq in parentheses, so cxms "A" and cxrq "B" give
            // "A(B)".
            SetViewUtils.setView(title_tv, item.getCxms()+"("+item.getCxrq()+")");
            SetViewUtils.setView(price_tv, "¥" + FormatUtils.formatPrice(item.getPj()));
            SetViewUtils.setView(address_tv, item.getCfzd());
        }else if(item.getDdlx().equals("08001")){
            name_layout.setVisibility(View.VISIBLE);
            startend_layout.setVisibility(View.GONE);
            rentcar_layout.setVisibility(View.GONE);
            rentcar_img.setVisibility(View.GONE);
            if (item.getBxzt().equals("已报销")) {
                other_hasreimburse_tv.setVisibility(View.VISIBLE);
                check_img.setVisibility(View.INVISIBLE);
            }
            // Here cfzd becomes the title and cxrq the second line.
            SetViewUtils.setView(title_tv, item.getCfzd());
            SetViewUtils.setView(price_tv, "¥" + FormatUtils.formatPrice(item.getPj()));
            SetViewUtils.setView(address_tv, item.getCxrq());
        }
        return viewHolder.convertView;
    }

    /**
     * Unchecks every item equal to data, and a null data only redraws; list must be non-null here.
     * ApprovalCache's reimburse list is not changed by this method.
     */
    public void refreshList(TravelAndApprovalGetReimburseListinfos data) {
        for (int i = 0; i < list.size(); i++) {
            if (data != null) {
                if (data.equals(list.get(i))) {
                    list.get(i).setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }
}
