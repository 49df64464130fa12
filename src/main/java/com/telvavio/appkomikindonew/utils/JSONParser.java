package com.telvavio.appkomikindonew.utils;

/**
 * Reads JSON answers; the screens that hold one parse their answers themselves.
 */
public class JSONParser {
}
