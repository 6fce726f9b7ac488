package widget.nice.rv;

public final class BinderHolder {

    /**
     * HeaderFooterAdapter passes itself on creation and null on release.
     */
    void bind(AttachAware aware) {
        throw null;
    }


}
