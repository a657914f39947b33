/*
 * A profile screen that loads the current user through the presenter and lets the user change the
 * avatar, nickname and gender. initPresenter registers this activity as the callback and requests
 * the data, which arrives in onUserInfoLoad and is shown by updateUI. Tapping the avatar opens a
 * dialog that takes a photo or picks one from the gallery. Each path checks runtime permissions
 * first, and onActivityResult compresses the image with Tiny and uploads it to OSS. A successful
 * upload changes the avatar URL in mUserInfo, which the submit button later sends together with
 * the typed nickname and the checked gender.
 */
package com.jalmelio.user.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.UserInfoUpdateRequest;
import com.jalmelio.user.app.presenter.IUserInfoPresenter;
import com.jalmelio.user.app.utils.AliyunOSSUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IUserInfoCallback;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.IOException;

public class UserInfoActivity extends HeadActivity implements IUserInfoCallback, View.OnClickListener{

    @BindView(R.id.user_photo)
    public ImageView userPhoto;
    @BindView(R.id.radio_group)
    public RadioGroup sex;
    @BindView(R.id.user_mobile)
    public TextView userMobile;
    @BindView(R.id.user_nickName)
    public EditText userNickName;
    @BindView(R.id.user_submit)
    public TextView userSubmit;

    /**
     * The dialog fields below are rebuilt by each call to viewInit, so they always refer to the
     * most recently shown dialog.
     */
    private LayoutInflater inflater;
    private View layout;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private TextView takePhotoTV;
    private TextView choosePhotoTV;
    private TextView cancelTV;
    private IUserInfoPresenter mUserInfoPresenter;

