package it.alberex.livecamviewfree;

/**
 * The attribute arrays of the custom views, declared in res/values/attrs.xml.
 */
public final class StyleableIds {
    public static final int[] MainButtonView = R.styleable.MainButtonView;
    public static final int[] MyTextView = R.styleable.MyTextView;
}
