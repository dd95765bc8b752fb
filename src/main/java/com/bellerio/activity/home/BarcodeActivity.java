/*
 * Scans one code at a time and opens the homepage of the user id it contains, then closes itself
 * so back does not return to the scanner.
 */
package com.bellerio.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;

import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.web.H5Config;
import com.bellerio.activity.web.HomepageWebActivity;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * 二维码扫描: the drawer's QR card encodes a user id, so a scanned text opens that user's homepage.
 */
public class BarcodeActivity extends BaseActivity implements BarcodeCallback {

    @BindView(R.id.barcode_scanner)
    DecoratedBarcodeView barcodeScanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        // decodeSingle delivers one result and stops, so each attempt must be armed again.
        barcodeScanner.decodeSingle(this);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String userId = result.getText();
        if (TextUtils.isEmpty(userId)) {
            // An empty result re-arms the scanner instead of opening a page.
            barcodeScanner.decodeSingle(this);
            return;
        }
        // Surrounding whitespace is trimmed before the id goes into the page URL.
        HomepageWebActivity.start(this, H5Config.getTa_Homepage(userId.trim()));
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview follows the activity: it resumes here and pauses in onPause.
        barcodeScanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScanner.pause();
    }
}
