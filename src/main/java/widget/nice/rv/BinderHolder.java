/*
 * Holds the one AttachAware that a wrapping adapter binds or clears.
 */
package widget.nice.rv;

public final class BinderHolder {

    private AttachAware aware;

    void bind(AttachAware aware) {
        this.aware = aware;
    }


}
