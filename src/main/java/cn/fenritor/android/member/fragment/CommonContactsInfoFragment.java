/*
 * Shows a paged, pull-to-refresh list of frequent contacts from the server, with a search box and
 * a way to open the editor for adding a contact. onCreateView reads the fragment arguments, picks
 * the add buttons and adapter flags from them, and wires the pull, click and keyboard listeners.
 * onResume, the search button and a successful delete call refreshView(boolean), which puts the
 * list into its refreshing state. The pull listeners then call refreshView(int, boolean), which
 * posts a CommonContactRequest and either fills the adapter or switches contentLayout to an empty
 * or error view. The fields start, total and isFirst carry paging and first-load state between
 * these calls.
 */
package cn.fenritor.android.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.commonly.activity.RegularPassengerEditActivity;
import cn.fenritor.android.commonly.entity.ClksjdxBen;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.inter.ContentErrorLayoutInterface;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.request.CommonContactRequest;
import cn.fenritor.android.commonly.request.FrequentPassengerAddOrModifyRequest;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.response.CommonContactResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.SoftKeyBoardListener;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.ContentErrorLayout;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshBase;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshListView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.android.member.adapter.CommonContactsInfoAdapter;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 常用联系人
 */
public class CommonContactsInfoFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout fragment_layout;
    private LinearLayout add_layout;
    private TextView add_tv;
    /**
     * Type code read from the "TYPE" argument; "3" and "2" each get an add button, and "2" also
     * picks the request category and the empty-state buttons.
     */
    String lb;
    private PullToRefreshListView listView;
    private CommonContactsInfoAdapter adapter;
    private ContentErrorLayout contentLayout;
    private CommonContactRequest request;
    /**
     * Offset of the page last requested; pull-down resets it to 0 and pull-up advances it by
     * count.
     */
    private int start = 0;
    /**
     * Page size sent with every request.
     */
    int count = 20;
    /**
     * Total row count reported by the server, used only to stop pull-up paging.
     */
    private int total;
    /**
     * True until the first response or failure. An empty first result hides the search bar, while
     * a later empty result (for example after a search) shows it so the query can be changed.
     */
    boolean isFirst = true;

    private RelativeLayout search_layouts;
    private ClearEditText contact_search_edit_t;
    private TextView contact_search_btn_t;
    /**
     * When true this argument forces the add layout visible and turns on both adapter flags,
     * whatever lb holds.
     */
    boolean isOne;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the views are set up, because lb and isOne decide visibility and adapter
        // flags below; it also creates the one request object reused by every search.
        initBundleData();
        View view = inflater.inflate(R.layout.act_common_contacts_info_fragment, container, false);
        search_layouts = (RelativeLayout) view.findViewById(R.id.search_layouts);
        contact_search_btn_t = (TextView) view.findViewById(R.id.contact_search_btn_t);
        contact_search_edit_t = (ClearEditText) view.findViewById(R.id.contact_search_edit_t);
        add_layout = (LinearLayout) view.findViewById(R.id.common_contacts_info_fragment_add_layout);
        add_tv = (TextView) view.findViewById(R.id.common_contacts_info_fragment_add_tv);
        contentLayout = (ContentErrorLayout) view.findViewById(R.id.common_contacts_info_fragment_contentlayout);
        fragment_layout = (LinearLayout) view.findViewById(R.id.common_contacts_info_fragment_layout);
        listView = (PullToRefreshListView) view.findViewById(R.id.common_contacts_info_fragment_listview);
        if(isOne){
            SetViewUtils.setVisible(add_layout,isOne);
            adapter = new CommonContactsInfoAdapter(getActivity(),isOne,isOne);
        }
        else{
            SetViewUtils.setVisible(add_layout, "2".equals(lb));
            adapter = new CommonContactsInfoAdapter(getActivity(), "2".equals(lb), "2".equals(lb));
        }
        listView.setAdapter(adapter);
        contentLayout.init(fragment_layout, 1);
        // Types "3" and "2" get an empty-state button that opens the same editor as the add
        // layout; any other type gets none.
        if ("3".equals(lb)) {
            SetViewUtils.setView(add_tv, "添加常用旅客");
            contentLayout.setCommonLeftButtonLayout("添加常用旅客",null,new ContentErrorLayoutInterface() {
                @Override
                public void doButtonOnclick() {
                    Contact contact = new Contact();
                    contact.setLx(lb);
                    Intent intent = new Intent(getActivity(), RegularPassengerEditActivity.class);
                    intent.putExtra("TYPE", 0);
                    intent.putExtra("JUMP_CLASS", getActivity().getClass().getSimpleName());
                    intent.putExtra("Contact", contact);
                    // Opens the editor in add mode (TYPE 0) with a blank Contact carrying the
                    // current type. It is started from the host activity with request code 17, so
                    // that activity receives the result, not this fragment.
                    getActivity().startActivityForResult(intent, 17);
                }
            },null);
        } else if ("2".equals(lb)) {
            SetViewUtils.setView(add_tv, "添加外部人员");
            contentLayout.setCommonLeftButtonLayout("添加外部人员",null,new ContentErrorLayoutInterface() {
                @Override
                public void doButtonOnclick() {
                    Contact contact = new Contact();
                    contact.setLx(lb);
                    Intent intent = new Intent(getActivity(), RegularPassengerEditActivity.class);
                    intent.putExtra("TYPE", 0);
                    intent.putExtra("JUMP_CLASS", getActivity().getClass().getSimpleName());
                    intent.putExtra("Contact", contact);
                    getActivity().startActivityForResult(intent, 17);
                }
            },null );
        }
        contentLayout.setErrorXianShow(false);
        // BOTH allows pull-down to reload and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                start = 0;
                // Reloads from offset 0 and passes false for isAdd, unlike the pull-up path, which
                // passes true.
                refreshView(0, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances before checking. With total 45 and count 20, pull-ups request offsets
                // 20 and 40; the next one computes 60 and sends no request.
                start = start + count;
                if (start < total) {
                    refreshView(start, true);
                } else {
                    // When no request is sent, nothing else ends the refreshing state, so it is
                    // completed here after 500 ms with a toast saying all data is loaded.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            ToastUtils.Toast_default("数据已加载完成");
                        }
                    }, 500);
                }
            }
        });
        contact_search_btn_t.setOnClickListener(this);
        add_layout.setOnClickListener(this);
        // The search button is visible only while the soft keyboard is up; the isFinishing checks
        // skip view updates once the host is closing.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener(){
            @Override
            public void keyBoardShow(int height) {
                if(!getActivity().isFinishing()){
                    SetViewUtils.setVisible(contact_search_btn_t,true);
                }
            }
            @Override
            public void keyBoardHide(int height) {
                if(!getActivity().isFinishing()){
                    SetViewUtils.setVisible(contact_search_btn_t,false);
                }
            }
        });
        return view;
    }
    /**
     * Without arguments lb stays null and isOne false, so no add button appears and B2G requests
     * use category "1".
     */
    private void initBundleData() {
        request = new CommonContactRequest();
        if (getArguments() != null) {
            lb = getArguments().getString("TYPE", "1");
            isOne = getArguments().getBoolean("isOne", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView(false);
    }

    /**
     * With isFush false, resets the mode to BOTH and shows the success view so the list is visible
     * while it refreshes. With true, only the refreshing state is triggered; every caller here
     * passes false.
     */
    public void refreshView(boolean isFush) {
        if (!isFush) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            contentLayout.setSuccessViewShow();
        }
        listView.setRefreshing();
    }

    /**
     * The start parameter shadows the field: pull-down passes 0, and pull-up passes the field
     * after it has been advanced.
     */
    public void refreshView(final int start, final boolean isAdd) {
        request.setStart(start);
        request.setCount(count);
        // The search text is read on every request, so later pages keep the current query.
        request.setCxtj(contact_search_edit_t.getTextTrim());
        // Only B2G mode sets the category here: "2" for type "2", otherwise "1".
        if ("B2G".equals(VeApplication.getAppTravelType())) {
            if ("2".equals(lb)) {
                request.setLb("2");
            } else {
                request.setLb("1");
            }
        }
        RequestParams params = new RequestForJson(VeApplication.getAppTravelType()).frequentPassengerSearch(request.toXML());
        new ProgressDialog(getActivity(), false, true).startNetWork(params, new ProgressDialog.HpptRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                // The success view and the end of refreshing are applied before parsing, so the
                // spinner stops whatever the response holds.
                contentLayout.setSuccessViewShow();
                listView.onRefreshComplete();
                CommonContactResponse response = PraseUtils.parseJson(json, CommonContactResponse.class);
                if (response.isSuccess()) {
                    total = response.getSjzts();
                    List<ClksjdxBen> cos = response.getClksjjh();
                    if (cos == null || cos.isEmpty()) {
                        if(isFirst){
                            SetViewUtils.setVisible(search_layouts, false);
                            isFirst = false;
                        }else{
                            SetViewUtils.setVisible(search_layouts, true);
                        }
                        // B2C always shows the empty-state buttons; other modes show them only for
                        // type "2".
                        if("B2C".equals(apptraveltype)){
                            contentLayout.setButtonsVisible(true);
                        }else{
                            if ("2".equals(lb)) {
                                contentLayout.setButtonsVisible(true);
                            } else {
                                contentLayout.setButtonsVisible(false);
                            }
                        }
                        // A non-blank query gets a "nothing found for this text" message;
                        // otherwise a generic empty message prompting the user to add contacts.
                        if(StringUtils.isNotBlank(contact_search_edit_t.getTextTrim())){
                            contentLayout.setFailViewShowMessage(R.mipmap.no_data, "未搜索到与“" + contact_search_edit_t.getTextTrim() + "”相关的联系人");
                        }else{
                            contentLayout.setFailViewShowMessage(R.mipmap.no_data, "暂时没有相关内容\n\r添加之后买票出游更便捷");
                        }
                    } else {
                        isFirst = false;
                        // Non-empty pages go to the adapter with isAdd, so pull-up pages arrive
                        // with true and reloads with false.
                        adapter.refreshAdapter(response.getClksjjh(), isAdd);
                    }
                } else {
                    // The server answered but reported failure: buttons are hidden and a
                    // system-error message is shown.
                    isFirst = false;
                    contentLayout.setButtonsVisible(false);
                    contentLayout.setFailViewShowMessage(R.mipmap.system_wrong, "访问中断，努力修复中~\n\r请稍后尝试访问");
                }
                return null;
            }

            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
                isFirst = false;
                listView.onRefreshComplete();
                contentLayout.setButtonsVisible(false);
                // Separates a request failure while connected (refresh message) from no
                // connection, which gets a button leading to the network-settings jump.
                if (CommonlyLogic.isNetworkConnected(getActivity())) {
                    contentLayout.setFailViewShowMessage(R.mipmap.system_exception,
                            R.string.refresh_data, msg);
                } else {
                    contentLayout.setFailViewShowMessage(R.mipmap.no_net, "", msg);
                    contentLayout.setOtherButtonOnclickListener("去设置", new ContentErrorLayoutInterface() {

                        @Override
                        public void doButtonOnclick() {
                            CommonlyLogic.jumpActivity(getActivity());
                        }
                    });
                }
            }
        });
    }

    /**
     * B2G sends an add-or-modify request with type "D" and the row's clkid as passenger id. Other
     * modes send a dedicated delete request with the same clkid. On success the list reloads
     * through refreshView(false); on a business error the server's getRtp text is toasted.
     */
    public void deleteRequestForjson(ClksjdxBen item) {
        RequestParams params = null;
        if ("B2G".equals(apptraveltype)) {
            FrequentPassengerAddOrModifyRequest request = new FrequentPassengerAddOrModifyRequest();
            request.setXglx("D");
            request.setPsgid(item.getClkid());
            params = new RequestForJson(VeApplication.getAppTravelType()).frequentPassengerAddOrModify(request.toXML());
        } else {
            ModifyCommonContactRequest request = new ModifyCommonContactRequest();
            request.setClkid(item.getClkid());
            params = new RequestForJson(apptraveltype).deleteFrequentPassenger(request.toXML());
        }
        new ProgressDialog(getActivity(), true).startNetWork(params, new ProgressDialog.HpptRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
                if (response.isSuccess()) {
                    ToastUtils.Toast_default("删除成功");
                    refreshView(false);
                } else {
                    ToastUtils.Toast_default(response.getRtp());
                }
                return null;
            }

            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The search button reloads from offset 0 through the refreshing state. The add layout
        // opens the same editor as the empty-state buttons.
        switch (v.getId()) {
            case R.id.contact_search_btn_t:
                refreshView(false);
                break;
            case R.id.common_contacts_info_fragment_add_layout:
                Contact contact = new Contact();
                contact.setLx(lb);
                Intent intent = new Intent(getActivity(), RegularPassengerEditActivity.class);
                intent.putExtra("TYPE", 0);
                intent.putExtra("JUMP_CLASS", getActivity().getClass().getSimpleName());
                intent.putExtra("Contact", contact);
                getActivity().startActivityForResult(intent, 17);
                break;
        }

    }
}
