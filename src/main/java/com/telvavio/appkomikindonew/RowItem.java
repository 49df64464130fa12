package com.telvavio.appkomikindonew;

/**
 * One image of a chapter being downloaded.
 */
public class RowItem {
}
