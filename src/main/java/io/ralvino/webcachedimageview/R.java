package io.ralvino.webcachedimageview;

public final class R {
    public static final class styleable {
        public static final int WebCachedImageView_cache_mode = 0x00000000;
        public static final int WebCachedImageView_memoryPercentToUse = 0x00000001;

        public static final int[] WebCachedImageView = {
                0x7f0100de, 0x7f0100df
        };
    }

    public static final class id {
        public static final int disk = 0x7f0c0038;
        public static final int memory = 0x7f0c0039;
        public static final int no_cache = 0x7f0c003a;
    }

    public static final class attr {
        public static final int cache_mode = 0x7f0100de;
        public static final int memoryPercentToUse = 0x7f0100df;
    }
}
