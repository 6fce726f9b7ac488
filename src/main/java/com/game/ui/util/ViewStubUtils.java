package com.game.ui.util;

import android.view.View;

import com.game.widget.GameViewStub;

/**
 * Reaches the layout behind a GameViewStub. With show true the layout is inflated if needed and
 * shown; with show false the view is returned only if already inflated, else null.
 */
public class ViewStubUtils {

    public static View getView(GameViewStub stub, boolean show) {
        if (stub == null) {
            return null;
        }
        if (show) {
            stub.setVisibility(true);
        }
        return stub.getView(false);
    }

    public static View getOrInflate(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View getStubView(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View inflate(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View inflateStub(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View findStubView(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View findVisibleView(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View getLayout(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }
}
