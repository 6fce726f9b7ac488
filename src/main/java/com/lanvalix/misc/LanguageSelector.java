/*
 * Builds the list of languages shown to the user and marks the one whose locale equals the given
 * locale as selected. The select flag lives on the shared Language values, so each call changes
 * what every holder of those values sees.
 */
package com.lanvalix.misc;

import base.sys.utils.BaseLanguageUtils;

import app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguageSelector extends BaseLanguageUtils {

    public static List<Language> getLanguageList(String locale) {
        // A blank or unsupported locale returns all languages without touching any flag, so each
        // flag stays as the last call left it.
        if (ObjectUtils.isBlank(locale) || !BaseLanguageUtils.getSupportedLanguages().contains(locale)) {
            return Arrays.asList(Language.values());
        }
        List<Language> langList = new ArrayList<>();
        for (Language language : Language.values()) {
            // Clears the flag first so that a language chosen by an earlier call does not stay
            // selected.
            language.setSelect(false);
            if (language.getLocale().equals(locale)) {
                language.setSelect(true);
            }
            langList.add(language);
        }
        return langList;
    }
}
