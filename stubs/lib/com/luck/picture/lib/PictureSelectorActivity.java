// Stand-in for PictureSelector 2 (the library's picker screen): fires the system image picker or camera,
// copies the picked images into the app cache, centre-crops them when asked and returns the LocalMedia list.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_CAMERA = "camera", EXTRA_MAX = "max_select_num", EXTRA_MODE = "selection_mode",
            EXTRA_SELECTED = "selection_media", EXTRA_CROP = "enable_crop", EXTRA_RATIO = "aspect_ratio", EXTRA_FORMAT = "image_format";
    private static final String STATE_CAMERA_FILE = "camera_file";
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent request;
        try {
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                String suffix = getIntent().getStringExtra(EXTRA_FORMAT);
                cameraFile = newFile(suffix != null ? suffix : ".jpg");
                request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri(cameraFile));
            } else {
                request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE);
            }
        } catch (IOException e) {
            finish();
            return;
        }
        startActivityForResult(request, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
    }

    /** A content Uri of the app's FileProvider when it is declared (it must allow cache-path "picture/"), else a file Uri. */
    private Uri outputUri(File file) {
        String authority = getPackageName() + ".android.fileprovider";
        if (getPackageManager().resolveContentProvider(authority, 0) == null) return Uri.fromFile(file);
        return FileProvider.getUriForFile(this, authority, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && cameraFile != null) {
            if (cameraFile.length() > 0) picked.add(Uri.fromFile(cameraFile));
        } else if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        Intent in = getIntent();
        boolean single = in.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        int max = single ? 1 : in.getIntExtra(EXTRA_MAX, 9);
        ArrayList<LocalMedia> result = new ArrayList<>();
        List<LocalMedia> selected = in.getParcelableArrayListExtra(EXTRA_SELECTED);
        // Earlier choices are always kept, as the system picker cannot show them or untick them;
        // in the library they start ticked in its grid and can be removed.
        if (!single && selected != null) result.addAll(selected);
        int[] ratio = in.getIntArrayExtra(EXTRA_RATIO);
        try {
            // Picks past max are dropped without notice here, because the system picker sets no
            // limit; the library stops the user at max while choosing.
            for (int i = 0; i < picked.size() && result.size() < max; i++) {
                LocalMedia media = new LocalMedia(cameraFile != null ? cameraFile.getPath() : copy(picked.get(i)));
                if (in.getBooleanExtra(EXTRA_CROP, false)) media.setCutPath(crop(media.getPath(), ratio));
                result.add(media);
            }
        } catch (IOException e) {
            picked.clear();
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT, result));
        }
        finish();
    }

    private File newFile(String suffix) throws IOException {
        File dir = new File(getCacheDir(), "picture");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        return File.createTempFile("IMG_", suffix, dir);
    }

    private String copy(Uri uri) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File out = newFile(ext != null ? "." + ext : ".jpg");
        try (InputStream is = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (is == null) throw new IOException("cannot read " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) os.write(buffer, 0, n);
        }
        return out.getPath();
    }

    /** Cuts the largest centred rectangle of the ratio (x, y) out of the image (whole image without a ratio). */
    private String crop(String path, int[] ratio) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        while (Math.max(options.outWidth, options.outHeight) / Math.max(1, options.inSampleSize) > 2048) {
            options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) throw new IOException("not an image: " + path);
        int w = source.getWidth(), h = source.getHeight();
        if (ratio != null && ratio[0] > 0 && ratio[1] > 0) {
            if ((long) w * ratio[1] > (long) h * ratio[0]) w = h * ratio[0] / ratio[1];
            else h = w * ratio[1] / ratio[0];
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        boolean png = path.toLowerCase().endsWith(".png");
        File out = newFile(png ? ".png" : ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cut.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        }
        return out.getPath();
    }
}
