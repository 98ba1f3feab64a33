package com.easy.wood;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests 使用的请求参数类型（对应 Glide 注解处理器生成的 GlideOptions）
 */
public final class GlideOptions extends RequestOptions {
}
