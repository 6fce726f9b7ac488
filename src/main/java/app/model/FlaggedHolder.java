/*
 * An ObjectHolder that also carries a public enabled flag set at construction.
 */
package app.model;

public abstract class FlaggedHolder extends ObjectHolder {
    public boolean enabled;

    protected FlaggedHolder(Object value, boolean enabled,int errorCode) {
        super(value);
        this.enabled = enabled;
    }
}
