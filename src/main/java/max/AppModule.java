/*
 * Registers the app's services in a Koin module, using a one-argument Kotlin lambda whose invoke
 * casts its argument to Module and passes it to defineServices. When the class loads, appModule is
 * made by handing INSTANCE to the Koin module builder, which creates the Module and runs this
 * lambda on it. Each entry wraps a definition object's shared INSTANCE and a class literal in a
 * BeanDefinition. That goes into a SingleInstanceFactory, which caches one instance, or a
 * FactoryInstanceFactory, which builds a new one per lookup, stored under a root-scope index key.
 * All state lives in the Module passed in.
 */
package max;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import com.cysadex.call.MiscBroadcastReceiver;
import com.cysadex.call.RegistrationCallController;
import com.cysadex.call.RemoteControlReceiver;
import com.cysadex.common.ForegroundTracker;
import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.im.IMShutdownHandler;
import com.cysadex.im.MessageNotifier;
import com.cysadex.login.frontend.StartupRouter;
import com.cysadex.network.CommPortalService;
import com.cysadex.network.NetworkBroadcastReceiver;
import com.google.crypto.tink.Aead;
import com.cysadex.database.AppDatabase;
import com.cysadex.call.frontend.CallSettingsProvider;
import org.jivesoftware.smackx.carbons.CarbonManager;

import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;
import org.koin.dsl.ModuleDSLKt;
import org.koin.core.definition.Kind;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.EmptyList;
import org.koin.core.definition.BeanDefinition;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * The Kotlin Lambda base plus Function1 lets this object stand where a Module-receiver lambda is
 * expected. The module builder calls invoke with the new Module, and invoke returns Unit, which is
 * the value a Kotlin lambda with no result must give back.
 */
public final class AppModule extends Lambda implements Function1 {
    /**
     * A single shared instance. Each call builds the same entries from the module it is given.
     * Whether the singleton entries are created at start depends on that module's createdAtStart.
     */
    public static final AppModule INSTANCE = new AppModule();

    /**
     * Built during class initialization, after INSTANCE, because static fields are set in textual
     * order; above INSTANCE, this line would hand the builder null. The false argument is the
     * module's createdAtStart flag, so every get_createdAtStart() check in defineServices reads
     * false for this module and nothing is queued for eager creation through it. If defineServices
     * throws here, class initialization fails with an ExceptionInInitializerError and AppModule
     * cannot be used afterwards.
     */
    public static final Module appModule = ModuleDSLKt.module(false, INSTANCE);

    /**
     * Holds no fields of its own, so any instance registers exactly what INSTANCE does; the result
     * of defineServices depends only on the Module argument.
     */
    public AppModule() {
        // Arity 1 matches Function1 and the single Module argument that invoke receives.
        super(1);
    }

