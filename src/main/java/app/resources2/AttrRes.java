/*
 * Named int constants, listed alphabetically, whose values also rise in that order. As static
 * final primitives they are inlined into using classes at compile time, so changing a value
 * requires recompiling those classes.
 */
package app.resources2;

public final class AttrRes {
    public static final int alpha = 2130968622;
    public static final int font = 2130969013;
    public static final int fontProviderAuthority = 2130969016;
    public static final int fontProviderCerts = 2130969017;
    public static final int fontProviderFetchStrategy = 2130969018;
    public static final int fontProviderFetchTimeout = 2130969019;
    public static final int fontProviderPackage = 2130969020;
    public static final int fontProviderQuery = 2130969021;
    public static final int fontStyle = 2130969022;
    public static final int fontVariationSettings = 2130969023;
    public static final int fontWeight = 2130969024;
    public static final int ttcIndex = 2130969655;
}
