/*
 * Lets the user report a fault on a box by sending a description and up to two optional photos
 * through a shared presenter. The box id comes from the launching intent. Either photo button
 * opens a dialog whose options start a camera capture or a gallery pick, asking for permissions
 * first when needed. Each result is compressed with Tiny and stored under the slot held in
 * nowImage. On submit, the stored photos are uploaded to OSS and the request carries their remote
 * paths. The view callback is registered in initPresenter and removed in onDestroy.
 */
package com.jalmelio.user.app.ui.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.pojo.ImagePojo;
import com.jalmelio.user.app.model.request.BoxBreakSubmitRequest;
import com.jalmelio.user.app.presenter.IBoxBreakSubmitPresenter;
import com.jalmelio.user.app.utils.AliyunOSSUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IBoxBreakSubmitCallback;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.Tiny.FileCompressOptions;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxBreakSubmitActivity extends HeadActivity implements IBoxBreakSubmitCallback, View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the box id. initView reads it and copies it
     * into the request.
     */
    public static final String INTENT_BOX_ID = "INTENT_BOX_ID";

    private static final String TAG = "BoxBreakSubmitActivity";
    private IBoxBreakSubmitPresenter mBoxBreakSubmitPresenter;

    /**
     * One request object is reused across submit attempts: the box id is set once in initView,
     * while the info and images are overwritten on each submit.
     */
    private BoxBreakSubmitRequest mBoxBreakSubmitRequest = new BoxBreakSubmitRequest();

    @BindView(R.id.break_box_id)
    public TextView breakBoxId;
    @BindView(R.id.break_info)
    public EditText breakInfo;
    @BindView(R.id.break_photo_1)
    public ImageView breakPhoto1;
    @BindView(R.id.break_photo_2)
    public ImageView breakPhoto2;
    @BindView(R.id.break_chose_image_1)
    public Button breakChoseImage1;
    @BindView(R.id.break_chose_image_2)
    public Button breakChoseImage2;
    @BindView(R.id.break_submit)
    public TextView breakSubmit;

    private String mBoxId;
    /**
     * Remote OSS paths from the successful uploads of the current attempt. The list is handed to
     * the request only once it holds one path per stored photo.
     */
    private List<String> mBreakImages = new ArrayList<>();

    /**
     * Picked photos keyed by slot: 0 for the first photo button and 1 for the second. Picking
     * again for a slot replaces its entry, so the map never holds more than two photos.
     */
    private Map<Integer, ImagePojo> mBitmaps = new HashMap<>();

    private LayoutInflater inflater;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View layout;
    private TextView takePhotoTV;
    private TextView choosePhotoTV;
    private TextView cancelTV;

    /**
     * Slot that receives the next compressed photo. The photo buttons set it, and showLocalImage
     * reads it when the asynchronous compression finishes.
     */
    private int nowImage = 0;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("故障上报");
        // When the extra is missing, getStringExtra returns null and that null goes into both the
        // label and the request.
        mBoxId = getIntent().getStringExtra(INTENT_BOX_ID);
        breakBoxId.setText(mBoxId);
        mBoxBreakSubmitRequest.setBoxId(mBoxId);
    }

    @Override
    protected void initPresenter() {
        mBoxBreakSubmitPresenter = PresenterManager.getInstance().getBoxBreakSubmitPresenter();
        mBoxBreakSubmitPresenter.registerViewCallback(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_box_break_submit;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBoxBreakSubmitPresenter != null) {
            mBoxBreakSubmitPresenter.unregisterViewCallback(this);
        }
    }

    /**
     * Builds and shows a new photo-source dialog on each call. Its three options are routed to
     * this activity's onClick, which dismisses the dialog held in the dialog field.
     */
    public void viewInit() {
        builder = new AlertDialog.Builder(this);
        inflater = this.getLayoutInflater();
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
    protected void initEvent() {
        super.initEvent();
        breakChoseImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxBreakSubmitActivity.this.viewInit();
                // The slot can be set after the dialog is shown because it is only read when a
                // compressed result comes back, long after this click returns.
                nowImage = 0;
            }
        });
        breakChoseImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxBreakSubmitActivity.this.viewInit();
                nowImage = 1;
            }
        });
        breakSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = breakInfo.getText().toString();
                // An empty description stops the submit with a toast; photos stay optional.
                if (StringUtils.isEmpty(info)){
                    ToastUtil.showToast("请填写内容");
                    return;
                }
                mBoxBreakSubmitRequest.setInfo(info);
                // The request is sent once the photos are uploaded (at once without photos).
                saveImageToServer();
            }
        });

    }

    /**
     * Request code 1 is the camera capture started by takePhoto, and 2 is the gallery pick started
     * by choosePhoto.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes into the file passed as EXTRA_OUTPUT, so the result intent is not read
        // here. The image is loaded back from readpic's fixed path, which must match the file that
        // createFileIfNeed creates.
        if (requestCode == 1 && resultCode != RESULT_CANCELED) {

            // When external storage is not mounted, the captured photo is ignored.
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                return;
            } else {
                FileCompressOptions options = new FileCompressOptions();
                // Compression runs asynchronously. On success the callback receives both the
                // compressed bitmap, used for the preview, and the output file path, used later
                // for the upload. An unsuccessful compression leaves the slot unchanged.
                Tiny.getInstance().source(readpic()).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
                        if (isSuccess) {
                            showLocalImage(bitmap, outfile);
                        }
                    }
                });
            }

        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                // For a gallery pick, the content Uri from the result is compressed directly. An
                // exception while starting the compression is caught and the pick is ignored.
                Uri selectedImage = data.getData();
                FileCompressOptions options = new FileCompressOptions();
                Tiny.getInstance().source(selectedImage).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
                        if (isSuccess) {
                            showLocalImage(bitmap, outfile);
                        }
                    }
                });

            } catch (Exception e) {

            }
        }
    }

    /**
     * Stores the compressed file path and bitmap under the current slot and previews the bitmap in
     * the matching view. For example, with nowImage = 1 the entry at key 1 is replaced and
     * breakPhoto2 shows the bitmap.
     */
    private void showLocalImage(Bitmap bitmap, String outfile) {
        mBitmaps.put(nowImage, new ImagePojo(outfile, bitmap));
        if (nowImage == 0) {
            breakPhoto1.setImageBitmap(bitmap);
        } else if (nowImage == 1) {
            breakPhoto2.setImageBitmap(bitmap);
        }

    }

    /**
     * Returns the path of the camera output file. It must stay in step with the directory and file
     * name used by takePhoto through createFileIfNeed.
     */
    private String readpic() {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/nbinpic/" + "UserIcon.png";
        }
        return path;
    }

    /**
     * Uploads every stored photo. The request is sent once the number of collected OSS paths
     * equals the number of photos, or at once when there is no photo. When every upload has
     * finished and one failed, the user is told and may submit again.
     */
    private void saveImageToServer() {
        if (mBitmaps.isEmpty()) {
            mBoxBreakSubmitPresenter.boxBreakSubmit(mBoxBreakSubmitRequest);
            return;
        }
        // 重新提交时，上一次上传得到的路径作废
        mBreakImages.clear();
        // Clearing the flags makes allUploadFinished count only the callbacks of this attempt.
        for (ImagePojo imagePojo : mBitmaps.values()) {
            imagePojo.setUpload(false);
        }
        for (Map.Entry<Integer, ImagePojo> imagePojoEntry : mBitmaps.entrySet()) {
            // For example, box "B1" at 123456 ms in slot 0 gives "B1-123456-0.png".
            String fileName = mBoxId + "-" + System.currentTimeMillis() + "-" + imagePojoEntry.getKey() + ".png";
            final ImagePojo imagePojo = imagePojoEntry.getValue();
            // Each photo uploads independently and its callback may arrive in any order. Every
            // callback updates the shared list and runs the completion check.
            AliyunOSSUtil.uploadToOSS(fileName, imagePojo.getLocalPath(), new AliyunOSSUtil.FileUploadCallback() {
                @Override
                public void onFileUploadFinish(boolean success) {
                    LogUtils.d(TAG, "上传图片完成" + success);
                    // The flag is set on failure too, so allUploadFinished turns true once every
                    // callback has arrived, whatever the outcomes.
                    imagePojo.setUpload(true);
                    if (success) {
                        // The remote path is the OSS host, then the user folder, then the file
                        // name built above.
                        imagePojo.setOssPath(Constants.OSS_USER_HOST + Constants.OSS_USER_FILEPATH + fileName);
                        mBreakImages.add(imagePojo.getOssPath());
                    }
                    // With two photos that both succeed, the second callback sees 2 == 2 and sends
                    // the request. With one success and one failure, the list stays at 1 against 2
                    // photos, so once both flags are set the failure branch runs instead.
                    if (mBreakImages.size() == mBitmaps.size()) {
                        mBoxBreakSubmitRequest.setImages(mBreakImages);
                        mBoxBreakSubmitPresenter.boxBreakSubmit(mBoxBreakSubmitRequest);
                    } else if (allUploadFinished()) {
                        onSubmitFail();
                    }
                }
            });
        }
    }

    /**
     * True when every stored photo has had its upload callback in the current attempt. It is also
     * true for an empty map, but saveImageToServer returns before uploading in that case.
     */
    private boolean allUploadFinished() {
        for (ImagePojo imagePojo : mBitmaps.values()) {
            if (!imagePojo.isUpload()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.showToast("提交成功，感谢您的反馈！");
        finish();
    }

    @Override
    public void onSubmitFail() {
        ToastUtil.showToast("提交失败！");
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {
        ToastUtil.showToast("系统异常！");
    }

    @Override
    public void onUnLogin() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 6 comes from the camera option, which asked for camera and storage. Both must be
        // granted before taking the photo.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                try {
                    takePhoto();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "拒绝了你的请求", Toast.LENGTH_SHORT).show();
            }
        }
        // Code 7 comes from the gallery option, which asks only for storage, so one grant is
        // enough. A denial here gives no message.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                choosePhoto();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request codes shared by onClick, which asks for the permissions, and
     * onRequestPermissionsResult, which resumes the chosen action.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 6;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 7;

    /**
     * Handles the photo-source dialog options. Each option dismisses the dialog, whether it starts
     * its action now or waits for a permission result.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photograph:
                // The camera path needs both camera and storage permission; missing either one
                // requests both together.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_CAMERA_PERMISSION);
                } else {
                    try {
                        takePhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
                break;
            case R.id.photo:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_STORAGE_PERMISSION);
                }else {
                    choosePhoto();
                }
                dialog.dismiss();
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Creates or reuses the fixed output file and passes its Uri as EXTRA_OUTPUT, so each capture
     * overwrites the same file. The result arrives in onActivityResult with request code 1.
     */
    private void takePhoto() throws IOException {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        File file = createFileIfNeed("UserIcon.png");
        // Up to API 23 a file Uri is passed directly. Above that, a content Uri from the
        // FileProvider is used, and this authority must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(this, "com.jalmelio.user.app.fileprovider", file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Creates the nbinpic folder under Pictures and an empty file with the given name when they
     * are absent; an existing file is returned as it is. It throws IOException when the file
     * cannot be created.
     */
    private File createFileIfNeed(String fileName) throws IOException {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/nbinpic";
        }
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(path, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Opens the gallery picker; the result arrives in onActivityResult with request code 2.
     */
    private void choosePhoto() {
        // 打开相册选择图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

}
