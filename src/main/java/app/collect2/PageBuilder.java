/*
 * Holds public, mutable page fields, all starting null, that PageSnapshot reads once when it is
 * built; tags is typed as plain Object.
 */
package app.collect2;

public final class PageBuilder {
    public String title;
    public String url;
    public String author;
    public String summary;
    public Object tags;
    public String language;
    public Boolean published;
    public Boolean draft;
    public Boolean archived;
    public Integer width;
    public Integer height;

    public PageBuilder(int i) {}
}
