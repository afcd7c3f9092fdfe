/*
 * Builds one shared set of app-wide service objects and exposes them as public final fields. The
 * eagerly created INSTANCE is made when the class is first initialized. Its constructor fills
 * every field once, in declaration order. None of the constructor calls shown reads another field
 * of the container, so their order carries no dependency. The only runtime choice is which
 * SdkCompat variant to use, picked from the device's API level.
 */
package app.container;

import android.os.Build;

import b3.KeyValueStore;

import b6.ResourceLoader;

import g1.AdServiceImpl;

import j3.ImageLoader;

import j6.Dispatchers;
import j6.DispatchersImpl;

import k3.HttpClient;
import k3.NetworkConfig;
import k3.PrefsStore;

import n.Navigator;

import o6.AdConfig;
import o6.AdRequestFactory;
import o6.AdService;
import o6.Analytics;
import o6.Billing;
import o6.JsonParser;
import o6.Logger;
import o6.Pool;
import o6.Ranking;
import o6.Repository;
import o6.Session;
import o6.UiState;

import r5.AssetCache;

import s5.DatabaseHelper;
import s5.FileStore;
import s5.Preferences;
import s5.SdkCompat;
import s5.SdkCompatApi18;
import s5.SdkCompatApi19;
import s5.SdkCompatApi21;
import s5.SdkCompatApi24;
import s5.SdkCompatApi26;
import s5.SdkCompatApi28;
import s5.SdkCompatBase;
import s5.SoundPlayer;

public final class AppContainer {

    /**
     * Created during class initialization, so every field is filled before any code can read
     * INSTANCE; the constructor is public, so further separate instances can still be made.
     */
    public static final AppContainer INSTANCE = new AppContainer();

    public final PrefsStore appPrefs;
    public final NetworkConfig networkConfig;
    public final FileStore fileStore;
    public final ImageLoader imageLoader;
    public final SdkCompat sdkCompat;
    public final HttpClient httpClient;

    public final JsonParser jsonParser;
    public final DatabaseHelper databaseHelper;
    public final Analytics analytics;
    public final Dispatchers dispatchers;
    public final Scheduler scheduler;
    public final Repository repository;
    public final Preferences preferences;

    public final Logger logger;
    public final KeyValueStore sessionStore;
    public final Pool pool;

    public final ResourceLoader resourceLoader;
    public final AssetCache assetCache;
    public final KeyValueStore keyValueStore;
    public final Repository cacheRepository;

    public final Navigator navigator;
    public final AdService adService;

    public final Billing billing;
    public final Ranking ranking;
    public final SoundPlayer soundPlayer;
    public final Session session;

    public final UiState uiState;

    public AppContainer() {
        this.appPrefs = new PrefsStore(1);
        this.networkConfig = new NetworkConfig(1);
        this.fileStore = new FileStore();
        this.imageLoader = new ImageLoader(1);
        // Read once here; the chain below takes the first threshold the level meets, so level 27
        // gets SdkCompatApi26, level 23 gets SdkCompatApi21, and anything below 18 gets
        // SdkCompatBase.
        int sdkLevel = Build.VERSION.SDK_INT;
        // Pick the compat implementation matching the running API level.
        this.sdkCompat = sdkLevel >= 28 ? new SdkCompatApi28()
                : sdkLevel >= 26 ? new SdkCompatApi26()
                : sdkLevel >= 24 ? new SdkCompatApi24()
                : sdkLevel >= 21 ? new SdkCompatApi21()
                : sdkLevel >= 19 ? new SdkCompatApi19()
                : sdkLevel >= 18 ? new SdkCompatApi18() : new SdkCompatBase();
        this.httpClient = new HttpClient(1);

        this.jsonParser = new JsonParser();
        this.databaseHelper = new DatabaseHelper();
        this.analytics = new Analytics();
        // The only field that reuses an existing singleton instead of constructing a new object.
        this.dispatchers = DispatchersImpl.INSTANCE;
        this.scheduler = new Scheduler();

        this.repository = new Repository(0);
        this.preferences = new Preferences();

        this.logger = new Logger(8);
        // A separate KeyValueStore from keyValueStore below; the two differ only in their
        // constructor argument.
        this.sessionStore = new KeyValueStore(5);
        this.pool = new Pool<>(5);

        this.resourceLoader = new ResourceLoader();
        this.assetCache = new AssetCache(0);
        this.keyValueStore = new KeyValueStore(2);
        this.cacheRepository = new Repository(3);

        this.navigator = new Navigator(4);
        // The request factory and config are created inline and held only inside the ad service,
        // not as container fields.
        this.adService = new AdServiceImpl(new AdRequestFactory(6), new AdConfig());

        this.billing = new Billing(0);
        this.ranking = new Ranking();
        this.soundPlayer = new SoundPlayer();

        this.session = new Session();
        this.uiState = new UiState();
    }
}
