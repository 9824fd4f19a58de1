/*
 * Builds one ImageView per class result for a Gallery and creates all of them up front in
 * createReflectedImages. That method must run before the widget shows the adapter, because getView
 * only returns entries from the prebuilt array. For each result, it asks AsyncBitmapLoader for the
 * first album picture, or for a fixed default image address when the album is empty. The load
 * callback center-crops the delivered bitmap to 100x100 and sets it on the view. When loadBitmap
 * returns a bitmap directly, that bitmap is scaled to a height of 200 and gets a faded, mirrored
 * lower half appended below it. getScale shrinks items by half for each step away from the center.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bravalor.hsh.anyouphone.bean.PhotoWall_ClassData;
import com.bravalor.hsh.anyouphone.utils.AsyncBitmapLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * One slot per result, filled in list order by createReflectedImages; getItem and getView read
	 * from it by position.
	 */
	private ImageView[] mImages;
	private List<PhotoWall_ClassData.Result> result;
	private AsyncBitmapLoader asyncLoader = null;

	public ImageAdapter(Context c, List<PhotoWall_ClassData.Result> mResult) {
		result = mResult;
		mContext = c;
		asyncLoader = new AsyncBitmapLoader();
		// The array keeps the size the list had at construction, while getCount reads the live
		// list, so the list is expected to keep this size.
		mImages = new ImageView[result.size()];
	}

	public boolean createReflectedImages() {
		// Gap in pixels between the image and its reflection.
		final int reflectionGap = 4;
		// Always equal to i, so each view lands in the slot matching its result.
		int index = 0;
		Bitmap originalImage;
		for (int i = 0; i < result.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			// 异步加载图片
			if (!(result.get(i).getListClassAlbum().isEmpty())) {
				String path = result.get(i).getListClassAlbum().get(0)
						.getPic_url();
				// The callback runs when the bitmap arrives; the return value, which may be null,
				// drives the reflection step below.
				originalImage = asyncLoader.loadBitmap(imageView, path,
						new AsyncBitmapLoader.ImageCallBack() {

							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								int xTopLeft;
								int yTopLeft;
								int width_org = bitmap.getWidth();
								int height_org = bitmap.getHeight();
								int reqWidth = 100;
								int reqHeight = 100;
								Bitmap bm_mid = null;
								// Only bitmaps larger than 100 in both dimensions are cropped;
								// smaller ones are shown unchanged.
								if (width_org > reqWidth
										&& height_org > reqHeight) {
									int width_mid, height_mid, width_max_org, height_min_org;
									width_max_org = Math.max(width_org,
											height_org);
									height_min_org = Math.min(width_org,
											height_org);

									// The shorter side is scaled to 100 and the longer side keeps
									// the aspect ratio. A 400x200 bitmap becomes 200x100, with an
									// x offset of (200-100)/2 = 50 and a y offset of 0.
									if (width_org > height_org) {
										width_mid = width_max_org * reqHeight
												/ height_min_org;
										height_mid = reqHeight;
									} else {
										// Portrait or square: for example, a 200x400 bitmap
										// becomes 100x200, with a y offset of 50.
										width_mid = reqWidth;
										height_mid = width_max_org * reqWidth
												/ height_min_org;
									}

									// If scaling throws, bm_mid stays null, the crop below throws
									// and is also caught, and the uncropped bitmap is shown.
									try {
										bm_mid = Bitmap.createScaledBitmap(
												bitmap, width_mid, height_mid,
												true);
									} catch (Exception e) {
									}
									xTopLeft = (width_mid - reqWidth) / 2;
									yTopLeft = (height_mid - reqHeight) / 2;
									try {
										bitmap = Bitmap
												.createBitmap(bm_mid,
														xTopLeft, yTopLeft,
														reqWidth, reqHeight);
										// The intermediate scaled bitmap is no longer needed once
										// the crop is made.
										bm_mid.recycle();
									} catch (Exception e) {
									}
								}
								imageView.setImageBitmap(bitmap);
							}
						});
			} else {
				// Same crop callback as above, used when the result has no album pictures.
				originalImage = asyncLoader.loadBitmap(imageView,
						"http://203.0.113.10/api_file/20150303/yundonghui.png",
						new AsyncBitmapLoader.ImageCallBack() {

							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								int xTopLeft;
								int yTopLeft;
								int width_org = bitmap.getWidth();
								int height_org = bitmap.getHeight();
								int reqWidth = 100;
								int reqHeight = 100;
								Bitmap bm_mid = null;
								if (width_org > reqWidth
										&& height_org > reqHeight) {
									int width_mid, height_mid, width_max_org, height_min_org;
									width_max_org = Math.max(width_org,
											height_org);
									height_min_org = Math.min(width_org,
											height_org);

									if (width_org > height_org) {
										width_mid = width_max_org * reqHeight
												/ height_min_org;
										height_mid = reqHeight;
									} else {
										width_mid = reqWidth;
										height_mid = width_max_org * reqWidth
												/ height_min_org;
									}

									try {
										bm_mid = Bitmap.createScaledBitmap(
												bitmap, width_mid, height_mid,
												true);
									} catch (Exception e) {
									}

									xTopLeft = (width_mid - reqWidth) / 2;
									yTopLeft = (height_mid - reqHeight) / 2;
									try {
										bitmap = Bitmap
												.createBitmap(bm_mid,
														xTopLeft, yTopLeft,
														reqWidth, reqHeight);
										bm_mid.recycle();
									} catch (Exception e) {
									}
								}
								imageView.setImageBitmap(bitmap);
							}
						});
			}

			// With a null return, nothing more is done here, and the view shows only what the
			// callback sets.
			if (originalImage != null) {

				int width = originalImage.getWidth();
				int height = originalImage.getHeight();

				// 指定要缩小成的图片大小
				float NEW_SIZE = 200;

				// 缩放图片动作
				Matrix sMatrix = new Matrix();
				// NEW_SIZE is a float, so this is float division: a height of 400 gives 0.5, and a
				// width of 300 then scales to 150.
				float ScaleSize = 0;
				// 计算缩放系数
				ScaleSize = NEW_SIZE / height;
				sMatrix.postScale(ScaleSize, ScaleSize);

				Bitmap miniBitmap = Bitmap.createBitmap(originalImage, 0, 0,
						originalImage.getWidth(), originalImage.getHeight(),
						sMatrix, true);

				// 回收bitmap所占用的资源
				originalImage.recycle();

				// mini 倒影
				int mwidth = miniBitmap.getWidth();
				int mheight = miniBitmap.getHeight();

				Matrix matrix = new Matrix();

				// 垂直翻转
				matrix.preScale(1, -1);
				// Takes the lower half of the scaled bitmap, flipped vertically; for mheight 200,
				// that is rows 100 to 199, giving a 100-row reflection.
				Bitmap reflectionImage = Bitmap.createBitmap(miniBitmap, 0,
						mheight / 2, mwidth, mheight / 2, matrix, false);

				// 生成带有倒影的图片
				Bitmap bitmapWithReflection = Bitmap.createBitmap(mwidth,
						(mheight + mheight / 2), Bitmap.Config.ARGB_8888);

				// The target is mheight * 1.5 tall (300 for mheight 200). Because the reflection
				// is drawn after a 4-pixel gap, its last 4 rows fall outside the bitmap.
				Canvas canvas = new Canvas(bitmapWithReflection);
				// 将原图渲染上去
				canvas.drawBitmap(miniBitmap, 0, 0, null);

				Paint defaultPaint = new Paint();
				// The default Paint is opaque black, so the gap is drawn as a black strip.
				canvas.drawRect(0, mheight, mwidth, mheight + reflectionGap,
						defaultPaint);

				canvas.drawBitmap(reflectionImage, 0, mheight + reflectionGap,
						null);

				Paint paint = new Paint();
				// Vertical gradient from the top of the reflection area downward, going from alpha
				// 0x70 to fully transparent. With DST_IN, the pixels already drawn keep only that
				// alpha, so the gap and reflection fade out.
				LinearGradient shader = new LinearGradient(0,
						miniBitmap.getHeight(), 0,
						bitmapWithReflection.getHeight() + reflectionGap,
						0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
				paint.setShader(shader);
				// 设置混合模式
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				// 绘制遮罩
				canvas.drawRect(0, mheight, mwidth,
						bitmapWithReflection.getHeight() + reflectionGap, paint);
				imageView.setImageBitmap(originalImage);
				// The reflected bitmap is the one the view finally shows.
				imageView.setImageBitmap(bitmapWithReflection);
				// Width is the original width times the scale, which is the scaled width; height
				// is mheight * 1.5 plus the gap, for example 200 * 1.5 + 4 = 304.
				imageView.setLayoutParams(new Gallery.LayoutParams((int) (width
						* ScaleSize), (int) (mheight * 3 / (double) 2
						+ reflectionGap)));
				// MATRIX draws the bitmap unscaled from the top-left corner, so the layout size
				// above decides what is visible.
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
			mImages[index++] = imageView;
		}
		return true;
	}


	public int getCount() {
		return result.size();
	}


	public Object getItem(int position) {
		return mImages[position];
	}


	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}

	/**
	 * Returns 1 / 2^|offset|: 1 at offset 0, 0.5 at offsets of ±1, 0.25 at offsets of ±2; the
	 * focused flag does not affect the result.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
