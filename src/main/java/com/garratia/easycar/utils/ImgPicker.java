/*
 * Lets the user choose an image through a system chooser and copies the chosen content into the
 * directory from setDir under a timestamped name. It then shows a downsampled preview in the
 * ImageView given to pickImg and hands the copy's absolute path to the listener. Calls must come
 * in this order: setDir, then pickImg, then the host activity forwarding its onActivityResult
 * here; the ImageView is kept between the last two.
 */
package com.garratia.easycar.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.garratia.ucarknow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选择图片：复制到 setDir 给的目录，显示在 pickImg 给的 ImageView 上，再把文件路径回调给调用者。
 * 调用者需要在 onActivityResult 中转发结果。
 */
public class ImgPicker {

	/* 与调用页面自己的请求码（1000、1001）区分 */
	private static final int REQUEST_CODE_PICK = 0x7a01;

	/* 预览图的最大边长 */
	private static final int PREVIEW_SIZE = 480;

	private Activity activity;

	private OnImgPickListener listener;

	private String dir;

	private ImageView imageView;

	public interface OnImgPickListener {
		void onImgPick(String path);
	}

	public ImgPicker(Activity activity, OnImgPickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void pickImg(ImageView imageView) {
		this.imageView = imageView;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.img_pick_title)),
				REQUEST_CODE_PICK);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other requests, cancellations and results without a uri are ignored, so the
		// host can forward every result here.
		if (requestCode != REQUEST_CODE_PICK || resultCode != Activity.RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		// If the copy fails, neither the preview nor the listener is touched.
		File file = copyToDir(data.getData());
		if (file == null) {
			return;
		}
		if (imageView != null) {
			Bitmap preview = decodePreview(file.getAbsolutePath());
			if (preview != null) {
				imageView.setImageBitmap(preview);
			}
		}
		if (listener != null) {
			listener.onImgPick(file.getAbsolutePath());
		}
	}

	private File copyToDir(Uri uri) {
		// dir must already be set, because a null path throws NullPointerException here. An
		// existing folder is fine, since the result of mkdirs is not checked.
		File folder = new File(dir);
		folder.mkdirs();
		// The name is the current time in milliseconds with a .jpg suffix, whatever the source
		// format is.
		File file = new File(folder, "img_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			// A null stream returns before the output file is opened, so nothing is left on disk.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// A partial copy is deleted so the caller never gets a truncated file.
			file.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private Bitmap decodePreview(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample size doubles while one more halving still leaves a side at least 480. For
		// example, 2000x1500 goes 1, 2, 4 and stops, because 2000/8 is 250 and 1500/8 is 187; it
		// decodes at 500x375. An undecodable file reports -1 sizes, so it stays at 1.
		while (options.outWidth / (sample * 2) >= PREVIEW_SIZE || options.outHeight / (sample * 2) >= PREVIEW_SIZE) {
			sample *= 2;
		}
		// Fresh options turn inJustDecodeBounds off, so this pass decodes pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
