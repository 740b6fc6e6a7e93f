package ralritor.beme.gamebai;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
