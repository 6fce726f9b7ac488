/*
 * Shows a full-screen notice that an account is forbidden, built from the intent extras "name" and
 * "userId" and a format string whose three arguments are the name, a bracketed id and a
 * community-guidelines phrase. onCreate colours the name and the id. It makes the community phrase
 * a blue clickable span that opens the guidelines web link. If building or setting the styled text
 * throws, it shows the plain formatted string instead. Tapping the close icon or the root layout
 * finishes the activity, through the click listeners that AlertDialogForbidActivity_ViewBinding
 * attaches.
 */
package com.lanvalix.md.dialog.extend;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ResUtils;

import base.common.logger.AppLogger;
import base.sys.web.WebLinkOpener;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.sys.GameWebLinkHandler;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.ui.span.ClickListenerSpan;

import widget.ui.view.utils.TextViewUtils;

public class AlertDialogForbidActivity extends MDBaseFullScreenActivity {
    @BindView(R.id.id_game_user_forbid_content_tv)
    public TextView userForbidContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_game_forbid_layout);
        enablePendingTransition();

        // A missing "name" extra gives null, and a missing "userId" gives 0, which is then shown
        // inside the id brackets.
        String accountName = getIntent().getStringExtra("name");
        long accountId = getIntent().getLongExtra("userId", 0);

        String txtGameId = ResUtils.getStringOrEmpty(R.string.string_game_id);
        // Concatenating with "" turns a null name into the text "null", so txtName is never null
        // and its length can always be taken below.
        String txtName = "" + accountName;
        // For example, with a game-id label L and id 42 this yields "(L42)", which is later
        // searched for in the formatted text.
        String txtId = "(" + txtGameId + accountId + ")";
        String txtCommunity = ResUtils.getStringOrEmpty(R.string.string_game_forbid_dialog_content_community);
        String txtForbidContent = ResUtils.getFormattedString(R.string.string_game_forbid_dialog_content,
                txtName,
                txtId,
                txtCommunity);

        // The raw template is read again so the name placeholder's position can be located.
        String template = ResUtils.getStringOrEmpty(R.string.string_game_forbid_dialog_content);
        try {
            SpannableString forbidContentSS = new SpannableString(txtForbidContent);
            // The name's start is taken as the offset of "%1$s" in the unformatted template. This
            // equals the name's offset in txtForbidContent only when nothing before that
            // placeholder grows during formatting. If the template lacks "%1$s", indexOf gives -1,
            // setSpan throws and the outer catch shows the plain text.
            int nameEnd = template.indexOf("%1$s") + txtName.length();
            // The id and community ranges are found by searching the formatted text itself, at the
            // first occurrence of each.
            int forbidIdEnd = txtForbidContent.indexOf(txtId) + txtId.length();
            int communityEnd = txtForbidContent.indexOf(txtCommunity) + txtCommunity.length();

            forbidContentSS.setSpan(
                    new ForegroundColorSpan(ResUtils.getColor2(R.color.color636B82)),
                    template.indexOf("%1$s"),
                    nameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            forbidContentSS.setSpan(
                    new ForegroundColorSpan(ResUtils.getColor2(R.color.color636B82)),
                    txtForbidContent.indexOf(txtId),
                    forbidIdEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // When the community phrase is not found, startIndex is -1, setSpan throws and the
            // outer catch takes over.
            int startIndex = txtForbidContent.indexOf(txtCommunity);
            int endIndex = startIndex + txtCommunity.length();

            // The click span and the blue colour span cover the same range, so the tappable words
            // are also the highlighted ones.
            forbidContentSS.setSpan(
                    new ClickListenerSpan(new RecyclerClickListener(this) {
                        @Override
                        protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
                            // The listener receives the activity as an argument and opens the
                            // community-guidelines URL with it.
                            WebLinkOpener.openNativeWebLink(activity, GameWebLinkHandler.getCommunityGuidelinesUrl());
                        }
                    }),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            forbidContentSS.setSpan(
                    new ForegroundColorSpan(ResUtils.getColor2(R.color.color3E93FD)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The inner catch covers only applying the spannable. The movement method below is
            // still set even when plain text was shown.
            try {
                TextViewUtils.setText(userForbidContentTv, forbidContentSS);
            } catch (Throwable e) {
                AppLogger.e(e);
                TextViewUtils.setText(userForbidContentTv, txtForbidContent);
            }

            // LinkMovementMethod routes touches on the text to clickable spans. The transparent
            // highlight hides the background it would otherwise paint over a pressed span.
            userForbidContentTv.setHighlightColor(Color.TRANSPARENT);
            userForbidContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Throwable e) {
            AppLogger.e(e);
            TextViewUtils.setText(userForbidContentTv, txtForbidContent);
        }
    }

    @OnClick({R.id.id_game_close_iv, R.id.root_layout})
    public void onViewClickListener(View view) {
        int viewId = view.getId();
        // Both bound views close the notice, so a tap on the background dismisses it like the
        // close icon.
        if (viewId == R.id.id_game_close_iv || viewId == R.id.root_layout) {
            finish();
        }
    }
}
