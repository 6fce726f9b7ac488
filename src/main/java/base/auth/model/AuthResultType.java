package base.auth.model;

/**
 * Why a third-party sign-in ended without a token.
 */
public enum AuthResultType {
    ERROR,
    CANCEL
}
