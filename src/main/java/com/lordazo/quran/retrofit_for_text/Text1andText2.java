package com.lordazo.quran.retrofit_for_text;

import okhttp3.ResponseBody;

/**
 * Carries the two text responses together as one value. Either field holds whatever the caller
 * passed.
 */
public class Text1andText2 {

    public ResponseBody text1;
    public ResponseBody text2;

    public Text1andText2(ResponseBody t1, ResponseBody t2) {
        text1 = t1;
        text2 = t2;
    }

}
