/* Stand-in for the Google Drive Android API (see Drive): a file to create, with its metadata. */
package com.google.android.gms.drive;

public class CreateFileActivityOptions {
    final DriveContents contents;
    final MetadataChangeSet metadata;

    CreateFileActivityOptions(Builder builder) {
        contents = builder.contents;
        metadata = builder.metadata;
    }

    /**
     * Lacks the Drive library's setters for an activity title and start folder.
     */
    public static class Builder {
        private DriveContents contents;
        private MetadataChangeSet metadata;

        public Builder setInitialDriveContents(DriveContents contents) {
            this.contents = contents;
            return this;
        }

        public Builder setInitialMetadata(MetadataChangeSet metadata) {
            this.metadata = metadata;
            return this;
        }

        public CreateFileActivityOptions build() {
            return new CreateFileActivityOptions(this);
        }
    }
}
