/*
 * QR scanner screen. initEvent arms a single decode, and onResume starts the camera preview when
 * camera permission is held or asks for it otherwise. onPause stops the preview. The permission
 * answer either starts the preview or closes the screen. When a code is read, the screen sets its
 * result and finishes.
 */
package com.jalmelio.user.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.utils.ToastUtil;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Camera QR scanner. The first code read is returned as the "SCAN_RESULT" extra with result code
 * 999, which is what the scanning screens check for.
 */
public class ScanQrCodeActivity extends HeadActivity {

    /**
     * A non-standard result code, so callers compare against this constant rather than RESULT_OK.
     */
    public static final int RESULT_CODE_SCAN = 999;

    /**
     * Ties the permission request made in onResume to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    private DecoratedBarcodeView mBarcodeView;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("扫一扫");
        mBarcodeView = findViewById(R.id.scan_barcode_view);
        mBarcodeView.setStatusText("将二维码放入框内，即可自动扫描");
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // decodeSingle stops after one code, so the callback runs at most once per arming.
        mBarcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent intent = new Intent();
                intent.putExtra("SCAN_RESULT", result.getText());
                setResult(RESULT_CODE_SCAN, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, because permission can be withdrawn while the screen is in the
        // background.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mBarcodeView.resume();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBarcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grantResults means the request was interrupted, and it is treated as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mBarcodeView.resume();
            } else {
                // Without the camera nothing can be scanned, so the screen closes with no result.
                ToastUtil.showToast("没有相机权限，无法扫码");
                finish();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scan_qr_code;
    }
}