    private static final String TAG = "UserInfoActivity";
    /**
     * Code 6 asks for CAMERA and WRITE_EXTERNAL_STORAGE together, and code 7 asks only for
     * storage. onRequestPermissionsResult uses these codes to tell the two requests apart.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 6;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 7;

    private OSSFederationToken mOSSFederationToken;
    /**
     * Stays null until onUserInfoLoad. The submit, upload and refresh paths all read it, and the
     * upload path also writes the new avatar URL into it.
     */
    private UserInfo mUserInfo;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("个人信息");
    }


    /**
     * Each tap on the avatar inflates a new layout and creates a new dialog. All three options
     * send their clicks to this activity's onClick.
     */
    public void viewInit() {

        builder = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.dialog_select_photo, null);

        builder.setView(layout);
        dialog = builder.create();
        dialog.show();

        takePhotoTV = layout.findViewById(R.id.photograph);
        choosePhotoTV = layout.findViewById(R.id.photo);
        cancelTV = layout.findViewById(R.id.cancel);
        takePhotoTV.setOnClickListener(this);
        choosePhotoTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initPresenter() {
        // The callback is registered before getUserInfo so that the loaded data can reach
        // onUserInfoLoad.
        mUserInfoPresenter = PresenterManager.getInstance().getUserInfoPresenter();
        mUserInfoPresenter.registerViewCallback(this);
        mUserInfoPresenter.getUserInfo();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 viewInit();

            }
        });
        userSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoUpdateRequest userInfoUpdateRequest = new UserInfoUpdateRequest();
                // mUserInfo is only assigned in onUserInfoLoad; before that nothing is saved.
                // The avatar is the uploaded URL if an upload succeeded, otherwise the loaded one.
                if (mUserInfo == null) {
                    onSubmitFail();
                    return;
                }
                userInfoUpdateRequest.setAvatar(mUserInfo.getAvatar());
                userInfoUpdateRequest.setNickName(userNickName.getText().toString());
                // The label of the first checked radio button becomes the gender. If no button is
                // checked, the gender is left unset. updateUI matches on the same labels.
                for (int i = 0; i < sex.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) sex.getChildAt(i);
                    if (radioButton.isChecked()) {
                        LogUtils.i("单选按钮", "性别：" + radioButton.getText());
                        userInfoUpdateRequest.setGender(radioButton.getText().toString());
                        break;
                    }
                }
                // The presenter reports the outcome through onSubmitSuccess or onSubmitFail.
                mUserInfoPresenter.saveUserInfo(userInfoUpdateRequest);
            }
        });
    }

    /**
     * 刷新UI
     */
    private void updateUI() {
        if (mUserInfo != null) {
            // The avatar is loaded with a circle crop. An empty URL leaves the current image as it
            // is.
            if (userPhoto != null && StringUtils.isNotEmpty(mUserInfo.getAvatar())) {
                Glide.with(BaseApplication.getAppContext())
                        .load(mUserInfo.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userPhoto);
            }
            userMobile.setText(mUserInfo.getMobile());
            userNickName.setText(mUserInfo.getNickName());
            // Checks the button whose label equals the stored gender. If no label matches, the
            // current selection stays.
            for (int i = 0; i < sex.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) sex.getChildAt(i);
                if (StringUtils.equals(radioButton.getText().toString(), mUserInfo.getGender())) {
                    sex.check(radioButton.getId());
                    break;
                }
            }
        }
    }

    /**
     * 调用拍照
     */
    private void takePhoto() throws IOException {
        Intent takePhotoIntent = new Intent();
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // The same file name is used for every capture, and readpic() builds the same path to read
        // the photo back in onActivityResult.
        File file = createFileIfNeed("UserIcon.png");// 拍照后原图片存放地址,调用自定义方法创建文件夹并返回图片文件
        Uri imageUri;
        // Up to API 23 a plain file Uri is passed to the camera app. From API 24 a FileProvider
        // content Uri is used, and its authority string must match the provider that is declared
        // for the app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            imageUri = Uri.fromFile(file);
        } else {
            // Android 7.0及以上需要使用FileProvider兼容
            imageUri = FileProvider.getUriForFile(this,
                    "com.jalmelio.user.app.fileprovider", file);// 与配置文件中的authorities保持一致
        }
        takePhotoIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        takePhotoIntent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Request code 1 marks a camera result and 2 marks a gallery pick; onActivityResult
        // branches on these two values.
        startActivityForResult(takePhotoIntent, 1);// 参数常量为自定义的request code, 在取返回结果时有用
    }

    /**
     * 在公共图片目录下创建文件夹和图片文件（如不存在）
     */
    private File createFileIfNeed(String fileName) throws IOException {
        // Builds the Pictures/nbinpic directory and the named file when they are missing. An
        // existing file is returned as it is, and readpic() must build the same path.
        String SDPATH = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            SDPATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/nbinpic";
        }
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File img1 = new File(SDPATH, fileName);
        if (!img1.exists()) {
            img1.createNewFile();
        }
        return img1;
    }

    /**
     * 选择相册中的图片
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * 接收申请权限结果的回调的方法
     *
     * @param requestCode  请求码 这里是自己命名的一个唯一值，用于判断唯一性
     * @param permissions  权限集合，故可以一次申请多个权限
     * @param grantResults 授权结果集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than 6 and 7 go straight to the super call.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PERMISSION:
                // Both the CAMERA result and the storage result at index 1 must be granted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {// 用户同意授权
                    try {
                        // If the image file cannot be created, the stack trace is printed and no
                        // camera is started.
                        takePhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 用户拒绝授权
                    Toast.makeText(this, "拒绝了你的请求", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_STORAGE_PERMISSION:
                // A denial here shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhoto();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any camera result but RESULT_CANCELED counts. data is not read because
        // the photo was written to the EXTRA_OUTPUT file, which readpic() returns.
        if (requestCode == 1 && resultCode != Activity.RESULT_CANCELED) {
            // The captured file is read from shared storage, so the result is dropped when that
            // storage is not mounted.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }

            // 压缩图片
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            // Compresses the captured file into a new output file. Only a successful compression
            // starts an upload, and a failed one is ignored.
            Tiny.getInstance().source(readpic()).asFile().withOptions(options).compress(
                    new FileWithBitmapCallback() {

                        @Override
                        public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
                            //outfile is the compressed file path
                            if (isSuccess) {
                                saveImageToServer(bitmap, outfile);
                            }
                        }
                    });

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                // 压缩图片
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                // Here Tiny reads from the content Uri that the picker returned, not from a file
                // path.
                Tiny.getInstance().source(selectedImage).asFile().withOptions(options).compress(
                        new FileWithBitmapCallback() {

                            @Override
                            public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
                                //outfile is the compressed file path
                                if (isSuccess) {
                                    saveImageToServer(bitmap, outfile);
                                }
                            }
                        });

            } catch (Exception e) {
            }
        }
    }


    /**
     * 获取拍照图片的本地路径
     */
    private String readpic() {
        // Must match the directory and file name from createFileIfNeed and takePhoto, or the
        // compressor will read a different file.
        String SDPATH = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            SDPATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/nbinpic/UserIcon.png";
        }
        return SDPATH;
    }

    private void saveImageToServer(final Bitmap bitmap, String outfile) {
        // The object name is built from the mobile number, so nothing is uploaded before the user
        // info has loaded.
        if (mUserInfo == null) {
            onSubmitFail();
            return;
        }
        // For example, a mobile value of 123 gives the object name 123.png, so each new upload for
        // that user reuses the same name.
        final String fileName = mUserInfo.getMobile() + ".png";
        AliyunOSSUtil.uploadToOSS(fileName, outfile, new AliyunOSSUtil.FileUploadCallback() {
            @Override
            public void onFileUploadFinish(boolean isSuccess) {
                LogUtils.d(TAG, "上传图片完成" + isSuccess);
                if (isSuccess) {
                    // The URL is the host plus the file path plus the object name. It reaches the
                    // server only when the user presses submit, which reads mUserInfo.getAvatar().
                    mUserInfo.setAvatar(Constants.OSS_USER_HOST + Constants.OSS_USER_FILEPATH + fileName);
                    BaseApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the compressed bitmap directly instead of loading the new URL.
                            // The update is posted through the application handler and is not made
                            // inside the upload callback.
                            userPhoto.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared presenter from calling back into a destroyed activity.
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onUnLogin() {
        // When the user is not logged in, the application's login dialog is shown over this
        // screen.
        BaseApplication.showLoginDialog(this);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.showToast("提交成功！");
        // After a successful save the screen closes.
        finish();
    }

    @Override
    public void onSubmitFail() {
        ToastUtil.showToast("提交失败！");
    }

    @Override
    public void onUserInfoLoad(UserInfo userInfo) {
        // The loaded object is stored before the UI is refreshed, because updateUI, submit and
        // upload all read mUserInfo.
        mUserInfo = userInfo;
        updateUI();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photograph:
                // If either permission is missing, both are requested under code 6, and the photo
                // is then taken from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {//如果没权限就去申请
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_CAMERA_PERMISSION);
                } else {
                    try {
                        takePhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed in both branches, before the permission answer arrives.
                dialog.dismiss();
                break;
            case R.id.photo:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {//如果没权限就去申请
                    // Without storage permission, the gallery opens only after the user grants it
                    // under code 7.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_STORAGE_PERMISSION);
                } else {
                    choosePhoto();
                }
                dialog.dismiss();
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
