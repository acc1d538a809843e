/*
 * Edits a clinic's profile and submits it in one request: clinic images, phone, address, map
 * location, description and three licence images. Current values are copied from App.c_userInfo
 * into fields and rows. Each row opens a child screen or an upload dialog, and onActivityResult
 * writes the answer back by matching request code with result code. Newly chosen images are
 * compressed and collected in files under fixed keys. The title-bar confirm checks the required
 * values in order, calls PerfectInfoRequest.c_modifyInfo and, on success, replaces App.c_userInfo
 * with the returned clinic.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.UploadImgDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.selectImg.SelectImgActivity;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.my.C_IntroActivity;
import com.brameria.kangyedentist.ui.my.SetTimeActivity;
import com.brameria.kangyedentist.ui.my.clinicDoctor.C_AddClinicDentistActivity;
import com.brameria.kangyedentist.utils.ImageUtils;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.utils.SharedPrefUtils;
import com.brameria.kangyedentist.utils.ZipUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_PerfectInfoActivity extends BaseActivity {
    private View titlebar_right;
    /**
     * Images chosen on this screen only, under the keys "img" (list of clinic images), "img1"
     * (business licence), "img2" (tax registration) and "img3" (sanitation licence). The map
     * starts empty, so images already on the server are not sent again unless they are replaced.
     */
    private Map<String, Object> files;
    private View titlebar_left;
    private LevelLayout layout_resident;
    private LevelLayout layout_name;
    private ImageView iv_avatar;
    private LevelLayout layout_phone;
    private LevelLayout layout_mobile;
    private LevelLayout layout_location;
    private ImageView iv_licenseImg;
    private ImageView iv_faxRegeistLicense;
    private ImageView iv_sanitationLicenseNum;
    private RelativeLayout layout_avatar;
    private RelativeLayout layout_licenseImg;// 营业执照
    private RelativeLayout layout_faxRegeistLicense;// 税务登记证照
    private RelativeLayout layout_sanitationRegeistLicense;// 卫生许可证照
    private LevelLayout layout_address;
    /**
     * -1.0 means no location yet. It is also the default read back from the location result, and
     * submit rejects it along with 0.0.
     */
    private Double latitude = -1.0;
    private Double longitude = -1.0;
    private LinearLayout layout_intro;
    private TextView tv_descp;
    /**
     * Holds either a server file name or, after picking, a local compressed path. Submit only
     * tests whether it is non-empty.
     */
    private String avatar;
    private String licenseImg;
    private String faxRegeistLicense;
    private String sanitationRegeistLicense;
    private LinearLayout layout_descp;
    private String descp;
    /**
     * Tells which licence slot the next picked image fills: 2 for the business licence, 3 for tax
     * registration, 4 for the sanitation licence.
     */
    private int tag;
    /**
     * Set when loaded and when the address editor returns, but submit reads the row's text
     * instead.
     */
    private String address;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.c_activity_perfectinfo);
    }

    @Override
    public void dealLogicBeforeInitView() {
        files = new HashMap<String, Object>();
    }

    @Override
    public void initView() {
        titlebar_left = findViewById(R.id.titlebar_left);
        titlebar_right = findViewById(R.id.titlebar_right);
        layout_resident = (LevelLayout) findViewById(R.id.layout_resident);
        layout_intro = (LinearLayout) findViewById(R.id.layout_intro);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        layout_name = (LevelLayout) findViewById(R.id.layout_name);
        layout_phone = (LevelLayout) findViewById(R.id.layout_phone);
        layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
        layout_address = (LevelLayout) findViewById(R.id.layout_address);
        layout_location = (LevelLayout) findViewById(R.id.layout_location);
        iv_licenseImg = (ImageView) findViewById(R.id.iv_licenseImg);
        iv_faxRegeistLicense = (ImageView) findViewById(R.id.iv_faxRegeistLicense);
        iv_sanitationLicenseNum = (ImageView) findViewById(R.id.iv_sanitationLicenseNum);
        layout_avatar = (RelativeLayout) findViewById(R.id.layout_avatar);

        layout_licenseImg = (RelativeLayout) findViewById(R.id.layout_licenseImg);
        layout_faxRegeistLicense = (RelativeLayout) findViewById(R.id.layout_faxRegeistLicense);
        layout_sanitationRegeistLicense = (RelativeLayout) findViewById(R.id.layout_sanitationRegeistLicense);

        layout_descp = (LinearLayout) findViewById(R.id.layout_descp);
        tv_descp = (TextView) findViewById(R.id.tv_descp);

        titlebar_left.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        layout_resident.setOnClickListener(this);
        layout_intro.setOnClickListener(this);
        layout_avatar.setOnClickListener(this);
        layout_licenseImg.setOnClickListener(this);
        layout_faxRegeistLicense.setOnClickListener(this);
        layout_sanitationRegeistLicense.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        layout_location.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

        avatar = App.c_userInfo.avatar;
        // Stored images are plain file names, so each one is fetched by appending it to the
        // server's getFile request. An empty name leaves the image view as laid out.
        if (!TextUtils.isEmpty(App.c_userInfo.avatar)) {
            String url = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + avatar;
            PicassoUtils.load(C_PerfectInfoActivity.this, url, iv_avatar, R.drawable.k_icon_default_side_1);
        }
        layout_name.setContent(App.c_userInfo.name);
        layout_phone.setContent(App.c_userInfo.phone);
        layout_mobile.setContent(App.c_userInfo.clinic_mobile);
        address = App.c_userInfo.address;
        layout_address.setContent(address);
        // Server coordinates are taken as they are, so a clinic saved with 0.0 must locate again
        // before submit passes.
        longitude = App.c_userInfo.lon;
        latitude = App.c_userInfo.lat;
        licenseImg = App.c_userInfo.licenseImg;
        if (!TextUtils.isEmpty(licenseImg)) {
            String url = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + licenseImg;
            PicassoUtils.load(C_PerfectInfoActivity.this, url, iv_licenseImg, R.drawable.k_icon_default_side_1);
        }
        faxRegeistLicense = App.c_userInfo.faxRegeistLicense;
        if (!TextUtils.isEmpty(faxRegeistLicense)) {
            String url = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + faxRegeistLicense;
            PicassoUtils.load(C_PerfectInfoActivity.this, url, iv_faxRegeistLicense, R.drawable.k_icon_default_side_1);
        }
        sanitationRegeistLicense = App.c_userInfo.sanitationRegeistLicense;
        if (!TextUtils.isEmpty(sanitationRegeistLicense)) {
            String url = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sanitationRegeistLicense;
            PicassoUtils.load(C_PerfectInfoActivity.this, url, iv_sanitationLicenseNum, R.drawable.k_icon_default_side_1);
        }
        descp = App.c_userInfo.descp;
        if (!TextUtils.isEmpty(descp)) {
            tv_descp.setText(descp);
        } else {
            // Only placeholder text is shown here; descp stays empty, so submit still asks for a
            // description.
            tv_descp.setText("请对诊所进行简单的描述");
        }
    }

    @Override
    public void onClickEvent(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.titlebar_right:
                // Phone and address are read from the rows, so whatever text those rows show is
                // what gets sent.
                String phone = layout_phone.getContent();
                String address = layout_address.getContent();

                // The checks stop at the first missing value with a toast, so nothing is sent
                // until every required value is present. Phone is not checked.
                if (TextUtils.isEmpty(avatar)) {
                    ToastUtils("请先上传诊所的图片");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils("请先输入地址");
                    return;
                }

                // Both -1.0 and 0.0 count as unlocated. For example, lat 31.2 with lon 121.5
                // passes, but lat 31.2 with lon 0.0 stops here.
                if (latitude == -1.0 || latitude == 0.0 || longitude == -1.0 || longitude == 0.0) {
                    ToastUtils("请先定位");
                    return;
                }
                if (TextUtils.isEmpty(descp)) {
                    ToastUtils("请先输入诊所简介");
                    return;
                }
                if (TextUtils.isEmpty(licenseImg)) {
                    ToastUtils("请先上传营业执照");
                    return;
                }
                if (TextUtils.isEmpty(faxRegeistLicense)) {
                    ToastUtils("请先上传税务登记证照片");
                    return;
                }
                if (TextUtils.isEmpty(sanitationRegeistLicense)) {
                    ToastUtils("请先上传卫生许可证照片");
                    return;
                }
                // Text fields and coordinates are always sent. files carries only the images
                // replaced in this session, possibly none.
                PerfectInfoRequest.c_modifyInfo(new LoadingDialog(this), App.c_userInfo.id, phone, address, longitude, latitude, descp, files,
                        new ErrorCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // The response's clinic becomes the global profile, and the stored
                                // c_isPerfectInfo flag is set to true before the screen closes.
                                PerfectInfoResponse modifyInfoResponse = JsonHelper.jsonToObject(result, PerfectInfoResponse.class);
                                App.c_userInfo = modifyInfoResponse.clinic;
                                SharedPrefUtils.saveBoolean("c_isPerfectInfo", true);
                                C_PerfectInfoActivity.this.finish();

                            }
                        });
                break;

            // Opens the clinic's dentist screen without expecting a result.
            case R.id.layout_resident:
                intent = new Intent(this, C_AddClinicDentistActivity.class);
                startActivity(intent);
                break;
            // Each request code is paired with a child result code in onActivityResult:
            // 30000/30001 intro, 50000/50001 clinic images, 10000/1000 phone, 40000/1000 address,
            // 60000/60001 location.
            case R.id.layout_intro:
                intent = new Intent(this, C_IntroActivity.class);
                startActivityForResult(intent, 30000);
                break;
            case R.id.layout_avatar:
                intent = new Intent(this, C_ClinicImageActivity.class);
                startActivityForResult(intent, 50000);
                break;
            case R.id.layout_licenseImg:
                // tag must be set before the dialog opens, because the returned image carries no
                // hint of which licence it belongs to.
                tag = 2;
                UploadImgDialog uploadlicenseImgDialog = new UploadImgDialog(this);
                uploadlicenseImgDialog.show();
                break;
            case R.id.layout_faxRegeistLicense:
                tag = 3;
                UploadImgDialog uploadfaxRegeistLicenseDialog = new UploadImgDialog(this);
                uploadfaxRegeistLicenseDialog.show();
                break;
            case R.id.layout_sanitationRegeistLicense:
                tag = 4;
                UploadImgDialog uploadsanitationRegeistLicenseDialog = new UploadImgDialog(this);
                uploadsanitationRegeistLicenseDialog.show();
                break;
            case R.id.layout_phone:
                // One editor screen serves both phone and address. Only the title, the hint and
                // the request code differ, and both results are expected with code 1000 and the
                // text in "content".
                Intent intentphone = new Intent(C_PerfectInfoActivity.this, CompileActivity.class);
                intentphone.putExtra("titleName", "电话");
                intentphone.putExtra("hint", "请输入诊所电话");
                startActivityForResult(intentphone, 10000);
                break;
            case R.id.layout_address:
                Intent intentAddress = new Intent(C_PerfectInfoActivity.this, CompileActivity.class);
                intentAddress.putExtra("titleName", "地址");
                intentAddress.putExtra("hint", "请输入诊所地址");
                startActivityForResult(intentAddress, 40000);
                break;
            case R.id.layout_location:
                // Results are expected with code 60001 and "latitude"/"longitude" extras.
                Intent intentLocation = new Intent(C_PerfectInfoActivity.this, GaodeLocationActivity.class);
                startActivityForResult(intentLocation, 60000);
                break;
            case R.id.layout_businessTime:
                Intent intent2 = new Intent(this, SetTimeActivity.class);
                startActivityForResult(intent2, 20000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 50001 comes from C_ClinicImageActivity's confirm. The whole list goes under "img", while
        // its first entry fills avatar and the preview. An empty list changes nothing, so the
        // stored avatar is kept.
        if (requestCode == 50000 && resultCode == 50001) {
            if (data != null) {
                @SuppressWarnings("unchecked")
                List<String> selectImgList = (List<String>) data.getSerializableExtra("selectImgList");
                if (selectImgList.size() > 0) {
                    files.put("img", selectImgList);
                    avatar = selectImgList.get(0);
                    ImageUtils.setImageView(selectImgList.get(0), iv_avatar);
                }
            }
        } else if (requestCode == 1000 && resultCode == -1) {
            if (tag == 2) {
                String imgPath = ImageUtils.getFileName(this, data);
                if (!TextUtils.isEmpty(imgPath)) {
                    // The compressed path replaces the field, so both the preview and the upload
                    // use the compressed file.
                    licenseImg = ZipUtils.zipImage(imgPath);
                    files.put("img1", licenseImg);
                    ImageUtils.setImageView(licenseImg, iv_licenseImg);
                } else {
                    ToastUtils("获取图片失败");
                }
            } else if (tag == 3) {
                String imgPath = ImageUtils.getFileName(this, data);
                if (!TextUtils.isEmpty(imgPath)) {
                    faxRegeistLicense = ZipUtils.zipImage(imgPath);
                    files.put("img2", faxRegeistLicense);
                    ImageUtils.setImageView(faxRegeistLicense, iv_faxRegeistLicense);
                } else {
                    ToastUtils("获取图片失败");
                }
            } else if (tag == 4) {
                String imgPath = ImageUtils.getFileName(this, data);
                if (!TextUtils.isEmpty(imgPath)) {
                    sanitationRegeistLicense = ZipUtils.zipImage(imgPath);
                    files.put("img3", sanitationRegeistLicense);
                    ImageUtils.setImageView(sanitationRegeistLicense, iv_sanitationLicenseNum);
                } else {
                    ToastUtils("获取图片失败");
                }
            }
        } else if (requestCode == 2000 && resultCode == SelectImgActivity.RESULT_OK) {
            // The gallery path returns a single path in "selectImg", unlike the "selectList" list
            // read by C_ClinicImageActivity.
            String imgPath = data.getStringExtra("selectImg");
            if (!TextUtils.isEmpty(imgPath)) {
                if (tag == 2) {
                    licenseImg = ZipUtils.zipImage(imgPath);
                    files.put("img1", licenseImg);
                    ImageUtils.setImageView(licenseImg, iv_licenseImg);
                } else if (tag == 3) {
                    faxRegeistLicense = ZipUtils.zipImage(imgPath);
                    files.put("img2", faxRegeistLicense);
                    ImageUtils.setImageView(faxRegeistLicense, iv_faxRegeistLicense);
                } else if (tag == 4) {
                    sanitationRegeistLicense = ZipUtils.zipImage(imgPath);
                    files.put("img3", sanitationRegeistLicense);
                    ImageUtils.setImageView(sanitationRegeistLicense, iv_sanitationLicenseNum);
                }
            } else {
                ToastUtils("从相册获取图片失败");
            }
        } else if (requestCode == 10000 && resultCode == 1000) {
            if (data != null) {
                String content = data.getStringExtra("content");// 电话
                // Only the row is updated, and submit reads the phone from it.
                layout_phone.setContent(content);
            }
        } else if (requestCode == 30000 && resultCode == 30001) {
            if (data != null) {
                String content = data.getStringExtra("intro");// 简介
                tv_descp.setText(content);
                // descp feeds both the submit check and the request, so it has to follow the new
                // text.
                descp = content;
            }
        } else if (requestCode == 40000 && resultCode == 1000) {
            if (data != null) {
                String content = data.getStringExtra("content");// 地址
                address = content;
                layout_address.setContent(content);
            }
        } else if (requestCode == 60000 && resultCode == 60001) {
            if (data != null) {
                // A missing extra gives -1.0. That leaves the label unchanged, and submit rejects
                // it.
                latitude = data.getDoubleExtra("latitude", -1.0);
                longitude = data.getDoubleExtra("longitude", -1.0);
                if (latitude != -1 && longitude != -1) {
                    layout_location.setContent("已定位");
                }
            }
        }

    }
}