    /**
     * Fills the given module with every service of the app. Singleton entries come first, each
     * mapped under its index key and queued for creation at start when the module asks for it.
     * Factory entries follow. All entries use the root scope qualifier and no secondary types, so
     * each one is identified by its own class alone.
     */
    public final void defineServices(Module $this$module) {
        // These two Kind values are the only kinds used below. The singleton blocks come first and
        // take singletonKind, and every later block takes factoryKind.
        Kind factoryKind = Kind.Factory;
        // Kind labels each BeanDefinition, while the instance factory class chosen beside it
        // decides whether instances are cached. Every entry here pairs singletonKind with
        // SingleInstanceFactory and factoryKind with FactoryInstanceFactory. Keeping those pairs
        // matched keeps each label true to how the entry behaves.
        Kind singletonKind = Kind.Singleton;
        // Throws before anything is built when invoke is handed null, naming $this$module in the
        // message, so a null module never ends up with only part of the mappings.
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // Singletons: each one is indexed and, when the module creates at start, queued for eager creation
        // Every entry in this method uses the default qualifier, so entries differ only by the
        // class passed with them. Two entries for the same class would produce the same index key.
        // Adding a second implementation of any class here therefore needs a different class or a
        // non-default qualifier.
        // No secondary types are given to any entry in this method. The class passed beside each
        // definition is the only type that entry carries.
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        // The same pattern repeats for every entry: take the definition object's shared INSTANCE,
        // which holds the creation code, build a BeanDefinition around it, wrap that in an
        // instance factory, and save the factory under an index key. Nothing runs the definition
        // at this point; it runs when something resolves the key, or at start for a module that
        // asks for eager creation.
        AdditionalIdentitiesRepositoryDefinition additionalIdentitiesRepositoryDef = AdditionalIdentitiesRepositoryDefinition.INSTANCE;
        // Constructor arguments in order are the scope qualifier (root scope), the primary type as
        // a Kotlin class, the qualifier (null), the definition function, the kind and the
        // secondary types. The primary type, AdditionalIdentitiesRepository, is what callers must
        // request, and whatever the definition returns is handed out for that type.
        BeanDefinition additionalIdentitiesRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AdditionalIdentitiesRepository.class), null, additionalIdentitiesRepositoryDef, singletonKind, secondaryTypes);
        // SingleInstanceFactory runs the definition the first time the key is resolved and returns
        // that same object afterwards. The key is made from the primary type, the null qualifier
        // and the root scope qualifier, so it matches what a plain root-scope lookup of
        // AdditionalIdentitiesRepository computes. The mapping is saved before the start check, so
        // the entry resolves even when it is never queued.
        SingleInstanceFactory additionalIdentitiesRepositoryFactory = new SingleInstanceFactory<>(additionalIdentitiesRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(additionalIdentitiesRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), additionalIdentitiesRepositoryFactory);
        // For appModule this reads false, because the module was built with createdAtStart false,
        // so the factory is not queued and the instance waits for its first lookup. A Module
        // created with the flag on would queue it here, and Koin would then build it while loading
        // modules, so a failing definition would show up at startup rather than at first use.
        if ($this$module.get_createdAtStart()) {
            // Queues the same factory object that was just saved in the mapping, so the instance
            // built eagerly is the one later lookups get from its cache.
            $this$module.prepareForCreationAtStart(additionalIdentitiesRepositoryFactory);
        }
        // A singleton: every component that resolves CosRepository from this module shares one
        // instance, so any state it holds is seen by all of them.
        CosRepositoryDefinition cosRepositoryDef = CosRepositoryDefinition.INSTANCE;
        // The class literal, not the definition's name, decides the lookup key; here both point at
        // CosRepository, so callers ask for that type.
        BeanDefinition cosRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CosRepository.class), null, cosRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory cosRepositoryFactory = new SingleInstanceFactory<>(cosRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(cosRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), cosRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(cosRepositoryFactory);
        }
        // Android's AccountManager is registered like the app's own types. The platform object the
        // definition produces is cached once and shared, so later lookups do not run the
        // definition again.
        AccountManagerDefinition accountManagerDef = AccountManagerDefinition.INSTANCE;
        BeanDefinition accountManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AccountManager.class), null, accountManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory accountManagerFactory = new SingleInstanceFactory<>(accountManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(accountManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), accountManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(accountManagerFactory);
        }
        // Tink's Aead interface is the key, so callers ask for Aead rather than any concrete
        // class. One instance is cached and shared, so every component that encrypts or decrypts
        // through this entry uses whatever key material that single instance was built with.
        AeadDefinition aeadDef = AeadDefinition.INSTANCE;
        BeanDefinition aeadBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Aead.class), null, aeadDef, singletonKind, secondaryTypes);
        SingleInstanceFactory aeadFactory = new SingleInstanceFactory<>(aeadBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(aeadBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), aeadFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(aeadFactory);
        }
        // AnalyticsTracker is cached after its first lookup; all components that resolve it share
        // that object and whatever state it holds rather than each getting their own.
        AnalyticsTrackerDefinition analyticsTrackerDef = AnalyticsTrackerDefinition.INSTANCE;
        BeanDefinition analyticsTrackerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, analyticsTrackerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory analyticsTrackerFactory = new SingleInstanceFactory<>(analyticsTrackerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(analyticsTrackerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), analyticsTrackerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(analyticsTrackerFactory);
        }
        // AudioRouteManager resolves to one shared instance. A component that changes state on it
        // changes it for every other holder of the same object.
        AudioRouteManagerDefinition audioRouteManagerDef = AudioRouteManagerDefinition.INSTANCE;
        BeanDefinition audioRouteManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AudioRouteManager.class), null, audioRouteManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory audioRouteManagerFactory = new SingleInstanceFactory<>(audioRouteManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(audioRouteManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), audioRouteManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(audioRouteManagerFactory);
        }
        // TimeProvider is a singleton keyed by its own class. Code that resolves it gets the same
        // object each time, which lets one substitute definition change the time source for every
        // caller.
        TimeProviderDefinition timeProviderDef = TimeProviderDefinition.INSTANCE;
        BeanDefinition timeProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TimeProvider.class), null, timeProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory timeProviderFactory = new SingleInstanceFactory<>(timeProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(timeProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), timeProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(timeProviderFactory);
        }
        // DiversionStore is created lazily on the thread that first resolves it, because the start
        // check below is false for appModule; a slow definition delays that first caller.
        DiversionStoreDefinition diversionStoreDef = DiversionStoreDefinition.INSTANCE;
        BeanDefinition diversionStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DiversionStore.class), null, diversionStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory diversionStoreFactory = new SingleInstanceFactory<>(diversionStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(diversionStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), diversionStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(diversionStoreFactory);
        }
        // CellCallStateReceiver is cached as a single object, so if other code registers it with
        // the system, the same receiver instance comes back each time it is resolved.
        CellCallStateReceiverDefinition cellCallStateReceiverDef = CellCallStateReceiverDefinition.INSTANCE;
        BeanDefinition cellCallStateReceiverBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CellCallStateReceiver.class), null, cellCallStateReceiverDef, singletonKind, secondaryTypes);
        SingleInstanceFactory cellCallStateReceiverFactory = new SingleInstanceFactory<>(cellCallStateReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(cellCallStateReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), cellCallStateReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(cellCallStateReceiverFactory);
        }
        // RegistrationStore is keyed by its own class; lookups with a non-null qualifier do not
        // match this entry, since its key carries the null qualifier.
        RegistrationStoreDefinition registrationStoreDef = RegistrationStoreDefinition.INSTANCE;
        BeanDefinition registrationStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RegistrationStore.class), null, registrationStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory registrationStoreFactory = new SingleInstanceFactory<>(registrationStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(registrationStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), registrationStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(registrationStoreFactory);
        }
        // UpliftState is shared as one instance; the order of entries in this method does not
        // affect resolution, because lookups go by key and definitions run only when resolved.
        UpliftStateDefinition upliftStateDef = UpliftStateDefinition.INSTANCE;
        BeanDefinition upliftStateBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(UpliftState.class), null, upliftStateDef, singletonKind, secondaryTypes);
        SingleInstanceFactory upliftStateFactory = new SingleInstanceFactory<>(upliftStateBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(upliftStateBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), upliftStateFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(upliftStateFactory);
        }
        // ContactsMerger is a cached singleton; a definition that resolves other types can refer
        // to entries declared further down, since nothing runs until the first lookup.
        ContactsMergerDefinition contactsMergerDef = ContactsMergerDefinition.INSTANCE;
        BeanDefinition contactsMergerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactsMerger.class), null, contactsMergerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactsMergerFactory = new SingleInstanceFactory<>(contactsMergerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactsMergerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactsMergerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactsMergerFactory);
        }
        // BluetoothAdapter from the Android platform is keyed by its class, so callers resolve it
        // by that type; the value the definition returns on first lookup is the one every later
        // caller receives.
        BluetoothAdapterDefinition bluetoothAdapterDef = BluetoothAdapterDefinition.INSTANCE;
        BeanDefinition bluetoothAdapterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BluetoothAdapter.class), null, bluetoothAdapterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory bluetoothAdapterFactory = new SingleInstanceFactory<>(bluetoothAdapterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(bluetoothAdapterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), bluetoothAdapterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(bluetoothAdapterFactory);
        }
        // BrandingUtils gets one cached instance shared by every resolver in the root scope.
        BrandingUtilsDefinition brandingUtilsDef = BrandingUtilsDefinition.INSTANCE;
        BeanDefinition brandingUtilsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, brandingUtilsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory brandingUtilsFactory = new SingleInstanceFactory<>(brandingUtilsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(brandingUtilsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), brandingUtilsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(brandingUtilsFactory);
        }
        // The definition object here is the nested CosSettingsProvider.Single, while the key is
        // CosSettings; callers ask for CosSettings and receive whatever that nested object
        // produces.
        CosSettingsProvider.Single cosSettingsProviderSingleDef = CosSettingsProvider.Single.INSTANCE;
        // Keyed by CosSettings, so the name of the nested definition object plays no part in
        // lookups.
        BeanDefinition cosSettingsProviderSingleBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CosSettings.class), null, cosSettingsProviderSingleDef, singletonKind, secondaryTypes);
        SingleInstanceFactory cosSettingsProviderSingleFactory = new SingleInstanceFactory<>(cosSettingsProviderSingleBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(cosSettingsProviderSingleBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), cosSettingsProviderSingleFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(cosSettingsProviderSingleFactory);
        }
        // TopicProvider follows the same singleton steps, with the scope qualifier read into a
        // local before the BeanDefinition is built.
        TopicProviderDefinition topicProviderDef = TopicProviderDefinition.INSTANCE;
        // This is the same root scope qualifier every other entry uses, held in a local. The
        // indexKey call below reads the qualifier again, so both reads must give the same value
        // for the bean's scope and its key to agree.
        Qualifier topicProviderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // Passes the local scope qualifier; the remaining arguments match the other singleton
        // entries.
        BeanDefinition topicProviderBean = new BeanDefinition<>(topicProviderScope, Reflection.getOrCreateKotlinClass(TopicProvider.class), null, topicProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory topicProviderFactory = new SingleInstanceFactory<>(topicProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(topicProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), topicProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(topicProviderFactory);
        }
        // The nested EncryptedPreferencesDefinition.Store supplies the creation code and
        // EncryptedPreferences is the key. One instance is cached, so every component that reads
        // or writes through it shares the same preferences object.
        EncryptedPreferencesDefinition.Store encryptedPreferencesDefinitionStoreDef = EncryptedPreferencesDefinition.Store.INSTANCE;
        BeanDefinition encryptedPreferencesDefinitionStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EncryptedPreferences.class), null, encryptedPreferencesDefinitionStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory encryptedPreferencesDefinitionStoreFactory = new SingleInstanceFactory<>(encryptedPreferencesDefinitionStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(encryptedPreferencesDefinitionStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), encryptedPreferencesDefinitionStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(encryptedPreferencesDefinitionStoreFactory);
        }
        // DeviceInfo.Single is a nested definition object inside the very class it registers; the
        // key is DeviceInfo itself, so callers resolve DeviceInfo directly.
        DeviceInfo.Single deviceInfoSingleDef = DeviceInfo.Single.INSTANCE;
        BeanDefinition deviceInfoSingleBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DeviceInfo.class), null, deviceInfoSingleDef, singletonKind, secondaryTypes);
        SingleInstanceFactory deviceInfoSingleFactory = new SingleInstanceFactory<>(deviceInfoSingleBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(deviceInfoSingleBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), deviceInfoSingleFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(deviceInfoSingleFactory);
        }
        // DatabaseInitializer is built by its nested Single object and cached; resolving it more
        // than once returns the first instance, so its construction runs once per cached factory.
        DatabaseInitializer.Single databaseInitializerSingleDef = DatabaseInitializer.Single.INSTANCE;
        BeanDefinition databaseInitializerSingleBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DatabaseInitializer.class), null, databaseInitializerSingleDef, singletonKind, secondaryTypes);
        SingleInstanceFactory databaseInitializerSingleFactory = new SingleInstanceFactory<>(databaseInitializerSingleBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(databaseInitializerSingleBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), databaseInitializerSingleFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(databaseInitializerSingleFactory);
        }
        // The key is RegistrationCallController, not a type named after the definition object, so
        // lookups must ask for that class.
        CallManagerDefinition callManagerDef = CallManagerDefinition.INSTANCE;
        // A factory (as its definition is): each SIP manager that getDispatcher builds is a new controller; clearAll destroyed the last
        BeanDefinition callManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RegistrationCallController.class), null, callManagerDef, factoryKind, secondaryTypes);
        // No start check follows. FactoryInstanceFactory entries are never queued, because an
        // instance built ahead of time would not be handed to any later lookup anyway.
        FactoryInstanceFactory callManagerFactory = new FactoryInstanceFactory<>(callManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callManagerFactory);
        // ForegroundTracker returns to the singleton pattern: one cached instance shared by every
        // resolver.
        ForegroundTrackerDefinition foregroundTrackerDef = ForegroundTrackerDefinition.INSTANCE;
        BeanDefinition foregroundTrackerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ForegroundTracker.class), null, foregroundTrackerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory foregroundTrackerFactory = new SingleInstanceFactory<>(foregroundTrackerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(foregroundTrackerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), foregroundTrackerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(foregroundTrackerFactory);
        }
        // KoinScope is registered as an ordinary singleton keyed by its own class; the module
        // treats it like any other type.
        KoinScopeDefinition koinScopeDef = KoinScopeDefinition.INSTANCE;
        BeanDefinition koinScopeBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(KoinScope.class), null, koinScopeDef, singletonKind, secondaryTypes);
        SingleInstanceFactory koinScopeFactory = new SingleInstanceFactory<>(koinScopeBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(koinScopeBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), koinScopeFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(koinScopeFactory);
        }
        // FeatureConfig is cached once, so every component reading it sees the same object and any
        // changes made to it.
        FeatureConfigDefinition featureConfigDef = FeatureConfigDefinition.INSTANCE;
        BeanDefinition featureConfigBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FeatureConfig.class), null, featureConfigDef, singletonKind, secondaryTypes);
        SingleInstanceFactory featureConfigFactory = new SingleInstanceFactory<>(featureConfigBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(featureConfigBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), featureConfigFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(featureConfigFactory);
        }
        // CallLogRefresher is keyed by its own class and built on first lookup for appModule.
        CallLogRefresherDefinition callLogRefresherDef = CallLogRefresherDefinition.INSTANCE;
        BeanDefinition callLogRefresherBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallLogRefresher.class), null, callLogRefresherDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callLogRefresherFactory = new SingleInstanceFactory<>(callLogRefresherBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callLogRefresherBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callLogRefresherFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callLogRefresherFactory);
        }
        // CallLogSync is set up like the singletons around it, up to the saved mapping.
        CallLogSyncDefinition callLogSyncDef = CallLogSyncDefinition.INSTANCE;
        BeanDefinition callLogSyncBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallLogSync.class), null, callLogSyncDef, singletonKind, secondaryTypes);
        // Saved like its neighbours but never passed to prepareForCreationAtStart, so even in a
        // module with createdAtStart on, CallLogSync is built only at its first lookup.
        SingleInstanceFactory callLogSyncFactory = new SingleInstanceFactory<>(callLogSyncBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callLogSyncBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callLogSyncFactory);
        // CallStateModel is a shared singleton; components that observe or change call state
        // through it all hold the same instance.
        CallStateModelDefinition callStateModelDef = CallStateModelDefinition.INSTANCE;
        BeanDefinition callStateModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallStateModel.class), null, callStateModelDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callStateModelFactory = new SingleInstanceFactory<>(callStateModelBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callStateModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callStateModelFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callStateModelFactory);
        }
        // OeService is keyed by its own class and cached after the first resolution.
        OeServiceDefinition oeServiceDef = OeServiceDefinition.INSTANCE;
        BeanDefinition oeServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OeService.class), null, oeServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory oeServiceFactory = new SingleInstanceFactory<>(oeServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(oeServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), oeServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(oeServiceFactory);
        }
        // GroupChatRepository gets one instance shared by every resolver in the root scope.
        GroupChatRepositoryDefinition groupChatRepositoryDef = GroupChatRepositoryDefinition.INSTANCE;
        BeanDefinition groupChatRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(GroupChatRepository.class), null, groupChatRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory groupChatRepositoryFactory = new SingleInstanceFactory<>(groupChatRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupChatRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupChatRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupChatRepositoryFactory);
        }
        // IMManagerDefinition supplies the creation code, but the key is ChatPreferences; callers
        // must ask for ChatPreferences, and no lookup by a type named after the definition reaches
        // this entry.
        IMManagerDefinition iMManagerDef = IMManagerDefinition.INSTANCE;
        BeanDefinition iMManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, iMManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory iMManagerFactory = new SingleInstanceFactory<>(iMManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(iMManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), iMManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(iMManagerFactory);
        }
        // The key is MessageNotifier, so IMNotifierDefinition's result is handed to callers that
        // request MessageNotifier.
        IMNotifierDefinition iMNotifierDef = IMNotifierDefinition.INSTANCE;
        BeanDefinition iMNotifierBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MessageNotifier.class), null, iMNotifierDef, singletonKind, secondaryTypes);
        SingleInstanceFactory iMNotifierFactory = new SingleInstanceFactory<>(iMNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(iMNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), iMNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(iMNotifierFactory);
        }
        // NetworkBroadcastReceiver is cached as a single receiver object; every lookup returns the
        // same instance.
        NetworkBroadcastReceiverDefinition networkBroadcastReceiverDef = NetworkBroadcastReceiverDefinition.INSTANCE;
        BeanDefinition networkBroadcastReceiverBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NetworkBroadcastReceiver.class), null, networkBroadcastReceiverDef, singletonKind, secondaryTypes);
        SingleInstanceFactory networkBroadcastReceiverFactory = new SingleInstanceFactory<>(networkBroadcastReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(networkBroadcastReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), networkBroadcastReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(networkBroadcastReceiverFactory);
        }
        // NetworkMonitor is a singleton, so components that consult it share one monitor and any
        // state it has collected.
        NetworkMonitorDefinition networkMonitorDef = NetworkMonitorDefinition.INSTANCE;
        BeanDefinition networkMonitorBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NetworkMonitor.class), null, networkMonitorDef, singletonKind, secondaryTypes);
        SingleInstanceFactory networkMonitorFactory = new SingleInstanceFactory<>(networkMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(networkMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), networkMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(networkMonitorFactory);
        }
        // Android's NotificationManager is keyed by its platform class; the object from the
        // definition is cached and returned on each later lookup.
        NotificationManagerDefinition notificationManagerDef = NotificationManagerDefinition.INSTANCE;
        BeanDefinition notificationManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NotificationManager.class), null, notificationManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory notificationManagerFactory = new SingleInstanceFactory<>(notificationManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(notificationManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), notificationManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(notificationManagerFactory);
        }
        // PhoneNumberFormatter is keyed by its own class and shared once built.
        PhoneNumberFormatterDefinition phoneNumberFormatterDef = PhoneNumberFormatterDefinition.INSTANCE;
        BeanDefinition phoneNumberFormatterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, phoneNumberFormatterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory phoneNumberFormatterFactory = new SingleInstanceFactory<>(phoneNumberFormatterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(phoneNumberFormatterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), phoneNumberFormatterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(phoneNumberFormatterFactory);
        }
        // AdditionalIdentityDaoDefinition is registered under IdentityDao, so callers resolve
        // IdentityDao to reach it.
        AdditionalIdentityDaoDefinition additionalIdentityDaoDef = AdditionalIdentityDaoDefinition.INSTANCE;
        BeanDefinition additionalIdentityDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IdentityDao.class), null, additionalIdentityDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory additionalIdentityDaoFactory = new SingleInstanceFactory<>(additionalIdentityDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(additionalIdentityDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), additionalIdentityDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(additionalIdentityDaoFactory);
        }
        // AppVersionInfo is cached after its first lookup and shared by every resolver.
        AppVersionInfoDefinition appVersionInfoDef = AppVersionInfoDefinition.INSTANCE;
        BeanDefinition appVersionInfoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AppVersionInfo.class), null, appVersionInfoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory appVersionInfoFactory = new SingleInstanceFactory<>(appVersionInfoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(appVersionInfoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), appVersionInfoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(appVersionInfoFactory);
        }
        // CallNotificationManager gets one shared instance, keyed by its own class.
        CallNotificationManagerDefinition callNotificationManagerDef = CallNotificationManagerDefinition.INSTANCE;
        BeanDefinition callNotificationManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, callNotificationManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callNotificationManagerFactory = new SingleInstanceFactory<>(callNotificationManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callNotificationManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callNotificationManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callNotificationManagerFactory);
        }
        // CallStatsReporter is a singleton; all components report through the same object.
        CallStatsReporterDefinition callStatsReporterDef = CallStatsReporterDefinition.INSTANCE;
        BeanDefinition callStatsReporterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallStatsReporter.class), null, callStatsReporterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callStatsReporterFactory = new SingleInstanceFactory<>(callStatsReporterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callStatsReporterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callStatsReporterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callStatsReporterFactory);
        }
        // CallbackNumbersSetting breaks the run of singletons.
        CallbackNumbersSettingDefinition callbackNumbersSettingDef = CallbackNumbersSettingDefinition.INSTANCE;
        // Uses factoryKind, so each lookup builds a new CallbackNumbersSetting; a change made on
        // one instance is not seen by a caller that resolves another.
        BeanDefinition callbackNumbersSettingBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallbackNumbersSetting.class), null, callbackNumbersSettingDef, factoryKind, secondaryTypes);
        // The FactoryInstanceFactory is created inline because no start check needs a reference to
        // it afterwards.
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callbackNumbersSettingBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(callbackNumbersSettingBean));
        // ContactDisplayUtils returns to the singleton pattern and is cached after first use.
        ContactDisplayUtilsDefinition contactDisplayUtilsDef = ContactDisplayUtilsDefinition.INSTANCE;
        BeanDefinition contactDisplayUtilsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, contactDisplayUtilsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactDisplayUtilsFactory = new SingleInstanceFactory<>(contactDisplayUtilsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactDisplayUtilsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactDisplayUtilsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactDisplayUtilsFactory);
        }
        // ContactEditUtils is keyed by its own class and shared as one instance.
        ContactEditUtilsDefinition contactEditUtilsDef = ContactEditUtilsDefinition.INSTANCE;
        BeanDefinition contactEditUtilsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactEditUtils.class), null, contactEditUtilsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactEditUtilsFactory = new SingleInstanceFactory<>(contactEditUtilsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactEditUtilsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactEditUtilsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactEditUtilsFactory);
        }
        // ContactNameLookup is a singleton, so every resolver shares one lookup object.
        ContactNameLookupDefinition contactNameLookupDef = ContactNameLookupDefinition.INSTANCE;
        BeanDefinition contactNameLookupBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactNameLookup.class), null, contactNameLookupDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactNameLookupFactory = new SingleInstanceFactory<>(contactNameLookupBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactNameLookupBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactNameLookupFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactNameLookupFactory);
        }
        // ContactNumberUtils is cached once and returned on every later lookup.
        ContactNumberUtilsDefinition contactNumberUtilsDef = ContactNumberUtilsDefinition.INSTANCE;
        BeanDefinition contactNumberUtilsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactNumberUtils.class), null, contactNumberUtilsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactNumberUtilsFactory = new SingleInstanceFactory<>(contactNumberUtilsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactNumberUtilsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactNumberUtilsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactNumberUtilsFactory);
        }
        // ContactSettingsRepository is shared as one instance, so settings changed through it are
        // visible to every holder.
        ContactSettingsRepositoryDefinition contactSettingsRepositoryDef = ContactSettingsRepositoryDefinition.INSTANCE;
        BeanDefinition contactSettingsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, contactSettingsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactSettingsRepositoryFactory = new SingleInstanceFactory<>(contactSettingsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactSettingsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactSettingsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactSettingsRepositoryFactory);
        }
        // The key is the nested class ServerConfig.CpConfig, so callers must request that nested
        // type; a lookup for ServerConfig itself does not reach this entry.
        CpConfigDefinition cpConfigDef = CpConfigDefinition.INSTANCE;
        BeanDefinition cpConfigBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ServerConfig.CpConfig.class), null, cpConfigDef, singletonKind, secondaryTypes);
        SingleInstanceFactory cpConfigFactory = new SingleInstanceFactory<>(cpConfigBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(cpConfigBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), cpConfigFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(cpConfigFactory);
        }
        // CustomizationStore is a cached singleton keyed by its own class.
        CustomizationStoreDefinition customizationStoreDef = CustomizationStoreDefinition.INSTANCE;
        BeanDefinition customizationStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, customizationStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory customizationStoreFactory = new SingleInstanceFactory<>(customizationStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(customizationStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), customizationStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(customizationStoreFactory);
        }
        // DatabaseDaoDefinition is registered under RawCosDao, so callers resolve RawCosDao to
        // receive it.
        DatabaseDaoDefinition databaseDaoDef = DatabaseDaoDefinition.INSTANCE;
        BeanDefinition databaseDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RawCosDao.class), null, databaseDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory databaseDaoFactory = new SingleInstanceFactory<>(databaseDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(databaseDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), databaseDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(databaseDaoFactory);
        }
        // DeviceState gets one shared instance; every component sees the same state object.
        DeviceStateDefinition deviceStateDef = DeviceStateDefinition.INSTANCE;
        BeanDefinition deviceStateBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DeviceState.class), null, deviceStateDef, singletonKind, secondaryTypes);
        SingleInstanceFactory deviceStateFactory = new SingleInstanceFactory<>(deviceStateBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(deviceStateBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), deviceStateFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(deviceStateFactory);
        }
        // EmptyInstanceFactory here is a definition object, not a Koin instance factory, and its
        // result is keyed as MailboxPreferences.
        EmptyInstanceFactory emptyInstanceFactoryDef = EmptyInstanceFactory.INSTANCE;
        // Keyed by MailboxPreferences, so callers resolve that class to get what
        // EmptyInstanceFactory's definition returns.
        BeanDefinition emptyInstanceFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, emptyInstanceFactoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory emptyInstanceFactoryFactory = new SingleInstanceFactory<>(emptyInstanceFactoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(emptyInstanceFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), emptyInstanceFactoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(emptyInstanceFactoryFactory);
        }
        // EulaPreferences is cached once and shared by every resolver.
        EulaPreferencesDefinition eulaPreferencesDef = EulaPreferencesDefinition.INSTANCE;
        BeanDefinition eulaPreferencesBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EulaPreferences.class), null, eulaPreferencesDef, singletonKind, secondaryTypes);
        SingleInstanceFactory eulaPreferencesFactory = new SingleInstanceFactory<>(eulaPreferencesBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(eulaPreferencesBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), eulaPreferencesFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(eulaPreferencesFactory);
        }
        // FeatureAnalyticsTracker is keyed by its own class and built on first lookup for
        // appModule.
        FeatureAnalyticsTrackerDefinition featureAnalyticsTrackerDef = FeatureAnalyticsTrackerDefinition.INSTANCE;
        BeanDefinition featureAnalyticsTrackerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FeatureAnalyticsTracker.class), null, featureAnalyticsTrackerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory featureAnalyticsTrackerFactory = new SingleInstanceFactory<>(featureAnalyticsTrackerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(featureAnalyticsTrackerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), featureAnalyticsTrackerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(featureAnalyticsTrackerFactory);
        }
        // FileUploadService is a singleton, so all callers share one service object.
        FileUploadServiceDefinition fileUploadServiceDef = FileUploadServiceDefinition.INSTANCE;
        BeanDefinition fileUploadServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FileUploadService.class), null, fileUploadServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory fileUploadServiceFactory = new SingleInstanceFactory<>(fileUploadServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(fileUploadServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), fileUploadServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(fileUploadServiceFactory);
        }
        // InHouseAnalyticSender is keyed by its own class and cached after its first resolution.
        InHouseAnalyticSenderDefinition inHouseAnalyticSenderDef = InHouseAnalyticSenderDefinition.INSTANCE;
        BeanDefinition inHouseAnalyticSenderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(InHouseAnalyticSender.class), null, inHouseAnalyticSenderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory inHouseAnalyticSenderFactory = new SingleInstanceFactory<>(inHouseAnalyticSenderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(inHouseAnalyticSenderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), inHouseAnalyticSenderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(inHouseAnalyticSenderFactory);
        }
        // IssueReporter gets one shared instance.
        IssueReporterDefinition issueReporterDef = IssueReporterDefinition.INSTANCE;
        BeanDefinition issueReporterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IssueReporter.class), null, issueReporterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory issueReporterFactory = new SingleInstanceFactory<>(issueReporterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(issueReporterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), issueReporterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(issueReporterFactory);
        }
        // KeepaliveTimeStatsRepository is cached, so statistics recorded through one holder are
        // visible through every other.
        KeepaliveTimeStatsRepositoryDefinition keepaliveTimeStatsRepositoryDef = KeepaliveTimeStatsRepositoryDefinition.INSTANCE;
        BeanDefinition keepaliveTimeStatsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(KeepaliveTimeStatsRepository.class), null, keepaliveTimeStatsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory keepaliveTimeStatsRepositoryFactory = new SingleInstanceFactory<>(keepaliveTimeStatsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(keepaliveTimeStatsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), keepaliveTimeStatsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(keepaliveTimeStatsRepositoryFactory);
        }
        // LoginFrontendDefinition is registered under StartupRouter; callers resolve StartupRouter
        // to reach it.
        LoginFrontendDefinition loginFrontendDef = LoginFrontendDefinition.INSTANCE;
        BeanDefinition loginFrontendBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(StartupRouter.class), null, loginFrontendDef, singletonKind, secondaryTypes);
        SingleInstanceFactory loginFrontendFactory = new SingleInstanceFactory<>(loginFrontendBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(loginFrontendBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), loginFrontendFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(loginFrontendFactory);
        }
        // MailboxRepository is a shared singleton keyed by its own class.
        MailboxRepositoryDefinition mailboxRepositoryDef = MailboxRepositoryDefinition.INSTANCE;
        BeanDefinition mailboxRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MailboxRepository.class), null, mailboxRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mailboxRepositoryFactory = new SingleInstanceFactory<>(mailboxRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mailboxRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mailboxRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mailboxRepositoryFactory);
        }
        // MlhgRepository is keyed by its own class and cached after first use.
        MlhgRepositoryDefinition mlhgRepositoryDef = MlhgRepositoryDefinition.INSTANCE;
        BeanDefinition mlhgRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MlhgRepository.class), null, mlhgRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mlhgRepositoryFactory = new SingleInstanceFactory<>(mlhgRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mlhgRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mlhgRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mlhgRepositoryFactory);
        }
        // OutgoingCallReceiver is cached as one receiver object returned on every lookup.
        OutgoingCallReceiverDefinition outgoingCallReceiverDef = OutgoingCallReceiverDefinition.INSTANCE;
        BeanDefinition outgoingCallReceiverBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OutgoingCallReceiver.class), null, outgoingCallReceiverDef, singletonKind, secondaryTypes);
        SingleInstanceFactory outgoingCallReceiverFactory = new SingleInstanceFactory<>(outgoingCallReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(outgoingCallReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), outgoingCallReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(outgoingCallReceiverFactory);
        }
        // OverlayPermissionHelper gets one shared instance.
        OverlayPermissionHelperDefinition overlayPermissionHelperDef = OverlayPermissionHelperDefinition.INSTANCE;
        BeanDefinition overlayPermissionHelperBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OverlayPermissionHelper.class), null, overlayPermissionHelperDef, singletonKind, secondaryTypes);
        SingleInstanceFactory overlayPermissionHelperFactory = new SingleInstanceFactory<>(overlayPermissionHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(overlayPermissionHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), overlayPermissionHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(overlayPermissionHelperFactory);
        }
        // OwnNumberChecker is a singleton keyed by its own class.
        OwnNumberCheckerDefinition ownNumberCheckerDef = OwnNumberCheckerDefinition.INSTANCE;
        BeanDefinition ownNumberCheckerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OwnNumberChecker.class), null, ownNumberCheckerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory ownNumberCheckerFactory = new SingleInstanceFactory<>(ownNumberCheckerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(ownNumberCheckerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), ownNumberCheckerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(ownNumberCheckerFactory);
        }
        // PasswordExpiryNotifier is cached once and shared by every resolver.
        PasswordExpiryNotifierDefinition passwordExpiryNotifierDef = PasswordExpiryNotifierDefinition.INSTANCE;
        BeanDefinition passwordExpiryNotifierBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PasswordExpiryNotifier.class), null, passwordExpiryNotifierDef, singletonKind, secondaryTypes);
        SingleInstanceFactory passwordExpiryNotifierFactory = new SingleInstanceFactory<>(passwordExpiryNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(passwordExpiryNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), passwordExpiryNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(passwordExpiryNotifierFactory);
        }
        // GoServiceDefinition is registered under ClientUpgradeHandler, so callers ask for
        // ClientUpgradeHandler to receive its result.
        GoServiceDefinition clientUpgradeHandlerDef = GoServiceDefinition.INSTANCE;
        BeanDefinition clientUpgradeHandlerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, clientUpgradeHandlerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory clientUpgradeHandlerFactory = new SingleInstanceFactory<>(clientUpgradeHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(clientUpgradeHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), clientUpgradeHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(clientUpgradeHandlerFactory);
        }
        // PinFailureTracker is a singleton, so any count it keeps is shared by all components that
        // resolve it.
        PinFailureTrackerDefinition pinFailureTrackerDef = PinFailureTrackerDefinition.INSTANCE;
        BeanDefinition pinFailureTrackerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PinFailureTracker.class), null, pinFailureTrackerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory pinFailureTrackerFactory = new SingleInstanceFactory<>(pinFailureTrackerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(pinFailureTrackerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), pinFailureTrackerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(pinFailureTrackerFactory);
        }
        // PpsStore is keyed by its own class and cached after first use.
        PpsStoreDefinition ppsStoreDef = PpsStoreDefinition.INSTANCE;
        BeanDefinition ppsStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PpsStore.class), null, ppsStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory ppsStoreFactory = new SingleInstanceFactory<>(ppsStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(ppsStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), ppsStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(ppsStoreFactory);
        }
        // PrefsStore gets one shared instance.
        PrefsStoreDefinition prefsStoreDef = PrefsStoreDefinition.INSTANCE;
        BeanDefinition prefsStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PrefsStore.class), null, prefsStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory prefsStoreFactory = new SingleInstanceFactory<>(prefsStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(prefsStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), prefsStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(prefsStoreFactory);
        }
        // RawContactsRepository is a cached singleton keyed by its own class.
        RawContactsRepositoryDefinition rawContactsRepositoryDef = RawContactsRepositoryDefinition.INSTANCE;
        BeanDefinition rawContactsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, rawContactsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory rawContactsRepositoryFactory = new SingleInstanceFactory<>(rawContactsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rawContactsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rawContactsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rawContactsRepositoryFactory);
        }
        // StartupSettings is shared as one instance among every resolver.
        StartupSettingsDefinition startupSettingsDef = StartupSettingsDefinition.INSTANCE;
        BeanDefinition startupSettingsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(StartupSettings.class), null, startupSettingsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory startupSettingsFactory = new SingleInstanceFactory<>(startupSettingsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(startupSettingsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), startupSettingsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(startupSettingsFactory);
        }
        // StartupStateMonitor is keyed by its own class and built lazily for appModule.
        StartupStateMonitorDefinition startupStateMonitorDef = StartupStateMonitorDefinition.INSTANCE;
        BeanDefinition startupStateMonitorBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(StartupStateMonitor.class), null, startupStateMonitorDef, singletonKind, secondaryTypes);
        SingleInstanceFactory startupStateMonitorFactory = new SingleInstanceFactory<>(startupStateMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(startupStateMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), startupStateMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(startupStateMonitorFactory);
        }
        // StartupTracker is a singleton, so every caller records through the same tracker.
        StartupTrackerDefinition startupTrackerDef = StartupTrackerDefinition.INSTANCE;
        BeanDefinition startupTrackerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(StartupTracker.class), null, startupTrackerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory startupTrackerFactory = new SingleInstanceFactory<>(startupTrackerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(startupTrackerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), startupTrackerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(startupTrackerFactory);
        }
        // TimedValue is registered as one shared instance rather than a fresh value per lookup.
        TimedValueDefinition timedValueDef = TimedValueDefinition.INSTANCE;
        BeanDefinition timedValueBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TimedValue.class), null, timedValueDef, singletonKind, secondaryTypes);
        SingleInstanceFactory timedValueFactory = new SingleInstanceFactory<>(timedValueBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(timedValueBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), timedValueFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(timedValueFactory);
        }
        // UserAgentProvider is cached once and returned on every later lookup.
        UserAgentProviderDefinition userAgentProviderDef = UserAgentProviderDefinition.INSTANCE;
        BeanDefinition userAgentProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, userAgentProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory userAgentProviderFactory = new SingleInstanceFactory<>(userAgentProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(userAgentProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), userAgentProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(userAgentProviderFactory);
        }
        // VoicemailNotifier gets one shared instance keyed by its own class.
        VoicemailNotifierDefinition voicemailNotifierDef = VoicemailNotifierDefinition.INSTANCE;
        BeanDefinition voicemailNotifierBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(VoicemailNotifier.class), null, voicemailNotifierDef, singletonKind, secondaryTypes);
        SingleInstanceFactory voicemailNotifierFactory = new SingleInstanceFactory<>(voicemailNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(voicemailNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), voicemailNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(voicemailNotifierFactory);
        }
        // RawContactDao is a cached singleton; every resolver receives the same DAO object.
        RawContactDaoDefinition rawContactDaoDef = RawContactDaoDefinition.INSTANCE;
        BeanDefinition rawContactDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RawContactDao.class), null, rawContactDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory rawContactDaoFactory = new SingleInstanceFactory<>(rawContactDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rawContactDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rawContactDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rawContactDaoFactory);
        }
        // MlhgDao is keyed by its own class and shared once built.
        MlhgDaoDefinition mlhgDaoDef = MlhgDaoDefinition.INSTANCE;
        BeanDefinition mlhgDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MlhgDao.class), null, mlhgDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mlhgDaoFactory = new SingleInstanceFactory<>(mlhgDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mlhgDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mlhgDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mlhgDaoFactory);
        }
        // AssetHelper is a singleton returned unchanged on every lookup.
        AssetHelperDefinition assetHelperDef = AssetHelperDefinition.INSTANCE;
        BeanDefinition assetHelperBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AssetHelper.class), null, assetHelperDef, singletonKind, secondaryTypes);
        SingleInstanceFactory assetHelperFactory = new SingleInstanceFactory<>(assetHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(assetHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), assetHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(assetHelperFactory);
        }
        // Broadcaster is cached once, so every component sends through the same object.
        BroadcasterDefinition broadcasterDef = BroadcasterDefinition.INSTANCE;
        BeanDefinition broadcasterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Broadcaster.class), null, broadcasterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory broadcasterFactory = new SingleInstanceFactory<>(broadcasterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(broadcasterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), broadcasterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(broadcasterFactory);
        }
        // BssidMappingStore is keyed by its own class and shared.
        BssidMappingStoreDefinition bssidMappingStoreDef = BssidMappingStoreDefinition.INSTANCE;
        BeanDefinition bssidMappingStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BssidMappingStore.class), null, bssidMappingStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory bssidMappingStoreFactory = new SingleInstanceFactory<>(bssidMappingStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(bssidMappingStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), bssidMappingStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(bssidMappingStoreFactory);
        }
        // ByodCallPreparerProvider is registered under ByodCallPreparer; callers resolve
        // ByodCallPreparer to reach it.
        ByodCallPreparerProvider byodCallPreparerProviderDef = ByodCallPreparerProvider.INSTANCE;
        BeanDefinition byodCallPreparerProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ByodCallPreparer.class), null, byodCallPreparerProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory byodCallPreparerProviderFactory = new SingleInstanceFactory<>(byodCallPreparerProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(byodCallPreparerProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), byodCallPreparerProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(byodCallPreparerProviderFactory);
        }
        // CallRatingSettings gets one shared instance.
        CallRatingSettingsDefinition callRatingSettingsDef = CallRatingSettingsDefinition.INSTANCE;
        BeanDefinition callRatingSettingsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallRatingSettings.class), null, callRatingSettingsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callRatingSettingsFactory = new SingleInstanceFactory<>(callRatingSettingsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callRatingSettingsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callRatingSettingsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callRatingSettingsFactory);
        }
        // CallReceiverManager is a cached singleton keyed by its own class.
        CallReceiverManagerDefinition callReceiverManagerDef = CallReceiverManagerDefinition.INSTANCE;
        BeanDefinition callReceiverManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallReceiverManager.class), null, callReceiverManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callReceiverManagerFactory = new SingleInstanceFactory<>(callReceiverManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callReceiverManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callReceiverManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callReceiverManagerFactory);
        }
        // CallServiceDefinition is registered under EmergencyCallingRepository, so that is the
        // type callers must request.
        CallServiceDefinition callServiceDef = CallServiceDefinition.INSTANCE;
        BeanDefinition callServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EmergencyCallingRepository.class), null, callServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callServiceFactory = new SingleInstanceFactory<>(callServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callServiceFactory);
        }
        // CdapRepositoryProvider supplies the creation code and CdapRepository is the key.
        CdapRepositoryProvider cdapRepositoryProviderDef = CdapRepositoryProvider.INSTANCE;
        BeanDefinition cdapRepositoryProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CdapRepository.class), null, cdapRepositoryProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory cdapRepositoryProviderFactory = new SingleInstanceFactory<>(cdapRepositoryProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(cdapRepositoryProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), cdapRepositoryProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(cdapRepositoryProviderFactory);
        }
        // CellularCallingRepositoryProvider is keyed as CellularCallingRepository, so callers ask
        // for the repository type.
        CellularCallingRepositoryProvider cellularCallingRepositoryProviderDef = CellularCallingRepositoryProvider.INSTANCE;
        BeanDefinition cellularCallingRepositoryProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CellularCallingRepository.class), null, cellularCallingRepositoryProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory cellularCallingRepositoryProviderFactory = new SingleInstanceFactory<>(cellularCallingRepositoryProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(cellularCallingRepositoryProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), cellularCallingRepositoryProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(cellularCallingRepositoryProviderFactory);
        }
        // The key is the deeply nested
        // BrandedInstanceHolder.SwitchableBrandedHolder.ChangeableBrandedHolder, so a lookup must
        // name that exact class; requesting an enclosing holder type does not match this key.
        ChangeableBrandedHolderProvider changeableBrandedHolderProviderDef = ChangeableBrandedHolderProvider.INSTANCE;
        BeanDefinition changeableBrandedHolderProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SwitchableBrandedHolder.ChangeableBrandedHolder.class), null, changeableBrandedHolderProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory changeableBrandedHolderProviderFactory = new SingleInstanceFactory<>(changeableBrandedHolderProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(changeableBrandedHolderProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), changeableBrandedHolderProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(changeableBrandedHolderProviderFactory);
        }
        // ContactsAccountsHelperProvider is keyed as ContactsAccountsHelper.
        ContactsAccountsHelperProvider contactsAccountsHelperProviderDef = ContactsAccountsHelperProvider.INSTANCE;
        BeanDefinition contactsAccountsHelperProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactsAccountsHelper.class), null, contactsAccountsHelperProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactsAccountsHelperProviderFactory = new SingleInstanceFactory<>(contactsAccountsHelperProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactsAccountsHelperProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactsAccountsHelperProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactsAccountsHelperProviderFactory);
        }
        // ContactsMigrationRepository is cached once and shared by every resolver.
        ContactsMigrationRepositoryDefinition contactsMigrationRepositoryDef = ContactsMigrationRepositoryDefinition.INSTANCE;
        BeanDefinition contactsMigrationRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, contactsMigrationRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactsMigrationRepositoryFactory = new SingleInstanceFactory<>(contactsMigrationRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactsMigrationRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactsMigrationRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactsMigrationRepositoryFactory);
        }
        // CoroutineDispatchersDefinition is registered under CoroutineDispatchers. One cached
        // instance means every component that takes its dispatchers from here uses the same set,
        // which lets one definition swap them all.
        CoroutineDispatchersDefinition appCoroutineDispatchersDef = CoroutineDispatchersDefinition.INSTANCE;
        BeanDefinition appCoroutineDispatchersBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, appCoroutineDispatchersDef, singletonKind, secondaryTypes);
        SingleInstanceFactory appCoroutineDispatchersFactory = new SingleInstanceFactory<>(appCoroutineDispatchersBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(appCoroutineDispatchersBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), appCoroutineDispatchersFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(appCoroutineDispatchersFactory);
        }
        // ContactsSyncStateHolder is a singleton, so all holders see one sync state object.
        ContactsSyncStateHolderDefinition contactsSyncStateHolderDef = ContactsSyncStateHolderDefinition.INSTANCE;
        BeanDefinition contactsSyncStateHolderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactsSyncStateHolder.class), null, contactsSyncStateHolderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactsSyncStateHolderFactory = new SingleInstanceFactory<>(contactsSyncStateHolderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactsSyncStateHolderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactsSyncStateHolderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactsSyncStateHolderFactory);
        }
        // NetworkStatus is keyed by its own class and shared once built.
        NetworkStatusDefinition networkStatusDef = NetworkStatusDefinition.INSTANCE;
        BeanDefinition networkStatusBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, networkStatusDef, singletonKind, secondaryTypes);
        SingleInstanceFactory networkStatusFactory = new SingleInstanceFactory<>(networkStatusBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(networkStatusBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), networkStatusFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(networkStatusFactory);
        }
        // ContextServiceDefinition is registered under RingtonePicker; callers resolve
        // RingtonePicker to receive it.
        ContextServiceDefinition contextServiceDef = ContextServiceDefinition.INSTANCE;
        BeanDefinition contextServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RingtonePicker.class), null, contextServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contextServiceFactory = new SingleInstanceFactory<>(contextServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contextServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contextServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contextServiceFactory);
        }
        // DataSourceDefinition is keyed as ChatHelper, so callers request ChatHelper.
        DataSourceDefinition dataSourceDef = DataSourceDefinition.INSTANCE;
        BeanDefinition dataSourceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ChatHelper.class), null, dataSourceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory dataSourceFactory = new SingleInstanceFactory<>(dataSourceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(dataSourceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), dataSourceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(dataSourceFactory);
        }
        // DatabaseDefinition is registered under DisplayContactDao, so lookups must use that DAO
        // type.
        DatabaseDefinition databaseDef = DatabaseDefinition.INSTANCE;
        BeanDefinition databaseBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DisplayContactDao.class), null, databaseDef, singletonKind, secondaryTypes);
        SingleInstanceFactory databaseFactory = new SingleInstanceFactory<>(databaseBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(databaseBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), databaseFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(databaseFactory);
        }
        // DefaultServiceDefinition is keyed as FileTransferStatusText; callers resolve that class
        // to receive its result.
        DefaultServiceDefinition defaultServiceDef = DefaultServiceDefinition.INSTANCE;
        BeanDefinition defaultServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FileTransferStatusText.class), null, defaultServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory defaultServiceFactory = new SingleInstanceFactory<>(defaultServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(defaultServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), defaultServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(defaultServiceFactory);
        }
        // EmptyServiceDefinition is registered under PersistentNotification, so that is the type
        // to request.
        EmptyServiceDefinition emptyServiceDef = EmptyServiceDefinition.INSTANCE;
        BeanDefinition emptyServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PersistentNotification.class), null, emptyServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory emptyServiceFactory = new SingleInstanceFactory<>(emptyServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(emptyServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), emptyServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(emptyServiceFactory);
        }
        // FavouriteContactsRepositoryProvider is keyed as FavouriteContactsRepository.
        FavouriteContactsRepositoryProvider favouriteContactsRepositoryProviderDef = FavouriteContactsRepositoryProvider.INSTANCE;
        BeanDefinition favouriteContactsRepositoryProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FavouriteContactsRepository.class), null, favouriteContactsRepositoryProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory favouriteContactsRepositoryProviderFactory = new SingleInstanceFactory<>(favouriteContactsRepositoryProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(favouriteContactsRepositoryProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), favouriteContactsRepositoryProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(favouriteContactsRepositoryProviderFactory);
        }
        // ForwardVoicemailFileRepository is a shared singleton keyed by its own class.
        ForwardVoicemailFileRepositoryDefinition forwardVoicemailFileRepositoryDef = ForwardVoicemailFileRepositoryDefinition.INSTANCE;
        BeanDefinition forwardVoicemailFileRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ForwardVoicemailFileRepository.class), null, forwardVoicemailFileRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory forwardVoicemailFileRepositoryFactory = new SingleInstanceFactory<>(forwardVoicemailFileRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(forwardVoicemailFileRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), forwardVoicemailFileRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(forwardVoicemailFileRepositoryFactory);
        }
        // ForwardVoicemailNotificationManager gets one cached instance.
        ForwardVoicemailNotificationManagerDefinition forwardVoicemailNotificationManagerDef = ForwardVoicemailNotificationManagerDefinition.INSTANCE;
        BeanDefinition forwardVoicemailNotificationManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ForwardVoicemailNotificationManager.class), null, forwardVoicemailNotificationManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory forwardVoicemailNotificationManagerFactory = new SingleInstanceFactory<>(forwardVoicemailNotificationManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(forwardVoicemailNotificationManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), forwardVoicemailNotificationManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(forwardVoicemailNotificationManagerFactory);
        }
        // ForwardVoicemailRepository is keyed separately from the file repository above; each
        // resolves to its own cached instance.
        ForwardVoicemailRepositoryDefinition forwardVoicemailRepositoryDef = ForwardVoicemailRepositoryDefinition.INSTANCE;
        BeanDefinition forwardVoicemailRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ForwardVoicemailRepository.class), null, forwardVoicemailRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory forwardVoicemailRepositoryFactory = new SingleInstanceFactory<>(forwardVoicemailRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(forwardVoicemailRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), forwardVoicemailRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(forwardVoicemailRepositoryFactory);
        }
        // GroupContactHelper is a singleton keyed by its own class.
        GroupContactHelperDefinition groupContactHelperDef = GroupContactHelperDefinition.INSTANCE;
        BeanDefinition groupContactHelperBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(GroupContactHelper.class), null, groupContactHelperDef, singletonKind, secondaryTypes);
        SingleInstanceFactory groupContactHelperFactory = new SingleInstanceFactory<>(groupContactHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupContactHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupContactHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupContactHelperFactory);
        }
        // GroupContactManager is cached once and shared.
        GroupContactManagerDefinition groupContactManagerDef = GroupContactManagerDefinition.INSTANCE;
        BeanDefinition groupContactManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(GroupContactManager.class), null, groupContactManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory groupContactManagerFactory = new SingleInstanceFactory<>(groupContactManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupContactManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupContactManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupContactManagerFactory);
        }
        // LegacyGroupContactsRepository and GroupContactsRepository below are separate keys, so
        // each resolves to its own instance and neither stands in for the other.
        LegacyGroupContactsRepositoryDefinition legacyGroupContactsRepositoryDef = LegacyGroupContactsRepositoryDefinition.INSTANCE;
        BeanDefinition legacyGroupContactsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(LegacyGroupContactsRepository.class), null, legacyGroupContactsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory legacyGroupContactsRepositoryFactory = new SingleInstanceFactory<>(legacyGroupContactsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(legacyGroupContactsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), legacyGroupContactsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(legacyGroupContactsRepositoryFactory);
        }
        // GroupContactsRepository is a cached singleton distinct from the legacy one above.
        GroupContactsRepositoryDefinition groupContactsRepositoryDef = GroupContactsRepositoryDefinition.INSTANCE;
        BeanDefinition groupContactsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(GroupContactsRepository.class), null, groupContactsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory groupContactsRepositoryFactory = new SingleInstanceFactory<>(groupContactsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupContactsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupContactsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupContactsRepositoryFactory);
        }
        // ImRosterRepositoryProvider is keyed as ImRosterRepository.
        ImRosterRepositoryProvider imRosterRepositoryProviderDef = ImRosterRepositoryProvider.INSTANCE;
        BeanDefinition imRosterRepositoryProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ImRosterRepository.class), null, imRosterRepositoryProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory imRosterRepositoryProviderFactory = new SingleInstanceFactory<>(imRosterRepositoryProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imRosterRepositoryProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imRosterRepositoryProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imRosterRepositoryProviderFactory);
        }
        // ImageFileUtils is shared as one instance.
        ImageFileUtilsDefinition imageFileUtilsDef = ImageFileUtilsDefinition.INSTANCE;
        BeanDefinition imageFileUtilsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ImageFileUtils.class), null, imageFileUtilsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory imageFileUtilsFactory = new SingleInstanceFactory<>(imageFileUtilsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imageFileUtilsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imageFileUtilsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imageFileUtilsFactory);
        }
        // LogoutManager is a singleton; every component that triggers logout goes through the same
        // object.
        LogoutManagerDefinition logoutManagerDef = LogoutManagerDefinition.INSTANCE;
        BeanDefinition logoutManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(LogoutManager.class), null, logoutManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory logoutManagerFactory = new SingleInstanceFactory<>(logoutManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(logoutManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), logoutManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(logoutManagerFactory);
        }
        // MailboxDatabase is cached once, so every resolver shares the same database object.
        MailboxDatabaseDefinition mailboxDatabaseDef = MailboxDatabaseDefinition.INSTANCE;
        BeanDefinition mailboxDatabaseBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MailboxDatabase.class), null, mailboxDatabaseDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mailboxDatabaseFactory = new SingleInstanceFactory<>(mailboxDatabaseBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mailboxDatabaseBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mailboxDatabaseFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mailboxDatabaseFactory);
        }
        // MediaServiceDefinition is registered under ChatLookupUtils; callers resolve
        // ChatLookupUtils to reach it.
        MediaServiceDefinition mediaServiceDef = MediaServiceDefinition.INSTANCE;
        BeanDefinition mediaServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ChatLookupUtils.class), null, mediaServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mediaServiceFactory = new SingleInstanceFactory<>(mediaServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mediaServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mediaServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mediaServiceFactory);
        }
        // MiscBroadcastReceiverProvider is keyed as MiscBroadcastReceiver and cached as one
        // receiver object.
        MiscBroadcastReceiverProvider miscBroadcastReceiverProviderDef = MiscBroadcastReceiverProvider.INSTANCE;
        BeanDefinition miscBroadcastReceiverProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MiscBroadcastReceiver.class), null, miscBroadcastReceiverProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory miscBroadcastReceiverProviderFactory = new SingleInstanceFactory<>(miscBroadcastReceiverProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(miscBroadcastReceiverProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), miscBroadcastReceiverProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(miscBroadcastReceiverProviderFactory);
        }
        // NativeContactsChangedReceiverDefinition is registered under
        // NativeContactsChangedBroadcastReceiver, the longer class name, which is what callers
        // must request.
        NativeContactsChangedReceiverDefinition nativeContactsChangedReceiverDef = NativeContactsChangedReceiverDefinition.INSTANCE;
        BeanDefinition nativeContactsChangedReceiverBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NativeContactsChangedBroadcastReceiver.class), null, nativeContactsChangedReceiverDef, singletonKind, secondaryTypes);
        SingleInstanceFactory nativeContactsChangedReceiverFactory = new SingleInstanceFactory<>(nativeContactsChangedReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(nativeContactsChangedReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), nativeContactsChangedReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(nativeContactsChangedReceiverFactory);
        }
        // NativeContactsHelperProvider is keyed as NativeContactsHelper.
        NativeContactsHelperProvider nativeContactsHelperProviderDef = NativeContactsHelperProvider.INSTANCE;
        BeanDefinition nativeContactsHelperProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NativeContactsHelper.class), null, nativeContactsHelperProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory nativeContactsHelperProviderFactory = new SingleInstanceFactory<>(nativeContactsHelperProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(nativeContactsHelperProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), nativeContactsHelperProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(nativeContactsHelperProviderFactory);
        }
        // NativeTelephonyProvider is keyed as NativeTelephony and cached after first use.
        NativeTelephonyProvider nativeTelephonyProviderDef = NativeTelephonyProvider.INSTANCE;
        BeanDefinition nativeTelephonyProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, nativeTelephonyProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory nativeTelephonyProviderFactory = new SingleInstanceFactory<>(nativeTelephonyProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(nativeTelephonyProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), nativeTelephonyProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(nativeTelephonyProviderFactory);
        }
        // NetworkManagerDefinition is registered under CommPortalService, so callers resolve
        // CommPortalService to receive it.
        NetworkManagerDefinition networkManagerDef = NetworkManagerDefinition.INSTANCE;
        BeanDefinition networkManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CommPortalService.class), null, networkManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory networkManagerFactory = new SingleInstanceFactory<>(networkManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(networkManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), networkManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(networkManagerFactory);
        }
        // PermissionDeferredActionsManager is a singleton, so actions deferred through one holder
        // are held by the same object every other holder sees.
        PermissionDeferredActionsManagerDefinition permissionDeferredActionsManagerDef = PermissionDeferredActionsManagerDefinition.INSTANCE;
        BeanDefinition permissionDeferredActionsManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PermissionDeferredActionsManager.class), null, permissionDeferredActionsManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory permissionDeferredActionsManagerFactory = new SingleInstanceFactory<>(permissionDeferredActionsManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(permissionDeferredActionsManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), permissionDeferredActionsManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(permissionDeferredActionsManagerFactory);
        }
        // PermissionHelper is cached once and shared.
        PermissionHelperDefinition permissionHelperDef = PermissionHelperDefinition.INSTANCE;
        BeanDefinition permissionHelperBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PermissionHelper.class), null, permissionHelperDef, singletonKind, secondaryTypes);
        SingleInstanceFactory permissionHelperFactory = new SingleInstanceFactory<>(permissionHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(permissionHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), permissionHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(permissionHelperFactory);
        }
        // PpsDataFetcher is keyed by its own class and built lazily for appModule.
        PpsDataFetcherDefinition ppsDataFetcherDef = PpsDataFetcherDefinition.INSTANCE;
        BeanDefinition ppsDataFetcherBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PpsDataFetcher.class), null, ppsDataFetcherDef, singletonKind, secondaryTypes);
        SingleInstanceFactory ppsDataFetcherFactory = new SingleInstanceFactory<>(ppsDataFetcherBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(ppsDataFetcherBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), ppsDataFetcherFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(ppsDataFetcherFactory);
        }
        // The primary branded holder is keyed by the nested
        // BrandedInstanceHolder.PrimaryBrandedHolder class; each branded holder in this method has
        // its own key.
        PrimaryBrandedHolderDefinition primaryBrandedHolderDef = PrimaryBrandedHolderDefinition.INSTANCE;
        BeanDefinition primaryBrandedHolderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.PrimaryBrandedHolder.class), null, primaryBrandedHolderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory primaryBrandedHolderFactory = new SingleInstanceFactory<>(primaryBrandedHolderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(primaryBrandedHolderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), primaryBrandedHolderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(primaryBrandedHolderFactory);
        }
        // ProfileNotifierProvider is keyed as ProfileNotifier.
        ProfileNotifierProvider profileNotifierProviderDef = ProfileNotifierProvider.INSTANCE;
        BeanDefinition profileNotifierProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ProfileNotifier.class), null, profileNotifierProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory profileNotifierProviderFactory = new SingleInstanceFactory<>(profileNotifierProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(profileNotifierProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), profileNotifierProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(profileNotifierProviderFactory);
        }
        // ProviderDefinition is registered under BrandedInstanceHolder.QuinaryBrandedHolder, so
        // callers must name that nested class.
        ProviderDefinition providerDef = ProviderDefinition.INSTANCE;
        BeanDefinition providerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.QuinaryBrandedHolder.class), null, providerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory providerFactory = new SingleInstanceFactory<>(providerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(providerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), providerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(providerFactory);
        }
        // RawContactUtils is a cached singleton keyed by its own class.
        RawContactUtilsDefinition rawContactUtilsDef = RawContactUtilsDefinition.INSTANCE;
        BeanDefinition rawContactUtilsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RawContactUtils.class), null, rawContactUtilsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory rawContactUtilsFactory = new SingleInstanceFactory<>(rawContactUtilsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rawContactUtilsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rawContactUtilsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rawContactUtilsFactory);
        }
        // RawCosRepository is shared as one instance.
        RawCosRepositoryDefinition rawCosRepositoryDef = RawCosRepositoryDefinition.INSTANCE;
        BeanDefinition rawCosRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RawCosRepository.class), null, rawCosRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory rawCosRepositoryFactory = new SingleInstanceFactory<>(rawCosRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rawCosRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rawCosRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rawCosRepositoryFactory);
        }
        // RemoteControlReceiverProvider is keyed as RemoteControlReceiver and cached.
        RemoteControlReceiverProvider remoteControlReceiverProviderDef = RemoteControlReceiverProvider.INSTANCE;
        BeanDefinition remoteControlReceiverProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RemoteControlReceiver.class), null, remoteControlReceiverProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory remoteControlReceiverProviderFactory = new SingleInstanceFactory<>(remoteControlReceiverProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(remoteControlReceiverProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), remoteControlReceiverProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(remoteControlReceiverProviderFactory);
        }
        // ReportRecipientsDaoProvider is keyed as ReportRecipientsDao.
        ReportRecipientsDaoProvider reportRecipientsDaoProviderDef = ReportRecipientsDaoProvider.INSTANCE;
        BeanDefinition reportRecipientsDaoProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ReportRecipientsDao.class), null, reportRecipientsDaoProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory reportRecipientsDaoProviderFactory = new SingleInstanceFactory<>(reportRecipientsDaoProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(reportRecipientsDaoProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), reportRecipientsDaoProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(reportRecipientsDaoProviderFactory);
        }
        // RepositoryDefinition is registered under ContactPresenceRepository, so that is the type
        // callers request.
        RepositoryDefinition repositoryDef = RepositoryDefinition.INSTANCE;
        BeanDefinition repositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactPresenceRepository.class), null, repositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory repositoryFactory = new SingleInstanceFactory<>(repositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(repositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), repositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(repositoryFactory);
        }
        // ResolvedServiceDefinition is keyed as IgnoredCallsRepository; callers resolve that class
        // to reach it.
        ResolvedServiceDefinition resolvedServiceDef = ResolvedServiceDefinition.INSTANCE;
        BeanDefinition resolvedServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IgnoredCallsRepository.class), null, resolvedServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory resolvedServiceFactory = new SingleInstanceFactory<>(resolvedServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(resolvedServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), resolvedServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(resolvedServiceFactory);
        }
        // Keyed by the nested SwitchableBrandedHolder.RestartingBrandedHolder, which is a
        // different key from the ChangeableBrandedHolder registered earlier.
        RestartingBrandedHolderDefinition restartingBrandedHolderDef = RestartingBrandedHolderDefinition.INSTANCE;
        BeanDefinition restartingBrandedHolderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SwitchableBrandedHolder.RestartingBrandedHolder.class), null, restartingBrandedHolderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory restartingBrandedHolderFactory = new SingleInstanceFactory<>(restartingBrandedHolderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(restartingBrandedHolderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), restartingBrandedHolderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(restartingBrandedHolderFactory);
        }
        // RosterContactMapperProvider is keyed as RosterContactMapper.
        RosterContactMapperProvider rosterContactMapperProviderDef = RosterContactMapperProvider.INSTANCE;
        BeanDefinition rosterContactMapperProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RosterContactMapper.class), null, rosterContactMapperProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory rosterContactMapperProviderFactory = new SingleInstanceFactory<>(rosterContactMapperProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rosterContactMapperProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rosterContactMapperProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rosterContactMapperProviderFactory);
        }
        // The secondary branded holder has its own nested class key, so it resolves independently
        // of the primary one.
        SecondaryBrandedHolderDefinition secondaryBrandedHolderDef = SecondaryBrandedHolderDefinition.INSTANCE;
        BeanDefinition secondaryBrandedHolderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SecondaryBrandedHolder.class), null, secondaryBrandedHolderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory secondaryBrandedHolderFactory = new SingleInstanceFactory<>(secondaryBrandedHolderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(secondaryBrandedHolderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), secondaryBrandedHolderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(secondaryBrandedHolderFactory);
        }
        // ServicesDefinition is registered under ContactsHelper; callers request ContactsHelper.
        ServicesDefinition servicesDef = ServicesDefinition.INSTANCE;
        BeanDefinition servicesBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactsHelper.class), null, servicesDef, singletonKind, secondaryTypes);
        SingleInstanceFactory servicesFactory = new SingleInstanceFactory<>(servicesBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(servicesBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), servicesFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(servicesFactory);
        }
        // SettingsDefinition is keyed as SasAnalytics, so lookups must use that class.
        SettingsDefinition settingsDef = SettingsDefinition.INSTANCE;
        BeanDefinition settingsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SasAnalytics.class), null, settingsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory settingsFactory = new SingleInstanceFactory<>(settingsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(settingsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), settingsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(settingsFactory);
        }
        // SharedState is a singleton, so every resolver holds the same state object.
        SharedStateDefinition sharedStateDef = SharedStateDefinition.INSTANCE;
        BeanDefinition sharedStateBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SharedState.class), null, sharedStateDef, singletonKind, secondaryTypes);
        SingleInstanceFactory sharedStateFactory = new SingleInstanceFactory<>(sharedStateBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(sharedStateBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), sharedStateFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(sharedStateFactory);
        }
        // ShutdownHandlerDefinition is registered under IMShutdownHandler.
        ShutdownHandlerDefinition shutdownHandlerDef = ShutdownHandlerDefinition.INSTANCE;
        BeanDefinition shutdownHandlerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IMShutdownHandler.class), null, shutdownHandlerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory shutdownHandlerFactory = new SingleInstanceFactory<>(shutdownHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(shutdownHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), shutdownHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(shutdownHandlerFactory);
        }
        // SyncContactsFromNativeDbReceiver is keyed by its own class and cached as one receiver.
        SyncContactsFromNativeDbReceiverDefinition syncContactsFromNativeDbReceiverDef = SyncContactsFromNativeDbReceiverDefinition.INSTANCE;
        BeanDefinition syncContactsFromNativeDbReceiverBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SyncContactsFromNativeDbReceiver.class), null, syncContactsFromNativeDbReceiverDef, singletonKind, secondaryTypes);
        SingleInstanceFactory syncContactsFromNativeDbReceiverFactory = new SingleInstanceFactory<>(syncContactsFromNativeDbReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(syncContactsFromNativeDbReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), syncContactsFromNativeDbReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(syncContactsFromNativeDbReceiverFactory);
        }
        // SyncContactsToNativeDbReceiverDefinition is registered under
        // SyncContactsToNativeDbBroadcastReceiver, whose name differs from the receiver type used
        // in the entry above.
        SyncContactsToNativeDbReceiverDefinition syncContactsToNativeDbReceiverDef = SyncContactsToNativeDbReceiverDefinition.INSTANCE;
        BeanDefinition syncContactsToNativeDbReceiverBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SyncContactsToNativeDbBroadcastReceiver.class), null, syncContactsToNativeDbReceiverDef, singletonKind, secondaryTypes);
        SingleInstanceFactory syncContactsToNativeDbReceiverFactory = new SingleInstanceFactory<>(syncContactsToNativeDbReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(syncContactsToNativeDbReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), syncContactsToNativeDbReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(syncContactsToNativeDbReceiverFactory);
        }
        // TertiaryBrandedHolderProvider is keyed as BrandedInstanceHolder.TertiaryBrandedHolder.
        TertiaryBrandedHolderProvider tertiaryBrandedHolderProviderDef = TertiaryBrandedHolderProvider.INSTANCE;
        BeanDefinition tertiaryBrandedHolderProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.TertiaryBrandedHolder.class), null, tertiaryBrandedHolderProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory tertiaryBrandedHolderProviderFactory = new SingleInstanceFactory<>(tertiaryBrandedHolderProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(tertiaryBrandedHolderProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), tertiaryBrandedHolderProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(tertiaryBrandedHolderProviderFactory);
        }
        // UsageStatisticsRepository is a cached singleton.
        UsageStatisticsRepositoryDefinition usageStatisticsRepositoryDef = UsageStatisticsRepositoryDefinition.INSTANCE;
        BeanDefinition usageStatisticsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(UsageStatisticsRepository.class), null, usageStatisticsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory usageStatisticsRepositoryFactory = new SingleInstanceFactory<>(usageStatisticsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(usageStatisticsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), usageStatisticsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(usageStatisticsRepositoryFactory);
        }
        // ViewModelDefinition is registered under CallListTable and cached as a singleton, not a
        // factory, so every caller gets the same CallListTable.
        ViewModelDefinition viewModelDef = ViewModelDefinition.INSTANCE;
        BeanDefinition viewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallListTable.class), null, viewModelDef, singletonKind, secondaryTypes);
        SingleInstanceFactory viewModelFactory = new SingleInstanceFactory<>(viewModelBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(viewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), viewModelFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(viewModelFactory);
        }
        // WhatsNewPreferences is shared as one instance.
        WhatsNewPreferencesDefinition whatsNewPreferencesDef = WhatsNewPreferencesDefinition.INSTANCE;
        BeanDefinition whatsNewPreferencesBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(WhatsNewPreferences.class), null, whatsNewPreferencesDef, singletonKind, secondaryTypes);
        SingleInstanceFactory whatsNewPreferencesFactory = new SingleInstanceFactory<>(whatsNewPreferencesBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(whatsNewPreferencesBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), whatsNewPreferencesFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(whatsNewPreferencesFactory);
        }
        // ContactsRepository is keyed by its own class and cached after first use.
        ContactsRepositoryDefinition contactsRepositoryDef = ContactsRepositoryDefinition.INSTANCE;
        BeanDefinition contactsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, contactsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactsRepositoryFactory = new SingleInstanceFactory<>(contactsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactsRepositoryFactory);
        }
        // PlainServiceDefinition is registered under RingtoneRepository, so callers resolve
        // RingtoneRepository.
        PlainServiceDefinition ringtoneRepositoryDef = PlainServiceDefinition.INSTANCE;
        BeanDefinition ringtoneRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RingtoneRepository.class), null, ringtoneRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory ringtoneRepositoryFactory = new SingleInstanceFactory<>(ringtoneRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(ringtoneRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), ringtoneRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(ringtoneRepositoryFactory);
        }
        // BaseInfoRepository gets one shared instance.
        BaseInfoRepositoryDefinition baseInfoRepositoryDef = BaseInfoRepositoryDefinition.INSTANCE;
        BeanDefinition baseInfoRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BaseInfoRepository.class), null, baseInfoRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory baseInfoRepositoryFactory = new SingleInstanceFactory<>(baseInfoRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(baseInfoRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), baseInfoRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(baseInfoRepositoryFactory);
        }
        // ConnectionManagerDefinition is keyed as NativeContactsRepository; callers request that
        // repository type to reach it.
        ConnectionManagerDefinition nativeContactsRepositoryDef = ConnectionManagerDefinition.INSTANCE;
        BeanDefinition nativeContactsRepositoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NativeContactsRepository.class), null, nativeContactsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory nativeContactsRepositoryFactory = new SingleInstanceFactory<>(nativeContactsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(nativeContactsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), nativeContactsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(nativeContactsRepositoryFactory);
        }
        // AttachmentUris is a cached singleton keyed by its own class.
        AttachmentUrisDefinition attachmentUrisDef = AttachmentUrisDefinition.INSTANCE;
        BeanDefinition attachmentUrisBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AttachmentUris.class), null, attachmentUrisDef, singletonKind, secondaryTypes);
        SingleInstanceFactory attachmentUrisFactory = new SingleInstanceFactory<>(attachmentUrisBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(attachmentUrisBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), attachmentUrisFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(attachmentUrisFactory);
        }
        // GroupContactDao is shared once built.
        GroupContactDaoDefinition groupContactDaoDef = GroupContactDaoDefinition.INSTANCE;
        BeanDefinition groupContactDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(GroupContactDao.class), null, groupContactDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory groupContactDaoFactory = new SingleInstanceFactory<>(groupContactDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupContactDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupContactDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupContactDaoFactory);
        }
        // PresenceWithGroupCrossRefDao is keyed by its own class and cached.
        PresenceWithGroupCrossRefDaoDefinition presenceWithGroupCrossRefDaoDef = PresenceWithGroupCrossRefDaoDefinition.INSTANCE;
        BeanDefinition presenceWithGroupCrossRefDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PresenceWithGroupCrossRefDao.class), null, presenceWithGroupCrossRefDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory presenceWithGroupCrossRefDaoFactory = new SingleInstanceFactory<>(presenceWithGroupCrossRefDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(presenceWithGroupCrossRefDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), presenceWithGroupCrossRefDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(presenceWithGroupCrossRefDaoFactory);
        }
        // ContactPresenceDao gets one shared instance.
        ContactPresenceDaoDefinition contactPresenceDaoDef = ContactPresenceDaoDefinition.INSTANCE;
        BeanDefinition contactPresenceDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactPresenceDao.class), null, contactPresenceDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactPresenceDaoFactory = new SingleInstanceFactory<>(contactPresenceDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactPresenceDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactPresenceDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactPresenceDaoFactory);
        }
        // MlhgMembersDao is a separate key from MlhgDao, so each resolves to its own cached
        // object.
        MlhgMembersDaoDefinition mlhgMembersDaoDef = MlhgMembersDaoDefinition.INSTANCE;
        BeanDefinition mlhgMembersDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MlhgMembersDao.class), null, mlhgMembersDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mlhgMembersDaoFactory = new SingleInstanceFactory<>(mlhgMembersDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mlhgMembersDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mlhgMembersDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mlhgMembersDaoFactory);
        }
        // The key is the nested FeatureFlag.DefaultStore, so callers must name that nested class.
        DefaultStoreDefinition defaultStoreDef = DefaultStoreDefinition.INSTANCE;
        BeanDefinition defaultStoreBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FeatureFlag.DefaultStore.class), null, defaultStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory defaultStoreFactory = new SingleInstanceFactory<>(defaultStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(defaultStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), defaultStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(defaultStoreFactory);
        }
        // ImHelper is a cached singleton.
        ImHelperDefinition imHelperDef = ImHelperDefinition.INSTANCE;
        BeanDefinition imHelperBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ImHelper.class), null, imHelperDef, singletonKind, secondaryTypes);
        SingleInstanceFactory imHelperFactory = new SingleInstanceFactory<>(imHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imHelperFactory);
        }
        // MailboxSticky is keyed by its own class and shared.
        MailboxStickyDefinition mailboxStickyDef = MailboxStickyDefinition.INSTANCE;
        BeanDefinition mailboxStickyBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MailboxSticky.class), null, mailboxStickyDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mailboxStickyFactory = new SingleInstanceFactory<>(mailboxStickyBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mailboxStickyBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mailboxStickyFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mailboxStickyFactory);
        }
        // BitmapDecoder gets one shared instance.
        BitmapDecoderDefinition bitmapDecoderDef = BitmapDecoderDefinition.INSTANCE;
        BeanDefinition bitmapDecoderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BitmapDecoder.class), null, bitmapDecoderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory bitmapDecoderFactory = new SingleInstanceFactory<>(bitmapDecoderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(bitmapDecoderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), bitmapDecoderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(bitmapDecoderFactory);
        }
        // SyncScheduler is set up like its neighbours, up to the saved mapping.
        SyncSchedulerDefinition syncSchedulerDef = SyncSchedulerDefinition.INSTANCE;
        BeanDefinition syncSchedulerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SyncScheduler.class), null, syncSchedulerDef, singletonKind, secondaryTypes);
        // No start check follows this mapping, so SyncScheduler is built only at its first lookup
        // even in a module with createdAtStart on.
        SingleInstanceFactory syncSchedulerFactory = new SingleInstanceFactory<>(syncSchedulerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(syncSchedulerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), syncSchedulerFactory);
        // QuotaCapability follows straight on with the same steps.
        QuotaCapabilityDefinition quotaCapabilityDef = QuotaCapabilityDefinition.INSTANCE;
        BeanDefinition quotaCapabilityBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(QuotaCapability.class), null, quotaCapabilityDef, singletonKind, secondaryTypes);
        // Like the entry above, this mapping is not passed to prepareForCreationAtStart, so
        // QuotaCapability waits for its first lookup whatever the module's flag.
        SingleInstanceFactory quotaCapabilityFactory = new SingleInstanceFactory<>(quotaCapabilityBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(quotaCapabilityBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), quotaCapabilityFactory);
        // ConnectivityChecker returns to the usual pattern with a start check.
        ConnectivityCheckerDefinition connectivityCheckerDef = ConnectivityCheckerDefinition.INSTANCE;
        BeanDefinition connectivityCheckerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ConnectivityChecker.class), null, connectivityCheckerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory connectivityCheckerFactory = new SingleInstanceFactory<>(connectivityCheckerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(connectivityCheckerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), connectivityCheckerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(connectivityCheckerFactory);
        }
        // RegistrationReporter is a singleton keyed by its own class.
        RegistrationReporterDefinition registrationReporterDef = RegistrationReporterDefinition.INSTANCE;
        BeanDefinition registrationReporterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RegistrationReporter.class), null, registrationReporterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory registrationReporterFactory = new SingleInstanceFactory<>(registrationReporterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(registrationReporterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), registrationReporterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(registrationReporterFactory);
        }
        // MissedCallNotifier is cached once and shared.
        MissedCallNotifierDefinition missedCallNotifierDef = MissedCallNotifierDefinition.INSTANCE;
        BeanDefinition missedCallNotifierBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MissedCallNotifier.class), null, missedCallNotifierDef, singletonKind, secondaryTypes);
        SingleInstanceFactory missedCallNotifierFactory = new SingleInstanceFactory<>(missedCallNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(missedCallNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), missedCallNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(missedCallNotifierFactory);
        }
        // CallSettingsProvider is keyed by its own class and shared as one instance.
        CallSettingsProviderDefinition callSettingsProviderDef = CallSettingsProviderDefinition.INSTANCE;
        BeanDefinition callSettingsProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallSettingsProvider.class), null, callSettingsProviderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callSettingsProviderFactory = new SingleInstanceFactory<>(callSettingsProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callSettingsProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callSettingsProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callSettingsProviderFactory);
        }
        // CallAnalytics is a cached singleton.
        CallAnalyticsDefinition callAnalyticsDef = CallAnalyticsDefinition.INSTANCE;
        BeanDefinition callAnalyticsBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallAnalytics.class), null, callAnalyticsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callAnalyticsFactory = new SingleInstanceFactory<>(callAnalyticsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callAnalyticsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callAnalyticsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callAnalyticsFactory);
        }
        // ContactGroupCrossRefDao gets one shared instance.
        ContactGroupCrossRefDaoDefinition contactGroupCrossRefDaoDef = ContactGroupCrossRefDaoDefinition.INSTANCE;
        BeanDefinition contactGroupCrossRefDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ContactGroupCrossRefDao.class), null, contactGroupCrossRefDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactGroupCrossRefDaoFactory = new SingleInstanceFactory<>(contactGroupCrossRefDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactGroupCrossRefDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactGroupCrossRefDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactGroupCrossRefDaoFactory);
        }
        // AppDatabase is cached once, so every resolver shares the same database object.
        AppDatabaseDefinition appDatabaseDef = AppDatabaseDefinition.INSTANCE;
        BeanDefinition appDatabaseBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AppDatabase.class), null, appDatabaseDef, singletonKind, secondaryTypes);
        SingleInstanceFactory appDatabaseFactory = new SingleInstanceFactory<>(appDatabaseBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(appDatabaseBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), appDatabaseFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(appDatabaseFactory);
        }
        // IdentityService is keyed by its own class and built lazily for appModule.
        IdentityServiceDefinition identityServiceDef = IdentityServiceDefinition.INSTANCE;
        BeanDefinition identityServiceBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IdentityService.class), null, identityServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory identityServiceFactory = new SingleInstanceFactory<>(identityServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(identityServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), identityServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(identityServiceFactory);
        }
        // NativeContactsQueryHelper is a shared singleton.
        NativeContactsQueryHelperDefinition nativeContactsQueryHelperDef = NativeContactsQueryHelperDefinition.INSTANCE;
        BeanDefinition nativeContactsQueryHelperBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NativeContactsQueryHelper.class), null, nativeContactsQueryHelperDef, singletonKind, secondaryTypes);
        SingleInstanceFactory nativeContactsQueryHelperFactory = new SingleInstanceFactory<>(nativeContactsQueryHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(nativeContactsQueryHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), nativeContactsQueryHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(nativeContactsQueryHelperFactory);
        }
        // LocationServiceHolder is cached once and returned on every later lookup.
        LocationServiceHolderDefinition locationServiceHolderDef = LocationServiceHolderDefinition.INSTANCE;
        BeanDefinition locationServiceHolderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(LocationServiceHolder.class), null, locationServiceHolderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory locationServiceHolderFactory = new SingleInstanceFactory<>(locationServiceHolderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(locationServiceHolderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), locationServiceHolderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(locationServiceHolderFactory);
        }
        // OverlayPermissionState is a singleton, so every holder sees one state object.
        OverlayPermissionStateDefinition overlayPermissionStateDef = OverlayPermissionStateDefinition.INSTANCE;
        BeanDefinition overlayPermissionStateBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OverlayPermissionState.class), null, overlayPermissionStateDef, singletonKind, secondaryTypes);
        SingleInstanceFactory overlayPermissionStateFactory = new SingleInstanceFactory<>(overlayPermissionStateBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(overlayPermissionStateBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), overlayPermissionStateFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(overlayPermissionStateFactory);
        }
        // OverlayManager gets one shared instance.
        OverlayManagerDefinition overlayManagerDef = OverlayManagerDefinition.INSTANCE;
        BeanDefinition overlayManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OverlayManager.class), null, overlayManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory overlayManagerFactory = new SingleInstanceFactory<>(overlayManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(overlayManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), overlayManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(overlayManagerFactory);
        }
        // AppConfigHolder is cached, so every resolver reads the same held configuration.
        AppConfigHolderDefinition appConfigHolderDef = AppConfigHolderDefinition.INSTANCE;
        BeanDefinition appConfigHolderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AppConfigHolder.class), null, appConfigHolderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory appConfigHolderFactory = new SingleInstanceFactory<>(appConfigHolderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(appConfigHolderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), appConfigHolderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(appConfigHolderFactory);
        }
        // PermissionsPrompter is keyed by its own class and shared.
        PermissionsPrompterDefinition permissionsPrompterDef = PermissionsPrompterDefinition.INSTANCE;
        BeanDefinition permissionsPrompterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PermissionsPrompter.class), null, permissionsPrompterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory permissionsPrompterFactory = new SingleInstanceFactory<>(permissionsPrompterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(permissionsPrompterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), permissionsPrompterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(permissionsPrompterFactory);
        }
        // SecurityEmailNotifier is a cached singleton.
        SecurityEmailNotifierDefinition securityEmailNotifierDef = SecurityEmailNotifierDefinition.INSTANCE;
        BeanDefinition securityEmailNotifierBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SecurityEmailNotifier.class), null, securityEmailNotifierDef, singletonKind, secondaryTypes);
        SingleInstanceFactory securityEmailNotifierFactory = new SingleInstanceFactory<>(securityEmailNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(securityEmailNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), securityEmailNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(securityEmailNotifierFactory);
        }
        // ChatNotifier gets one shared instance.
        ChatNotifierDefinition chatNotifierDef = ChatNotifierDefinition.INSTANCE;
        BeanDefinition chatNotifierBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ChatNotifier.class), null, chatNotifierDef, singletonKind, secondaryTypes);
        SingleInstanceFactory chatNotifierFactory = new SingleInstanceFactory<>(chatNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(chatNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), chatNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(chatNotifierFactory);
        }
        // MeetingNotifier is keyed by its own class and cached.
        MeetingNotifierDefinition meetingNotifierDef = MeetingNotifierDefinition.INSTANCE;
        BeanDefinition meetingNotifierBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MeetingNotifier.class), null, meetingNotifierDef, singletonKind, secondaryTypes);
        SingleInstanceFactory meetingNotifierFactory = new SingleInstanceFactory<>(meetingNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(meetingNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), meetingNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(meetingNotifierFactory);
        }
        // MeetingInterfaceSslPinningChecker is shared as one instance, so every caller checks
        // through the same object.
        MeetingInterfaceSslPinningCheckerDefinition meetingInterfaceSslPinningCheckerDef = MeetingInterfaceSslPinningCheckerDefinition.INSTANCE;
        BeanDefinition meetingInterfaceSslPinningCheckerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MeetingInterfaceSslPinningChecker.class), null, meetingInterfaceSslPinningCheckerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory meetingInterfaceSslPinningCheckerFactory = new SingleInstanceFactory<>(meetingInterfaceSslPinningCheckerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(meetingInterfaceSslPinningCheckerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), meetingInterfaceSslPinningCheckerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(meetingInterfaceSslPinningCheckerFactory);
        }
        // FavouritesDaoDefinition is registered under FavouritesDaoBase, so callers request that
        // base type; a lookup for a subclass does not match this key.
        FavouritesDaoDefinition favouritesDaoDef = FavouritesDaoDefinition.INSTANCE;
        BeanDefinition favouritesDaoBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FavouritesDaoBase.class), null, favouritesDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory favouritesDaoFactory = new SingleInstanceFactory<>(favouritesDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(favouritesDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), favouritesDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(favouritesDaoFactory);
        }
        // Factories: each lookup runs the definition again and gets a fresh instance.
        CarbonManagerDefinition carbonManagerDef = CarbonManagerDefinition.INSTANCE;
        // Smack's CarbonManager is keyed as a factory, so each lookup runs the definition again
        // rather than reusing a cached object.
        BeanDefinition carbonManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CarbonManager.class), null, carbonManagerDef, factoryKind, secondaryTypes);
        // The FactoryInstanceFactory is built inline and stored directly; factory entries are
        // never queued for start.
        $this$module.saveMapping(BeanDefinitionKt.indexKey(carbonManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(carbonManagerBean));
        // FavouritesViewModel is a factory, so each lookup gives a new view model and the caller
        // owns its lifetime.
        FavouritesViewModelDefinition favouritesViewModelDef = FavouritesViewModelDefinition.INSTANCE;
        BeanDefinition favouritesViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FavouritesViewModel.class), null, favouritesViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(favouritesViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(favouritesViewModelBean));
        // CallServiceFactory is registered under PermissionRequester, and as a factory each lookup
        // returns a new PermissionRequester.
        CallServiceFactory callServiceFactoryDef = CallServiceFactory.INSTANCE;
        BeanDefinition callServiceFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(PermissionRequester.class), null, callServiceFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callServiceFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(callServiceFactoryBean));
        // HandlerViewModelFactory is keyed as CallManager; each lookup builds a fresh CallManager
        // rather than sharing one.
        HandlerViewModelFactory handlerViewModelFactoryDef = HandlerViewModelFactory.INSTANCE;
        BeanDefinition handlerViewModelFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallManager.class), null, handlerViewModelFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(handlerViewModelFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(handlerViewModelFactoryBean));
        // OtpCodeRequester is a factory entry, so callers do not share a requester.
        OtpCodeRequesterFactoryDefinition otpCodeRequesterFactoryDef = OtpCodeRequesterFactoryDefinition.INSTANCE;
        BeanDefinition otpCodeRequesterFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OtpCodeRequester.class), null, otpCodeRequesterFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(otpCodeRequesterFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(otpCodeRequesterFactoryBean));
        // AccountHandlerFactory is keyed as AccountHandler; every resolution builds a new handler.
        AccountHandlerFactory accountHandlerFactoryDef = AccountHandlerFactory.INSTANCE;
        BeanDefinition accountHandlerFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AccountHandler.class), null, accountHandlerFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(accountHandlerFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(accountHandlerFactoryBean));
        // AccountHelper comes from a factory, so each caller gets its own helper object.
        AccountHelperFactoryDefinition accountHelperFactoryDef = AccountHelperFactoryDefinition.INSTANCE;
        BeanDefinition accountHelperFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AccountHelper.class), null, accountHelperFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(accountHelperFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(accountHelperFactoryBean));
        // CallHelperFactory is keyed as CallHelper and builds anew on each lookup.
        CallHelperFactory callHelperFactoryDef = CallHelperFactory.INSTANCE;
        BeanDefinition callHelperFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallHelper.class), null, callHelperFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callHelperFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(callHelperFactoryBean));
        // CallingModeViewModel is rebuilt on each lookup; keeping one across screens is up to the
        // caller.
        CallingModeViewModelDefinition callingModeViewModelDef = CallingModeViewModelDefinition.INSTANCE;
        BeanDefinition callingModeViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallingModeViewModel.class), null, callingModeViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callingModeViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(callingModeViewModelBean));
        // CallingSettingsViewModelProvider is keyed as CallingSettingsViewModel, a new instance
        // per lookup.
        CallingSettingsViewModelProvider callingSettingsViewModelProviderDef = CallingSettingsViewModelProvider.INSTANCE;
        BeanDefinition callingSettingsViewModelProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallingSettingsViewModel.class), null, callingSettingsViewModelProviderDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callingSettingsViewModelProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(callingSettingsViewModelProviderBean));
        // ChooseCallingModeViewModel is a factory entry, fresh on every resolution.
        ChooseCallingModeViewModelDefinition chooseCallingModeViewModelDef = ChooseCallingModeViewModelDefinition.INSTANCE;
        BeanDefinition chooseCallingModeViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ChooseCallingModeViewModel.class), null, chooseCallingModeViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(chooseCallingModeViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(chooseCallingModeViewModelBean));
        // ContactProviderDefinition is registered under HttpClientFactory, so callers request
        // HttpClientFactory and get a new one each time.
        ContactProviderDefinition contactProviderDef = ContactProviderDefinition.INSTANCE;
        BeanDefinition contactProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(HttpClientFactory.class), null, contactProviderDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(contactProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(contactProviderBean));
        // ListViewModelDefinition is keyed as MessageOverlay; each lookup builds a new
        // MessageOverlay.
        ListViewModelDefinition listViewModelDef = ListViewModelDefinition.INSTANCE;
        BeanDefinition listViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MessageOverlay.class), null, listViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(listViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(listViewModelBean));
        // MailboxCacheManagerFactory is keyed as MailboxCacheManager, so callers do not share a
        // cache manager through this entry.
        MailboxCacheManagerFactory mailboxCacheManagerFactoryDef = MailboxCacheManagerFactory.INSTANCE;
        BeanDefinition mailboxCacheManagerFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MailboxCacheManager.class), null, mailboxCacheManagerFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(mailboxCacheManagerFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(mailboxCacheManagerFactoryBean));
        // NotificationCoordinatorFactory is keyed as NotificationCoordinator and builds anew per
        // lookup.
        NotificationCoordinatorFactory notificationCoordinatorFactoryDef = NotificationCoordinatorFactory.INSTANCE;
        BeanDefinition notificationCoordinatorFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NotificationCoordinator.class), null, notificationCoordinatorFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(notificationCoordinatorFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(notificationCoordinatorFactoryBean));
        // OverlayController comes from a factory, so each caller owns a separate controller.
        OverlayControllerFactoryDefinition overlayControllerFactoryDef = OverlayControllerFactoryDefinition.INSTANCE;
        BeanDefinition overlayControllerFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OverlayController.class), null, overlayControllerFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(overlayControllerFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(overlayControllerFactoryBean));
        // ServiceClient is a factory entry; each resolution returns a new client.
        ServiceClientFactoryDefinition serviceClientFactoryDef = ServiceClientFactoryDefinition.INSTANCE;
        BeanDefinition serviceClientFactoryBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ServiceClient.class), null, serviceClientFactoryDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(serviceClientFactoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(serviceClientFactoryBean));
        // TextSenderViewModelProvider is keyed as TextSenderViewModel, new on every lookup.
        TextSenderViewModelProvider textSenderViewModelProviderDef = TextSenderViewModelProvider.INSTANCE;
        BeanDefinition textSenderViewModelProviderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TextSenderViewModel.class), null, textSenderViewModelProviderDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(textSenderViewModelProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(textSenderViewModelProviderBean));
        // TextSenderFactoryDefinition is registered under GroupChatController, so callers request
        // GroupChatController and get a fresh one each time.
        TextSenderFactoryDefinition groupChatControllerDef = TextSenderFactoryDefinition.INSTANCE;
        BeanDefinition groupChatControllerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(GroupChatController.class), null, groupChatControllerDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(groupChatControllerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(groupChatControllerBean));
        // ForwardVoicemailViewModel is rebuilt on each lookup.
        ForwardVoicemailViewModelDefinition forwardVoicemailViewModelDef = ForwardVoicemailViewModelDefinition.INSTANCE;
        BeanDefinition forwardVoicemailViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ForwardVoicemailViewModel.class), null, forwardVoicemailViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(forwardVoicemailViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(forwardVoicemailViewModelBean));
        // VoicemailPlayerFactoryDefinition is keyed as VoicemailPlayer; each caller gets its own
        // player object.
        VoicemailPlayerFactoryDefinition voicemailPlayerDef = VoicemailPlayerFactoryDefinition.INSTANCE;
        BeanDefinition voicemailPlayerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(VoicemailPlayer.class), null, voicemailPlayerDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(voicemailPlayerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(voicemailPlayerBean));
        // CallingModeState is a factory, so two lookups give two independent state objects that do
        // not see each other's changes.
        CallingModeStateDefinition callingModeStateDef = CallingModeStateDefinition.INSTANCE;
        BeanDefinition callingModeStateBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallingModeState.class), null, callingModeStateDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callingModeStateBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(callingModeStateBean));
        // MobileNumberPresenter is built anew per lookup.
        MobileNumberPresenterDefinition mobileNumberPresenterDef = MobileNumberPresenterDefinition.INSTANCE;
        BeanDefinition mobileNumberPresenterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MobileNumberPresenter.class), null, mobileNumberPresenterDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(mobileNumberPresenterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(mobileNumberPresenterBean));
        // IncomingCallFactoryDefinition is keyed as IncomingCallOverlay, a new overlay object each
        // time it is resolved.
        IncomingCallFactoryDefinition incomingCallOverlayDef = IncomingCallFactoryDefinition.INSTANCE;
        BeanDefinition incomingCallOverlayBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IncomingCallOverlay.class), null, incomingCallOverlayDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(incomingCallOverlayBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(incomingCallOverlayBean));
        // RosterProcessor is a factory entry, so each caller processes with its own instance.
        RosterProcessorDefinition rosterProcessorDef = RosterProcessorDefinition.INSTANCE;
        BeanDefinition rosterProcessorBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RosterProcessor.class), null, rosterProcessorDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(rosterProcessorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(rosterProcessorBean));
        // SettingsViewModel is rebuilt on every lookup.
        SettingsViewModelDefinition settingsViewModelDef = SettingsViewModelDefinition.INSTANCE;
        BeanDefinition settingsViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null, settingsViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(settingsViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(settingsViewModelBean));
        // DeliveryReportLoader comes from a factory, giving each caller a new loader.
        DeliveryReportLoaderDefinition deliveryReportLoaderDef = DeliveryReportLoaderDefinition.INSTANCE;
        BeanDefinition deliveryReportLoaderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DeliveryReportLoader.class), null, deliveryReportLoaderDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(deliveryReportLoaderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(deliveryReportLoaderBean));
        // AvatarViewModel is a new instance per resolution.
        AvatarViewModelDefinition avatarViewModelDef = AvatarViewModelDefinition.INSTANCE;
        BeanDefinition avatarViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AvatarViewModel.class), null, avatarViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(avatarViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(avatarViewModelBean));
        // AppCoordinatorFactoryDefinition is keyed as AppCoordinator; each lookup builds a new
        // coordinator rather than sharing one.
        AppCoordinatorFactoryDefinition appCoordinatorDef = AppCoordinatorFactoryDefinition.INSTANCE;
        BeanDefinition appCoordinatorBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AppCoordinator.class), null, appCoordinatorDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(appCoordinatorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(appCoordinatorBean));
        // LocationPermissionManagerFactoryDefinition is keyed as LocationPermissionManager, new
        // per lookup.
        LocationPermissionManagerFactoryDefinition locationPermissionManagerDef = LocationPermissionManagerFactoryDefinition.INSTANCE;
        BeanDefinition locationPermissionManagerBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(LocationPermissionManager.class), null, locationPermissionManagerDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(locationPermissionManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(locationPermissionManagerBean));
        // SmsSender is a factory entry, so callers do not share a sender.
        SmsSenderDefinition smsSenderDef = SmsSenderDefinition.INSTANCE;
        BeanDefinition smsSenderBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SmsSender.class), null, smsSenderDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(smsSenderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(smsSenderBean));
        // CallGroupsState is rebuilt on each lookup, so separate lookups hold separate state.
        CallGroupsStateDefinition callGroupsStateDef = CallGroupsStateDefinition.INSTANCE;
        BeanDefinition callGroupsStateBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CallGroupsState.class), null, callGroupsStateDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callGroupsStateBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(callGroupsStateBean));
        // MlhgMembersViewModel is a fresh instance per resolution.
        MlhgMembersViewModelDefinition mlhgMembersViewModelDef = MlhgMembersViewModelDefinition.INSTANCE;
        BeanDefinition mlhgMembersViewModelBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(MlhgMembersViewModel.class), null, mlhgMembersViewModelDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(mlhgMembersViewModelBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(mlhgMembersViewModelBean));
        // ErrorReportEmailDefinition is registered under ErrorReport, so callers request
        // ErrorReport and receive a new one each time; this last entry ends the registrations.
        ErrorReportEmailDefinition errorReporterDef = ErrorReportEmailDefinition.INSTANCE;
        BeanDefinition errorReporterBean = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ErrorReport.class), null, errorReporterDef, factoryKind, secondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(errorReporterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), new FactoryInstanceFactory<>(errorReporterBean));
    }

    /**
     * The Koin module builder calls this entry point with the newly made Module. The cast throws
     * ClassCastException for any other argument type, and the Unit result is what a Function1
     * standing in for a lambda with no value must give back.
     */
    @Override
    public Object invoke(Object p1) {
        // All registration happens in this one call; invoking it twice on the same Module would
        // save every key a second time.
        defineServices((Module) p1);
        return Unit.INSTANCE;
    }
}
