/*
 * Shows one dentist's profile read-only. The profile is a DentistInfo passed in the launching
 * Intent under "object", and an int "type" extra decides whether the clinic row is shown.
 * setContentLayout stores both extras in fields, initView binds the views, and
 * dealLogicAfterInitView fills them from those fields. Each image is fetched by appending a stored
 * file name to a fixed file-service prefix and loading it through PicassoUtils. The title bar's
 * back button closes the screen.
 */
package com.brameria.kangyedentist.ui.my.clinicDoctor;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.DentistInfo;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;

/**
 * @ClassName C_ClinicDoctorDetailsActivity
 * @Description 只读的医生详情页面
 */
public class C_ClinicDoctorDetailsActivity extends BaseActivity {

    /**
     * Dentist being shown, taken from the Intent. dealLogicAfterInitView reads its fields with no
     * null check, so the "object" extra has to be present.
     */
    private DentistInfo bean;

    /**
     * Display mode from the "type" extra, or -1 when the extra is absent. Only the value 1 changes
     * the layout, by hiding the clinic name row.
     */
    private int type;

    private View titlebar_left;
    private ImageView iv_avatar;
    private TextView tv_realname;
    private TextView tv_technicalTitle;
    private ImageView iv_careerLicenseImg;
    private RelativeLayout layout_clinicName;
    private TextView tv_clinicName;
    private TextView tv_descp;
    private ImageView iv_desc_img_1;
    private ImageView iv_desc_img_2;
    private ImageView iv_desc_img_3;

    @Override
    public void setContentLayout() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        bean = (DentistInfo) intent.getSerializableExtra("object");
        setContentView(R.layout.c_activity_clinicdoctordetails);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        titlebar_left = findViewById(R.id.titlebar_left);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_technicalTitle = (TextView) findViewById(R.id.tv_technicalTitle);
        iv_careerLicenseImg = (ImageView) findViewById(R.id.iv_careerLicenseImg);
        layout_clinicName = (RelativeLayout) findViewById(R.id.layout_clinicName);
        tv_clinicName = (TextView) findViewById(R.id.tv_clinicName);
        tv_descp = (TextView) findViewById(R.id.tv_descp);
        iv_desc_img_1 = (ImageView) findViewById(R.id.iv_desc_img_1);
        iv_desc_img_2 = (ImageView) findViewById(R.id.iv_desc_img_2);
        iv_desc_img_3 = (ImageView) findViewById(R.id.iv_desc_img_3);
        // Only the back button gets a click listener, and onClickEvent acts on just that id.
        titlebar_left.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The avatar, the licence image and the description images all use the same URL prefix and
        // pass the same default drawable to PicassoUtils.
        PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + bean.avatar, iv_avatar,
                R.drawable.k_icon_default_side_1);
        tv_realname.setText(bean.realname);
        tv_technicalTitle.setText(bean.technicalTitle);
        PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + bean.careerLicenseImg, iv_careerLicenseImg,
                R.drawable.k_icon_default_side_1);
        // Type 1 hides the whole clinic row. Any other value, including a missing extra (-1),
        // shows the name from App.c_userInfo rather than a field of the dentist.
        if (type == 1) {
            layout_clinicName.setVisibility(View.GONE);
        } else {
            tv_clinicName.setText(App.c_userInfo.name);
        }
        tv_descp.setText(bean.descp);
        // desc_img holds file names joined by commas. For example, "a.jpg,b.jpg" splits into two
        // names that fill the first two slots and leave the third untouched. Only one to three
        // names fill slots, in order.
        String[] desc_imgs = bean.desc_img.split(",");
        if (desc_imgs.length == 1) {
            PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + desc_imgs[0], iv_desc_img_1,
                    R.drawable.k_icon_default_side_1);
        } else if (desc_imgs.length == 2) {
            PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + desc_imgs[0], iv_desc_img_1,
                    R.drawable.k_icon_default_side_1);
            PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + desc_imgs[1], iv_desc_img_2,
                    R.drawable.k_icon_default_side_1);
        } else if (desc_imgs.length == 3) {
            PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + desc_imgs[0], iv_desc_img_1,
                    R.drawable.k_icon_default_side_1);
            PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + desc_imgs[1], iv_desc_img_2,
                    R.drawable.k_icon_default_side_1);
            PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + desc_imgs[2], iv_desc_img_3,
                    R.drawable.k_icon_default_side_1);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left:
            finish();
            break;
        default:
            break;
        }
    }

}
