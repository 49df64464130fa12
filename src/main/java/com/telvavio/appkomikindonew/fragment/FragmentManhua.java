package com.telvavio.appkomikindonew.fragment;

import com.telvavio.appkomikindonew.utils.Config;

/**
 * The Manhua list, one page at a time, as FragmentHitamPutih shows its own.
 */
public class FragmentManhua extends FragmentHitamPutih {

    public FragmentManhua() {
        MANGA = Config.JSON_Manhua;
        heading = "Manhua";
    }
}
