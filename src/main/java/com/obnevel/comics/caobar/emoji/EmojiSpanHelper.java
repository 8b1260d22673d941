/*
 * Turns text with [e]name[/e] markers into spannable text where each marker is drawn as a 20dp
 * drawable named emoji_ plus the marker body, and turns such spans back into characters. The
 * comment builders also prefix a colored nick name, an optional reply name and optional badge
 * placeholders. Each builder first passes its text through EmojiDataLoader.encodeEmoji, then
 * matches markers lazily so adjacent markers stay separate. Image spans carry their drawable name
 * as source, which spansToText uses to rebuild the characters.
 */
package com.obnevel.comics.caobar.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.util.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanHelper {
    /**
     * Spans cover the whole marker, so the marker text stays in the builder but is drawn as the
     * image.
     */
    public static SpannableStringBuilder buildEmojiText (String codes, Context context) {
    	String pattern="\\[e\\](.*?)\\[/e\\]";
    	Pattern emoji = Pattern.compile(pattern); 
    	Resources res=context.getResources();
    	codes = EmojiDataLoader.getInstance(context).encodeEmoji(codes);
    	Matcher matcher = emoji.matcher(codes);
    	SpannableStringBuilder builder=new SpannableStringBuilder(codes);
    	while (matcher.find()) { 
            String key = matcher.group();
            try {
                // The name is the text between the first ']' and the last '[': "[e]abc[/e]" gives
                // drawable emoji_abc. A missing drawable (id 0) leaves the marker as plain text.
                int resId = res.getIdentifier("emoji_" + key.substring(key.indexOf("]") + 1, key.lastIndexOf("[")), "drawable", context.getPackageName()); 
                if (resId != 0) { 
                	Drawable d=res.getDrawable(resId);
                	d.setBounds(0, 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
                	// The drawable name is stored as the span source so spansToText can map the
                	// image back to characters.
                	builder.setSpan(new ImageSpan(d, "emoji_" + key.substring(key.indexOf("]") + 1, key.lastIndexOf("["))), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } 
            } catch (Exception e) {
            	// Any exception stops the loop, leaving the remaining markers as plain text while
            	// spans already set are kept.
            	break;
			} 
        } 
        return builder; 
    }
    
    public static SpannableStringBuilder buildCommentSpan (String nickName,String replyName ,String codes,int color, Context context) {
    	StringBuffer buf = new StringBuffer();
    	int namespanstart = 0;
    	int namespanend = 0;
    	int replynamespanstart = 0;
    	int replynamespanend = 0;
    	if(!TextUtils.isEmpty(nickName)){
    		namespanstart = 0;
    		// The +1 widens the color span over the space after the name: "Ann" gives 0 to 4,
    		// covering "Ann ".
    		namespanend = nickName.length() + 1;
    		buf.append(nickName);
    		if(!TextUtils.isEmpty(replyName)){
    			buf.append(" 回复 ");
    			
    			// The reply span starts after " 回复 " and covers the reply name plus " : "; nick
    			// "Ann" and reply "Bo" give "Ann 回复 Bo : " with the span from 7 to 12.
    			replynamespanstart = buf.toString().length();
    			buf.append(replyName).append(" : ");
    			replynamespanend = buf.toString().length();
    		}else{
    		    buf.append(" : ");
    		}
    	}
    	
    	buf.append(TextUtils.isEmpty(codes) ? "" : codes);
    	
    	String pattern="\\[e\\](.*?)\\[/e\\]";
    	Pattern emoji = Pattern.compile(pattern); 
    	Resources res=context.getResources();
    	codes = EmojiDataLoader.getInstance(context).encodeEmoji(buf.toString());
    	Matcher matcher = emoji.matcher(codes);
    	SpannableStringBuilder builder = new SpannableStringBuilder(codes);
    	// color is a color resource id, resolved through the application context.
    	if(!TextUtils.isEmpty(nickName))
    		builder.setSpan(new ForegroundColorSpan(ComicsApplication.getAppContext().getResources().getColor(color)), namespanstart, namespanend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	if(!TextUtils.isEmpty(replyName))
    		builder.setSpan(new ForegroundColorSpan(ComicsApplication.getAppContext().getResources().getColor(color)), replynamespanstart, replynamespanend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	while (matcher.find()) { 
            String key = matcher.group();
            try {
                int resId = res.getIdentifier("emoji_" + key.substring(key.indexOf("]") + 1, key.lastIndexOf("[")), "drawable", context.getPackageName()); 
                if (resId != 0) { 
                	Drawable d=res.getDrawable(resId);
                	d.setBounds(0, 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
                	builder.setSpan(new ImageSpan(d, "emoji_" + key.substring(key.indexOf("]") + 1, key.lastIndexOf("["))), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } 
            } catch (Exception e) {
            	break;
			} 
        } 
        return builder; 
    }
    public static SpannableStringBuilder buildCommentSpanWithIcon (String nickName,String replyName ,String codes,int color, Context context,boolean icon,boolean iconreply) {
    	StringBuffer buf = new StringBuffer();
    	// end of the leading "icon" placeholder; the image covers the four characters before it
    	int iconspanend = 0;
    	// end of the "icon" placeholder before the reply name, drawn the same way
    	int replyiconspanend = 0;
    	int namespanend = 0;
    	int replynamespanstart = 0;
    	int replynamespanend = 0;
    	
    	if(icon){
    		buf.append("icon");
    		iconspanend = buf.length();
    	}
    	if(!TextUtils.isEmpty(nickName)){
    		// With icon on and nick "Ann", buf becomes "iconAnn : ", iconspanend is 4 and
    		// namespanend 4+3+1 = 8, so the color span from 0 to 8 also covers the badge.
    		namespanend = iconspanend+nickName.length() + 1;
    		buf.append(nickName);
    		if(!TextUtils.isEmpty(replyName)){
    			buf.append(" 回复 ");
    			// The reply badge is only added when a reply name exists, so iconreply alone adds
    			// nothing.
    			if(iconreply){
    				buf.append("icon");
    				replyiconspanend = buf.length();
    			}
    			replynamespanstart = buf.toString().length();
    			buf.append(replyName).append(" : ");
    			replynamespanend = buf.toString().length();
    		}else{
    		    buf.append(" : ");
    		}
    	}
    	
    	buf.append(TextUtils.isEmpty(codes) ? "" : codes);
    	
    	String pattern="\\[e\\](.*?)\\[/e\\]";
    	Pattern emoji = Pattern.compile(pattern); 
    	Resources res=context.getResources();
    	codes = EmojiDataLoader.getInstance(context).encodeEmoji(buf.toString());
    	Matcher matcher = emoji.matcher(codes);
    	SpannableStringBuilder builder = new SpannableStringBuilder(codes);
    	if(icon||iconreply){
        	// One drawable at its intrinsic size backs both badge spans, each covering the four
        	// letters of its "icon" placeholder; an end of zero means that placeholder was not
        	// added.
        	Drawable drawable = context.getResources().getDrawable(R.drawable.img_builder);
    		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    		if(iconspanend > 0)
    			builder.setSpan(new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM), iconspanend - 4, iconspanend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		if(replyiconspanend > 0)
    			builder.setSpan(new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM), replyiconspanend - 4, replyiconspanend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	if(!TextUtils.isEmpty(nickName))
    		builder.setSpan(new ForegroundColorSpan(ComicsApplication.getAppContext().getResources().getColor(color)), 0, namespanend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	if(!TextUtils.isEmpty(replyName))
    		builder.setSpan(new ForegroundColorSpan(ComicsApplication.getAppContext().getResources().getColor(color)), replynamespanstart, replynamespanend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	while (matcher.find()) { 
            String key = matcher.group();
            try {
                int resId = res.getIdentifier("emoji_" + key.substring(key.indexOf("]") + 1, key.lastIndexOf("[")), "drawable", context.getPackageName()); 
                if (resId != 0) { 
                	Drawable d=res.getDrawable(resId);
                	d.setBounds(0, 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
                	builder.setSpan(new ImageSpan(d, "emoji_" + key.substring(key.indexOf("]") + 1, key.lastIndexOf("["))), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } 
            } catch (Exception e) {
            	break;
			} 
        } 
        return builder; 
    }
    /**
     * Each emoji image span is swapped for the characters its source names; start and end are read
     * per span because each replace shifts later span positions. Spans whose source is null or
     * lacks "emoji", such as the badge spans, keep their underlying text, e.g. "icon".
     */
    public static String spansToText(CharSequence text, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ImageSpan[] spans = builder.getSpans(0, text.length(), ImageSpan.class);
        int i = 0;
        while (i < spans.length) {
            ImageSpan span = spans[i];
            String key = span.getSource();
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);

            if (key != null && key.contains("emoji")) {
                builder.replace(start, end, emojiCodeToChars(key));
            }
            i++;
        }
        // Remaining spans are dropped before the text is returned as a plain String.
        builder.clearSpans();
        return builder.toString();
    }

    // turns a name like "emoji_xxxx" or "emoji_xxxx_yyyy" (hex code points) into its characters
    private static String emojiCodeToChars(String key) {
        // Drops everything up to the first underscore: "emoji_abc" leaves "abc".
        key = key.substring(key.indexOf("_") + 1);
        String tmp;
        // Six or more characters are read as two hex code points joined by '_', e.g. "abc_def"
        // gives 0xabc then 0xdef; shorter keys are one code point. Character.toChars may return
        // one or two chars, so the joined array is sized from both results.
        if (key.length() >= 6) {
            String[] codes = key.split("_");
            char[] code1 = Character.toChars(Integer.parseInt(codes[0], 16));
            char[] code2 = Character.toChars(Integer.parseInt(codes[1], 16));
            char[] code = new char[code1.length + code2.length];
            for (int i = 0; i < code1.length; i++) {
                code[i] = code1[i];
            }
            for (int i = code1.length; i < code.length; i++) {
                code[i] = code2[i - code1.length];
            }
            tmp = new String(code);
        } else {
            tmp = new String(Character.toChars(Integer.parseInt(key, 16)));
        }
        return tmp;
    }
}
