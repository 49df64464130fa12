/* Stand-in for the Google Drive Android API (see Drive): a new file's title, type and star. */
package com.google.android.gms.drive;

public class MetadataChangeSet {
    final String title;
    final String mimeType;
    final boolean starred;

    MetadataChangeSet(Builder builder) {
        title = builder.title;
        mimeType = builder.mimeType;
        starred = builder.starred;
    }

    /**
     * Lacks the Drive library's setters for description, pinning and custom properties.
     */
    public static class Builder {
        private String title;
        private String mimeType;
        private boolean starred;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setStarred(boolean starred) {
            this.starred = starred;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
