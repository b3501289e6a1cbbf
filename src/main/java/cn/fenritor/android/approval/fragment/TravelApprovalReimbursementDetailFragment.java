/*
 * Shows one reimbursement line at a time, chosen by a 1-based index, from either a list of
 * itinerary entries passed in the fragment arguments (selectList) or a list of detail bodies read
 * from the hosting activity's intent (bodyinfos). The integer tag from the arguments picks the
 * source and whether amount, note and invoice pictures can be edited, while model and IS_PEND
 * further shape the read-only layout of tag 3. Text watchers write edits straight back into the
 * entry at index, so index must point at the shown entry before any text change arrives. Pictures
 * picked in the photo picker return through onActivityResult, replace the current entry's picture
 * list and rebuild the thumbnail strip, while urllist mirrors the pictures for the full-screen
 * viewer. Deleting a line lowers the host activity's count and asks it to refresh its bottom bar.
 */
package cn.fenritor.android.approval.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.activity.TravelAndApprovalGenerateDetailActivity;
import cn.fenritor.android.approval.entity.TravelAndApprovalAddFpurlinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.libary.photo.PhotoPicker;
import cn.fenritor.android.ticket.activity.TicketDetailsPictureInfoActivity;
import cn.fenritor.android.ticket.entity.SceneryDetailsPicture;
import cn.fenritor.vip.ui.gdsy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The delete handler casts getActivity() to TravelAndApprovalGenerateDetailActivity, so any host
 * whose delete button can be tapped must be that activity.
 */
