package c.k.b.b.a.c;

/**
 * Stand-in for a YouTube playlist item: e() content details (e() video id), f() snippet
 * (e() thumbnails: e() standard: e() url; f() title).
 */
public class b_2 {
    private final ContentDetails contentDetails;
    private final Snippet snippet;

    public b_2(String videoId, String title, String thumbnailUrl) {
        this.contentDetails = new ContentDetails(videoId);
        this.snippet = new Snippet(title, new Thumbnails(new Thumbnail(thumbnailUrl)));
    }

    public ContentDetails e() {
        return contentDetails;
    }

    public Snippet f() {
        return snippet;
    }

    public static class ContentDetails {
        private final String videoId;

        ContentDetails(String videoId) {
            this.videoId = videoId;
        }

        /** The video id. */
        public String e() {
            return videoId;
        }
    }

    public static class Snippet {
        private final String title;
        private final Thumbnails thumbnails;

        Snippet(String title, Thumbnails thumbnails) {
            this.title = title;
            this.thumbnails = thumbnails;
        }

        /** The thumbnails. */
        public Thumbnails e() {
            return thumbnails;
        }

        /** The title. */
        public String f() {
            return title;
        }
    }

    public static class Thumbnails {
        private final Thumbnail standard;

        Thumbnails(Thumbnail standard) {
            this.standard = standard;
        }

        /** The standard thumbnail. */
        public Thumbnail e() {
            return standard;
        }
    }

    public static class Thumbnail {
        private final String url;

        Thumbnail(String url) {
            this.url = url;
        }

        /** The URL. */
        public String e() {
            return url;
        }
    }
}
