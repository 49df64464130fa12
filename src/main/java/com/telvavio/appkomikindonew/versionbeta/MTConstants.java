package com.telvavio.appkomikindonew.versionbeta;

import com.telvavio.appkomikindonew.R;

/**
 * The beta section's constants.
 */
public class MTConstants {

    /** One icon per tab of MainBetaActivity: the manga, then the novels. */
    public static final int[] TAB_ICONS = {R.drawable.ic_emojione_flag_for_japan, R.drawable.ic_view_list_black_24dp};
}
