/*
 * Backs the download-manager list with the entries held by the DownloadManager from
 * DownloadService, one row per position. getView binds each recycled DlListItemLayout to the entry
 * at its position and attaches a listener that carries that position. A control click installs a
 * complete, valid file; otherwise it acts on the download state, pausing active downloads,
 * installing finished ones and resuming failed or cancelled ones. A long click opens a removal
 * dialog, kept in mDialog so dismissCurrentDialog can close it. Where the adapter changes an entry
 * itself, it saves the change through the manager and calls notifyDataSetChanged.
 */
package com.vallelia.dlmgr.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.i;
import com.zenvivel.umlibrary.UMPostUtils;
import com.zenvivel.utils.ApkUtils;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;
import com.vallelia.dlmgr.common.LogHelper;
import com.vallelia.dlmgr.manager.DownloadManager;
import com.vallelia.dlmgr.manager.DownloadService;
import com.vallelia.dlmgr.view.DlListItemLayout;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.HashMap;

/**
 * 下载列表适配器
 */
public class DlListAdapter extends BaseAdapter {

    private Context mContext;
    private Glide mGlide;
    /**
     * Holds the dialog from the most recent long click; each new long click replaces the
     * reference.
     */
    private Dialog mDialog;
    private RequestOptions glideOption;
    private LayoutInflater mLayoutInflater;
    /**
     * getCount treats a null manager as an empty list.
     */
    private DownloadManager mDownloadManager;

    public DlListAdapter(Context context) {
        this.mContext = context;
        this.mDownloadManager = DownloadService.getDownloadManager(context);
        mLayoutInflater = LayoutInflater.from(context);
        // Built once and handed to every row when it is bound.
        glideOption = new RequestOptions()
                .b()
                .a(DiskCacheStrategy.a_4)
                .b(R.drawable.dlg_small_app_icon)
                .a(false);

    }

    /**
     * Converts bytes to megabytes with one decimal, so 5,242,880 gives "5.0M" and 1,572,864 gives
     * "1.5M". String.format uses the default locale, so the decimal separator can vary.
     */
    private String getMStrbyByte(long fileLen) {
        double len = fileLen;
        len /= 1024.0;
        len /= 1024.0;
        return String.format("%.1fM", (float) len);
    }

    /**
     * Resets progress and clears the user-pause flag. The next control click then falls into the
     * FAILURE branch and resumes the download.
     */
    private void setDownloadInfoFailure(DownloadInfo downloadInfo) {
        downloadInfo.setState(HttpHandler.State.FAILURE);
        downloadInfo.setProgress(0);
        downloadInfo.setIsPausedByUser(false);
        mDownloadManager.saveDownloadInfoChangedByManual(downloadInfo);
    }

    private void statisticInstall(DownloadInfo downloadInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", downloadInfo.getPkg());
        UMPostUtils.INSTANCE.onEventMap(mContext,"dl_mgr_install", map);
    }

    public void dismissCurrentDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public int getCount() {
        // Row positions passed to getView and to the listeners range from 0 to this count minus
        // one.
        return mDownloadManager != null ? mDownloadManager.getDownloadInfoListCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows fetch their entries from the manager by position instead of through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled view is rebound as is. The cast below requires the root of dlg_list_item
            // to be a DlListItemLayout.
            view = mLayoutInflater.inflate(R.layout.dlg_list_item, parent, false);
        }
        DlListItemLayout listItemView = (DlListItemLayout) view;
        listItemView.setDownloadInfo(mDownloadManager.getDownloadInfo(position), mContext, glideOption);
        // A fresh listener on every bind keeps a recycled row's clicks tied to its current
        // position.
        listItemView.setEventListener(new DlMgrEventListener(position));

