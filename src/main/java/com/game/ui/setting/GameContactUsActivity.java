/*
 * Shows the contact page, whose underlined email text opens a prefilled feedback email through
 * EmailSender.
 */
package com.game.ui.setting;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import base.sys.share.lib.EmailSender;
import base.sys.utils.MeUserCache;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.model.service.MeService;

import widget.md.view.layout.CommonToolbar;

public class GameContactUsActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_email)
    TextView emailTv;

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_contact_us_layout);

        commonToolbar.setToolbarClickListener(this);
        // setFlags replaces the paint's entire flag set with underline only, so anti-aliasing has
        // to be turned back on afterwards.
        emailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        emailTv.getPaint().setAntiAlias(true);
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    @OnClick({R.id.id_email})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_email:
                sendFeedbackEmail();
                break;
        }
    }

    private void sendFeedbackEmail() {
        String emailAddr = "support@contact.example";
        // The email body is the describe text, then ten line breaks, then the user name, then the
        // labeled user id on the last line. The recipient is the fixed address held in emailAddr.
        EmailSender.send(this, emailAddr, null,
                getString(R.string.string_game_contact_us_email_text_describe) +
                        "\n\n\n\n\n\n\n\n\n\n" +
                        MeService.getMeUserName() + "\n" +
                        getString(R.string.string_game_user_id) + " " +
                        MeUserCache.getUserId()
        );
    }
}
