package cn.melvirio.shengshiwang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

/**
 * Photo helpers: pick from the album, take with the camera (into tempFile), crop (result 203),
 * and Base64 text for uploads.
 */
public class PotoCast {
	/** The authority of the FileProvider the manifest declares. */
	public static final String FILE_PROVIDER = "cn.melvirio.shengshiwang.fileprovider";
	/** Crop results come back with this request code. */
	public static final int CROP_REQUEST_CODE = 203;
	/** Where the camera writes the photo. */
	public static File tempFile = new File(Environment.getExternalStorageDirectory(), "ssw_photo.jpg");

	public static void getNativeImage(Activity aty, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		aty.startActivityForResult(intent, requestCode);
	}

	public static void getCaptrueImage(Activity aty, int requestCode) {
		File dir = aty.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		tempFile = new File(dir == null ? aty.getFilesDir() : dir, System.currentTimeMillis() + ".jpg");
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(aty, FILE_PROVIDER, tempFile) : Uri.fromFile(tempFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		aty.startActivityForResult(intent, requestCode);
	}

	public static void startPhotoZoom(Activity aty, Uri uri) {
		startPhotoZoom1(aty, uri, 1, 1, 300, 300);
	}

	/** Crops to the aspect aspectX:aspectY at outputX x outputY; the bitmap comes back as "data". */
	public static void startPhotoZoom1(Activity aty, Uri uri, int aspectX, int aspectY, int outputX,
			int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		aty.startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	/** Shows the cropped picture of data in iv and returns it as Base64, or null without one. */
	public static String sentPicToNext(Activity aty, ImageView iv, Intent data) {
		Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
		if (bitmap == null && data.getData() != null) {
			bitmap = uriToBitmap(aty, data.getData());
		}
		if (bitmap == null) {
			return null;
		}
		iv.setImageBitmap(bitmap);
		return imgToBase64(bitmap);
	}

	public static String getPath(Context ctx, Uri uri) {
		return GetFilePath.getPhotoPathFromContentUri(ctx, uri);
	}

	public static Bitmap uriToBitmap(Activity aty, Uri uri) {
		try {
			InputStream in = aty.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static String imgToBase64(Bitmap bitmap) {
		return AtyUtils.imgToBase64(bitmap);
	}

	public static Bitmap stringtoBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
