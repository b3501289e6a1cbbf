/*
 * Backs a list of attachment rows, each showing the file name and an icon picked from the file's
 * extension field. Swiping a row reveals a delete action. Delete removes the entry from the
 * adapter's list and from ApprovalCache's picture list; in tag 1 it also queues entries that have
 * an id into deletePics, marked with opt "2". Tapping a row opens a local copy when bddz is set;
 * otherwise it downloads scdz into the FILE_DOWNLOAD_LOCATION folder under DBManager.DB_PATH, and
 * a later tap opens the saved file. File names are checked by isInsideFolder before a download or
 * open, and the adapter is every row's swipe listener so that opening one row closes rows opened
 * or dragged before.
 */
package cn.fenritor.android.approval.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.TravelAndApprovalAddpicinfos;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.cache.dbcache.DBManager;
import cn.fenritor.android.commonly.utils.CommonViewHolder;
import cn.fenritor.android.commonly.utils.FileUtiles;
import cn.fenritor.android.commonly.utils.LogUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.SharedPreferencesUtils;
import cn.fenritor.android.libary.customview.swipeview.SwipeView;
import cn.fenritor.vip.ui.gdsy.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TravelAndApprovalEnclosureAdapter extends BaseAdapter implements SwipeView.OnSwipeStatusChangeListener{
    /**
     * Holds the caller's list itself, not a copy, so removals made by the delete action also
     * change the caller's list and what getList returns.
     */
    private List<TravelAndApprovalAddpicinfos> list;
    private Context context;
    private int tag;//0添加的附件,1修改的附件
    /**
     * Items removed while tag is 1 that already have a server id, each marked with opt "2"; it
     * only grows, since nothing here clears it.
     */
    List<TravelAndApprovalAddpicinfos> deletePics = new ArrayList<>();
    /**
     * Swipe rows that have been opened or dragged; onOpen closes every entry except the row that
     * just opened.
     */
    ArrayList<SwipeView> unClosedSwipeView = new ArrayList<SwipeView>();
    public TravelAndApprovalEnclosureAdapter(Context context, int tag) {
        this.context = context;
        this.tag=tag;
    }

    /**
     * A null or empty argument is ignored and the previous list stays on screen, so this cannot
     * clear the rows; the first non-empty call is what makes getCount non-zero.
     */
    public void refreshAdapter(List<TravelAndApprovalAddpicinfos> list){
        if (list!=null&&!list.isEmpty()) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, including deletions made from the rows.
     */
    public List<TravelAndApprovalAddpicinfos> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Zero rows until refreshAdapter has been given a non-empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public TravelAndApprovalAddpicinfos getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getCVH(convertView, context, R.layout.travelandapproval_enclosure_item);
        SwipeView swipeView = (SwipeView) viewHolder.getView(R.id.enclosure_swipview);
        LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.enclosure_layout);
        ImageView img = (ImageView) viewHolder.getView(R.id.enclosure_img);
        TextView tv = (TextView) viewHolder.getView(R.id.enclosure_tv);
        TextView delete_tv = (TextView) viewHolder.getView(R.id.enclosure_delete_tv);
        final TextView loading_tv = (TextView) viewHolder.getView(R.id.enclosure_loading_tv);
        final TravelAndApprovalAddpicinfos item = getItem(position);
        // Swiping, and with it the delete action, is enabled only when tag is 0 or 1. Both
        // branches set the flag because convertView may be a recycled row.
        if (tag!=0&&1!=tag) {
            swipeView.setScrollAble(false);
        }else{
            swipeView.setScrollAble(true);
        }
        // Every row reports to this adapter, which is how onOpen can close the other rows.
        swipeView.setOnSwipeStatusChangeListener(this);
        SetViewUtils.setView(tv, item.getFjrealname());
        // The icon comes from an exact, case-sensitive match on fjlx: "png" shows the picture
        // icon, but "PNG" or a null type falls through to the unknown icon.
        if ("gif".equals(item.getFjlx()) || "jpeg".equals(item.getFjlx()) || "png".equals(item.getFjlx())
                || "jpg".equals(item.getFjlx()) || "bmp".equals(item.getFjlx())) {
            img.setImageResource(R.mipmap.icon_picture);
        } else if ("doc".equals(item.getFjlx()) || "docx".equals(item.getFjlx())) {
            img.setImageResource(R.mipmap.icon_word);
        } else if ("xls".equals(item.getFjlx()) || "xlsx".equals(item.getFjlx())) {
            img.setImageResource(R.mipmap.icon_excel);
        } else if ("zip".equals(item.getFjlx()) || "rar".equals(item.getFjlx())) {
            img.setImageResource(R.mipmap.icon_zip);
        } else if("txt".equals(item.getFjlx())){
            img.setImageResource(R.mipmap.icon_txt);
        }else if("ppt".equals(item.getFjlx())){
            img.setImageResource(R.mipmap.icon_ppt);
        }else if("pdf".equals(item.getFjlx())){
            img.setImageResource(R.mipmap.icon_pdf);
        }else{
            img.setImageResource(R.mipmap.icon_unknown);
        }
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when this row was bound, so
                // ApprovalCache.piclist has to hold its entries in the same order as list; piclist
                // is skipped when null.
                if (ApprovalCache.getInstance().piclist!=null) {
                    ApprovalCache.getInstance().piclist.remove(position);
                }
                list.remove(position);
                // Only tag 1 records a deletion, and only for an item with an id; any other item
                // is simply dropped from the list.
                if (tag==1&&item.getId()!=null) {
                    item.setOpt("2");
                    deletePics.add(item);

                }
                // Rebinding every row makes each click listener capture its new position after the
                // entries shift up.
                notifyDataSetChanged();
            }
        });

        // Archive and certificate types get a disabled row; a disabled view does not deliver
        // clicks, so these files cannot be opened or downloaded from here.
        if("rar".equals(item.getFjlx())||"zip".equals(item.getFjlx())||"cer".equals(item.getFjlx())
                ||"jks".equals(item.getFjlx())||"crt".equals(item.getFjlx())||"p12".equals(item.getFjlx())||
                "p8".equals(item.getFjlx())){
            layout.setEnabled(false);
            layout.setClickable(false);
        }else{
            layout.setEnabled(true);
            layout.setClickable(true);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // A non-null local path takes precedence: it is opened with the image intent
                // whatever fjlx says, and scdz is not read.
                if (item.getBddz()!=null) {
                    intent=FileUtiles.getImageFileIntent(item.getBddz());
                    context.startActivity(intent);
                }else if(item.getScdz()!=null){
                    String url = item.getScdz();
                    String saveName = item.getFjrealname();
                    // Stops when the name would resolve outside the download folder, such as a
                    // name containing "../", before any File is built from it.
                    if (!isInsideFolder(DBManager.DB_PATH+"/FILE_DOWNLOAD_LOCATION/", saveName)) {
                        return;
                    }
                    File localFile = new File(DBManager.DB_PATH+"/FILE_DOWNLOAD_LOCATION/"+saveName);
                    // A first tap on a remote file only starts the download and shows progress in
                    // loading_tv; nothing opens, so a second tap is needed once the file exists.
                    if(!localFile.exists()){
                        setFileDownload(DBManager.DB_PATH+"/FILE_DOWNLOAD_LOCATION/",saveName,url,"FILE_DOWNLOAD_LOCATION",loading_tv);
                    }else{
                        // The path is stored and then read straight back, so the intent below uses
                        // the value just saved under this key.
                        SharedPreferencesUtils.put("FILE_DOWNLOAD_LOCATION",DBManager.DB_PATH+"/FILE_DOWNLOAD_LOCATION/"+saveName);
                        // With a null fjlx nothing opens, even though the file exists.
                        if (item.getFjlx()!=null){
                            String path = SharedPreferencesUtils.get("FILE_DOWNLOAD_LOCATION");
                            if ("gif".equals(item.getFjlx()) || "jpeg".equals(item.getFjlx()) || "png".equals(item.getFjlx())
                                    || "jpg".equals(item.getFjlx()) || "bmp".equals(item.getFjlx())) {
                                intent = FileUtiles.getImageFileIntent(path);
                            } else if ("doc".equals(item.getFjlx()) || "docx".equals(item.getFjlx())) {
                                intent = FileUtiles.getWordFileIntent(path);
                            } else if ("xls".equals(item.getFjlx()) || "xlsx".equals(item.getFjlx())) {
                                intent = FileUtiles.getExcelFileIntent(path);
                            }else if("txt".equals(item.getFjlx())){
                                intent = FileUtiles.getTextFileIntent(path);
                            }else if("ppt".equals(item.getFjlx())){
                                intent = FileUtiles.getPPTFileIntent(path);
                            }else if("pdf".equals(item.getFjlx())){
                                intent = FileUtiles.getPdfFileIntent(path);
                            }else{
                                intent = FileUtiles.getFileIntent(path, "*/*");
                            }
                            context.startActivity(intent);
                        }
                    }
                }

            }
        });
        return viewHolder.convertView;
    }

    /**
     *
     * @param filesavePath  文件保存的路径
     * @param filename      文件保存的名字
     * @param url           文件下载的路径
     * @param sharedPreferencesKey  SharedPreferences的key
     * @param loading_tv     显示下载进度的TextView
     */
    public void setFileDownload(final String filesavePath, final String filename, String url, final String sharedPreferencesKey,final TextView loading_tv){
        // Same folder check as the click handler, so a direct call cannot write outside
        // filesavePath. filesavePath must end with a separator because the name is appended
        // without one.
        if (!isInsideFolder(filesavePath, filename)) {
            return;
        }
        RequestParams params = new RequestParams(url);
        params.setAutoRename(true);
        params.setSaveFilePath(filesavePath+filename);
        // Only onSuccess records the saved path under sharedPreferencesKey, so a failed or
        // cancelled download leaves that key as it was.
        x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        LogUtils.e(filesavePath + filename, "----------------------onSuccess");
                        SharedPreferencesUtils.put(sharedPreferencesKey, (filesavePath + filename));
                        // Lists the folder only to log each file name; this has no effect on the
                        // download or the stored path.
                        File file = new File(filesavePath);
                        if (file.isDirectory()) {
                            File[] files = file.listFiles();
                            if (files != null) {
                                for (int i = 0; i < files.length; i++) {
                                    LogUtils.e("filesavePath", files[i].getName());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e(filesavePath + filename, "----------------------onError");

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtils.e(filesavePath + filename, "----------------------onCancelled");
                    }

                    @Override
                    public void onFinished() {
                        // Clears the progress text once the request ends, whether it succeeded,
                        // failed or was cancelled.
                        LogUtils.e(filesavePath + filename, "----------------------onFinished");
                        SetViewUtils.setView(loading_tv, "");
                    }


                    @Override
                    public void onWaiting() {
                        LogUtils.e(filesavePath + filename, "----------------------onWaiting");
                    }

                    @Override
                    public void onStarted() {
                        LogUtils.e(filesavePath + filename, "----------------------onStarted");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // The total > 0 guard avoids dividing by zero when the size is unknown;
                        // for example current 512 of total 2048 gives 512*100/2048 = 25, shown as
                        // "正在下载25%".
                        long percent = total > 0 ? current * 100 / total : 0;
                        LogUtils.e(filesavePath + filename,  percent + "%");
                        SetViewUtils.setView(loading_tv,"正在下载"+ percent + "%");
                    }

                });
    }
    /**
     * Compares canonical paths, which resolve "." and ".." segments. With folder "/d/F/" and name
     * "a.pdf" the target "/d/F/a.pdf" starts with "/d/F/" and passes; "../a.pdf" gives "/d/a.pdf"
     * and fails. The added separator stops a sibling such as "/d/F2/x" from passing, an empty name
     * fails because the target then equals the base, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onOpen(SwipeView openedSwipeView) {
        // Closes every tracked row other than the one just opened, so rows opened or dragged
        // earlier shut when another row opens.
        for (int i = 0; i < unClosedSwipeView.size(); i++) {
            if(unClosedSwipeView.get(i) !=openedSwipeView){
                unClosedSwipeView.get(i).close();
            }
        }
        // The contains check keeps this method from listing the opened row twice.
        if(!unClosedSwipeView.contains(openedSwipeView)){
            unClosedSwipeView.add(openedSwipeView);
        }
    }

    @Override
    public void onClose(SwipeView closedSwipeView) {
        // remove(Object) drops one matching entry.
        unClosedSwipeView.remove(closedSwipeView);
    }

    @Override
    public void onSwiping(SwipeView swipingSwipeView) {
        // Records a row as soon as it is dragged, so it is closed if a different row then opens.
        unClosedSwipeView.add(swipingSwipeView);

    }
}
