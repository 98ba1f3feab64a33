/*
 * Narrows Glide's RequestBuilder so that each chained option, listener, thumbnail and load call
 * returns GlideRequest instead of the base builder type, so a typed chain is never broken. Each
 * override calls the parent implementation and casts the result back, and no state is held here:
 * model, options and listeners all live in RequestBuilder and BaseRequestOptions. Instances come
 * from two package-private constructors. One starts a fresh builder from a Glide instance and
 * RequestManager, and GlideRequests.as uses it. The other copies an existing builder under a new
 * transcode class. A chain usually sets options, then calls load, then hands off to the parent's
 * into or submit.
 */
package com.easy.wood;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Extension of {@link RequestBuilder} that integrates Generated API extensions from
 * {@link GlideExtension}-annotated classes
 *
 * <p>This class will include all the downloadOnly(), get() and preload() methods from
 * {@link RequestBuilder} by default in additional to any generated methods in
 * {@link GlideExtension}, {@link GlideOption}, and {@link GlideType}-annotated classes>
 * so that chained RequestBuilder methods can continue to return a GlideRequest
 *
 * @param <TranscodeType> The type of resource to be decoded (see
 * {@link RequestBuilder#as(Class)} for examples).
 *
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Copy constructor: the new builder starts from the state of other but decodes to
   * transcodeClass, which lets one builder be turned into another output type.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Fresh-builder constructor; the requestManager passed here is the one that tracks and pauses
   * requests started from this builder.
   */
  GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Glide calls this hook to build downloadOnly and download requests, so overriding it keeps that
   * path typed as GlideRequest<File>.
   */
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // DOWNLOAD_ONLY_OPTIONS is applied after the copy, so its values win over any copied option
    // set for the same key, while the model carries over unchanged.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#sizeMultiplier(float)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // The cast is sound because the parent returns either this builder or a copy made through
    // clone, which keeps the runtime class GlideRequest; the other option overrides rely on the
    // same. Glide rejects multipliers outside 0 to 1, and 0.5 on a 400x300 target decodes at
    // 200x150.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean flag) {
    // The flag passes straight through; it only changes which executor pool runs source fetches.
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#useAnimationPool(boolean)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#onlyRetrieveFromCache(boolean)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // With true, a cache miss fails the load instead of fetching, so the error placeholder is
    // shown.
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(
      @NonNull DiskCacheStrategy strategy) {
    // Selects which of the source data and the transformed resource go to the disk cache.
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#priority(Priority)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#placeholder(Drawable)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    // Shown from the moment the request starts until it finishes or fails.
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#placeholder(int)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(
      @DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#fallback(Drawable)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
    // A fallback is shown when the model is null, which is a different case from a failed load.
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#fallback(int)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#error(Drawable)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
    // Shown when the load fails, and also for a null model when no fallback is set.
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#error(int)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#theme(Resources.Theme)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> theme(@NonNull Resources.Theme theme) {
    // Used when resolving resource-id placeholders and resource models into drawables.
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#skipMemoryCache(boolean)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
    // True bypasses the in-memory cache for both reading and writing this resource.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#override(int, int)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int width,
      int height) {
    // Width and height are in pixels and replace the target's measured size; Target.SIZE_ORIGINAL
    // keeps the source dimensions.
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#override(int)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int size) {
    // Same as override(size, size), so override(200) asks for a 200x200 result.
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#signature(Key)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
    // The key is mixed into the cache key, so changing it makes the same model miss earlier cache
    // entries.
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#set(Option, Object)
   */
  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> set(
      @NonNull Option<Y> option, @NonNull Y value) {
    // The option's key identifies it, so setting the same option again replaces the earlier value.
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#decode(Class)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> decode(
      @NonNull Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#encodeFormat(Bitmap.CompressFormat)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    // Applies to transformed bitmaps written to the disk cache, not to the source data.
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#encodeQuality(int)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    // Quality runs from 0 to 100 and is used together with encodeFormat.
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#frame(long)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    // The time is in microseconds and picks the frame taken from a video model.
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#format(DecodeFormat)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format(
      @NonNull DecodeFormat format) {
    // The format is only a preference; for example, PREFER_RGB_565 halves memory for opaque
    // images, but the decoder may still choose another config.
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#disallowHardwareConfig()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    // Stops hardware bitmaps, whose pixels cannot be read or drawn in software.
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#downsample(DownsampleStrategy)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample(
      @NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#timeout(int)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> timeout(int timeout) {
    // The timeout is in milliseconds and applies to fetching network models.
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalCenterCrop()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // The optional variants apply the crop only to resource types that have a registered
    // transformation and skip the others without failing.
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#centerCrop()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    // Scales the image to fill the target, then crops the overflow; 400x300 into 200x200 scales to
    // about 267x200 and trims the width to 200.
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalFitCenter()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#fitCenter()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    // Scales the image to fit inside the target while keeping its aspect ratio; 400x300 into
    // 200x200 becomes 200x150.
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalCenterInside()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#centerInside()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    // Like fitCenter, but an image already smaller than the target is left at its own size.
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalCircleCrop()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#circleCrop()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    // Crops to the largest centred circle, so corners become transparent.
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transform(Transformation)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(
      @NonNull Transformation<Bitmap> transformation) {
    // Replaces the transformations set earlier in the chain rather than adding to them.
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transform(Transformation[])
   */
  
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(
      @NonNull Transformation<Bitmap>... transformations) {
    // Multiple transformations run in the order given, each one on the previous output.
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transforms(Transformation[])
   */
  @Deprecated
  
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    // Kept only to delegate to the deprecated parent method of the same name.
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Transformation)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    // Applied only where a matching resource type exists; other types load without this
    // transformation instead of failing.
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Class, Transformation)
   */
  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#transform(Class, Transformation)
   */
  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    // Registers the transformation for the given resource class only, not for every decoded type.
    return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#dontTransform()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    // Clears the transformations gathered so far in this chain.
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#dontAnimate()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#lock()
   */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> lock() {
    // Once locked, further option changes throw unless autoClone is set.
    return (GlideRequest<TranscodeType>) super.lock();
  }

  /**
   * @see com.bumptech.glide.request.BaseRequestOptions#autoClone()
   */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> autoClone() {
    // With autoClone, each later change on a locked builder goes to a copy, and the locked
    // original stays as it was.
    return (GlideRequest<TranscodeType>) super.autoClone();
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#apply(BaseRequestOptions<?>)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> apply(
      @NonNull BaseRequestOptions<?> requestOptions) {
    // Merges requestOptions into this builder; values it sets override the ones already here.
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#transition(TransitionOptions<?, ? super TranscodeType>)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#listener(RequestListener<TranscodeType>)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> listener) {
    // listener replaces any listeners already set, while addListener appends to them.
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#addListener(RequestListener<TranscodeType>)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#error(RequestBuilder<TranscodeType>)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(
      @Nullable RequestBuilder<TranscodeType> errorBuilder) {
    // The error builder runs only after the primary request fails, and it replaces any placeholder
    // shown for the failure.
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#error(Object)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Object model) {
    // Builds the error request from this builder's settings, with model as its source.
    return (GlideRequest<TranscodeType>) super.error(model);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#thumbnail(RequestBuilder<TranscodeType>)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> thumbnailBuilder) {
    // The thumbnail request runs at the same time as the main one and is shown until the main one
    // finishes.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilder);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#thumbnail(RequestBuilder<TranscodeType>[])
   */
  @SafeVarargs
  @SuppressWarnings("varargs")
  @NonNull
  @CheckResult
  @Override
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnails) {
    // The method is final because @SafeVarargs is allowed only on final, static or private
    // methods.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#thumbnail(List<RequestBuilder<TranscodeType>>)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable List<RequestBuilder<TranscodeType>> thumbnails) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#thumbnail(float)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // Loads the same model at a fraction of the size; 0.25 asks for a quarter-size thumbnail.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(Object)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    // The model's runtime type decides which registered loader fetches it.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(Bitmap)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    // Glide skips the disk cache for bitmap and drawable models, since they are already in memory.
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(Drawable)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(String)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    // Strings may be URLs or local paths, and the loaders registered for String resolve them.
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(Uri)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(File)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(Integer)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(
      @RawRes @DrawableRes @Nullable Integer resourceId) {
    // Accepts raw or drawable resource ids from this app's resources.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(URL)
   */
  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#load(byte[])
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    // The bytes themselves are the source, so nothing is fetched.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * @see com.bumptech.glide.RequestBuilder#clone()
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // The copy is independent of later option changes made here, which allows a configured base
    // builder to be reused.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
