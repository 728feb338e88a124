package air.br.com.calnovex.FLVPlayer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
