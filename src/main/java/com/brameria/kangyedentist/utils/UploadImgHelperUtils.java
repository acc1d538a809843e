/*
 * Collects picked images for an activity and hands their paths to a listener. The activity
 * forwards its onActivityResult to doResult. A result for 1000 gives a path that is sent on to the
 * system crop screen. A result for 2000 carries one or several paths from a picker. The crop
 * result, for CROP_REQUEST_CODE, saves the returned bitmap or keeps the earlier path. imagePath
 * and selectList persist between calls, so the crop step relies on the path stored by the 1000
 * step.
 */
package com.brameria.kangyedentist.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.UploadImgDialog;
import com.brameria.kangyedentist.ui.my.perfectinfo.D_PerfectInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImgHelperUtils {
    /**
     * Request code for the crop screen, matched in doResult.
     */
    public static final int CROP_REQUEST_CODE = 3020;
    public Activity activity;
    /**
     * One list reused for every delivery. It is cleared and refilled before each callback, so the
     * listener receives this same instance each time.
     */
    public List<String> selectList;
    public UploadImgDialog dialog;

    /**
     * Set by the 1000 result and read again by the crop result. It is replaced by the saved file
     * when the crop returns a bitmap.
     */
    public String imagePath;

    public UploadImgHelperUtils(Activity activity) {
        this.activity = activity;
        this.selectList = new ArrayList<String>();
    }

    /** 显示上传图片对话框 */
    public void showDialog() {
        UploadImgDialog dialog = new UploadImgDialog(activity);
        dialog.show();
    }

    /**
     * Results with a null intent are ignored for 1000 and 2000; those two codes do not check
     * resultCode. Unknown request codes do nothing.
     */
    public void doResult(int requestCode, int resultCode, Intent data, OnGetPhotoListener listener) {
        String number; // 1为单选;2为多选
        switch (requestCode) {
        // The picked file's path is stored, then cropping starts at once; the listener is called
        // only after the crop returns.
        case 1000:
            if (data != null) {
                imagePath = ImageUtils.getFileName(activity, data);
                startPhotoZoom(activity, imagePath);
            }
            break;
        case 2000:
            if (data != null) {
                number = data.getStringExtra("number");// 1为单选;2为多选
                // "number" "1" means one path in "selectImg"; "2" means a list in "selectList". An
                // empty path or empty list calls no listener.
                if ("1".equals(number)) {
                    String selectImg = data.getStringExtra("selectImg");

                    if (!TextUtils.isEmpty(selectImg)) {
                        selectList.clear();
                        selectList.add(selectImg);
                        listener.onGetPhoto(selectList);
                    }
                } else if ("2".equals(number)) {
                    // The extra is cast unchecked to List<String>, so the picker must put a list
                    // of path strings under this key.
                    @SuppressWarnings("unchecked")
                    List<String> selectImgList = (List<String>) data.getSerializableExtra("selectList");
                    if (selectImgList != null && selectImgList.size() != 0) {
                        selectList.clear();
                        selectList.addAll(selectImgList);
                        listener.onGetPhoto(selectList);
                    }
                }
            }
            break;
        case CROP_REQUEST_CODE:// 裁剪
            // A cancelled crop picks nothing; a done one answers with the cropped picture
            // (return-data), which is saved and used in place of the picked file.
            if (resultCode != Activity.RESULT_OK) {
                break;
            }
            // "return-data" in startPhotoZoom makes the crop screen return the bitmap under
            // "data". It is written to a new time-named file in the cache directory, and that path
            // replaces the original.
            if (data != null && data.getParcelableExtra("data") != null) {
                imagePath = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg").getPath();
                D_PerfectInfoActivity.saveImage((Bitmap) data.getParcelableExtra("data"), imagePath);
            }
            // Without a returned bitmap, the path from the pick step is delivered uncropped. If
            // none was stored either, only a toast is shown.
            if (!TextUtils.isEmpty(imagePath)) {
                selectList.clear();
                selectList.add(imagePath);
                listener.onGetPhoto(selectList);
            } else {
                Toast.makeText(App.context, "获取图片失败", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param activity
     * @param photoPath
     */
    public void startPhotoZoom(Activity activity, String photoPath) {
        // An empty path, for example when the picked file could not be resolved, starts no crop.
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(photoPath)), "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高像素
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 270);
        // The cropped image comes back in the result intent rather than as a file, which the crop
        // case in doResult depends on.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    public interface OnGetPhotoListener {
        /**
         * 接口回调获取图片
         **/
        public void onGetPhoto(List<String> selectList);
    }
}
