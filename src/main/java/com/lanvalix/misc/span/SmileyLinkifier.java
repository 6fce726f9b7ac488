/*
 * Turns chat text into SpannableStrings in which expression codes become smiley images and URLs
 * become colored, clickable links. buildLinkedText checks SpannableCache under the caller's tag
 * first, and only on a miss runs the expression conversion, URL extraction and span attachment,
 * then stores the result. addUrlSpan attaches a click span and a color span over each URL range,
 * and findActivity unwraps the clicked view's context to reach its Activity. Both public methods
 * return null on blank input or on any thrown error, which is logged.
 */
package com.lanvalix.misc.span;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.link.LinkHandler;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.lanvalix.common.url.LinkSpec;
import com.lanvalix.common.url.UrlClickableSpan;
import com.lanvalix.common.url.UrlUtils;
import com.lanvalix.model.emoji.SmilyService;

import java.util.List;

/**
 * to be used to linkify the desired text passed in, to support expression and html page link
 */
public class SmileyLinkifier {

    /**
     * Appended to the text before conversion in buildLinkedText, so the result is one character
     * longer than the input.
     */
    public static String separator = " ";

    /**
     * 获取表情替换String
     */
    public static SpannableString getSmileyString(String content, long sendUid) {
        // Null is returned for blank content and when conversion throws.
        SpannableString returnString = null;
        try {
            if (ObjectUtils.isBlank(content))
                return returnString;

            Context myT = AppInfoUtils.getAppContext();

            // Converts with the application context and mode 3, while buildLinkedText uses the
            // caller's context and mode 1.
            returnString = SmilyService.getExpressionString(myT, content, 3);
        } catch (Throwable t) {
            AppLogger.e(t);
        }
        return returnString;
    }

    /**
     * 构建link OR 表情SpannableString
     */
    public static SpannableString buildLinkedText(Activity context, String text, final String tag,
                                                  int colorId) {
        // Null for blank text, and for any error raised while looking up, building or caching the
        // span.
        SpannableString returnString = null;
        try {
            //先验证缓存数据SpannableString，如果是同一条消息将不需要去从新生成
            if (ObjectUtils.isBlank(text)) {
                return returnString;
            }

            // The tag alone is the cache key, so the same tag returns the first span built for it
            // even if the text or color differs. A null tag makes the LruCache lookup throw, which
            // is caught below and yields null.
            String cache_tag = tag;//tag设置为key
            // A cache hit returns the same SpannableString instance every other caller with this
            // tag receives.
            returnString = SpannableCache.getCachedSpan(cache_tag);

            if (ObjectUtils.isNull(returnString)) {
                //Spinnable添加表情和超链接
                Context myT = context;

                // URL offsets are found in the converted string, not in the raw text, so the link
                // spans match the positions after expression replacement.
                returnString = SmilyService.getExpressionString(myT, text + separator, 1);

                // add hyper link
                //提取url地址
                List<LinkSpec> urls = UrlUtils.getUrl(returnString);

                // With no URLs found, the span holds only expressions.
                if (!ObjectUtils.isEmptyCollection(urls)) {
                    String name;
                    for (LinkSpec spec : urls) {
                        // Each link gets an empty value for addUrlSpan's uid parameter.
                        name = "";
                        addUrlSpan(context, returnString, spec.url, name, spec.start, spec.end, colorId);
                    }
                }

                // Only built spans are cached; the blank-text and error paths store nothing.
                SpannableCache.putCachedSpan(cache_tag, returnString);
            }
        } catch (Throwable t) {
            // Any Throwable is logged, and null is returned if it was raised before returnString
            // was assigned.
            AppLogger.e(t);
        }
        return returnString;
    }

    /**
     * Skips a null span or blank URL. start and end must lie inside s, or setSpan throws.
     */
    private static void addUrlSpan(final Activity activity, SpannableString s, final String url,
                                   final String uid, int start, int end, int colorId) {
        if (ObjectUtils.isNull(s) || ObjectUtils.isBlank(url))
            return;

        s.setSpan(new UrlClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Resolved when the link is clicked, not when it is built, so the span works in
                // whatever Activity the view is attached to.
                Activity current = findActivity(widget.getContext());
                if (current == null)
                    return;
                ((LinkHandler) null).openLinkWithTracking(current, url, uid);
            }
        }, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // colorId must be a color resource id. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of the link and color.
        s.setSpan(new ForegroundColorSpan(ResUtils.getResources2().getColor(colorId)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached once a base context is not a ContextWrapper. The click then does nothing.
        return null;
    }
}
