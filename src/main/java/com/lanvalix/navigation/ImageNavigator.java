/*
 * Routes image flows to concrete activities: filtering, cropping, album selection, browsing, feed
 * editing and scanning. Most methods turn an ImageFilterSourceType into an activity class through
 * an if-else chain. When the type has no screen, the class stays null and the method starts
 * nothing. The chosen class is started through the inherited startActivity with an IntentSetter.
 * That setter copies the image path or list, the caller's "FROM_TAG" and, for selection, the
 * source type's code. No state is kept between calls.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;

import app.util.ObjectUtils;

import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.image.browser.ui.MDImageBrowserChatActivity;
import com.lanvalix.md.image.browser.ui.MDImageBrowserData;
import com.lanvalix.md.image.select.ui.MDImageCropFeedActivity;
import com.lanvalix.md.image.select.ui.MDImageEditFeedCaptureActivity;
import com.lanvalix.md.image.select.ui.MDImageEditFeedCreateActivity;
import com.lanvalix.md.image.select.ui.MDImageEditFeedPreviewActivity;
import com.lanvalix.md.image.select.ui.MDImageFilterAvatarActivity;
import com.lanvalix.md.image.select.ui.MDImageFilterChatActivity;
import com.lanvalix.md.image.select.ui.MDImageScanChatActivity;
import com.lanvalix.md.image.select.ui.MDImageScanFeedActivity;
import com.lanvalix.md.image.select.ui.MDImageSelectAvatarActivity;
import com.lanvalix.md.image.select.ui.MDImageSelectAvatarSignActivity;
import com.lanvalix.md.image.select.ui.MDImageSelectChatActivity;
import com.lanvalix.md.image.select.ui.MDImageSelectFeedbackActivity;
import com.lanvalix.md.image.select.ui.MDImageSelectLiveCoverActivity;

import java.util.ArrayList;

public class ImageNavigator extends ActivityNavigator {

    /**
     * Maps the source type to one of three screens. The three avatar sources, capture and album, and
     * the live-room cover share the avatar crop screen.
     */
    public static void openImageFilter(Activity activity, String image, String fromTag, ImageFilterSourceType sourceType) {
        // Stays null for any type not listed below, including a null sourceType, since every test
        // compares by identity.
        Class actClass = null;

        if (ImageFilterSourceType.CAPTURE_EDIT_AVATAR == sourceType
                || ImageFilterSourceType.ALBUM_EDIT_AVATAR == sourceType
                || ImageFilterSourceType.ALBUM_EDIT_AVATAR_SIGN == sourceType
                || ImageFilterSourceType.ALBUM_LIVE_COVER == sourceType) {
            actClass = MDImageFilterAvatarActivity.class;
        } else if (ImageFilterSourceType.CAPTURE_EDIT_FEED == sourceType) {
            actClass = MDImageEditFeedCaptureActivity.class;
        } else if (ImageFilterSourceType.CAPTURE_EDIT_CHAT == sourceType) {
            actClass = MDImageFilterChatActivity.class;
        }

        // Returns without starting anything when the type has no screen or the path is blank. For
        // example, CAPTURE_EDIT_FEED with an empty path does nothing, while CAPTURE_EDIT_FEED with
        // a path starts MDImageEditFeedCaptureActivity.
        if (ObjectUtils.isNull(actClass) || ObjectUtils.isBlank(image)) {
            return;
        }

        startActivity(activity, actClass, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("image", image);
                intent.putExtra("FROM_TAG", fromTag);
            }
        });
    }

    /**
     * Takes no source type, since the crop screen is fixed, and passes the int from along as
     * "from". Unlike the other openers here, it goes through the inherited launch with the fixed
     * value 358, where the QR scan opener passes 459.
     */
    public static void openImageCrop(Activity activity, String image, String fromTag, int from) {
        launch(activity, MDImageCropFeedActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("image", image);
                intent.putExtra("FROM_TAG", fromTag);
                intent.putExtra("from", from);
            }
        }, 358);
    }

    /**
     * Delegates with a null list, so the "images" extra is never written on this path.
     */
    public static void openImageSelect(Activity activity, String fromTag, ImageFilterSourceType sourceType) {
        openImageSelectWithList(activity, fromTag, sourceType, null);
    }

    public static void openImageSelectWithList(Activity activity, String fromTag, ImageFilterSourceType sourceType, ArrayList<String> images) {
        // Five album types have screens here; the capture types and ALBUM_EDIT_FEED fall through
        // and leave actClass null.
        Class actClass = null;
        if (ImageFilterSourceType.ALBUM_EDIT_AVATAR == sourceType) {
            actClass = MDImageSelectAvatarActivity.class;
        } else if (ImageFilterSourceType.ALBUM_EDIT_CHAT == sourceType) {
            actClass = MDImageSelectChatActivity.class;
        } else if (ImageFilterSourceType.ALBUM_EDIT_FEEDBACK == sourceType) {
            actClass = MDImageSelectFeedbackActivity.class;
        } else if (ImageFilterSourceType.ALBUM_EDIT_AVATAR_SIGN == sourceType) {
            actClass = MDImageSelectAvatarSignActivity.class;
        } else if (ImageFilterSourceType.ALBUM_LIVE_COVER == sourceType) {
            actClass = MDImageSelectLiveCoverActivity.class;
        }

        if (ObjectUtils.allNotNull(actClass)) {
            startActivity(activity, actClass, new IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    // A null or empty list leaves the "images" key out entirely rather than
                    // writing an empty list.
                    if (!ObjectUtils.isEmptyCollection(images)) {
                        intent.putStringArrayListExtra("images", images);
                    }
                    intent.putExtra("FROM_TAG", fromTag);
                    // Reached only for a matched type, so sourceType is non-null when getCode()
                    // runs; the code, not the enum, travels in the Intent.
                    intent.putExtra("ImageFilterSourceType", sourceType.getCode());
                }
            });
        }
    }

    /**
     * Starts the chat image browser only for non-null data. The data travels as a single object
     * under "images", the key other methods here use for string lists.
     */
    public static void openImageBrowser(Activity activity, MDImageBrowserData data) {
        if (ObjectUtils.allNotNull(data)) {
            startActivity(activity, MDImageBrowserChatActivity.class, new IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("images", data);
                }
            });
        }
    }

    public static void openImageEditFeed(Activity activity, String fromTag, ArrayList<String> images, int from, boolean preview) {
        // The preview flag picks the preview screen, otherwise the create screen; both get the
        // same extras.
        startActivity(activity, preview ? MDImageEditFeedPreviewActivity.class : MDImageEditFeedCreateActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                // Follows the same rule as selection: there is no "images" key when the list is
                // null or empty.
                if (!ObjectUtils.isEmptyCollection(images)) {
                    intent.putStringArrayListExtra("images", images);
                }
                intent.putExtra("FROM_TAG", fromTag);
                intent.putExtra("from", from);
            }
        });
    }

    /**
     * Only ALBUM_EDIT_CHAT and ALBUM_EDIT_FEED have scan screens; any other type returns before
     * starting.
     */
    public static void openImageScan(Activity activity, String fromTag, int pageTag, ImageFilterSourceType sourceType) {
        Class actClass = null;
        if (ImageFilterSourceType.ALBUM_EDIT_CHAT == sourceType) {
            actClass = MDImageScanChatActivity.class;
        } else if (ImageFilterSourceType.ALBUM_EDIT_FEED == sourceType) {
            actClass = MDImageScanFeedActivity.class;
        }

        if (ObjectUtils.isNull(actClass)) {
            return;
        }

        startActivity(activity, actClass, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                // The page tag goes under the lowercase key "pagetag", beside the uppercase
                // "FROM_TAG".
                intent.putExtra("pagetag", pageTag);
                intent.putExtra("FROM_TAG", fromTag);
            }
        });
    }
}
