/*
 * TextView that colors every occurrence of one substring within a given text in a chosen color.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制TextView变色
 */
public class MyTextView extends TextView {

    public MyTextView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * 改变特定几个文字的颜色
     * @SpecifiedColor 指定颜色值
     * @fullText       全部文字
     * @specifiedText  指定文字
     */
    public void setSpecifiedTextsColor(String fullText, String specifiedText, int SpecifiedColor ){
        List<Integer> indexs = new ArrayList<Integer>();
        int start = 0;
        int strlength = specifiedText.length();
        String text = fullText;
        // Matches are found left to right without overlap. For "abab" and "ab", indexOf hits 0 and
        // start becomes 2; the remaining "ab" hits at 0, so index becomes 2 and start 4; the empty
        // remainder then ends the loop. An empty specifiedText skips the loop, so the text is set
        // with no color.
        while (strlength > 0) {
            int index = text.indexOf(specifiedText);
            if (index != -1) {
                // indexOf ran on the substring beginning at start, so adding start turns the
                // result back into a position in fullText.
                index+=start;
                indexs.add(index);
                start = index+strlength;
                text = fullText.substring(start);
            }else {
                break;
            }
        }
        SpannableStringBuilder s = new SpannableStringBuilder(fullText);
        for (Integer index : indexs) {
            s.setSpan(new ForegroundColorSpan(SpecifiedColor), index, index+strlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(s);
    }
}
