package com.zenderen.android.common.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type that GlideRequests keeps as its defaults; it adds nothing to
 * RequestOptions, whose clone keeps this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
