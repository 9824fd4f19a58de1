/*
 * Builds one ImageView per photo-wall result for a Gallery and creates all of them up front in
 * createReflectedImages, which must run before getView is used. Each view gets a white background
 * and padding, and requests the result's pic_url through AsyncBitmapLoader; the callback simply
 * sets the delivered bitmap uncropped. When loadBitmap returns a bitmap directly, that bitmap is
 * scaled so its shorter side becomes 200, and a faded, mirrored lower half is appended below it.
 * Otherwise the view shows a loading drawable stretched with FIT_XY. getScale halves an item's
 * scale for each step away from the center.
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

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.PhotoWallData_New;
import com.bravalor.hsh.anyouphone.utils.AsyncBitmapLoader;

import java.util.List;

public class ImageAdapter1 extends BaseAdapter {
	private Context mContext;

	/**
	 * One slot per result, filled in list order; getItem and getView read from it by position.
	 */
	private ImageView[] mImages;
	private List<PhotoWallData_New.Result> result;
	private AsyncBitmapLoader asyncLoader = null;

	public ImageAdapter1(Context c, List<PhotoWallData_New.Result> mResult) {
		result = mResult;
		mContext = c;
		asyncLoader = new AsyncBitmapLoader();
		// The array keeps the size the list had at construction, while getCount reads the live
		// list.
		mImages = new ImageView[result.size()];

	}

	public boolean createReflectedImages() {
		final int reflectionGap = 4;
		int index = 0;
		Bitmap originalImage;
		for (int i = 0; i < result.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			// Padding of 10 pixels on the left, top and right; none at the bottom, where the
			// reflection sits.
			imageView.setPadding(10, 10, 10, 0);
			// 异步加载图片
			String path = result.get(i).getPic_url();
			originalImage = asyncLoader.loadBitmap(imageView, path,
					new AsyncBitmapLoader.ImageCallBack() {

						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {

							imageView.setImageBitmap(bitmap);
						}
					});
			if (originalImage != null) {

				int width = originalImage.getWidth();
				int height = originalImage.getHeight();

				//  指定要缩小成的图片大小
				int NEW_SIZE = 0;
				// NEW_SIZE is the shorter side. For a 400x300 bitmap it is 300, the scale is
				// 200/300 ≈ 0.667, and the scaled bitmap is about 267x200.
				if(width>height){
					NEW_SIZE=height;
				}else{
					NEW_SIZE = width;
				}
				// 计算缩放系数
				float scale = (200 / (float) NEW_SIZE);



				// 缩放图片动作
				Matrix sMatrix = new Matrix();
					sMatrix.postScale(scale, scale);

				Bitmap miniBitmap = Bitmap.createBitmap(originalImage, 0, 0,
						originalImage.getWidth(), originalImage.getHeight(),
						sMatrix, true);

				// 回收bitmap所占用的资源（缩放系数为1时得到的就是原图，不能回收）
				if (miniBitmap != originalImage) {
					// Recycling happens only when createBitmap produced a new bitmap, as the
					// existing note explains.
					originalImage.recycle();
				}

				// mini 倒影
				int mwidth = miniBitmap.getWidth();
				int mheight = miniBitmap.getHeight();

				Matrix matrix = new Matrix();

				// 垂直翻转
				matrix.preScale(1, -1);
				// Takes the lower half of the scaled bitmap, flipped vertically, to use as the
				// reflection.
				Bitmap reflectionImage = Bitmap.createBitmap(miniBitmap, 0,
						mheight / 2, mwidth, mheight / 2, matrix, false);

				// 生成带有倒影的图片
				Bitmap bitmapWithReflection = Bitmap.createBitmap(mwidth,
						(mheight + mheight / 2), Bitmap.Config.ARGB_8888);

				// The target is 1.5 times the scaled height. Because the reflection is drawn after
				// the 4-pixel gap, its last 4 rows fall outside the bitmap.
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
				// The gradient fades from alpha 0x70 to transparent, and DST_IN applies that alpha
				// to the gap and the reflection already drawn.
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
				imageView.setImageBitmap(bitmapWithReflection);
				// NEW_SIZE * scale is about 200 whatever the source size. The height is mheight *
				// 1.5 plus the gap: for the 400x300 example, 200 * 1.5 + 4 = 304.
				imageView.setLayoutParams(new Gallery.LayoutParams((int) (NEW_SIZE
						* scale), (int) (mheight * 3 / (double) 2
						+ reflectionGap)));
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}else{
				// Placeholder shown when loadBitmap returns nothing directly; the callback can
				// replace it later.
				imageView.setImageResource(R.drawable.loading2x);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
	 * Returns 1 / 2^|offset|, for example 0.25 at offsets of ±2; the focused flag is ignored.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