        return view;
    }

    /**
     * Looks up the entry by position at click time, so it acts on whatever entry sits at that
     * position when the click happens.
     */
    class DlMgrEventListener implements DlListItemLayout.EventListener {

        private int position;

        public DlMgrEventListener(int position) {
            this.position = position;
        }

        @Override
        public void onControlClick() {
            final DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(position);
            File downloadedFile = new File(downloadInfo.getFileSavePath());
            // The file check runs before the state check. An entry still marked LOADING whose file
            // on disk already matches the expected length is therefore validated and installed
            // here.
            if (downloadedFile.exists() && downloadedFile.length() == downloadInfo.getFileLength()) {// 下载完文件并且完整
                if (ApkUtils.isApkValid(mContext, downloadedFile.getAbsolutePath())) {// 安装包有效

                    // The entry is marked SUCCESS and saved before installing, so the row shows as
                    // finished.
                    downloadInfo.setState(HttpHandler.State.SUCCESS);
                    mDownloadManager.saveDownloadInfoChangedByManual(downloadInfo);
                    notifyDataSetChanged();
                    ApkUtils.installApk(mContext, downloadedFile.getAbsolutePath());

                    // 统计安装数
                    statisticInstall(downloadInfo);
                } else {
                    // An invalid package is deleted and the entry is marked failed, so the next
                    // click takes the resume path.
                    downloadedFile.delete();
                    Toast.makeText(mContext, "文件损坏", Toast.LENGTH_SHORT).show();
                    setDownloadInfoFailure(downloadInfo);
                    notifyDataSetChanged();
                }
                // Skips the state handling below once the file on disk has been dealt with.
                return;
            }

            HttpHandler.State state = downloadInfo.getState();

            LogHelper.d("当前物料下载状态是" + state);

            // Clicks on a queued entry are ignored.
            if (state == HttpHandler.State.WAITING) {
                // 等待下载
                return;
            }

            if (state == HttpHandler.State.STARTED || state == HttpHandler.State.LOADING) {
                // 正在下载
                downloadInfo.setIsPausedByUser(true);
                mDownloadManager.stopDownloadSilent(downloadInfo);

            } else if (state == HttpHandler.State.SUCCESS) {
                // 安装应用
                File file = new File(downloadInfo.getFileSavePath());
                // A SUCCESS state without its file resets the entry to failure and asks for a new
                // download.
                if (file.exists()) {// 先判断文件是否存在
                    ApkUtils.installApk(mContext, downloadInfo.getFileSavePath());
                    // 统计一次安装
                    statisticInstall(downloadInfo);
                } else {
                    setDownloadInfoFailure(downloadInfo);
                    Toast.makeText(mContext, "文件丢失,请重新下载", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();

                }
            } else if (state == HttpHandler.State.FAILURE
                    || state == HttpHandler.State.CANCELLED
                    || downloadInfo.getHandler() == null) {
                // 下载失败、取消了或没有下载任务
                downloadInfo.setIsPausedByUser(false);

                // Reached for FAILURE or CANCELLED, or for any other state whose handler is null.
                // Both branches resume with a null callback; the first also shows a toast about
                // downloading over mobile data when i.m returns false.
                if (!i.m(mContext)) {
                    Toast.makeText(mContext, "正在通过数据流量下载.", Toast.LENGTH_SHORT).show();
                    mDownloadManager.resumeDownloadSilent(downloadInfo, null);
                } else {
                    mDownloadManager.resumeDownloadSilent(downloadInfo, null);
                }
            }

        }

        @Override
        public boolean onItemLongClick() {
            final DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(position);

            // Finished or cancelled entries get no dialog, and returning false leaves the long
            // click unconsumed.
            if (downloadInfo.getState() == HttpHandler.State.SUCCESS
                    || downloadInfo.getState() == HttpHandler.State.CANCELLED) {
                return false;
            }

            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(R.layout.dlg_dialog);

            // The warning text below shows the bytes still to download: 10,485,760 minus 3,145,728
            // leaves 7,340,032, shown as "7.0M".
            TextView warningText = mDialog.findViewById(R.id.ido_toolbox_dlmgr_delete_warning);
            Button cancelButton = mDialog.findViewById(R.id.ido_toolbox_dlmgr_delete_cancel);
            Button continueButton = mDialog.findViewById(R.id.ido_toolbox_dlmgr_delete_continue);

            // 删除下载
            warningText.setText(mContext.getString(R.string.dlg_remove_download_task_alert, getMStrbyByte(downloadInfo.getFileLength() - downloadInfo.getProgress())));
            // The button with the cancel id reports dl_mgr_delete and removes the task; the button
            // with the continue id only closes the dialog.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 统计
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pkg", downloadInfo.getPkg());
                    UMPostUtils.INSTANCE.onEventMap(mContext,"dl_mgr_delete", map);

                    mDownloadManager.removeDownloadSilent(downloadInfo);
                    mDialog.dismiss();
                }
            });
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
            // Returning true consumes the long click once the dialog is shown.
            return true;
        }
    }
}
