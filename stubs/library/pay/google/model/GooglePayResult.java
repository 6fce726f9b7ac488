/*
 * Stand-in for the Google Play billing library's GooglePayResult (library.pay.google.model, not
 * served): the outcome of a billing call, as a success flag and the billing response code.
 */
package library.pay.google.model;

public class GooglePayResult {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_ITEM_NOT_OWNED = 8;

    public final boolean flag;
    public final int response;

    public GooglePayResult(int response) {
        this.response = response;
        this.flag = response == RESPONSE_OK;
    }

    @Override
    public String toString() {
        return "GooglePayResult{flag=" + flag + ", response=" + response + "}";
    }
}
