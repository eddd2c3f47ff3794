/*
 * Profile editing screen for the logged-in user. initView caches the LoginBO from GlobalManager,
 * and processLogic uses it to show the nickname, masked phone and avatar, so a stored login must
 * exist before the screen opens; MineFragment opens it only after isLogin succeeds. The name and
 * phone rows start UniversalActivity for a result, and onActivityResult copies the returned value
 * into the matching text view. Logout clears the LoginBO and closes the screen. The photo row
 * first obtains camera and storage permissions, then opens a single-photo picker; the chosen photo
 * is sent through updateUser and merged back into GlobalManager in onSuccess.
 */
package com.pelvovex.app.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.App;
import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.LoginBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.entity.UserInfo;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.ui.account.FindPwdActivity;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.util.TUtil;

import java.util.List;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, DataListener {

    private SimpleDraweeView people_photo;
    private SimpleDraweeView mSimpleDraweeView;
    private TextView tv_name;
    private TextView tv_phone;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    private RelativeLayout rl_photo;
    private RelativeLayout rl_name;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_pwd;
    private RelativeLayout rl_personal;
    private Button btn_out_login;
    private LoginBO mLoginBO;
    /**
     * Event tag passed to NetWork.updateUser. onSuccess receives it as event_tag but does not
     * check it.
     */
    private int FLAG_CHECK_PHOTO = 200;
    /**
     * Request code for the combined camera-and-storage permission request, matched in
     * onRequestPermissionsResult.
     */
    private final int CAMERA_PERMISSIONS_REQUEST_CODE = 8;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_center);
        setMainStyle();
        UserInfo userInfo = GlobalManager.getInstance().getUserInfo();
        // Read once here. processLogic dereferences it for the header data and updateUser reads
        // its signature, so both require a stored LoginBO at this point.
        mLoginBO = userInfo.getLoginBO();
        tv_name = getViewById(R.id.tv_name);
        people_photo = getViewById(R.id.people_photo);
        mSimpleDraweeView = getViewById(R.id.mSimpleDraweeView);
        tv_phone = getViewById(R.id.tv_phone);
        rl_name = getViewById(R.id.rl_name);
        rl_photo = getViewById(R.id.rl_photo);
        rl_phone = getViewById(R.id.rl_phone);
        rl_pwd = getViewById(R.id.rl_pwd);
        rl_personal = getViewById(R.id.rl_personal);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        btn_out_login = getViewById(R.id.btn_out_login);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("个人主页");
        setSupportActionBar(toolbar);
        CommonUtil.setNavigationBarColor(PersonalCenterActivity.this, getResources().getColor(R.color.main_color));
        CommonUtil.setStatusBarColor(PersonalCenterActivity.this, getResources().getColor(R.color.main_color));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name.setText(mLoginBO.getNickName());
        //正则替换手机号四位*号
        String phone = mLoginBO.getPhone();
        // Each run of eleven digits keeps its first three and last four digits, with the middle
        // four replaced. For example, 12345678901 becomes 123****8901. Numbers with fewer than
        // eleven consecutive digits are shown unchanged.
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tv_phone.setText(phone);
        // The same avatar URL fills both image views, and onSuccess later refreshes both together.
        people_photo.setImageURI(mLoginBO.getHeadImgUrl());
        mSimpleDraweeView.setImageURI(mLoginBO.getHeadImgUrl());
        rl_name.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_pwd.setOnClickListener(this);
        btn_out_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name:
                // Request codes 100 and 101 mark the two edit modes. onActivityResult branches on
                // the returned resultCode instead, so UniversalActivity must answer 100 for a name
                // and 101 for a phone. The phone row below also passes the current nickname under
                // NAME, with TEXTID set to phone.
                Intent intent = new Intent(this, UniversalActivity.class);
                intent.putExtra(UniversalActivity.TEXTID, "name");
                intent.putExtra(UniversalActivity.NAME, tv_name.getText().toString());
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_photo:
                autoObtainCameraPermission();
                break;
            case R.id.rl_phone:
                Intent intent1 = new Intent(this, UniversalActivity.class);
                intent1.putExtra(UniversalActivity.TEXTID, "phone");
                intent1.putExtra(UniversalActivity.NAME, tv_name.getText().toString());
                startActivityForResult(intent1, 101);
                break;
            case R.id.rl_pwd:
                Intent intent2 = new Intent(this, FindPwdActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_out_login:
                // Logout keeps the UserInfo object but stores it back with a null LoginBO. After
                // that, MineFragment's isLogin hits the null and redirects to login.
                UserInfo userInfo = GlobalManager.getInstance().getUserInfo();
                userInfo.setLoginBO(null);
                GlobalManager.getInstance().setUserInfo(userInfo);
                TUtil.show("退出成功");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no intent or no extras the method returns early and both text views keep their
        // current values.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        // Only the result codes 100 and 101 are handled; any other code is ignored.
        if (resultCode == 100) {
            String name = extras.getString("name").trim();
            tv_name.setText(name);
        } else if (resultCode == 101) {
            String phone = extras.getString("phone");
            tv_phone.setText(phone);
        }
    }

    /**
     * Receives the picker result. requestCode 1002 matches the value both openGallerySingle calls
     * use, and only the first photo in the list is used.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null && requestCode == 1002) {
                try {
                    String photoPath = resultList.get(0).getPhotoPath();
                    // CommonUtil.readStream turns the file at photoPath into the string sent as
                    // the head photo. Any failure here, such as an empty list at get(0), is caught
                    // and printed, and no update request is sent.
                    String photoBase64 = CommonUtil.readStream(photoPath);
                    updateUser(photoBase64, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker failures show the library's error message as a toast.
            TUtil.show(errorMsg);
        }
    };

    private void autoObtainCameraPermission() {
        // The picker opens directly only when both camera and external-storage read are already
        // granted. Otherwise both permissions are requested together, and the gallery opens from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            GalleryFinal.openGallerySingle(1002, App.getFunctionConfig(),
                    mOnHanlderResultCallback);
        } else {
            // The rationale check looks at the camera permission only and just shows a toast; the
            // request below is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Both results (camera and storage) must be granted before the gallery opens.
                if (grantResults.length > 1 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED && grantResults[1] ==
                        PackageManager.PERMISSION_GRANTED) {
                    GalleryFinal.openGallerySingle(1002, App.getFunctionConfig(),
                            mOnHanlderResultCallback);
                } else {
                    showToast("请允许打开相机！！");
                }
                break;
        }
    }

    private void updateUser(String headPhoto, String nickName) {
        // Sends the new head photo with the cached LoginBO's signature, the nickname currently
        // shown and four empty trailing fields. This activity is the listener, so the reply
        // arrives in onSuccess or onError with FLAG_CHECK_PHOTO (200) as its tag.
        NetWork.updateUser(FLAG_CHECK_PHOTO, mLoginBO.getSignature(), headPhoto, tv_name.getText().toString(), "", "", "", "", this);
    }

    @Override
    public void onSuccess(int event_tag, Object result) {
        TUtil.show("修改成功");
        // The result is cast to a list of LoginBO, and only its first element is read.
        List<LoginBO> loginBOList = (List<LoginBO>) result;
        UserInfo userInfo = GlobalManager.getInstance().getUserInfo();
        LoginBO bo = userInfo.getLoginBO();
        // With no stored LoginBO, the returned one is stored whole. Otherwise only its head image
        // URL is copied onto the stored object, keeping the other stored fields, and both avatar
        // views show the new image.
        if (bo == null) {
            userInfo.setLoginBO(loginBOList.get(0));
        } else {
            bo.setHeadImgUrl(loginBOList.get(0).getHeadImgUrl());
            people_photo.setImageURI(loginBOList.get(0).getHeadImgUrl());
            mSimpleDraweeView.setImageURI(loginBOList.get(0).getHeadImgUrl());
            userInfo.setLoginBO(bo);
        }
        // Writing the UserInfo back lets MineFragment show the new avatar on its next onResume.
        GlobalManager.getInstance().setUserInfo(userInfo);
    }

    @Override
    public void onError(int event_tag, String msg) {

    }

}
