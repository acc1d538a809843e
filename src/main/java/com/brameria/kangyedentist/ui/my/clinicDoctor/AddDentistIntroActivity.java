/*
 * Collects a dentist introduction text and up to three images, then hands them back to the calling
 * screen. Image slots fill in order: tapping a slot records its number in tag and opens
 * UploadImgDialog, and slot 2 or 3 opens the dialog only when the slot before it already holds a
 * path. onActivityResult handles request code 1000, which puts one image into the slot in tag and
 * reveals the next slot. It also handles request code 2000, where a list from SelectImgActivity
 * rewrites the slots from the first. Every chosen path goes through ZipUtils.zipImage before it is
 * stored and shown. The right title-bar button requires non-empty text and at least one image,
 * then returns them under "descp" and "imgs" with result code 40001.
 */
package com.brameria.kangyedentist.ui.my.clinicDoctor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.UploadImgDialog;
import com.brameria.kangyedentist.selectImg.SelectImgActivity;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.ImageUtils;
import com.brameria.kangyedentist.utils.ZipUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加牙医简介
 */
public class AddDentistIntroActivity extends BaseActivity {
    private View titlebar_left;
    private EditText et_intro;
    private ImageView iv_intro_1, iv_intro_2, iv_intro_3;
    /**
     * Paths returned by ZipUtils.zipImage for slots 1 to 3; a null or empty value means the slot
     * is unfilled, and submit skips it.
     */
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    /**
     * Slot (1 to 3) tapped last. A request-code-1000 result lands in this slot; while it is still
     * 0, such a result is ignored.
     */
    private int tag;
    private View titlebar_right;
    /**
     * Rebuilt on each submit from the three slot paths in slot order; this same list object is put
     * into the result Intent.
     */
    private List<String> paths;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.k_activity_intro);
    }
    @Override
    public void dealLogicBeforeInitView() {
        paths = new ArrayList<String>();
    }
    @Override
    public void initView() {
        titlebar_left = findViewById(R.id.titlebar_left);
        titlebar_right = findViewById(R.id.titlebar_right);
        et_intro = (EditText) findViewById(R.id.et_intro);
        iv_intro_1 = (ImageView) findViewById(R.id.iv_intro_1);
        iv_intro_2 = (ImageView) findViewById(R.id.iv_intro_2);
        iv_intro_3 = (ImageView) findViewById(R.id.iv_intro_3);
        titlebar_left.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        iv_intro_1.setOnClickListener(this);
        iv_intro_2.setOnClickListener(this);
        iv_intro_3.setOnClickListener(this);
    }
    @Override
    public void dealLogicAfterInitView() {
    }
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.titlebar_right:
                // Clearing first stops repeated submits from piling up duplicates; e.g. with slots
                // 1 and 2 filled, every submit yields exactly [path1, path2].
                paths.clear();
                if(!TextUtils.isEmpty(imagePath1)){
                    paths.add(imagePath1);
                }
                if(!TextUtils.isEmpty(imagePath2)){
                    paths.add(imagePath2);
                }
                if(!TextUtils.isEmpty(imagePath3)){
                    paths.add(imagePath3);
                }
                // The text is checked before the images, so empty text is reported first even when
                // no image is chosen either.
                String descp = et_intro.getText().toString();
                if(TextUtils.isEmpty(descp)){
                    ToastUtils("请输入简介内容");
                    return;
                }
                if(paths.size() == 0){
                    ToastUtils("请选择上传图片");
                    return;
                }
                Intent intent = new Intent();
                if(!TextUtils.isEmpty(descp)){
                    intent.putExtra("descp",descp);
                }
                if(paths!=null && paths.size()!=0){
                    intent.putExtra("imgs",(Serializable)paths);
                }
                // 40001 is the result code C_AddClinicDentistActivity looks for when handling its
                // request 60000.
                setResult(40001,intent);
                finish();
                break;
            case R.id.iv_intro_1:
                tag = 1;
                new UploadImgDialog(AddDentistIntroActivity.this, 3).show();
                break;
            case R.id.iv_intro_2:
                // tag is set even when the dialog below is not shown, so a later result still
                // targets this slot.
                tag = 2;
                // Slot 2 opens only after slot 1 has a path, and slot 3 only after slot 2, so
                // single picks fill slots left to right.
                if (!TextUtils.isEmpty(imagePath1)) {
                    new UploadImgDialog(AddDentistIntroActivity.this, 3).show();
                }
                break;
            case R.id.iv_intro_3:
                tag = 3;
                if (!TextUtils.isEmpty(imagePath2)) {
                    new UploadImgDialog(AddDentistIntroActivity.this, 3).show();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 单张图片返回，放入当前点击的位置
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (tag == 1) {
                String string = ImageUtils.getFileName(AddDentistIntroActivity.this, data);
                 // An empty file name shows a failure toast and leaves the slot's earlier path and
                 // picture untouched.
                 if (!TextUtils.isEmpty(string)) {
                    imagePath1 = ZipUtils.zipImage(string);
                    ImageUtils.setImageView(imagePath1, iv_intro_1);
                    // Filling slot 1 makes slot 2 visible; filling slot 2 likewise reveals slot 3,
                    // and slot 3 reveals nothing more.
                    iv_intro_2.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils("获取图片失败");
                }
            } else if (tag == 2) {
                String string = ImageUtils.getFileName(AddDentistIntroActivity.this, data);
                 if (!TextUtils.isEmpty(string)) {
                    imagePath2 = ZipUtils.zipImage(string);
                    ImageUtils.setImageView(imagePath2, iv_intro_2);
                    iv_intro_3.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils("获取图片失败");
                }
            } else if (tag == 3) {
                String string = ImageUtils
                        .getFileName(AddDentistIntroActivity.this, data);
                 if (!TextUtils.isEmpty(string)) {
                    imagePath3 = ZipUtils.zipImage(string);
                    ImageUtils.setImageView(imagePath3, iv_intro_3);
                } else {
                    ToastUtils("获取图片失败");
                }
            }
        } else if (requestCode == 2000 && resultCode == SelectImgActivity.RESULT_OK) {
            // A multi-select result ignores tag and always refills from slot 1; list sizes other
            // than 1, 2 or 3 change nothing.
            List<String> selectList = (List<String>) data.getSerializableExtra("selectList");
            // With one image, slots 2 and 3 get their paths nulled and the add icon back; slot 2
            // stays visible for the next pick and slot 3 is hidden but keeps its space.
            if (selectList.size() == 1) {
                imagePath1 = ZipUtils.zipImage(selectList.get(0));
                ImageUtils.setImageView(imagePath1,iv_intro_1);
                imagePath2 = null;
                imagePath3 = null;
                iv_intro_2.setImageResource(R.drawable.k_icon_addimg);
                iv_intro_3.setImageResource(R.drawable.k_icon_addimg);
                iv_intro_2.setVisibility(View.VISIBLE);
                iv_intro_3.setVisibility(View.INVISIBLE);
            }
            // With two images, only slot 3 is reset, and it is shown as the next empty slot.
            if (selectList.size() == 2) {
                imagePath1 = ZipUtils.zipImage(selectList.get(0));
                ImageUtils.setImageView(imagePath1,iv_intro_1);
                imagePath2 = ZipUtils.zipImage(selectList.get(1));
                ImageUtils.setImageView(imagePath2,iv_intro_2);
                imagePath3 = null;
                iv_intro_3.setImageResource(R.drawable.k_icon_addimg);
                iv_intro_2.setVisibility(View.VISIBLE);
                iv_intro_3.setVisibility(View.VISIBLE);
            }
            if (selectList.size() == 3) {
                imagePath1 = ZipUtils.zipImage(selectList.get(0));
                ImageUtils.setImageView(imagePath1,iv_intro_1);
                imagePath2 = ZipUtils.zipImage(selectList.get(1));
                ImageUtils.setImageView(imagePath2,iv_intro_2);
                imagePath3 = ZipUtils.zipImage(selectList.get(2));
                ImageUtils.setImageView(imagePath3,iv_intro_3);
                iv_intro_2.setVisibility(View.VISIBLE);
                iv_intro_3.setVisibility(View.VISIBLE);
            }
        }
    }
}
