/*
 * Drives app self-update. It counts in preferences how often each version's prompt was shown and
 * decides whether another prompt is allowed. It shows forced (one-button) or optional (two-button)
 * dialogs for downloading and installing. Download confirmations go through
 * startDownServiceByCheckWifi, which asks first when not on Wi-Fi and then starts UpdateService
 * with the model. Install confirmations call install with the path from
 * UpdateEvent.rspDownloadInfo, which opens the system package installer. Dialog texts come from
 * the server's upgrade fields unless isUseDefText is set or the field is blank.
 */
package com.cymevo.xianliao.business.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.update.entity.UpdateModel;
import com.cymevo.xianliao.business.update.event.UpdateEvent;
import com.cymevo.xianliao.common.http.utils.NetUtils;
import com.cymevo.xianliao.common.util.DialogUtil;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.common.util.StringUtils;
import com.cymevo.xianliao.common.util.io.PreferenceStore;
import com.cymevo.xianliao.common.widget.InkeAlertDialog;
import com.cymevo.xianliao.common.widget.InkeDialogOneButton;

import java.io.File;

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static UpdateManager instance = null;
    /**
     * The full preference key is this prefix plus the version, so version 210 uses
     * "update_tip_count_210". A new version therefore starts again from the default 0.
     */
    public static final String UPDATE_TIP_COUNT = "update_tip_count_";

    private UpdateManager() {
    }

    /**
     * The holder class is initialised by the JVM on first access, which creates the instance once.
     * The static instance field only caches that reference.
     */
    public static UpdateManager ins() {
        if (instance == null) {
            instance = SingletonHolder.INSTANCE;
        }
        return instance;
    }

    /**
     * 记录提示升级的数量
     *
     * @param updateModel 版本信息
     */
    public void recordUpdateCount(final UpdateModel updateModel) {
        // A null model is ignored. updateModel.upgrade must be non-null here, because it is
        // dereferenced without the checks the text helpers make.
        if (updateModel != null) {
            PreferenceStore.IntStore forceCount = PreferenceStore.ofInt(UPDATE_TIP_COUNT + updateModel.upgrade.version, 0);
            int count = forceCount.get();
            count++;
            forceCount.set(count);
        }
    }

    /**
     * 是否能进行更新操作
     *
     * @param updateModel 版本信息
     * @return 能否进行更新
     */
    public boolean canUpdate(final UpdateModel updateModel) {
        boolean result = false;
        if (updateModel != null) {
            PreferenceStore.IntStore forceCount = PreferenceStore.ofInt(UPDATE_TIP_COUNT + updateModel.upgrade.version, 0);
            int count = forceCount.get();
            // Pairs with recordUpdateCount. With getForceCount 3, counts 0, 1 and 2 allow a prompt
            // and 3 does not, so a version is prompted at most three times. A force count of 0
            // never allows one, and a null model also gives false.
            if (count < updateModel.getForceCount()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 启动更新服务
     */
    public void startDownService(Context context, UpdateModel updateModel) {
        // The model travels as a Serializable extra under UpdateService.UPDATE_INFO, so
        // UpdateService must read it back with that key.
        Intent updateIntent = new Intent(context, UpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(UpdateService.UPDATE_INFO, updateModel);
        updateIntent.putExtras(bundle);
        context.startService(updateIntent);
    }


    public void startDownServiceByCheckWifi(final Context context, final UpdateModel updateModel) {
        // Null inputs return silently, and no download starts.
        if (context == null || updateModel == null) return;
        // On Wi-Fi the download starts at once. Otherwise a confirm dialog appears: cancel only
        // dismisses it, and commit starts the download.
        if (NetUtils.isWifi(context)) {
            startDownService(context, updateModel);
        } else {
            DialogUtil.showAlertDialogNoCloseButton(context, GlobalContext.getString(R.string.update_nowifi_hint),
                    GlobalContext.getString(R.string.update_nowifi_content),
                    GlobalContext.getString(R.string.global_cancel),
                    GlobalContext.getString(R.string.global_commit), new InkeAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(InkeAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClicked(InkeAlertDialog dialog) {
                            dialog.dismiss();
                            startDownService(context, updateModel);
                        }
                    });
        }
    }

    /**
     * 必须更新的处理
     */
    public void nessaryUpdate(final Context context, final UpdateModel updateModel, boolean isUseDefText) {
        // Forced update uses the one-button dialog, so its only action leads to the Wi-Fi check
        // and the download.
        if (context == null || updateModel == null) return;
        DialogUtil.showUpdateDialog(context, getUpdateTitle(updateModel, GlobalContext.getString(R.string.update_hint), isUseDefText),
                updateModel.upgrade.desc, getConfirmText(updateModel, GlobalContext.getString(R.string.update_confirm), isUseDefText),
                new InkeDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        startDownServiceByCheckWifi(context, updateModel);
                    }
                });
    }

    /**
     * 不必须更新的处理
     */
    public void unNecessaryUpdate(final Context context, final UpdateModel updateModel, boolean isUseDefText) {
        if (context == null || updateModel == null) return;
        // The left button only dismisses; the prompt count is not changed here.
        DialogUtil.showAlertDialogNoCloseButton(context, getUpdateTitle(updateModel, GlobalContext.getString(R.string.update_hint), isUseDefText),
                updateModel.upgrade.desc, getCancleText(updateModel, GlobalContext.getString(R.string.update_cancel), isUseDefText),
                getConfirmText(updateModel, GlobalContext.getString(R.string.update_confirm), isUseDefText),
                new InkeAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(InkeAlertDialog dialog) {
                        dialog.dismiss();
                        startDownServiceByCheckWifi(context, updateModel);
                    }
                });
    }

    /**
     * 必须安装的处理
     */
    public void nessaryInstall(final Context context, final UpdateEvent updateEvent, boolean isUseDefText) {
        // The model is needed for the texts and rspDownloadInfo for the APK path; if any of them
        // is missing, no dialog is shown.
        if (context == null || updateEvent == null || updateEvent.updateModel == null || updateEvent.rspDownloadInfo == null)
            return;
        DialogUtil.showUpdateDialog(context, getUpdateTitle(updateEvent.updateModel, GlobalContext.getString(R.string.install_hint), isUseDefText),
                updateEvent.updateModel.upgrade.desc, getConfirmText(updateEvent.updateModel, GlobalContext.getString(R.string.start_install), isUseDefText),
                new InkeDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        install(context, updateEvent.rspDownloadInfo.getTargetPath());
                    }
                });
    }

    /**
     * 不必安装的处理
     */
    public void unNecessaryInstall(final Context context, final UpdateEvent updateEvent, boolean isUseDefText) {
        if (context == null || updateEvent == null || updateEvent.updateModel == null || updateEvent.rspDownloadInfo == null)
            return;
        DialogUtil.showAlertDialogNoCloseButton(context, getUpdateTitle(updateEvent.updateModel, GlobalContext.getString(R.string.install_hint), isUseDefText),
                updateEvent.updateModel.upgrade.desc, getCancleText(updateEvent.updateModel, GlobalContext.getString(R.string.later_install), isUseDefText),
                getConfirmText(updateEvent.updateModel, GlobalContext.getString(R.string.start_install), isUseDefText),
                new InkeAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(InkeAlertDialog dialog) {
                        dialog.dismiss();
                        install(context, updateEvent.rspDownloadInfo.getTargetPath());
                    }
                });
    }


    /**
     * The server title is used only when isUseDefText is false, upgrade is present and its title
     * is not blank. For example, a blank title, or isUseDefText true, yields defaultText.
     */
    private String getUpdateTitle(final UpdateModel updateModel, String defaultText, boolean isUseDefText) {
        String updateTitle = defaultText;
        if (!isUseDefText && updateModel != null && updateModel.upgrade != null && !StringUtils.isBlank(updateModel.upgrade.title)) {
            updateTitle = updateModel.upgrade.title;
        }
        return updateTitle;
    }

    /**
     * Same rule as getUpdateTitle, applied to upgrade.cancledesc.
     */
    private String getCancleText(final UpdateModel updateModel, String defaultText, boolean isUseDefText) {
        String cancleText = defaultText;
        if (!isUseDefText && updateModel != null && updateModel.upgrade != null && !StringUtils.isBlank(updateModel.upgrade.cancledesc)) {
            cancleText = updateModel.upgrade.cancledesc;
        }
        return cancleText;
    }

    /**
     * Same rule as getUpdateTitle, applied to upgrade.confirmdesc.
     */
    private String getConfirmText(final UpdateModel updateModel, String defaultText, boolean isUseDefText) {
        String confirmText = defaultText;
        if (!isUseDefText && updateModel != null && updateModel.upgrade != null && !StringUtils.isBlank(updateModel.upgrade.confirmdesc)) {
            confirmText = updateModel.upgrade.confirmdesc;
        }
        return confirmText;
    }

    /**
     * 安装apk文件
     */
    public void install(Context context, String newApkFilePath) {
        // Without a context or with a blank path, nothing is changed or launched.
        if (context == null || StringUtils.isBlank(newApkFilePath)) return;
        try {
            File file = new File(newApkFilePath);
            if (file.getParentFile() != null) {
                // The parent and grandparent directories get 755 and the file gets 644, so another
                // process can traverse to the APK and read it. A failure in this block is only
                // logged, and installation is still attempted.
                Runtime.getRuntime().exec(new String[]{"chmod", "755", file.getParentFile().getAbsolutePath()});
                if (file.getParentFile().getParentFile() != null) {
                    Runtime.getRuntime().exec(new String[]{"chmod", "755", file.getParentFile().getParentFile().getAbsolutePath()});
                }
            }
            String[] cmd = new String[]{"chmod", "644", newApkFilePath};
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Uri uri;
            File file = new File(newApkFilePath);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.cymevo.xianliao.FileProvider", file);
                // 授予临时读取权限
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            // This APK MIME type routes the intent to the system package installer.
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required when the context is not an Activity, for example the
            // application context.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 单例模式中唯一存在的实例
     */
    private static class SingletonHolder {
        /**
         * Built lazily on the first ins call, because the holder class is only initialised when it
         * is first referenced.
         */
        private static final UpdateManager INSTANCE = new UpdateManager();
    }
}
