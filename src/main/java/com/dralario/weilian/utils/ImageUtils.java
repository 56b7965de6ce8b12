/*
 * Wraps Glide to load images from URLs, drawable resources and local file paths into ImageViews,
 * view backgrounds and TextView compound drawables. Every request starts from the application
 * context, so it follows the application's lifecycle rather than that of the screen hosting the
 * view. Most loaders build a MultiTransformation of a center crop plus rounded corners and apply
 * it before loading. The file-based loaders first turn a path into a Uri, a FileProvider content
 * Uri on Android N and later, and use isGif to choose a GIF or bitmap pipeline. Requests started
 * with submit() have no view target, so their listeners post the result onto the view themselves.
 */
package com.dralario.weilian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载 utils
 */
public class ImageUtils {

    /**
     * 加载聊天信息中的图片
     */
    public static void loadChatImage(ImageView imageView, String url, int placeHolder) {
        // Chat images use a fixed corner radius of ResourceUtils.dp2px(4), unlike the other
        // rounded loaders, which take the radius as a parameter.
        int defaultCorner = ResourceUtils.dp2px(4);
        // Transformations run in the listed order, so the crop happens first and the corners are
        // rounded on the cropped result.
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(defaultCorner, 0, RoundedCornersTransformation.CornerType.ALL));

