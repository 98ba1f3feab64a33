package com.easy.wood;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * The {@link com.bumptech.glide.RequestManager} for
 * application interactions with Glide and to retrieve
 * {@link RequestBuilder}s using Generated API extensions in
 * {@link GlideExtension}-annotated classes.
 *
 * <p>This class will include all of the subclass retrieval methods from
 * {@link RequestManager} by default so that {@link RequestBuilder}s can be chained back to a
 * {@link GlideRequests} and in addition to any generated subclass retrieval methods in a
 * {@link GlideExtension} annotated class. This means chaining a single
 * request can sometimes require fairly long chains.>
 *
 * <p>Typical uses involve chaining {@link #as(Class)} with
 * {@link RequestBuilder} methods and then RequestBuilder methods in
 * {@link GlideOptions}.
 *
 *
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Each builder from this manager is created here. The base class routes asBitmap, asGif,
    // asDrawable, asFile, load and download through as(), which is why their results can be cast
    // to GlideRequest below.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  /**
   * @see com.bumptech.glide.RequestManager#applyDefaultRequestOptions(RequestOptions)
   */
  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Merges requestOptions into the current defaults, whereas setDefaultRequestOptions replaces
    // them. Both are synchronized on this manager.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * @see com.bumptech.glide.RequestManager#setDefaultRequestOptions(RequestOptions)
   */
  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  /**
   * @see com.bumptech.glide.RequestManager#addDefaultRequestListener(RequestListener)
   */
  @Override
  @NonNull
  public GlideRequests addDefaultRequestListener(
      RequestListener<Object> requestListener) {
    // The listener is told about every request started from this manager.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  /**
   * @see com.bumptech.glide.RequestManager#asBitmap()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  /**
   * @see com.bumptech.glide.RequestManager#asGif()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  /**
   * @see com.bumptech.glide.RequestManager#asDrawable()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(Bitmap)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // All load overloads produce Drawable requests. Call asBitmap(), asGif() or asFile() first to
    // get another type.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(Drawable)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(String)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(Uri)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(File)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(Integer)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(
      @RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(URL)
   */
  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(byte[])
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * @see com.bumptech.glide.RequestManager#load(Object)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * @see com.bumptech.glide.RequestManager#downloadOnly()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    // Returns a File request without a model, so load() still has to be called.
    return (GlideRequest<File>) super.downloadOnly();
  }

  /**
   * @see com.bumptech.glide.RequestManager#download(Object)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    // Equivalent to downloadOnly() followed by load(model).
    return (GlideRequest<File>) super.download(model);
  }

  /**
   * @see com.bumptech.glide.RequestManager#asFile()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      // Default options are always stored as GlideOptions. Plain RequestOptions are copied into a
      // new GlideOptions, while ones that already are GlideOptions are kept as they are.
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
