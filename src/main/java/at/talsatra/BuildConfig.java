package at.talsatra;

public final class BuildConfig
{
        public static final String APPLICATION_ID = "at.talsatra.android";
        public static final String BUILD_TYPE = "release";
        public static final String FLAVOR = "playStore";
        public static final boolean DEBUG = false;
        public static final boolean internalTesting = false;
        public static final int VERSION_CODE = 29;
        public static final String VERSION_NAME = "2.0.3";
        public static final boolean forceLogToSystem = true;
}
