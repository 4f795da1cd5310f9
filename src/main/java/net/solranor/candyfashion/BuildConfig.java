package net.solranor.candyfashion;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.solranor.candyfashion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "armv7";
  public static final int VERSION_CODE = 182;
  public static final String VERSION_NAME = "1.2-arm";
}
