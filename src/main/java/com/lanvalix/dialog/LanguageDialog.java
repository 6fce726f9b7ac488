/*
 * Shows a single-choice language dialog with request code 334. It pre-selects the row for the
 * current language, read from LangPref, or from the device locale when the stored value is "auto".
 */
package com.lanvalix.dialog;

import base.sys.utils.BaseLanguageUtils;

import app.util.LocaleUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.dialog.utils.DialogItem;
import com.lanvalix.misc.LanguageSelector;
import com.lanvalix.model.pref.dev.LangPref;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends CommonDialogUtils {
	public static void showLanguageDialog(MDBaseActivity activity) {
		String lang = LangPref.getLanguage();
		if ("auto".equals(lang)) {
			lang = LocaleUtils.getCurrentLocale().getLanguage();
		}

		// Chinese uses the full locale string, for example "zh_TW" instead of "zh", so its
		// regional variants can be told apart.
		if (lang.equals("zh")) {
			lang = LocaleUtils.getCurrentLocale().toString();
		}

		// This is a language code, not a row position; the loop below converts it into one.
		int checkIndex = BaseLanguageUtils.Language.getLanguageByLocale(lang).getCode();

		List<BaseLanguageUtils.Language> languages = LanguageSelector.getLanguageList(lang);

		ArrayList<DialogItem> itemArrayList = new ArrayList<>();
		for (BaseLanguageUtils.Language language : languages) {
			itemArrayList.add(new DialogItem(language.getName(), language.getCode()));
		}

		int checkedIndex = 0;
		int size = itemArrayList.size();
		// The last row whose code matches wins; if no row matches, the first row stays selected.
		for (int i = 0; i < size; i++) {
			if (itemArrayList.get(i).getWhich() == checkIndex) {
				checkedIndex = i;
			}
		}

		DialogBuilder.buildSingleChoiceDialog(
				activity,
				ResUtils.getStringOrEmpty(R.string.setting_language),
				itemArrayList,
				ResUtils.getStringOrEmpty(R.string.string_confirm),
				ResUtils.getStringOrEmpty(R.string.string_cancel),
				checkedIndex,
				334);
	}
}