public class TravelApprovalReimbursementDetailFragment extends BaseFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.travel_approval_reimbursement_detail_fragment, container,
                false);
        // xUtils fills every @ViewInject field below from this view; they stay null until this
        // runs, and onViewCreated depends on it having run first.
        x.view().inject(this, view);
        return view;
    }

    @ViewInject(R.id.travel_approval_createdetail_pictrue_layout)
    LinearLayout pictrue_layout;
    @ViewInject(R.id.travel_approval_createdetail_apply_time)
    TextView apply_time;
    @ViewInject(R.id.travel_approval_createdetail_title_tv)
    TextView title_tv;
    @ViewInject(R.id.travel_approval_createdetail_city_tv)
    TextView city_tv;
    @ViewInject(R.id.travel_approval_apply_number_layout)
    RelativeLayout apply_number_layout;
    @ViewInject(R.id.travel_approval_apply_number_content)
    TextView apply_number_content;
    @ViewInject(R.id.travel_approval_invoice_price_content)
    TextView invoice_price_content;//票据金额
    @ViewInject(R.id.travel_approval_reimbursement_price_content)
    EditText reimbursement_price_content;//报销金额编辑框
    @ViewInject(R.id.travel_approval_approval_price_content)
    ClearEditText approval_price;//审批价格
    @ViewInject(R.id.travel_approval_createdetail_note_edit)
    EditText note_edit;
    @ViewInject(R.id.travel_approval_createdetail_pictrue_img)
    ImageView pictrue_img;//拍照按钮
    @ViewInject(R.id.travel_approval_createdetail_delete_img)
    ImageView delete_img;//删除按钮
    @ViewInject(R.id.travel_approval_createdetail_note_tv)
    TextView note_tv;//备注内容
    @ViewInject(R.id.travel_approval_reimbursement_price_img)
    ImageView price_arrow_img;//小三角
    @ViewInject(R.id.travel_approval_approval_layout)
    LinearLayout approval_layout;
    @ViewInject(R.id.travel_approval_approval_price_img)
    ImageView approval_img;

    /**
     * Filled for tags 1, 2, 5 and 6 and left null for tags 3 and 4; the watchers and the picture
     * button use whether it is empty to decide which list to read and write.
     */
    public List<TravelAndApprovalGetReimburseListinfos> selectList;
    /**
     * Filled from the activity intent for tags 3 and 4 only.
     */
    List<TravelAndApprovalReimburseDetailBodyinfos> bodyinfos;
    /**
     * Every lookup reads the list at index - 1, so index 2 reads element 1.
     */
    int index = 1;//表示当前条数
    /**
     * Defaults to 1 and only the value 2 changes anything, and only for tag 3 in setVisibleOrGone.
     */
    int model = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            // getInt returns 0 when TAG is absent, and 0 matches none of the branches below, so
            // nothing is filled in.
            tag = argument.getInt("TAG");
            model = argument.getInt("model", 1);
            isShowSp = argument.getBoolean("IS_PEND", false);
            if (1 == tag || 2 == tag || 6 == tag) {
                //获取所有行程单列表
                selectList = (List<TravelAndApprovalGetReimburseListinfos>) getArguments().getSerializable("LIST");
                //刷新界面内容
                if (selectList != null && !selectList.isEmpty()) {
                    // Fills the fields from the first entry, since index still holds its initial
                    // value 1 here.
                    refreshView(index);
                }
                SetViewUtils.setVisible(delete_img, true);
                // The amount editor starts at the entry's getPj value and setEditJe stores the
                // same value into the entry, so a line the user never touches still carries an
                // amount; both happen before the watchers are attached, so this setText does not
                // pass through priceWatcher.
                SetViewUtils.setView(reimbursement_price_content, selectList.get(index - 1).getPj());
                selectList.get(index - 1).setEditJe(selectList.get(index - 1).getPj());
                // Listeners are attached after the first fill; later refreshes that set text into
                // these fields do run through the watchers and write the value back into the
                // current entry.
                reimbursement_price_content.addTextChangedListener(priceWatcher);
                note_edit.addTextChangedListener(noteWatcher);
                pictrue_img.setOnClickListener(this);
                delete_img.setOnClickListener(this);
            } else if (3 == tag) {
                // Tag 3 reads its starting position and body list from the activity intent, not
                // the arguments, and opens read-only.
                index = getActivity().getIntent().getIntExtra("position", 1);
                bodyinfos = (List<TravelAndApprovalReimburseDetailBodyinfos>) getActivity().getIntent().getSerializableExtra("TravelAndApprovalReimburseDetailBodyinfos");
                refreshDetailData(index);
                // Collects the pictures of every body, not only the shown one, so tapping a
                // thumbnail lets the viewer page through all invoices of the reimbursement.
                for (int i = 0; i < bodyinfos.size(); i++) {//收集所有图片地址
                    if (bodyinfos.get(i).getBxfpjh() != null && !bodyinfos.get(i).getBxfpjh().isEmpty()) {
                        for (int j = 0; j < bodyinfos.get(i).getBxfpjh().size(); j++) {
                            SceneryDetailsPicture sceneryDetailsPicture = new SceneryDetailsPicture();
                            sceneryDetailsPicture.setTpdz(bodyinfos.get(i).getBxfpjh().get(j).getUrl());
                            urllist.add(sceneryDetailsPicture);
                        }
                    }
                }
            } else if (4 == tag) {
                // Tag 4 loads the same data as tag 3 but makes the delete and picture buttons
                // visible and attaches the editing listeners.
                index = getActivity().getIntent().getIntExtra("position", 1);
                bodyinfos = (List<TravelAndApprovalReimburseDetailBodyinfos>) getActivity().getIntent().getSerializableExtra("TravelAndApprovalReimburseDetailBodyinfos");
                refreshDetailData(index);
                SetViewUtils.setVisible(delete_img, true);
                SetViewUtils.setVisible(pictrue_img, true);
                reimbursement_price_content.addTextChangedListener(priceWatcher);
                note_edit.addTextChangedListener(noteWatcher);
                pictrue_img.setOnClickListener(this);
                delete_img.setOnClickListener(this);
                for (int i = 0; i < bodyinfos.size(); i++) {//收集所有图片地址
                    if (bodyinfos.get(i).getBxfpjh() != null && !bodyinfos.get(i).getBxfpjh().isEmpty()) {
                        for (int j = 0; j < bodyinfos.get(i).getBxfpjh().size(); j++) {
                            SceneryDetailsPicture sceneryDetailsPicture = new SceneryDetailsPicture();
                            sceneryDetailsPicture.setTpdz(bodyinfos.get(i).getBxfpjh().get(j).getUrl());
                            urllist.add(sceneryDetailsPicture);
                        }
                    }
                }
            }
            // A separate if rather than part of the chain above; since tag holds one value, at
            // most one branch still runs.
            if (5 == tag) {
                // Tag 5 mixes sources: the starting position comes from the activity intent while
                // the list comes from the arguments.
                index = getActivity().getIntent().getIntExtra("position", 1);
                selectList = (List<TravelAndApprovalGetReimburseListinfos>) getArguments().getSerializable("LIST");
                //刷新界面内容
                if (selectList != null && !selectList.isEmpty()) {
                    refreshView(index);
                }
                SetViewUtils.setVisible(delete_img, true);
                reimbursement_price_content.addTextChangedListener(priceWatcher);
                note_edit.addTextChangedListener(noteWatcher);
                pictrue_img.setOnClickListener(this);
                delete_img.setOnClickListener(this);
                // As for tags 3 and 4, pictures of all entries go into urllist for the viewer.
                for (int i = 0; i < selectList.size(); i++) {//收集所有图片地址
                    if (selectList.get(i).getBxfpjh() != null && !selectList.get(i).getBxfpjh().isEmpty()) {
                        for (int j = 0; j < selectList.get(i).getBxfpjh().size(); j++) {
                            SceneryDetailsPicture sceneryDetailsPicture = new SceneryDetailsPicture();
                            sceneryDetailsPicture.setTpdz(selectList.get(i).getBxfpjh().get(j).getUrl());
                            urllist.add(sceneryDetailsPicture);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows body entry position (1-based) and makes it current. Visibility is applied first so
     * that the layout matches tag and model before fields are filled; tags 4 and 5 then restore
     * the editable note and pictures through refreshDetailEdit, other tags show the stored note in
     * note_tv and append the entry's pictures.
     */
    public void refreshDetailData(int position) {
        index = position;
        TravelAndApprovalReimburseDetailBodyinfos reimburseListinfos = bodyinfos.get(position - 1);
        setVisibleOrGone(reimburseListinfos);
        SetViewUtils.setView(apply_time, reimburseListinfos.getFyfsrq());
        //设置填充信息
        if (reimburseListinfos.getYelx().equals("01001")) {
            SetViewUtils.setView(title_tv, "交通费-飞机票");
        } else if (reimburseListinfos.getYelx().equals("06001")) {
            SetViewUtils.setView(title_tv, "交通费-火车票");
        } else if (reimburseListinfos.getYelx().equals("10001")) {
            SetViewUtils.setView(title_tv, "交通费-用车");
        } else if (reimburseListinfos.getYelx().equals("03001")) {
            SetViewUtils.setView(title_tv, "住宿费-酒店");
        } else if (reimburseListinfos.getYelx().equals("07001")) {
            SetViewUtils.setView(title_tv, "其他-旅游");
        } else if (reimburseListinfos.getYelx().equals("08001")) {
            SetViewUtils.setView(title_tv, "其他-门票");
        } else if (reimburseListinfos.getYelx().equals("09001")) {
            SetViewUtils.setView(title_tv, "其他-签证");
        } else if (reimburseListinfos.getYelx().equals("05001")) {
            SetViewUtils.setView(title_tv, "其他-机场服务");
        } else if (reimburseListinfos.getYelx().equals("99003") || reimburseListinfos.getYelx().equals("99005")) {
            SetViewUtils.setView(title_tv, "其他-借支");
        } else if (reimburseListinfos.getYelx().equals("99004") || reimburseListinfos.getYelx().equals("99006") || reimburseListinfos.getYelx().equals("00001")) {
            SetViewUtils.setView(title_tv, "其他-费用补录");
        }
        SetViewUtils.setView(city_tv, reimburseListinfos.getXcxx());
        // Only a null getSqdh hides the application number row; an empty string still shows it,
        // with empty content.
        if (reimburseListinfos.getSqdh() != null) {
            SetViewUtils.setVisible(apply_number_layout, true);
            SetViewUtils.setView(apply_number_content, reimburseListinfos.getSqdh());
        } else {
            SetViewUtils.setVisible(apply_number_layout, false);
        }
        // The invoice amount is shown with a yen sign in front, while the editable amount gets the
        // raw getBxje text.
        SetViewUtils.setView(invoice_price_content, "¥" + reimburseListinfos.getFyje());
        SetViewUtils.setView(reimbursement_price_content, reimburseListinfos.getBxje());
        if (tag == 4 || tag == 5) {
            refreshDetailEdit(index);
        } else {
            SetViewUtils.setView(note_tv, reimburseListinfos.getBz());
            showPic(reimburseListinfos.getBxfpjh());
        }
    }

    /**
     * Tag 3 is read-only: delete, picture and price arrow are hidden and the amount is locked.
     * With model 2 and IS_PEND set, the approver sees the approval block and an editable note for
     * their opinion; otherwise a stored approval amount, when present, is shown locked and the
     * note is shown as text. Every other tag gets an editable note with a hint.
     */
    private void setVisibleOrGone(TravelAndApprovalReimburseDetailBodyinfos reimburseListinfos) {
        if (tag == 3) {
            SetViewUtils.setVisible(delete_img, false);
            SetViewUtils.setVisible(pictrue_img, false);
            SetViewUtils.setVisible(price_arrow_img, false);
            // Disabling the editor also stops the user from triggering priceWatcher on a read-only
            // line.
            reimbursement_price_content.setEnabled(false);
            if (model == 2) {
                if (isShowSp) {
                    SetViewUtils.setVisible(approval_layout, true);
                    SetViewUtils.setVisible(note_edit, true);
                    note_edit.setHint("请输入您的审批意见");
                } else {
                    // The approval block appears only when an approval amount exists; when getSpfy
                    // is null the block keeps whatever visibility the layout gave it.
                    if (reimburseListinfos.getSpfy() != null) {
                        SetViewUtils.setVisible(approval_layout, true);
                        SetViewUtils.setView(approval_price, reimburseListinfos.getSpfy());
                        SetViewUtils.setVisible(approval_img, false);
                        // Hiding the arrow and disabling the field makes the approval amount read
                        // as a fixed value.
                        approval_price.setEnabled(false);
                    }
                    SetViewUtils.setVisible(note_edit, false);
                    SetViewUtils.setVisible(note_tv, true);
                    // A null note is shown as "无" so the text row is never blank.
                    SetViewUtils.setView(note_tv, reimburseListinfos.getBz() == null ? "无" : reimburseListinfos.getBz());
                }
            } else {
                if (reimburseListinfos.getSpfy() != null) {
                    SetViewUtils.setVisible(approval_layout, true);
                    SetViewUtils.setView(approval_price, reimburseListinfos.getSpfy());
                    SetViewUtils.setVisible(approval_img, false);
                    approval_price.setEnabled(false);
                }
                SetViewUtils.setVisible(note_edit, false);
                SetViewUtils.setVisible(note_tv, true);
                SetViewUtils.setView(note_tv, reimburseListinfos.getBz() == null ? "无" : reimburseListinfos.getBz());
            }
        } else {
            // Any tag other than 3, including 0, takes this editable-note layout.
            SetViewUtils.setVisible(note_tv, false);
            SetViewUtils.setVisible(note_edit, true);
            note_edit.setHint("可对此项单据进行备注说明，若无可不填");
        }
    }

    /**
     * Shows selectList entry position (1-based) and makes it current. The route line depends on
     * getDdlx: for 01001 city_tv reads getCfd + "-" + getDdd, so departure A and arrival B give
     * "A-B"; for 10001 getCxms and a space are put in front of that; most other types show
     * getCxms, and 08001 shows getCfzd.
     */
    public void refreshView(int position) {
        index = position;
        TravelAndApprovalGetReimburseListinfos reimburseListinfos = selectList.get(position - 1);
        //设置填充信息
        SetViewUtils.setView(apply_time, reimburseListinfos.getCxrq());
        if (reimburseListinfos.getDdlx().equals("01001")) {
            SetViewUtils.setView(title_tv, "交通费-飞机票");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCfd() + "-" + reimburseListinfos.getDdd());
        } else if (reimburseListinfos.getDdlx().equals("06001")) {
            SetViewUtils.setView(title_tv, "交通费-火车票");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCfd() + "-" + reimburseListinfos.getDdd());
        } else if (reimburseListinfos.getDdlx().equals("10001")) {
            SetViewUtils.setView(title_tv, "交通费-用车");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCxms() + " " + reimburseListinfos.getCfd() + "-" + reimburseListinfos.getDdd());
        } else if (reimburseListinfos.getDdlx().equals("03001")) {
            SetViewUtils.setView(title_tv, "住宿费-酒店");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCxms());
        } else if (reimburseListinfos.getDdlx().equals("07001")) {
            SetViewUtils.setView(title_tv, "其他-旅游");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCxms());
        } else if (reimburseListinfos.getDdlx().equals("08001")) {
            SetViewUtils.setView(title_tv, "其他-门票");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCfzd());
        } else if (reimburseListinfos.getDdlx().equals("09001")) {
            SetViewUtils.setView(title_tv, "其他-签证");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCxms());
        } else if (reimburseListinfos.getDdlx().equals("05001")) {
            SetViewUtils.setView(title_tv, "其他-机场服务");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCxms());
        } else if (reimburseListinfos.getDdlx().equals("99003") || reimburseListinfos.getDdlx().equals("99005")) {
            SetViewUtils.setView(title_tv, "其他-借支");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCxms());
        } else if (reimburseListinfos.getDdlx().equals("99004") || reimburseListinfos.getDdlx().equals("99006") || reimburseListinfos.getDdlx().equals("00001")) {
            SetViewUtils.setView(title_tv, "其他-费用补录");
            SetViewUtils.setView(city_tv, reimburseListinfos.getCxms());
        }
        // The constant is on the left so a null getYwlx simply fails the test. On a match the
        // application number row shows getDdbh and city_tv is overwritten with getXcxx, replacing
        // whatever the type branch above set.
        if ("99001".equals(reimburseListinfos.getYwlx())) {
            SetViewUtils.setVisible(apply_number_layout, true);
            SetViewUtils.setView(apply_number_content, reimburseListinfos.getDdbh());
            SetViewUtils.setView(city_tv, reimburseListinfos.getXcxx());
        } else {
            SetViewUtils.setVisible(apply_number_layout, false);
        }

        // getPj is also the ceiling priceWatcher enforces while this entry is shown.
        SetViewUtils.setView(invoice_price_content, "¥" + reimburseListinfos.getPj());
        // Restores the editable note, amount and pictures that the user may have changed on this
        // entry earlier.
        refreshEdit(position);
    }

    /**
     * Clears the picture strip before redrawing so repeated refreshes of the same entry do not
     * stack thumbnails.
     */
    private void refreshEdit(int position) {
        TravelAndApprovalGetReimburseListinfos reimburseListinfos = selectList.get(position - 1);
        pictrue_layout.removeAllViews();
        if (reimburseListinfos.getBxfpjh() != null && !reimburseListinfos.getBxfpjh().isEmpty()) {//显示图片
            showPic(reimburseListinfos.getBxfpjh());
        }
        SetViewUtils.setView(note_edit, reimburseListinfos.getNote());
        // When getEditJe is null the amount editor keeps its previous text, which may belong to
        // the entry shown before.
        if (reimburseListinfos.getEditJe() != null) {
            SetViewUtils.setView(reimbursement_price_content, reimburseListinfos.getEditJe());
        }
    }

    /**
     * Same as refreshEdit but for a body entry, reading the note from getBz and the amount from
     * getBxje.
     */
    private void refreshDetailEdit(int position) {
        TravelAndApprovalReimburseDetailBodyinfos reimburseListinfos = bodyinfos.get(position - 1);
        pictrue_layout.removeAllViews();
        if (reimburseListinfos.getBxfpjh() != null && !reimburseListinfos.getBxfpjh().isEmpty()) {//显示图片
            showPic(reimburseListinfos.getBxfpjh());
        }
        SetViewUtils.setView(note_edit, reimburseListinfos.getBz());
        if (reimburseListinfos.getBxje() != null) {
            SetViewUtils.setView(reimbursement_price_content, reimburseListinfos.getBxje());
        }
    }

    @Override
    public void onClick(View view) {
        // The delete case ends by asking the host activity to refresh its bottom bar with the
        // current index and count; that call runs for every tag, including 3 and 6, where nothing
        // is removed.
        switch (view.getId()) {
            case R.id.travel_approval_createdetail_delete_img:
                if (1 == tag || 2 == tag || 5 == tag) {
                    // At least one line must remain; with a single entry left the user only gets a
                    // toast and nothing is removed.
                    if (selectList.size() > 1) {
                        // Removing element index - 1 shifts later entries down; index then drops
                        // by one unless it is 1. With three entries at index 2, element 1 is
                        // removed and the first entry is shown; at index 1 the former second entry
                        // slides into place and is shown.
                        selectList.remove(index - 1);
                        ((TravelAndApprovalGenerateDetailActivity) getActivity()).number--;
                        if (index != 1) {
                            index--;
                        }
                        refreshView(index);
                    } else {
                        ToastUtils.Toast_default("至少保留一个行程");
                    }
                } else {
                    // Tag 4 deletes from bodyinfos with the same rules; tags 3 and 6 fall through
                    // without removing anything.
                    if (4 == tag) {
                        if (bodyinfos.size() > 1) {
                            bodyinfos.remove(index - 1);
                            ((TravelAndApprovalGenerateDetailActivity) getActivity()).number--;
                            if (index != 1) {
                                index--;
                            }
                            refreshDetailData(index);
                        } else {
                            ToastUtils.Toast_default("至少保留一个行程");
                        }
                    }

                }
                ((TravelAndApprovalGenerateDetailActivity) getActivity()).refreshBottom(index, ((TravelAndApprovalGenerateDetailActivity) getActivity()).number);
                break;
            case R.id.travel_approval_createdetail_pictrue_img:
                // The current entry's picture urls are passed as preselected, so the picker opens
                // with them already ticked.
                ArrayList<String> piclist = new ArrayList<>();
                // selectList is preferred, and bodyinfos is used only when selectList is null or
                // empty; with neither, the picker opens with nothing selected.
                if (selectList != null && !selectList.isEmpty()) {
                    piclist = changePic(selectList.get(index - 1).getBxfpjh());
                } else {
                    if (bodyinfos != null && !bodyinfos.isEmpty()) {
                        piclist = changePic(bodyinfos.get(index - 1).getBxfpjh());
                    }
                }
                // Allows at most four photos in a three-column grid with camera and without GIFs;
                // starting it with this fragment sends the result to this fragment's
                // onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(4)
                        .setGridColumnCount(3)
                        .setShowGif(false)
                        .setShowCamera(true)
                        .setSelected(piclist)
                        .start(getActivity(), this);
                break;
        }
    }

    /**
     * Copies the urls in order into a new list; null or empty input gives an empty list, never
     * null.
     */
    private ArrayList<String> changePic(List<TravelAndApprovalAddFpurlinfos> bxfpjh) {
        ArrayList<String> urls = new ArrayList<>();
        if (bxfpjh != null && !bxfpjh.isEmpty()) {
            for (int i = 0; i < bxfpjh.size(); i++) {
                TravelAndApprovalAddFpurlinfos fp = bxfpjh.get(i);
                urls.add(fp.getUrl());
            }
        }
        return urls;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves pictures and urllist
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE:
                // Request code 666 is handled exactly like the picker's own request code.
                case 666:
                    if (data != null) {
                        // Strip and urllist are cleared before rebuilding, so afterwards urllist
                        // holds only the newly picked photos, not the pictures of every entry
                        // collected in onViewCreated.
                        pictrue_layout.removeAllViews();
                        urllist.clear();
                        ArrayList<String> fpurl = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (fpurl != null) {
                            // The picked list replaces the entry's pictures instead of adding to
                            // them: if the entry had two photos and the user keeps one and adds
                            // two more, the entry ends up with those three.
                            List<TravelAndApprovalAddFpurlinfos> fpjh = new ArrayList<>();
                            for (int i = 0; i < fpurl.size(); i++) {
                                TravelAndApprovalAddFpurlinfos fpdx = new TravelAndApprovalAddFpurlinfos();
                                fpdx.setUrl(fpurl.get(i));
                                fpjh.add(fpdx);


                                SceneryDetailsPicture sceneryDetailsPicture = new SceneryDetailsPicture();
                                sceneryDetailsPicture.setTpdz(fpurl.get(i));
                                urllist.add(sceneryDetailsPicture);

                            }
                            // Which list receives the pictures depends on tag; tag 3 updates
                            // neither list and the strip stays empty after the clear above.
                            if (1 == tag || 2 == tag || 6 == tag || 5 == tag) {
                                if (selectList != null) {
                                    selectList.get(index - 1).setBxfpjh(fpjh);
                                    refreshEdit(index);
                                }
                            } else {
                                if (4 == tag) {
                                    if (bodyinfos != null) {
                                        bodyinfos.get(index-1).setBxfpjh(fpjh);
                                        refreshDetailEdit(index);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only afterTextChanged does any work; it stores the full note text on the current entry.
     */
    TextWatcher noteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tags 1, 2, 5 and 6 keep the note in selectList, tag 4 in bodyinfos.
            if (selectList != null && !selectList.isEmpty()) {
                selectList.get(index - 1).setNote(s.toString());
            } else if (bodyinfos != null && !bodyinfos.isEmpty()) {
                bodyinfos.get(index - 1).setBz(s.toString());
            }
        }
    };
    /**
     * While the user types, the amount is clamped to the invoice amount of the current entry and
     * saved back into it.
     */
    TextWatcher priceWatcher = new TextWatcher() {//报销金额不能超过票据金额
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stays 0 when both lists are null or empty, so any positive input would then be
            // clamped to 0.
            double maxprice = 0;
            if (selectList != null && !selectList.isEmpty()) {
                maxprice = Double.parseDouble(selectList.get(index - 1).getPj());
            } else if (bodyinfos != null && !bodyinfos.isEmpty()) {
                maxprice = Double.parseDouble(bodyinfos.get(index-1).getFyje());
            }
            // An empty field skips the check, so clearing the amount is allowed here and only
            // caught later by checkEdit.
            if (!TextUtils.isEmpty(s.toString())) {
                String str = "不能超过%f元";
                // %f prints six decimals, so a ceiling of 100 gives the toast "不能超过100.000000元".
                str = String.format(str, maxprice);
                double currentprice = NumberUtils.toDouble(s.toString());
                if (currentprice > maxprice) {
                    // With a ceiling of 100 and input 150, the field is replaced by
                    // String.valueOf(100.0), i.e. "100.0", and the toast is shown.
                    SetViewUtils.setView(reimbursement_price_content, String.valueOf(maxprice));
                    ToastUtils.Toast_default(str);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the raw text, including an empty string, as the edited amount of the current
            // entry.
            if (selectList != null && !selectList.isEmpty()) {
                selectList.get(index - 1).setEditJe(s.toString());
            } else if (bodyinfos != null && !bodyinfos.isEmpty()) {
                bodyinfos.get(index-1).setBxje(s.toString());
            }
        }
    };

    /**
     * This list is shared with the image viewer. Deleting a tile removes its picture here and its
     * entry in fpjh.
     */
    ArrayList<SceneryDetailsPicture> urllist = new ArrayList<SceneryDetailsPicture>();
    /**
     * Read from the arguments in onViewCreated; 0 until then.
     */
    int tag;
    /**
     * Read from IS_PEND; only consulted for tag 3 with model 2.
     */
    boolean isShowSp;

    /**
     * Adds one thumbnail tile per entry with a non-null url to the strip, without clearing it
     * first. Tags other than 3 and 5 decode the url as a local file path; tags 3 and 5 load it
     * through xUtils image binding, so the url may be a remote address.
     */
    private void showPic(final List<TravelAndApprovalAddFpurlinfos> fpjh) {
        if (fpjh != null && !fpjh.isEmpty()) {
            for (int i = 0; i < fpjh.size(); i++) {
                final String url = fpjh.get(i).getUrl();
                final View view = View.inflate(getActivity(), R.layout.photo_item, null);
                final ImageView photo_img = (ImageView) view.findViewById(R.id.phote_item_img);
                ImageView deletepic_img = (ImageView) view.findViewById(R.id.photo_item_delete_img);
                // This captures the tile's own entry, for use by its delete button.
                final TravelAndApprovalAddFpurlinfos fp = fpjh.get(i);
                if (tag != 5 && tag != 3) {
                    if (url != null) {
                        File file = new File(url);
                        // A missing file still gets a tile, just without an image, so the user can
                        // still delete it.
                        if (file.exists()) {
                            Bitmap bm = BitmapFactory.decodeFile(url);
                            photo_img.setImageBitmap(bm);
                        }
                        pictrue_layout.addView(view);
                    }
                } else {
                    if (url != null) {
                        // Tag 3 is read-only, so its tiles lose their delete button.
                        x.image().bind(photo_img, fpjh.get(i).getUrl());
                        pictrue_layout.addView(view);
                        if (tag == 3) {
                            SetViewUtils.setVisible(deletepic_img, false);
                        }
                    }
                }
                // Tapping any tile opens the viewer with the whole urllist and the title "报销凭证",
                // not only this picture.
                photo_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TicketDetailsPictureInfoActivity.class);
                        intent.putExtra("SceneryDetailsPictures", urllist);
                        intent.putExtra("TOP_VALUE", "报销凭证");
                        startActivity(intent);
                    }
                });
                deletepic_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the tile's entry and the viewer's picture with the same url.
                        for (int k = 0; k < urllist.size(); k++) {
                            // Tiles are only added for non-null urls, so a reachable delete button
                            // always has a url to compare. Only the first matching picture is
                            // removed, so two identical urls take two deletes.
                            if (url.equals(urllist.get(k).getTpdz())) {
                                urllist.remove(k);
                                break;
                            }
                        }
                        fpjh.remove(fp);
                        pictrue_layout.removeView(view);
                    }
                });
            }
        }
    }

    /**
     * Checks only that an amount was entered. The upper limit is enforced while typing by
     * priceWatcher.
     */
    public boolean checkEdit() {
        // Only emptiness is checked, so values like "0" or "." pass; a false result comes with a
        // toast and leaves what happens next to the caller.
        boolean bl = true;
        if (TextUtils.isEmpty(reimbursement_price_content.getText())) {
            ToastUtils.Toast_default("请填写报销金额");
            bl = false;
        }
        return bl;
    }
}
