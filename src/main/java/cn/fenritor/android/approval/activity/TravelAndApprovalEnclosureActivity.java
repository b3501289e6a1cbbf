/*
 * Shows and extends the attachment list of an advance form. For tag 0 and 1 the add button opens
 * the photo picker; for any other value the button is hidden. Picked photos are Base64-encoded and
 * sent in one upload request. Each returned address is paired by index with its local path and
 * appended both to the on-screen list and to ApprovalCache.piclist. The cache list therefore has
 * to exist before upload runs, and initWidget creates it in exactly the modes where the button is
 * active.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.fenritor.android.approval.adapter.TravelAndApprovalEnclosureAdapter;
import cn.fenritor.android.approval.entity.TravelAndApprovalAddpicinfos;
import cn.fenritor.android.approval.entity.UploadPhotoinfos;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.entity.UpLoadPhotoResinfos;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.request.UploadPhotoB2gRequest;
import cn.fenritor.android.commonly.response.UploadPhotoB2GResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.photo.BitmapUtils;
import cn.fenritor.android.libary.photo.PhotoPicker;
import cn.fenritor.vip.ui.gdsy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 借支附件：tag 0 新增，1 修改，2 只查看。列表用 piclist 的副本，ApprovalCache.piclist 按同样顺序保存
 */
@ContentView(R.layout.travelandapproval_enclosure_layout)
public class TravelAndApprovalEnclosureActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.travelandapproval_enclosure_topview)
	TopView topView;
	@ViewInject(R.id.travelandapproval_enclosure_listview)
	ListView listView;
	@ViewInject(R.id.travelandapproval_enclosure_add_btn)
	Button add_btn;
	TravelAndApprovalEnclosureAdapter adapter;
	List<TravelAndApprovalAddpicinfos> list = new ArrayList<TravelAndApprovalAddpicinfos>();
	int tag;

	@Override
	@SuppressWarnings("unchecked")
	public void initWidget() {
		topView.setTitle("附件");
		tag = getIntent().getIntExtra("tag", 0);
		List<TravelAndApprovalAddpicinfos> piclist = (List<TravelAndApprovalAddpicinfos>) getIntent().getSerializableExtra("piclist");
		// A missing piclist extra leaves the list empty instead of failing.
		if (piclist != null) {
			list.addAll(piclist);
		}
		adapter = new TravelAndApprovalEnclosureAdapter(this, tag);
		adapter.refreshAdapter(list);
		listView.setAdapter(adapter);
		if (tag == 0 || tag == 1) {
			// The shared list is created only if absent, so entries already in
			// ApprovalCache.piclist are kept and new uploads are appended after them.
			if (ApprovalCache.getInstance().piclist == null) {
				ApprovalCache.getInstance().piclist = new ArrayList<TravelAndApprovalAddpicinfos>();
			}
			add_btn.setOnClickListener(this);
		} else {
			SetViewUtils.setVisible(add_btn, false);
		}
	}

	@Override
	public void onClick(View v) {
		// The picker allows up to four photos per pick, offers the camera and hides GIFs. The
		// selection comes back through onActivityResult under PhotoPicker.REQUEST_CODE.
		PhotoPicker.builder()
				.setPhotoCount(4)
				.setGridColumnCount(3)
				.setShowGif(false)
				.setShowCamera(true)
				.start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick and an empty selection are all ignored, so upload
		// never runs without paths.
		if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
			if (paths != null && !paths.isEmpty()) {
				upload(paths);
			}
		}
	}

	/**
	 * 上传所选图片，成功后加入列表和 ApprovalCache.piclist
	 */
	private void upload(final List<String> paths) {
		UploadPhotoB2gRequest request = new UploadPhotoB2gRequest();
		List<UploadPhotoinfos> wjjh = new ArrayList<UploadPhotoinfos>();
		for (String path : paths) {
			UploadPhotoinfos photoitem = new UploadPhotoinfos();
			// tplb is always "1" and tphz is the lower-cased file suffix.
			photoitem.setTpsj(BitmapUtils.Bitmap2StrByBase64(path, 500));
			photoitem.setTplb("1");
			photoitem.setTphz(suffix(path));
			wjjh.add(photoitem);
		}
		request.setWjjh(wjjh);
		CommonlyLogic.uploadPhoto(this, request, new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				UploadPhotoB2GResponse res = PraseUtils.parseJson(json, UploadPhotoB2GResponse.class);
				List<UpLoadPhotoResinfos> tpdzjh = res.getTpdzjh();
				if (!res.isSuccess() || tpdzjh == null) {
					ToastUtils.Toast_default(res.getRtp() == null ? "上传附件失败！" : res.getRtp());
					return null;
				}
				// Addresses and paths are paired by index, and the loop stops at the shorter list.
				// For example, 3 paths and 2 tpdz entries add 2 items, and the third photo is not
				// added.
				for (int i = 0; i < tpdzjh.size() && i < paths.size(); i++) {
					TravelAndApprovalAddpicinfos pic = new TravelAndApprovalAddpicinfos();
					pic.setFjlx(suffix(paths.get(i)));
					pic.setFjrealname(new File(paths.get(i)).getName());
					pic.setBddz(paths.get(i));
					pic.setScdz(tpdzjh.get(i).getTpdz());
					list.add(pic);
					// Both lists receive the same object, so the screen list and the cache stay in
					// the same order and share any later change to an item.
					ApprovalCache.getInstance().piclist.add(pic);
				}
				adapter.refreshAdapter(list);
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				ToastUtils.Toast_default("网络异常，请重试！");
			}
		});
	}

	/**
	 * Returns the text after the last dot, lower-cased: "/a/IMG.JPG" gives "jpg". With no dot,
	 * lastIndexOf is -1, so the whole path comes back lower-cased.
	 */
	private static String suffix(String path) {
		return path.substring(path.lastIndexOf('.') + 1).toLowerCase();
	}
}
