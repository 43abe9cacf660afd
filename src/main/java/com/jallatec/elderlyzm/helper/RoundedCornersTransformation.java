/*
 * A Glide transformation that scales an image to the requested size and then rounds chosen
 * corners. transform center-crops first, then paints the whole bitmap as a rounded rectangle
 * through a shader. Finally it repaints a square patch over each corner not selected in
 * cornerType, so those corners come out square. The radius is given in dp and converted to pixels
 * with the system display density, and updateDiskCacheKey, equals and hashCode all depend on the
 * same four values so Glide can cache and compare instances.
 */
package com.jallatec.elderlyzm.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Corner flags are single bits that can be OR-ed together; transform tests only these four low
     * bits.
     */
    public static final int CORNER_TOP_LEFT = 0x1;
    public static final int CORNER_TOP_RIGHT = 0x1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 0x1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 0x1 << 3;

    private static final int SCALE_TYPE_CENTER_CROP = 2;
    private static final int SCALE_TYPE_CENTER_INSIDE = 3;
    private static final int DEFAULT_SCALE_TYPE = SCALE_TYPE_CENTER_CROP;

    /**
     * The only constructor sets DEFAULT_SCALE_TYPE, so transform takes the center-crop branch.
     */
    public final int scaleType;

    public final float radius;
    public final float diameter;
    public final float margin;
    public final int cornerType;

    /**
     * 无边距的圆角转换
     *
     * @param radius 圆角半径
     * @param cornerType 需要圆角的角
     */
    public RoundedCornersTransformation(int radius, int cornerType) {
        // Converts dp to pixels: radius 8 at density 3 gives 24 px and a diameter of 48.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        this.diameter = this.radius * 2;
        // Margin is 0 at any density, so the rounded rectangle covers the whole bitmap.
        this.margin = 0 * Resources.getSystem().getDisplayMetrics().density;
        this.cornerType = cornerType;
        this.scaleType = DEFAULT_SCALE_TYPE;
    }

    @Override
    public final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        Bitmap transform;
        switch (scaleType) {
            case SCALE_TYPE_CENTER_CROP:
                transform = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);
                break;
            case SCALE_TYPE_CENTER_INSIDE:
                transform = TransformationUtils.centerInside(pool, source, outWidth, outHeight);
                break;
            default:
                transform = TransformationUtils.fitCenter(pool, source, outWidth, outHeight);
        }

        // Scaling can yield null, and then nothing is drawn.
        if (transform == null)
            return null;
        Bitmap result = pool.get(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        // Marks the output as having alpha so the pixels left outside the rounded corners count as
        // transparent.
        result.setHasAlpha(true);

// 创建一个与原位图大小相同、格式相同的新的可变位图
// 新的位图用于存储圆角后的图片
        Canvas canvas = new Canvas(result);
        // 设置画布的绘制过滤器，可以抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

// 创建画笔，并设置抗锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);

// 设置画笔的着色器为原位图，并指定平铺模式为边界拉伸
        paint.setShader(new BitmapShader(transform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

// 创建矩形区域，将原图的大小减去边缘间距，得到图像内容的实际区域
// 设置圆角
        RectF rectF = new RectF(margin, margin, transform.getWidth() - margin, transform.getHeight() - margin);
        canvas.drawRoundRect(rectF, radius, radius, paint);

// 通过 cornerType 确定需要修改的矩形
        int cornerTypeNone = 0xf ^ cornerType;
        //如果第一个条件判断成立，则需要绘制的区域为左上角的矩形区域
        if ((cornerTypeNone & CORNER_TOP_LEFT) != 0) {
            // Each patch is a radius-by-radius square painted with the same shader, so it fills
            // the cut corner with the matching image pixels.
            canvas.drawRect(new RectF(0, 0, radius, radius), paint);
        }
        //如果第二个条件判断成立，则需要绘制的是右上角的矩形区域
        if ((cornerTypeNone & CORNER_TOP_RIGHT) != 0) {
            canvas.drawRect(new RectF(rectF.right - radius, 0, rectF.right, radius), paint);
        }
        //如果第三个条件判断成立，则需要绘制的是左下角的矩形区域
        if ((cornerTypeNone & CORNER_BOTTOM_LEFT) != 0) {
            canvas.drawRect(new RectF(0, rectF.bottom - radius, radius, rectF.bottom), paint);
        }
        //如果第四个条件判断成立，则需要绘制的是右下角的矩形区域
        if ((cornerTypeNone & CORNER_BOTTOM_RIGHT) != 0) {
            canvas.drawRect(new RectF(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF.bottom), paint);
        }
        return result;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every parameter is part of the key, so transforms with a different radius or different
        // corners do not share cached results.
        messageDigest.update(("com.felix.clearfans.utils.RoundedCornersTransformation.1"
                + radius + diameter + margin + cornerType).getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return other.radius == radius
                    && other.diameter == diameter
                    && other.margin == margin
                    && other.cornerType == cornerType;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed in float and then truncated; equal instances always give equal values because
        // the hash uses the same four fields as equals.
        return (int) (382772666 + (radius * 10_000) + (diameter * 1_000) + (margin * 100) + cornerType * 10);
    }

    @Override
    public final String toString() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", diameter=" + diameter + ", cornerType=" + cornerType + ")";
    }

    public @interface ScaleType {
    }
}