        // override(Target.SIZE_ORIGINAL) decodes at the source's own pixel size, so the intrinsic
        // width and height read in onResourceReady give the image's real proportions for sizing
        // the view.
        Glide.with(MyApplication.getApplication())
                .load(url)
                .apply(RequestOptions.bitmapTransform(multi))
                .override(Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // post queues the layout change on the view's message queue, so it runs
                        // after this callback, once Glide has handed the drawable to the view.
                        imageView.post(() -> {
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // The height follows the image's aspect ratio at a width of
                            // ResourceUtils.dp2px(110), and multiplying before dividing keeps
                            // integer precision. Example: if dp2px(110) gives 330 and the image is
                            // 600 by 400, the height is 330 * 400 / 600 = 220.
                            params.height = ResourceUtils.dp2px(110) * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                            imageView.requestLayout();


                            // Images narrower than ResourceUtils.dp2px(100) get no background,
                            // while wider ones get the stroke_chat_image drawable behind them.
                            if (resource.getIntrinsicWidth() < ResourceUtils.dp2px(100)) {
                                imageView.setBackground(null);
                            } else {
                                imageView.setBackgroundResource(R.drawable.stroke_chat_image);
                            }
                        });


                        // Returning false lets Glide still place the drawable into the ImageView.
                        return false;
                    }
                })
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imageView);
    }

    /**
     * 加载本地或网络图片
     */
    public static void load(ImageView imageView, String url, GlideListener glideListener) {

        // A plain load with no transformation, placeholder or error drawable; glideListener is
        // only told about the outcome.
        Glide.with(MyApplication.getApplication())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // glideListener is null-checked on both paths, so callers may pass null
                        // and the load still runs.
                        if (glideListener != null)
                            glideListener.onFailed();

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (glideListener != null) {
                            glideListener.onSuccess();
                        }


                        // Returning false keeps Glide's default handling, so the loaded or failed
                        // result still reaches the view after the callback.
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * 加载圆角图片
     *
     * @param imageView   显示的imageView
     * @param url         图片地址
     * @param placeholder 占位图片的id
     */
    public static void loadImageWithCorner(ImageView imageView, String url, @DrawableRes int placeholder, @Px int cornerRadius) {
        // The placeholder drawable also serves as the error drawable.
        loadImageWithCorner(imageView, url, placeholder, placeholder, cornerRadius);
    }

    public static void loadImageWithCorner(ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error, @Px int cornerRadius) {

        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL));

        // The thumbnail request loads the placeholder resource with the same crop and corner
        // radius, so the image shown while loading is rounded like the final one; Glide does not
        // transform the drawable passed to placeholder().
        Glide.with(MyApplication.getApplication())
                .load(url)
                .thumbnail(loadTransform(MyApplication.getApplication(), placeholder, cornerRadius))
                .apply(RequestOptions.bitmapTransform(multi))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);

    }


    /**
     * 加载圆角图片，并设线背景
     *
     * @param imageView   显示的imageView
     * @param url         图片地址
     * @param placeHolder 占位图片的id
     * @param cornerRadius 圆角半径
     */
    public static void loadImageForBackgroundWithCorner(ImageView imageView, String url, @DrawableRes int placeHolder, @Px int cornerRadius) {
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL));



        // Loads into the view's background instead of its image: submit() fetches at
        // ResourceUtils.dp2px(110) by ResourceUtils.dp2px(140) with no view target, and the
        // listener applies the result.
        Glide.with(MyApplication.getApplication())
                .load(url)
                .apply(RequestOptions.bitmapTransform(multi))
                .listener(new RequestListener<Drawable>() {
                    // On failure the placeholder drawable becomes the background; callbacks for
                    // submit() requests can arrive off the main thread, which is why both paths
                    // post their view changes.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        //设置背景
                        imageView.post(() -> imageView.setBackground(ResourceUtils.getDrawableById(placeHolder)));

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        imageView.post(() -> imageView.setBackground(resource));
                        // Returning true marks the result as handled, so Glide does not also pass
                        // it to the future target.
                        return true;
                    }
                })
                .submit(ResourceUtils.dp2px(110), ResourceUtils.dp2px(140));
    }



    /**
     * 加载 drawable 给TextView
     */
    public static void loadDrawableForTextView(String url, TextView textView, int placeholder, int error, int sizeInPx, int drawablePosition) {

        // CropTransformation center-crops the bitmap to exactly sizeInPx by sizeInPx.
        MultiTransformation multi = new MultiTransformation<>(new CropTransformation(sizeInPx, sizeInPx, CropTransformation.CropType.CENTER));

        // Loaded as a Bitmap through submit() with no target. The listeners attach the result to
        // textView on the side chosen by drawablePosition: 0 left, 1 top, 2 right, 3 bottom; any
        // other value leaves the TextView unchanged.
        Glide.with(MyApplication.getApplication())
                .asBitmap()
                .load(url)
                .apply(RequestOptions.bitmapTransform(multi))
                .placeholder(placeholder)
                .error(error)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.w("loadDrawableForTextView", "onLoadFailed");

                        textView.post(() -> {
                            Drawable drawable = ResourceUtils.getDrawableById(error);
                            // setCompoundDrawables draws with the drawable's own bounds, so the
                            // error drawable gets a sizeInPx square here; with its default empty
                            // bounds it would not show.
                            drawable.setBounds(0, 0, sizeInPx, sizeInPx);

                            switch (drawablePosition) {
                                case 0:
                                    textView.setCompoundDrawables(drawable, null, null, null);
                                    break;
                                case 1:
                                    textView.setCompoundDrawables(null, drawable, null, null);
                                    break;
                                case 2:
                                    textView.setCompoundDrawables(null, null, drawable, null);
                                    break;
                                case 3:
                                    textView.setCompoundDrawables(null, null, null, drawable);
                                    break;
                            }
                        });



                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Log.w("loadDrawableForTextView", "onResourceReady");
                        textView.post(() -> {
                            // Wrapping the bitmap with the application's Resources gives the
                            // drawable the display's density.
                            BitmapDrawable drawable = new BitmapDrawable(MyApplication.getApplication().getResources(), resource);


                            // The WithIntrinsicBounds variant sizes the drawable from its
                            // intrinsic size, so no setBounds call is needed on this path.
                            switch (drawablePosition) {
                                case 0:
                                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                    break;
                                case 1:
                                    textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                    break;
                                case 2:
                                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                    break;
                                case 3:
                                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                                    break;
                            }
                        });
                        return false;
                    }
                })
                .submit();
    }


    /**
     * 加载图片
     */
    public static void loadImage(ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error) {

        // Logs the view's current, layout-param and measured sizes before loading;
        // getLayoutParams() must not be null here, so the view needs layout params already set.
        Log.w("ChenXiao", "loadImage" + imageView.getWidth() + ":" + imageView.getHeight() +
                ";" + imageView.getLayoutParams().width + ":" + imageView.getLayoutParams().height +
                ";" + imageView.getMeasuredWidth() + ":" + imageView.getMeasuredHeight());

        // With no explicit size, Glide waits for the ImageView's laid-out size and fits the image
        // to it.
        Glide.with(MyApplication.getApplication())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);

    }

    /**
     * 加载图片(根据设置的宽高加载)
     */
    public static void loadImageForSize(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, @Px int width, @Px int height) {

        Log.w("ChenXiao", "loadImageForSize" + imageView.getWidth() + ":" + imageView.getHeight() +
                ";" + imageView.getLayoutParams().width + ":" + imageView.getLayoutParams().height +
                ";" + imageView.getMeasuredWidth() + ":" + imageView.getMeasuredHeight());

        // Crops the centre to exactly width by height pixels, independent of the view's size.
        MultiTransformation multi = new MultiTransformation<>(new CropTransformation(width, height, CropTransformation.CropType.CENTER));

        Glide.with(MyApplication.getApplication())
                .load(url)
                .apply(RequestOptions.bitmapTransform(multi))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    /**
     * 加载本地图片资源到ImageView
     */
    public static void loadResImage(ImageView imageView, @DrawableRes int resId, @Px int corner) {

        // Applies the same center crop and rounding as the URL loaders to a drawable resource,
        // with the corner radius in pixels.
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL));

        Glide.with(MyApplication.getApplication())
                .asBitmap()
                .load(resId)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);
    }

    /**
     * 加载本地图片文件到ImageView
     */
    public static void loadFileImage(ImageView imageView, String path) {

        Uri uri;
        // On Android N and later the path becomes a content Uri through FileProvider. The
        // authority packageName + ".fileprovider" must match the provider declared for the app,
        // and getUriForFile throws IllegalArgumentException for paths outside that provider's
        // configured roots.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApplication.getApplication(), MyApplication.getApplication().getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }


        // GIFs go through asGif so they stay animated, and DiskCacheStrategy.RESOURCE caches the
        // decoded resource rather than the source data; all other files decode as a single Bitmap.
        if (isGif(path)) {
            Glide.with(MyApplication.getApplication())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(uri)
                    .apply(RequestOptions.centerCropTransform())
                    .into(imageView);
        } else {
            Glide.with(MyApplication.getApplication())
                    .asBitmap()
                    .load(uri)
                    .apply(RequestOptions.centerCropTransform())
                    .into(imageView);
        }
    }


    /**
     * 加载本地图片文件到ImageView
     */
    public static void loadFileImageWithSize(ImageView imageView, String path, @Px int sizeInPx) {
        // The box is square, with width and height both set to sizeInPx.
        loadFileImageWithSize(imageView, path, sizeInPx, sizeInPx);
    }

    private static void loadFileImageWithSize(ImageView imageView, String path, @Px int width, @Px int height) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApplication.getApplication(), MyApplication.getApplication().getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }

        // override limits the decode to width by height, and centerInside scales the image down to
        // fit inside that box without cropping, keeping its aspect ratio.
        if (isGif(path)) {
            Glide.with(MyApplication.getApplication())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(width, height)
                    .load(uri)
                    .addListener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(RequestOptions.centerInsideTransform())
                    .into(imageView);
        } else {
            Glide.with(MyApplication.getApplication())
                    .asBitmap()
                    .load(uri)
                    .override(width, height)
                    .apply(RequestOptions.centerInsideTransform())
                    .into(imageView);
        }
    }

    /**
     * 加载本地圆角图片
     *
     * @param imageView    显示的imageView
     * @param path         图片地址
     * @param cornerRadius 圆角半径px
     */
    public static void loadFileImageWithCorner(ImageView imageView, String path, @Px int cornerRadius) {

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApplication.getApplication(), MyApplication.getApplication().getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }

        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL));

        // Local-file version of the rounded loader: center crop, then corners of cornerRadius
        // pixels.
        Glide.with(MyApplication.getApplication())
                .asBitmap()
                .load(uri)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);
    }

    /**
     * 加载本地圆角图片，并设置背景
     *
     * @param imageView    显示的imageView
     * @param path         图片地址
     * @param cornerRadius 圆角半径px
     */
    public static void loadFileImageForBackgroundWithCorner(ImageView imageView, String path, @Px int cornerRadius) {

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApplication.getApplication(), MyApplication.getApplication().getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }

        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL));

        // Like loadImageForBackgroundWithCorner, but it reads a local file and sets nothing on
        // failure, so the background keeps whatever it already had.
        Glide.with(MyApplication.getApplication())
                .asDrawable()
                .load(uri)
                .apply(RequestOptions.bitmapTransform(multi))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        imageView.post(() -> imageView.setBackground(resource));




                        // Returning true marks the drawable as handled, so the future target does
                        // not receive it.
                        return true;
                    }
                })
                .submit(ResourceUtils.dp2px(110), ResourceUtils.dp2px(140));
    }


    /**
     * Judges only the last four characters of the path, ignoring case. Example: "a/b.GIF" ends in
     * ".GIF" and returns true, while null, an empty path or one of four or fewer characters such
     * as ".gif" returns false.
     */
    private static boolean isGif(String path) {
        if (!TextUtils.isEmpty(path) && path.length() > 4) {
            String fileType = path.substring(path.length() - 4);
            return ".gif".equalsIgnoreCase(fileType);
        } else {
            return false;
        }
    }

    /**
     * Downloads url at its original size and blocks on get() until the file is ready. It returns
     * the file Glide cached, or null if the load fails or the thread is interrupted. It must be
     * called off the main thread, because Glide rejects a blocking get() there.
     */
    public static File downOnly(String url) {
        try {
            return Glide.with(MyApplication.getApplication())
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that catching InterruptedException cleared, so
                // callers further up the stack can still see the interruption.
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the thumbnail request for loadImageWithCorner: the drawable resource resourceId,
     * cropped and rounded with the same radius as the main image.
     */
    private static RequestBuilder<Drawable> loadTransform(Context context, @DrawableRes int resourceId, @Px int cornerRadius) {

        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL));

        return Glide.with(context)
                .load(resourceId)
                .apply(new RequestOptions().centerCrop().transform(multi));
    }


    /**
     * Callback for load(); each method runs inside Glide's listener, before Glide does its own
     * handling of the result.
     */
    public interface GlideListener {

        /**
         * 加载成功
         */
        void onSuccess();

        /**
         * 加载失败
         */
        void onFailed();
    }
}
