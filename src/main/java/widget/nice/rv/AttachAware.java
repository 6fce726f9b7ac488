package widget.nice.rv;

/**
 * The wrapping adapter that a BinderHolder is bound to while it wraps the holder's adapter.
 */
interface AttachAware {
}
