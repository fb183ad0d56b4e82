/*
 * Captures a PageBuilder's field values into final fields, so later reassignments on the builder
 * do not change an existing snapshot.
 */
package app.collect2;

public final class PageSnapshot {
    public final String title;
    public final String url;
    public final String author;
    public final String summary;
    public final ImmutableList<String> tags;
    public final String language;
    public final Boolean published;
    public final Boolean draft;
    public final Boolean archived;
    public final Integer width;
    public final Integer height;

    public PageSnapshot(final PageBuilder requireBuilder) {
        this.title = requireBuilder.title;
        this.url = requireBuilder.url;
        this.author = requireBuilder.author;
        this.summary = requireBuilder.summary;
        // Casts the builder's Object tags to ImmutableList: a null passes, and any
        // non-ImmutableList throws ClassCastException during construction.
        this.tags = (ImmutableList) requireBuilder.tags;
        this.language = requireBuilder.language;
        this.published = requireBuilder.published;
        this.draft = requireBuilder.draft;
        this.archived = requireBuilder.archived;
        this.width = requireBuilder.width;
        this.height = requireBuilder.height;
    }
}
