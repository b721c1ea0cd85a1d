package uni.UNI1EA829D;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uni.UNI1EA829D";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2041;
  public static final String VERSION_NAME = "3.1.9";
}
