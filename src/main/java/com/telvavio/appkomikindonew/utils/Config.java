package com.telvavio.appkomikindonew.utils;

/**
 * Where the app reads its content, and its ad and licence settings. Every content URL starts with
 * JSON_URL_HOME, built from one base URL: the system property "komikindo.server", or else the
 * content server on this machine.
 */
public class Config {

    public static final String SERVER = System.getProperty("komikindo.server", "http://127.0.0.1:8080/");

    /** The home answer, and the prefix of every detail and chapter URL. */
    public static String JSON_URL_HOME = SERVER + "?";
    /** Followed by "type=..&status=..&genre[]=..&" and so on. */
    public static String JSON_URL_FILTER = JSON_URL_HOME + "filter=1&";
    /** Followed by a name, then "&paged=" and the page. */
    public static String JSON_GENRE = JSON_URL_HOME + "term=genres&name=";
    public static String JSON_Term_Content = JSON_URL_HOME + "term=content&name=";
    public static String JSON_Term_Theme = JSON_URL_HOME + "term=theme&name=";
    public static String JSON_Term_Demograpic = JSON_URL_HOME + "term=demographic&name=";
    /** Followed by the page. */
    public static String JSON_Komik_Bewarna = JSON_URL_HOME + "list=colored&paged=";
    public static String JSON_Hitam_Putih = JSON_URL_HOME + "list=blackwhite&paged=";
    public static String JSON_URL_LIST = JSON_URL_HOME + "list=az&paged=";
    public static String JSON_Manga = JSON_URL_HOME + "list=Manga&paged=";
    public static String JSON_Manhua = JSON_URL_HOME + "list=Manhua&paged=";
    public static String JSON_Manhwa = JSON_URL_HOME + "list=Manhwa&paged=";
    /** Followed by the words searched for. */
    public static String JSON_SEARCH = JSON_URL_HOME + "search=";
    /** The favourites that were updated lately. */
    public static String JSON_URL_LISTUPDATE = JSON_URL_HOME + "listupdate=1";

    public static String Ironsrc_appKey = "komikindo";
    public static String Ironsrc_interstial = "DefaultInterstitial";
    public static String Ironssrc_reward = "DefaultRewardedVideo";
    /** The Play licensing key: none is kept here. */
    public static String licensiplaystore = "";

    /**
     * True only in the alternative build, which shows adult content; this is the Play build.
     */
    public boolean versialter() {
        return false;
    }
}
