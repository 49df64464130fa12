package com.telvavio.appkomikindonew.fragment;

import com.telvavio.appkomikindonew.utils.Config;

/**
 * The Manhwa list, one page at a time, as FragmentHitamPutih shows its own.
 */
public class FragmentManhwa extends FragmentHitamPutih {

    public FragmentManhwa() {
        MANGA = Config.JSON_Manhwa;
        heading = "Manhwa";
    }
}
