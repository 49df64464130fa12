package com.telvavio.appkomikindonew.tester;

import java.util.ArrayList;

/**
 * Told when a page of the preview grid is tapped.
 */
public interface itemClickListener {

    void onPicClicked(PicHolder holder, int position, ArrayList<pictureFacer> pics);

    void onPicClicked(String pictureFolderPath, String folderName);
}
