/*
 * Builds a browse page address. A null genre gives the top-novel listing, and any other genre is
 * mapped through NConstant.genres into a category path. Locale.US keeps the page number in ASCII
 * digits.
 */
package com.telvavio.appkomikindonew.versionbeta.networking.novel;

import java.util.Locale;

public class NApiBuilder {

    public static String browse(String genre, int page) {
        if (genre == null)
            return String.format(Locale.US, "https://www.readlightnovel.me/top-novel/%d", page);
        return String.format(Locale.US, "https://www.readlightnovel.me/category/%s/%d",
                NConstant.genres.get(genre), page);
    }

}
