/*
 * Formats a user's stored birthday timestamp with the given date format, returning an empty string
 * when the timestamp is zero or formatting throws.
 */
package base.sys.activity.auth;

import base.auth.model.AuthUser;
import base.common.logger.AppLogger;

import app.util.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthBirthdayUtils {

    /**
     * 格式化生日
     *
     * @param authUser       用户对象
     * @param dateFormat     日期格式化对象
     * @return 格式化好的生日
     */
    public static String formatBirthday(AuthUser authUser, SimpleDateFormat dateFormat) {
        long birthTime = authUser.getUserBirthday();
        // Zero means no birthday is set.
        if (!ObjectUtils.isZeroLong(birthTime)) {
            try {
                return dateFormat.format(new Date(birthTime));
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
        return "";
    }
}
