package base.auth.model;

/**
 * Account types a user signs in or binds with; value() is the code sent to and read from the
 * server ("type", "socialType").
 */
public enum LoginType {
    Unknown(0),
    Facebook(1),
    MOBILE(2),
    Google(3),
    Wechat(4),
    QQ(5),
    WEIBO(6);

    private final int code;

    LoginType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static LoginType valueOf(int code) {
        for (LoginType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }
}
