package com.telvavio.appkomikindonew.fragment;

import com.telvavio.appkomikindonew.utils.Config;

/**
 * The Manga list, one page at a time, as FragmentHitamPutih shows its own.
 */
public class FragmentManga extends FragmentHitamPutih {

    public FragmentManga() {
        MANGA = Config.JSON_Manga;
        heading = "Manga";
    }
}
