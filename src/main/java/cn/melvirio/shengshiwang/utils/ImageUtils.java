/*
 * Static helpers that move images between Base64 text, files on external storage, Bitmaps,
 * ImageViews and the MediaStore. GenerateImage and bitmapToFile name each new file after the
 * current millisecond time, so two calls of the same method in one millisecond write to the same
 * path. imageToBase64 reads a file back into Base64, ShowPic2View decodes a file into a view, and
 * DeletePicFromMobile removes a picture by its path. Caught failures are reported through
 * ToastUtils or printed stack traces instead of being rethrown.
 */
package cn.melvirio.shengshiwang.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * @desc 图片转成字节数组
 *
 */
public final class ImageUtils {

	/**
	 * 
	 * 将图片文件的Base64字节内容byte数组保存成 一个图片文件
	 * 
	 * @param picBase64
	 *            图片文件的Base64字节内容
	 * @return 保存的图片路径，失败时为空字符串
	 */
	public static String GenerateImage(Context context, final String picBase64) {
		// Only null is rejected here. The empty-string result is the failure signal callers get,
		// the same one the catch block returns.
		if (picBase64 == null) { // 图像数据为空
			ToastUtils.showToast(context, "图片不能为空");
			return "";
		}
		try {
			// Decoding happens inside the try, so a malformed string ends in the catch below,
			// which shows a toast and returns "".
			byte[] b = Base64Utils.decode(picBase64);
			for (int i = 0; i < b.length; ++i) {
				if (b[i] < 0) {// 调整异常数据
					b[i] += 256;
				}
			}

			// Files go in a zdgj folder under the public Pictures directory. mkdirs creates any
			// missing parents, and its result is not checked.
			String imgFilePath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/zdgj/";
			File zdgj_dir = new File(imgFilePath);
			if (!zdgj_dir.exists()) {
				zdgj_dir.mkdirs();
			}
			// Each file gets a millisecond timestamp as its name, e.g. .../zdgj/1234567890123.jpg.
			imgFilePath = imgFilePath + System.currentTimeMillis() + ".jpg";

			File imgFile = new File(imgFilePath);
			if (!imgFile.exists()) {
				imgFile.createNewFile();
			}
			// FileOutputStream truncates any existing file. The finally block closes the stream
			// even when write throws, before the outer catch shows the message.
			OutputStream out = new FileOutputStream(imgFilePath);
			try {
				out.write(b);
				out.flush();
			} finally {
				out.close();
			}

			ToastUtils.showToast(context, "图片已保存到本地");

			return imgFilePath;
		} catch (Exception ex) {
			ToastUtils.showToast(context, ex.getMessage());
			return "";
		}
	}

	/**
	 * 
	 * @desc 将一个图片图片转化成Base64
	 * @param imgFilePath
	 *            图片路径
	 * @return Base64字符串，路径为空时为null
	 */
	public static String imageToBase64(String imgFilePath) {
		// A null or empty path gives null without touching the disk. An IOException also leaves
		// the result null, so callers see null in both cases.
		if (TextUtils.isEmpty(imgFilePath)) {
			return null;
		}

		String imgBase64 = null;
		InputStream in = null;
		byte[] data = null;

		try {
			in = new FileInputStream(imgFilePath); // imgFilePath路径为图片磁盘地址
			data = new byte[in.available()];
			in.read(data);
			// Base64.DEFAULT inserts line breaks every 76 characters and adds a trailing newline.
			imgBase64 = Base64.encodeToString(data, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return imgBase64;
	}

	/**
	 * 
	 * @desc 展示本地图片于ImageView上
	 */
	public static void ShowPic2View(Context context, String filePath,
			ImageView iv) {
		File imgFile = new File(filePath);
		// A missing file only shows a toast, and the view keeps whatever image it had.
		if (!imgFile.exists()) {
			ToastUtils.showToast(context, filePath + " is null.");
		} else {
			// 创建输入流对象
			FileInputStream fis;
			try {
				fis = new FileInputStream(imgFile);
				// decodeStream returns null for data it cannot decode, and setImageBitmap(null)
				// then clears the view.
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				iv.setImageBitmap(bitmap);// 显示图片
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(context, e.getMessage());
			}
		}
	}

	/**
	 * 
	 * @desc 删除相册内的照片
	 */
	public static void DeletePicFromMobile(Context context, String filePath) {
		try {
			boolean flag = false;
			// 删除图片
			String[] projection = { MediaStore.Images.ImageColumns._ID };
			// Looks up the MediaStore image row whose DATA column equals the given path, fetching
			// only its _ID.
			Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Images.ImageColumns.DATA + "=?", new String[] { filePath },
					null);
			try {
			// When the path is indexed, deletion goes through the content URI built from that _ID,
			// and exactly one deleted row counts as success. With no matching row, the plain file
			// is deleted instead.
			if (cursor.moveToFirst()) {
				long id = cursor.getLong(0);
				Uri contentUri = ContentUris.withAppendedId(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
				int result = context.getContentResolver().delete(contentUri,
						null, null);
				flag = (result == 1);
			} else {
				File file = new File(filePath);
				flag = file.delete();
			}
			} finally {
				cursor.close();
			}
			// A failed delete that throws nothing shows no toast; only success or an exception
			// message is shown.
			if (flag) {
				ToastUtils.showToast(context, "删除成功");
			}
		} catch (Exception ex) {
			ToastUtils.showToast(context, ex.getMessage());
		}
	}

	/**
	 * 将Bitmap保存为jpeg文件
	 */
	public static File bitmapToFile(Bitmap bitmap) {
		// Target is DCIM/Camera under the external storage root, with a millisecond timestamp name
		// such as 1234567890123.jpeg.
		String imgPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/DCIM/Camera/"
				+ System.currentTimeMillis() + ".jpeg";
		File imgFile = new File(imgPath);
		imgFile.getParentFile().mkdirs();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(imgFile));
			// Quality 100 is the highest JPEG setting, and the boolean returned by compress is
			// ignored.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The File is returned whether or not writing succeeded, because exceptions are only
		// printed.
		return imgFile;
	}
}
