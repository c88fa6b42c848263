package max;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import com.google.crypto.tink.Aead;
import com.cysadex.call.MiscBroadcastReceiver;
import com.cysadex.call.RegistrationCallController;
import com.cysadex.call.RemoteControlReceiver;
import com.cysadex.common.ForegroundTracker;
import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.im.IMShutdownHandler;
import com.cysadex.login.frontend.StartupRouter;
import com.cysadex.network.CommPortalService;
import com.cysadex.network.NetworkBroadcastReceiver;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;
import org.koin.core.definition.Kind;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.EmptyList;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.definition.BeanDefinition;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.cysadex.im.GroupChatManager;

/**
 * Module body held as a one-argument Kotlin function object. invoke receives the Module to fill
 * and hands it to defineServices. The class has no instance fields, so the one INSTANCE can serve
 * every call.
 */
public final class AppModule extends Lambda implements Function1 {
    /**
     * A single shared instance. Each call builds the same entries from the module it is given.
     * Whether the singleton entries are kept depends on that module's isRegistrable().
     */
    public static final AppModule INSTANCE = new AppModule();

    /**
     * Created once when AppModule is initialized, then shared through this static field.
     */
    public static final Module appModule = ModuleDSLKt.module$default(false, INSTANCE, 1, null);

    /**
     * Arity 1 is passed to the Lambda base to match the single parameter of invoke. Changing the
     * parameter count of invoke without changing this value would make the two disagree.
     */
    public AppModule() {
        super(1);
    }

    /**
     * Fills the given module with every service of the app. Singleton entries come first, each
     * appended to getDefinitions() only while isRegistrable() holds. Factory entries follow and
     * are handed to FactoryRequestHelper. All entries use the default qualifier and no secondary
     * types, so each one is identified by its own class alone. Calling this twice on the same
     * registrable module appends the singleton entries a second time, with the same keys.
     */
    public final void defineServices(Module $this$module) {
        // These two Kind values are the only kinds used below. Blocks up to the wifi calling entry
        // take singletonKind, and every later block takes factoryKind.
        Kind factoryKind = Kind.Factory;
        Kind singletonKind = Kind.Singleton;
        // The null check runs before any entry is built. A null module is rejected with an
        // exception and nothing is added anywhere. Only the two Kind values above are read before
        // it.
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // Singletons: each one is indexed and, when the module creates at start, queued for eager creation
        IdentityDaoDefinition identityDaoDef = IdentityDaoDefinition.INSTANCE;
        ScopeRegistry.Companion moduleRegistry = ScopeRegistry.Companion;
        // Every entry in this method uses the default qualifier, so entries differ only by the
        // class passed with them. Two entries for the same class would produce the same index key.
        // Adding a second implementation of any class here therefore needs a different class or a
        // non-default qualifier.
        Qualifier identityDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // No secondary types are given to any entry in this method. The class passed beside each
        // definition is the only type that entry carries. Several later locals hold this same
        // EmptyList.INSTANCE under other names.
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        // The arguments are: qualifier, primary class, null, definition, kind, secondary types.
        // Every entry repeats this shape. The kind passed here must agree with the helper on the
        // next line: singletonKind goes with RequestHelper and the guarded add, factoryKind goes
        // with FactoryRequestHelper.
        BeanDefinition identityDaoBean = new BeanDefinition<>(identityDaoScope, Reflection.getOrCreateKotlinClass(IdentityDao.class), null, identityDaoDef, singletonKind, secondaryTypes);
        // The key is built from the bean's primary type and a fresh defaultQualifier() call rather
        // than from identityDaoScope. Both come from the same call, so the key's qualifier matches
        // the one the bean was built with.
        SingleInstanceFactory identityDaoFactory = new SingleInstanceFactory<>(identityDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(identityDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), identityDaoFactory);
        // isRegistrable() is checked again for every entry rather than once for the whole method.
        // When it does not hold, the bean and its result are still built, but nothing is appended
        // for that entry.
        if ($this$module.get_createdAtStart()) {
            // Results are appended in source order, so the definitions list follows the order of
            // the blocks in this method. Moving a block moves its entry in that list.
            $this$module.prepareForCreationAtStart(identityDaoFactory);
        }
        // MessageListSource here and MainMessageSource in the next block are separate classes.
        // Each has its own singleton entry and its own key.
        MessageListSourceDefinition messageListSourceDef = MessageListSourceDefinition.INSTANCE;
        Qualifier messageListSourceScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition messageListSourceBean = new BeanDefinition<>(messageListSourceScope, Reflection.getOrCreateKotlinClass(MessageListSource.class), null, messageListSourceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory messageListSourceFactory = new SingleInstanceFactory<>(messageListSourceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(messageListSourceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), messageListSourceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(messageListSourceFactory);
        }
        MainMessageSourceDefinition mainMessageSourceDef = MainMessageSourceDefinition.INSTANCE;
        Qualifier mainMessageSourceScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition mainMessageSourceBean = new BeanDefinition<>(mainMessageSourceScope, Reflection.getOrCreateKotlinClass(MainMessageSource.class), null, mainMessageSourceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mainMessageSourceFactory = new SingleInstanceFactory<>(mainMessageSourceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mainMessageSourceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mainMessageSourceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mainMessageSourceFactory);
        }
        MlhgDaoDefinition mlhgDaoDef = MlhgDaoDefinition.INSTANCE;
        Qualifier mlhgDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition mlhgDaoBean = new BeanDefinition<>(mlhgDaoScope, Reflection.getOrCreateKotlinClass(MlhgDao.class), null, mlhgDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mlhgDaoFactory = new SingleInstanceFactory<>(mlhgDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mlhgDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mlhgDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mlhgDaoFactory);
        }
        MlhgMembersDaoDefinition mlhgMembersDaoDef = MlhgMembersDaoDefinition.INSTANCE;
        Qualifier mlhgMembersDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition mlhgMembersDaoBean = new BeanDefinition<>(mlhgMembersDaoScope, Reflection.getOrCreateKotlinClass(MlhgMembersDao.class), null, mlhgMembersDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory mlhgMembersDaoFactory = new SingleInstanceFactory<>(mlhgMembersDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mlhgMembersDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mlhgMembersDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mlhgMembersDaoFactory);
        }
        VoicemailDaoDefinition voicemailDaoDef = VoicemailDaoDefinition.INSTANCE;
        Qualifier voicemailDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition voicemailDaoBean = new BeanDefinition<>(voicemailDaoScope, Reflection.getOrCreateKotlinClass(VoicemailDao.class), null, voicemailDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory voicemailDaoFactory = new SingleInstanceFactory<>(voicemailDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(voicemailDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), voicemailDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(voicemailDaoFactory);
        }
        DisplayContactDaoDefinition displayContactDaoDef = DisplayContactDaoDefinition.INSTANCE;
        Qualifier displayContactDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition displayContactDaoBean = new BeanDefinition<>(displayContactDaoScope, Reflection.getOrCreateKotlinClass(DisplayContactDao.class), null, displayContactDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory displayContactDaoFactory = new SingleInstanceFactory<>(displayContactDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(displayContactDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), displayContactDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(displayContactDaoFactory);
        }
        RawContactDaoDefinition rawContactDaoDef = RawContactDaoDefinition.INSTANCE;
        Qualifier rawContactDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition rawContactDaoBean = new BeanDefinition<>(rawContactDaoScope, Reflection.getOrCreateKotlinClass(RawContactDao.class), null, rawContactDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory rawContactDaoFactory = new SingleInstanceFactory<>(rawContactDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rawContactDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rawContactDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rawContactDaoFactory);
        }
        ContactTagDaoDefinition contactTagDaoDef = ContactTagDaoDefinition.INSTANCE;
        Qualifier contactTagDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactTagDaoBean = new BeanDefinition<>(contactTagDaoScope, Reflection.getOrCreateKotlinClass(ContactTagDao.class), null, contactTagDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactTagDaoFactory = new SingleInstanceFactory<>(contactTagDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactTagDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactTagDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactTagDaoFactory);
        }
        // Registered under ContactGroupDaoBase itself, so that class is the only type this entry
        // carries. No subclass of it is registered on its own in this method.
        ContactGroupDaoBaseDefinition contactGroupDaoBaseDef = ContactGroupDaoBaseDefinition.INSTANCE;
        Qualifier contactGroupDaoBaseScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactGroupDaoBaseBean = new BeanDefinition<>(contactGroupDaoBaseScope, Reflection.getOrCreateKotlinClass(ContactGroupDaoBase.class), null, contactGroupDaoBaseDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactGroupDaoBaseFactory = new SingleInstanceFactory<>(contactGroupDaoBaseBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactGroupDaoBaseBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactGroupDaoBaseFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactGroupDaoBaseFactory);
        }
        UserDaoDefinition userDaoDef = UserDaoDefinition.INSTANCE;
        Qualifier userDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition userDaoBean = new BeanDefinition<>(userDaoScope, Reflection.getOrCreateKotlinClass(UserDao.class), null, userDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory userDaoFactory = new SingleInstanceFactory<>(userDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(userDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), userDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(userDaoFactory);
        }
        ContactGroupCrossRefDaoDefinition contactGroupCrossRefDaoDef = ContactGroupCrossRefDaoDefinition.INSTANCE;
        Qualifier contactGroupCrossRefDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactGroupCrossRefDaoBean = new BeanDefinition<>(contactGroupCrossRefDaoScope, Reflection.getOrCreateKotlinClass(ContactGroupCrossRefDao.class), null, contactGroupCrossRefDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactGroupCrossRefDaoFactory = new SingleInstanceFactory<>(contactGroupCrossRefDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactGroupCrossRefDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactGroupCrossRefDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactGroupCrossRefDaoFactory);
        }
        AdditionalIdentitiesRepositoryDefinition additionalIdentitiesRepositoryDef = AdditionalIdentitiesRepositoryDefinition.INSTANCE;
        Qualifier additionalIdentitiesRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition additionalIdentitiesRepositoryBean = new BeanDefinition<>(additionalIdentitiesRepositoryScope, Reflection.getOrCreateKotlinClass(AdditionalIdentitiesRepository.class), null, additionalIdentitiesRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory additionalIdentitiesRepositoryFactory = new SingleInstanceFactory<>(additionalIdentitiesRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(additionalIdentitiesRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), additionalIdentitiesRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(additionalIdentitiesRepositoryFactory);
        }
        CallListTableDefinition callListTableDef = CallListTableDefinition.INSTANCE;
        Qualifier callListTableScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callListTableBean = new BeanDefinition<>(callListTableScope, Reflection.getOrCreateKotlinClass(CallListTable.class), null, callListTableDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callListTableFactory = new SingleInstanceFactory<>(callListTableBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callListTableBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callListTableFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callListTableFactory);
        }
        CosRepositoryDefinition cosRepositoryDef = CosRepositoryDefinition.INSTANCE;
        Qualifier cosRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition cosRepositoryBean = new BeanDefinition<>(cosRepositoryScope, Reflection.getOrCreateKotlinClass(CosRepository.class), null, cosRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory cosRepositoryFactory = new SingleInstanceFactory<>(cosRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(cosRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), cosRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(cosRepositoryFactory);
        }
        // ContactGroupRepositoryV2 and ContactGroupRepository (registered further down) are
        // distinct classes. They get distinct keys, so both stay registered side by side and
        // neither replaces the other.
        ContactGroupRepositoryV2Definition contactGroupRepositoryV2Def = ContactGroupRepositoryV2Definition.INSTANCE;
        Qualifier contactGroupRepositoryV2Scope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactGroupRepositoryV2Bean = new BeanDefinition<>(contactGroupRepositoryV2Scope, Reflection.getOrCreateKotlinClass(ContactGroupRepositoryV2.class), null, contactGroupRepositoryV2Def, singletonKind, secondaryTypes);
        SingleInstanceFactory contactGroupRepositoryV2Factory = new SingleInstanceFactory<>(contactGroupRepositoryV2Bean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactGroupRepositoryV2Bean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactGroupRepositoryV2Factory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactGroupRepositoryV2Factory);
        }
        // GroupContactsRepositoryV1 and GroupContactsRepositoryV2 are likewise separate classes
        // with separate keys. Code asking for one never receives the other from these entries.
        GroupContactsRepositoryV1Definition groupContactsRepositoryV1Def = GroupContactsRepositoryV1Definition.INSTANCE;
        Qualifier groupContactsRepositoryV1Scope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupContactsRepositoryV1Bean = new BeanDefinition<>(groupContactsRepositoryV1Scope, Reflection.getOrCreateKotlinClass(GroupContactsRepositoryV1.class), null, groupContactsRepositoryV1Def, singletonKind, secondaryTypes);
        SingleInstanceFactory groupContactsRepositoryV1Factory = new SingleInstanceFactory<>(groupContactsRepositoryV1Bean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupContactsRepositoryV1Bean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupContactsRepositoryV1Factory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupContactsRepositoryV1Factory);
        }
        GroupContactsRepositoryV2Definition groupContactsRepositoryV2Def = GroupContactsRepositoryV2Definition.INSTANCE;
        Qualifier groupContactsRepositoryV2Scope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupContactsRepositoryV2Bean = new BeanDefinition<>(groupContactsRepositoryV2Scope, Reflection.getOrCreateKotlinClass(GroupContactsRepositoryV2.class), null, groupContactsRepositoryV2Def, singletonKind, secondaryTypes);
        SingleInstanceFactory groupContactsRepositoryV2Factory = new SingleInstanceFactory<>(groupContactsRepositoryV2Bean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupContactsRepositoryV2Bean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupContactsRepositoryV2Factory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupContactsRepositoryV2Factory);
        }
        ContactsRepositoryDefinition contactsRepositoryDef = ContactsRepositoryDefinition.INSTANCE;
        Qualifier contactsRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactsRepositoryBean = new BeanDefinition<>(contactsRepositoryScope, Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, contactsRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactsRepositoryFactory = new SingleInstanceFactory<>(contactsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactsRepositoryFactory);
        }
        GroupDaoDefinition groupDaoDef = GroupDaoDefinition.INSTANCE;
        Qualifier groupDaoScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupDaoBean = new BeanDefinition<>(groupDaoScope, Reflection.getOrCreateKotlinClass(GroupDao.class), null, groupDaoDef, singletonKind, secondaryTypes);
        SingleInstanceFactory groupDaoFactory = new SingleInstanceFactory<>(groupDaoBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupDaoBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupDaoFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupDaoFactory);
        }
        FaultDiscriminatorDefinition faultDiscriminatorDef = FaultDiscriminatorDefinition.INSTANCE;
        Qualifier faultDiscriminatorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition faultDiscriminatorBean = new BeanDefinition<>(faultDiscriminatorScope, Reflection.getOrCreateKotlinClass(FaultDiscriminator.class), null, faultDiscriminatorDef, singletonKind, secondaryTypes);
        SingleInstanceFactory faultDiscriminatorFactory = new SingleInstanceFactory<>(faultDiscriminatorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(faultDiscriminatorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), faultDiscriminatorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(faultDiscriminatorFactory);
        }
        ContactGroupRepositoryDefinition contactGroupRepositoryDef = ContactGroupRepositoryDefinition.INSTANCE;
        Qualifier contactGroupRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactGroupRepositoryBean = new BeanDefinition<>(contactGroupRepositoryScope, Reflection.getOrCreateKotlinClass(ContactGroupRepository.class), null, contactGroupRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory contactGroupRepositoryFactory = new SingleInstanceFactory<>(contactGroupRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactGroupRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactGroupRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactGroupRepositoryFactory);
        }
        UpgradedAlertInfoManagerDefinition upgradedAlertInfoManagerDef = UpgradedAlertInfoManagerDefinition.INSTANCE;
        Qualifier upgradedAlertInfoManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition upgradedAlertInfoManagerBean = new BeanDefinition<>(upgradedAlertInfoManagerScope, Reflection.getOrCreateKotlinClass(UpgradedAlertInfoManager.class), null, upgradedAlertInfoManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory upgradedAlertInfoManagerFactory = new SingleInstanceFactory<>(upgradedAlertInfoManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(upgradedAlertInfoManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), upgradedAlertInfoManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(upgradedAlertInfoManagerFactory);
        }
        DeletedMlhgsDefinition deletedMlhgsDef = DeletedMlhgsDefinition.INSTANCE;
        Qualifier deletedMlhgsScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition deletedMlhgsBean = new BeanDefinition<>(deletedMlhgsScope, Reflection.getOrCreateKotlinClass(DeletedMlhgs.class), null, deletedMlhgsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory deletedMlhgsFactory = new SingleInstanceFactory<>(deletedMlhgsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(deletedMlhgsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), deletedMlhgsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(deletedMlhgsFactory);
        }
        // The platform AccountManager is held as a singleton of this module. With the default
        // qualifier, this module can hold only one AccountManager entry.
        AccountManagerDefinition accountManagerDef = AccountManagerDefinition.INSTANCE;
        Qualifier accountManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition accountManagerBean = new BeanDefinition<>(accountManagerScope, Reflection.getOrCreateKotlinClass(AccountManager.class), null, accountManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory accountManagerFactory = new SingleInstanceFactory<>(accountManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(accountManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), accountManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(accountManagerFactory);
        }
        AccountSetupServiceDefinition accountSetupServiceDef = AccountSetupServiceDefinition.INSTANCE;
        Qualifier accountSetupServiceScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition accountSetupServiceBean = new BeanDefinition<>(accountSetupServiceScope, Reflection.getOrCreateKotlinClass(AccountSetupService.class), null, accountSetupServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory accountSetupServiceFactory = new SingleInstanceFactory<>(accountSetupServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(accountSetupServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), accountSetupServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(accountSetupServiceFactory);
        }
        // Tink's Aead is a single shared singleton. Every consumer that asks for an Aead from this
        // module gets the same primitive object. Replacing this entry changes encryption and
        // decryption for all of them at once.
        AeadDefinition aeadDef = AeadDefinition.INSTANCE;
        Qualifier aeadScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition aeadBean = new BeanDefinition<>(aeadScope, Reflection.getOrCreateKotlinClass(Aead.class), null, aeadDef, singletonKind, secondaryTypes);
        SingleInstanceFactory aeadFactory = new SingleInstanceFactory<>(aeadBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(aeadBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), aeadFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(aeadFactory);
        }
        AnalyticsTrackerDefinition analyticsTrackerDef = AnalyticsTrackerDefinition.INSTANCE;
        Qualifier analyticsTrackerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition analyticsTrackerBean = new BeanDefinition<>(analyticsTrackerScope, Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, analyticsTrackerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory analyticsTrackerFactory = new SingleInstanceFactory<>(analyticsTrackerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(analyticsTrackerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), analyticsTrackerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(analyticsTrackerFactory);
        }
        AndroidContactsObserverDefinition androidContactsObserverDef = AndroidContactsObserverDefinition.INSTANCE;
        Qualifier androidContactsObserverScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition androidContactsObserverBean = new BeanDefinition<>(androidContactsObserverScope, Reflection.getOrCreateKotlinClass(AndroidContactsObserver.class), null, androidContactsObserverDef, singletonKind, secondaryTypes);
        SingleInstanceFactory androidContactsObserverFactory = new SingleInstanceFactory<>(androidContactsObserverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(androidContactsObserverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), androidContactsObserverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(androidContactsObserverFactory);
        }
        AppBadgeManagerDefinition appBadgeManagerDef = AppBadgeManagerDefinition.INSTANCE;
        Qualifier appBadgeManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition appBadgeManagerBean = new BeanDefinition<>(appBadgeManagerScope, Reflection.getOrCreateKotlinClass(AppBadgeManager.class), null, appBadgeManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory appBadgeManagerFactory = new SingleInstanceFactory<>(appBadgeManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(appBadgeManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), appBadgeManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(appBadgeManagerFactory);
        }
        AppLifecycleMonitorDefinition appLifecycleMonitorDef = AppLifecycleMonitorDefinition.INSTANCE;
        Qualifier appLifecycleMonitorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition appLifecycleMonitorBean = new BeanDefinition<>(appLifecycleMonitorScope, Reflection.getOrCreateKotlinClass(AppLifecycleMonitor.class), null, appLifecycleMonitorDef, singletonKind, secondaryTypes);
        SingleInstanceFactory appLifecycleMonitorFactory = new SingleInstanceFactory<>(appLifecycleMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(appLifecycleMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), appLifecycleMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(appLifecycleMonitorFactory);
        }
        AudioFocusManagerDefinition audioFocusManagerDef = AudioFocusManagerDefinition.INSTANCE;
        Qualifier audioFocusManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition audioFocusManagerBean = new BeanDefinition<>(audioFocusManagerScope, Reflection.getOrCreateKotlinClass(AudioFocusManager.class), null, audioFocusManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory audioFocusManagerFactory = new SingleInstanceFactory<>(audioFocusManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(audioFocusManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), audioFocusManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(audioFocusManagerFactory);
        }
        AudioRouteManagerDefinition audioRouteManagerDef = AudioRouteManagerDefinition.INSTANCE;
        Qualifier audioRouteManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition audioRouteManagerBean = new BeanDefinition<>(audioRouteManagerScope, Reflection.getOrCreateKotlinClass(AudioRouteManager.class), null, audioRouteManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory audioRouteManagerFactory = new SingleInstanceFactory<>(audioRouteManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(audioRouteManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), audioRouteManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(audioRouteManagerFactory);
        }
        AuthTokenStoreDefinition authTokenStoreDef = AuthTokenStoreDefinition.INSTANCE;
        Qualifier authTokenStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition authTokenStoreBean = new BeanDefinition<>(authTokenStoreScope, Reflection.getOrCreateKotlinClass(AuthTokenStore.class), null, authTokenStoreDef, singletonKind, secondaryTypes);
        SingleInstanceFactory authTokenStoreFactory = new SingleInstanceFactory<>(authTokenStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(authTokenStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), authTokenStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(authTokenStoreFactory);
        }
        AutoAnswerSettingsDefinition autoAnswerSettingsDef = AutoAnswerSettingsDefinition.INSTANCE;
        Qualifier autoAnswerSettingsScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition autoAnswerSettingsBean = new BeanDefinition<>(autoAnswerSettingsScope, Reflection.getOrCreateKotlinClass(AutoAnswerSettings.class), null, autoAnswerSettingsDef, singletonKind, secondaryTypes);
        SingleInstanceFactory autoAnswerSettingsFactory = new SingleInstanceFactory<>(autoAnswerSettingsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(autoAnswerSettingsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), autoAnswerSettingsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(autoAnswerSettingsFactory);
        }
        AvatarCacheDefinition avatarCacheDef = AvatarCacheDefinition.INSTANCE;
        Qualifier avatarCacheScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition avatarCacheBean = new BeanDefinition<>(avatarCacheScope, Reflection.getOrCreateKotlinClass(AvatarCache.class), null, avatarCacheDef, singletonKind, secondaryTypes);
        SingleInstanceFactory avatarCacheFactory = new SingleInstanceFactory<>(avatarCacheBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(avatarCacheBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), avatarCacheFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(avatarCacheFactory);
        }
        AvatarLoaderDefinition avatarLoaderDef = AvatarLoaderDefinition.INSTANCE;
        Qualifier avatarLoaderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition avatarLoaderBean = new BeanDefinition<>(avatarLoaderScope, Reflection.getOrCreateKotlinClass(AvatarLoader.class), null, avatarLoaderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory avatarLoaderFactory = new SingleInstanceFactory<>(avatarLoaderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(avatarLoaderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), avatarLoaderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(avatarLoaderFactory);
        }
        // The platform BluetoothAdapter is registered as a singleton like the app's own services.
        // Whatever its definition yields is the one object every consumer of this module shares.
        BluetoothAdapterDefinition bluetoothAdapterDef = BluetoothAdapterDefinition.INSTANCE;
        Qualifier bluetoothAdapterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition bluetoothAdapterBean = new BeanDefinition<>(bluetoothAdapterScope, Reflection.getOrCreateKotlinClass(BluetoothAdapter.class), null, bluetoothAdapterDef, singletonKind, secondaryTypes);
        SingleInstanceFactory bluetoothAdapterFactory = new SingleInstanceFactory<>(bluetoothAdapterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(bluetoothAdapterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), bluetoothAdapterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(bluetoothAdapterFactory);
        }
        BluetoothHeadsetMonitorDefinition bluetoothHeadsetMonitorDef = BluetoothHeadsetMonitorDefinition.INSTANCE;
        Qualifier bluetoothHeadsetMonitorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition bluetoothHeadsetMonitorBean = new BeanDefinition<>(bluetoothHeadsetMonitorScope, Reflection.getOrCreateKotlinClass(BluetoothHeadsetMonitor.class), null, bluetoothHeadsetMonitorDef, singletonKind, secondaryTypes);
        SingleInstanceFactory bluetoothHeadsetMonitorFactory = new SingleInstanceFactory<>(bluetoothHeadsetMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(bluetoothHeadsetMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), bluetoothHeadsetMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(bluetoothHeadsetMonitorFactory);
        }
        BrandingUtilsDefinition brandingConfigDef = BrandingUtilsDefinition.INSTANCE;
        Qualifier brandingConfigScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition brandingConfigBean = new BeanDefinition<>(brandingConfigScope, Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, brandingConfigDef, singletonKind, secondaryTypes);
        SingleInstanceFactory brandingConfigFactory = new SingleInstanceFactory<>(brandingConfigBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(brandingConfigBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), brandingConfigFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(brandingConfigFactory);
        }
        CosSettingsProvider.Single cosSettingsDef = CosSettingsProvider.Single.INSTANCE;
        Qualifier cosSettingsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition cosSettingsBean = new BeanDefinition<>(cosSettingsScope, Reflection.getOrCreateKotlinClass(CosSettings.class), null, cosSettingsDef, singletonKind, secondaryTypes);
        BeanResult cosSettingsFactory = RequestHelper.newResult(cosSettingsBean, $this$module, DefinitionKeys.indexKey(cosSettingsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(cosSettingsFactory);
        }
        EncryptedPreferencesDefinition.Store encryptedPreferencesDef = EncryptedPreferencesDefinition.Store.INSTANCE;
        Qualifier encryptedPreferencesScope = QualifierRegistry.defaultQualifier();
        BeanDefinition encryptedPreferencesBean = new BeanDefinition<>(encryptedPreferencesScope, Reflection.getOrCreateKotlinClass(EncryptedPreferences.class), null, encryptedPreferencesDef, singletonKind, secondaryTypes);
        BeanResult encryptedPreferencesFactory = RequestHelper.newResult(encryptedPreferencesBean, $this$module, DefinitionKeys.indexKey(encryptedPreferencesBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(encryptedPreferencesFactory);
        }
        DeviceInfo.Single deviceInfoDef = DeviceInfo.Single.INSTANCE;
        Qualifier deviceInfoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition deviceInfoBean = new BeanDefinition<>(deviceInfoScope, Reflection.getOrCreateKotlinClass(DeviceInfo.class), null, deviceInfoDef, singletonKind, secondaryTypes);
        BeanResult deviceInfoFactory = RequestHelper.newResult(deviceInfoBean, $this$module, DefinitionKeys.indexKey(deviceInfoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(deviceInfoFactory);
        }
        DatabaseInitializer.Single databaseInitializerDef = DatabaseInitializer.Single.INSTANCE;
        Qualifier databaseInitializerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition databaseInitializerBean = new BeanDefinition<>(databaseInitializerScope, Reflection.getOrCreateKotlinClass(DatabaseInitializer.class), null, databaseInitializerDef, singletonKind, secondaryTypes);
        BeanResult databaseInitializerFactory = RequestHelper.newResult(databaseInitializerBean, $this$module, DefinitionKeys.indexKey(databaseInitializerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(databaseInitializerFactory);
        }
        BuddyListManagerDefinition buddyListManagerDef = BuddyListManagerDefinition.INSTANCE;
        Qualifier buddyListManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition buddyListManagerBean = new BeanDefinition<>(buddyListManagerScope, Reflection.getOrCreateKotlinClass(BuddyListManager.class), null, buddyListManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory buddyListManagerFactory = new SingleInstanceFactory<>(buddyListManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(buddyListManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), buddyListManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(buddyListManagerFactory);
        }
        CallAudioControllerDefinition callAudioControllerDef = CallAudioControllerDefinition.INSTANCE;
        Qualifier callAudioControllerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callAudioControllerBean = new BeanDefinition<>(callAudioControllerScope, Reflection.getOrCreateKotlinClass(CallAudioController.class), null, callAudioControllerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callAudioControllerFactory = new SingleInstanceFactory<>(callAudioControllerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callAudioControllerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callAudioControllerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callAudioControllerFactory);
        }
        CallHistoryRepositoryDefinition callHistoryRepositoryDef = CallHistoryRepositoryDefinition.INSTANCE;
        Qualifier callHistoryRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callHistoryRepositoryBean = new BeanDefinition<>(callHistoryRepositoryScope, Reflection.getOrCreateKotlinClass(CallHistoryRepository.class), null, callHistoryRepositoryDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callHistoryRepositoryFactory = new SingleInstanceFactory<>(callHistoryRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callHistoryRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callHistoryRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callHistoryRepositoryFactory);
        }
        CallLogSyncDefinition callLogSyncDef = CallLogSyncDefinition.INSTANCE;
        Qualifier callLogSyncScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callLogSyncBean = new BeanDefinition<>(callLogSyncScope, Reflection.getOrCreateKotlinClass(CallLogSync.class), null, callLogSyncDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callLogSyncFactory = new SingleInstanceFactory<>(callLogSyncBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callLogSyncBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callLogSyncFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callLogSyncFactory);
        }
        CallManagerDefinition callManagerDef = CallManagerDefinition.INSTANCE;
        Qualifier callManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callManagerBean = new BeanDefinition<>(callManagerScope, Reflection.getOrCreateKotlinClass(CallManager.class), null, callManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callManagerFactory = new SingleInstanceFactory<>(callManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callManagerFactory);
        }
        CallNotificationBuilderDefinition callNotificationBuilderDef = CallNotificationBuilderDefinition.INSTANCE;
        Qualifier callNotificationBuilderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callNotificationBuilderBean = new BeanDefinition<>(callNotificationBuilderScope, Reflection.getOrCreateKotlinClass(CallNotificationBuilder.class), null, callNotificationBuilderDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callNotificationBuilderFactory = new SingleInstanceFactory<>(callNotificationBuilderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callNotificationBuilderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callNotificationBuilderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callNotificationBuilderFactory);
        }
        CallParkManagerDefinition callParkManagerDef = CallParkManagerDefinition.INSTANCE;
        Qualifier callParkManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callParkManagerBean = new BeanDefinition<>(callParkManagerScope, Reflection.getOrCreateKotlinClass(CallParkManager.class), null, callParkManagerDef, singletonKind, secondaryTypes);
        SingleInstanceFactory callParkManagerFactory = new SingleInstanceFactory<>(callParkManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(callParkManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), callParkManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(callParkManagerFactory);
        }
        // CommPortalService from the network package is registered like the app's other
        // singletons: default qualifier and no secondary types.
        CommPortalServiceDefinition commPortalServiceDef = CommPortalServiceDefinition.INSTANCE;
        ScopeRegistry.Companion commPortalRegistry = ScopeRegistry.Companion;
        Qualifier commPortalServiceScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition commPortalServiceBean = new BeanDefinition<>(commPortalServiceScope, Reflection.getOrCreateKotlinClass(CommPortalService.class), null, commPortalServiceDef, singletonKind, secondaryTypes);
        SingleInstanceFactory commPortalServiceFactory = new SingleInstanceFactory<>(commPortalServiceBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(commPortalServiceBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), commPortalServiceFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(commPortalServiceFactory);
        }
        // conferenceSecondaryTypes is EmptyList.INSTANCE again, the same list that secondaryTypes
        // holds. Switching to this local changes nothing for the entries that use it.
        ConferenceManagerDefinition conferenceManagerDef = ConferenceManagerDefinition.INSTANCE;
        Qualifier conferenceManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        EmptyList conferenceSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition conferenceManagerBean = new BeanDefinition<>(conferenceManagerScope, Reflection.getOrCreateKotlinClass(ConferenceManager.class), null, conferenceManagerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory conferenceManagerFactory = new SingleInstanceFactory<>(conferenceManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(conferenceManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), conferenceManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(conferenceManagerFactory);
        }
        ConnectivityMonitorDefinition connectivityMonitorDef = ConnectivityMonitorDefinition.INSTANCE;
        Qualifier connectivityMonitorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition connectivityMonitorBean = new BeanDefinition<>(connectivityMonitorScope, Reflection.getOrCreateKotlinClass(ConnectivityMonitor.class), null, connectivityMonitorDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory connectivityMonitorFactory = new SingleInstanceFactory<>(connectivityMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(connectivityMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), connectivityMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(connectivityMonitorFactory);
        }
        ContactCacheDefinition contactCacheDef = ContactCacheDefinition.INSTANCE;
        Qualifier contactCacheScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactCacheBean = new BeanDefinition<>(contactCacheScope, Reflection.getOrCreateKotlinClass(ContactCache.class), null, contactCacheDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory contactCacheFactory = new SingleInstanceFactory<>(contactCacheBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactCacheBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactCacheFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactCacheFactory);
        }
        ContactDetailsLoaderDefinition contactDetailsLoaderDef = ContactDetailsLoaderDefinition.INSTANCE;
        Qualifier contactDetailsLoaderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactDetailsLoaderBean = new BeanDefinition<>(contactDetailsLoaderScope, Reflection.getOrCreateKotlinClass(ContactDetailsLoader.class), null, contactDetailsLoaderDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory contactDetailsLoaderFactory = new SingleInstanceFactory<>(contactDetailsLoaderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactDetailsLoaderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactDetailsLoaderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactDetailsLoaderFactory);
        }
        ContactMatcherDefinition contactMatcherDef = ContactMatcherDefinition.INSTANCE;
        Qualifier contactMatcherScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactMatcherBean = new BeanDefinition<>(contactMatcherScope, Reflection.getOrCreateKotlinClass(ContactMatcher.class), null, contactMatcherDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory contactMatcherFactory = new SingleInstanceFactory<>(contactMatcherBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactMatcherBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactMatcherFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactMatcherFactory);
        }
        ContactPhotoStoreDefinition contactPhotoStoreDef = ContactPhotoStoreDefinition.INSTANCE;
        Qualifier contactPhotoStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactPhotoStoreBean = new BeanDefinition<>(contactPhotoStoreScope, Reflection.getOrCreateKotlinClass(ContactPhotoStore.class), null, contactPhotoStoreDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory contactPhotoStoreFactory = new SingleInstanceFactory<>(contactPhotoStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactPhotoStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactPhotoStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactPhotoStoreFactory);
        }
        ContactSearchEngineDefinition contactSearchEngineDef = ContactSearchEngineDefinition.INSTANCE;
        Qualifier contactSearchEngineScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactSearchEngineBean = new BeanDefinition<>(contactSearchEngineScope, Reflection.getOrCreateKotlinClass(ContactSearchEngine.class), null, contactSearchEngineDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory contactSearchEngineFactory = new SingleInstanceFactory<>(contactSearchEngineBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactSearchEngineBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactSearchEngineFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactSearchEngineFactory);
        }
        ContactSyncManagerDefinition contactSyncManagerDef = ContactSyncManagerDefinition.INSTANCE;
        Qualifier contactSyncManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactSyncManagerBean = new BeanDefinition<>(contactSyncManagerScope, Reflection.getOrCreateKotlinClass(ContactSyncManager.class), null, contactSyncManagerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory contactSyncManagerFactory = new SingleInstanceFactory<>(contactSyncManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactSyncManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactSyncManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactSyncManagerFactory);
        }
        ContactsPermissionCheckerDefinition contactsPermissionCheckerDef = ContactsPermissionCheckerDefinition.INSTANCE;
        Qualifier contactsPermissionCheckerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactsPermissionCheckerBean = new BeanDefinition<>(contactsPermissionCheckerScope, Reflection.getOrCreateKotlinClass(ContactsPermissionChecker.class), null, contactsPermissionCheckerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory contactsPermissionCheckerFactory = new SingleInstanceFactory<>(contactsPermissionCheckerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(contactsPermissionCheckerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), contactsPermissionCheckerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(contactsPermissionCheckerFactory);
        }
        CountryCodeResolverDefinition countryCodeResolverDef = CountryCodeResolverDefinition.INSTANCE;
        Qualifier countryCodeResolverScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition countryCodeResolverBean = new BeanDefinition<>(countryCodeResolverScope, Reflection.getOrCreateKotlinClass(CountryCodeResolver.class), null, countryCodeResolverDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory countryCodeResolverFactory = new SingleInstanceFactory<>(countryCodeResolverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(countryCodeResolverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), countryCodeResolverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(countryCodeResolverFactory);
        }
        CrashReporterDefinition crashReporterDef = CrashReporterDefinition.INSTANCE;
        Qualifier crashReporterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition crashReporterBean = new BeanDefinition<>(crashReporterScope, Reflection.getOrCreateKotlinClass(CrashReporter.class), null, crashReporterDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory crashReporterFactory = new SingleInstanceFactory<>(crashReporterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(crashReporterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), crashReporterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(crashReporterFactory);
        }
        CredentialStoreDefinition credentialStoreDef = CredentialStoreDefinition.INSTANCE;
        Qualifier credentialStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition credentialStoreBean = new BeanDefinition<>(credentialStoreScope, Reflection.getOrCreateKotlinClass(CredentialStore.class), null, credentialStoreDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory credentialStoreFactory = new SingleInstanceFactory<>(credentialStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(credentialStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), credentialStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(credentialStoreFactory);
        }
        CredentialValidatorDefinition credentialValidatorDef = CredentialValidatorDefinition.INSTANCE;
        Qualifier credentialValidatorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition credentialValidatorBean = new BeanDefinition<>(credentialValidatorScope, Reflection.getOrCreateKotlinClass(CredentialValidator.class), null, credentialValidatorDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory credentialValidatorFactory = new SingleInstanceFactory<>(credentialValidatorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(credentialValidatorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), credentialValidatorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(credentialValidatorFactory);
        }
        CustomerSettingsDefinition customerSettingsDef = CustomerSettingsDefinition.INSTANCE;
        Qualifier customerSettingsScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition customerSettingsBean = new BeanDefinition<>(customerSettingsScope, Reflection.getOrCreateKotlinClass(CustomerSettings.class), null, customerSettingsDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory customerSettingsFactory = new SingleInstanceFactory<>(customerSettingsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(customerSettingsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), customerSettingsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(customerSettingsFactory);
        }
        DataUsageMonitorDefinition dataUsageMonitorDef = DataUsageMonitorDefinition.INSTANCE;
        Qualifier dataUsageMonitorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition dataUsageMonitorBean = new BeanDefinition<>(dataUsageMonitorScope, Reflection.getOrCreateKotlinClass(DataUsageMonitor.class), null, dataUsageMonitorDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory dataUsageMonitorFactory = new SingleInstanceFactory<>(dataUsageMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(dataUsageMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), dataUsageMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(dataUsageMonitorFactory);
        }
        DeepLinkHandlerDefinition deepLinkHandlerDef = DeepLinkHandlerDefinition.INSTANCE;
        Qualifier deepLinkHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition deepLinkHandlerBean = new BeanDefinition<>(deepLinkHandlerScope, Reflection.getOrCreateKotlinClass(DeepLinkHandler.class), null, deepLinkHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory deepLinkHandlerFactory = new SingleInstanceFactory<>(deepLinkHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(deepLinkHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), deepLinkHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(deepLinkHandlerFactory);
        }
        DeviceInfoProviderDefinition deviceInfoProviderDef = DeviceInfoProviderDefinition.INSTANCE;
        Qualifier deviceInfoProviderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition deviceInfoProviderBean = new BeanDefinition<>(deviceInfoProviderScope, Reflection.getOrCreateKotlinClass(DeviceInfoProvider.class), null, deviceInfoProviderDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory deviceInfoProviderFactory = new SingleInstanceFactory<>(deviceInfoProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(deviceInfoProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), deviceInfoProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(deviceInfoProviderFactory);
        }
        DialPlanManagerDefinition dialPlanManagerDef = DialPlanManagerDefinition.INSTANCE;
        Qualifier dialPlanManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition dialPlanManagerBean = new BeanDefinition<>(dialPlanManagerScope, Reflection.getOrCreateKotlinClass(DialPlanManager.class), null, dialPlanManagerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory dialPlanManagerFactory = new SingleInstanceFactory<>(dialPlanManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(dialPlanManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), dialPlanManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(dialPlanManagerFactory);
        }
        DirectoryClientDefinition directoryClientDef = DirectoryClientDefinition.INSTANCE;
        Qualifier directoryClientScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition directoryClientBean = new BeanDefinition<>(directoryClientScope, Reflection.getOrCreateKotlinClass(DirectoryClient.class), null, directoryClientDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory directoryClientFactory = new SingleInstanceFactory<>(directoryClientBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(directoryClientBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), directoryClientFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(directoryClientFactory);
        }
        DndManagerDefinition dndManagerDef = DndManagerDefinition.INSTANCE;
        Qualifier dndManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition dndManagerBean = new BeanDefinition<>(dndManagerScope, Reflection.getOrCreateKotlinClass(DndManager.class), null, dndManagerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory dndManagerFactory = new SingleInstanceFactory<>(dndManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(dndManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), dndManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(dndManagerFactory);
        }
        DownloadManagerWrapperDefinition downloadManagerWrapperDef = DownloadManagerWrapperDefinition.INSTANCE;
        Qualifier downloadManagerWrapperScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition downloadManagerWrapperBean = new BeanDefinition<>(downloadManagerWrapperScope, Reflection.getOrCreateKotlinClass(DownloadManagerWrapper.class), null, downloadManagerWrapperDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory downloadManagerWrapperFactory = new SingleInstanceFactory<>(downloadManagerWrapperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(downloadManagerWrapperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), downloadManagerWrapperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(downloadManagerWrapperFactory);
        }
        EmergencyCallHandlerDefinition emergencyCallHandlerDef = EmergencyCallHandlerDefinition.INSTANCE;
        Qualifier emergencyCallHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition emergencyCallHandlerBean = new BeanDefinition<>(emergencyCallHandlerScope, Reflection.getOrCreateKotlinClass(EmergencyCallHandler.class), null, emergencyCallHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory emergencyCallHandlerFactory = new SingleInstanceFactory<>(emergencyCallHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(emergencyCallHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), emergencyCallHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(emergencyCallHandlerFactory);
        }
        EncryptionHelperDefinition encryptionHelperDef = EncryptionHelperDefinition.INSTANCE;
        Qualifier encryptionHelperScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition encryptionHelperBean = new BeanDefinition<>(encryptionHelperScope, Reflection.getOrCreateKotlinClass(EncryptionHelper.class), null, encryptionHelperDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory encryptionHelperFactory = new SingleInstanceFactory<>(encryptionHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(encryptionHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), encryptionHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(encryptionHelperFactory);
        }
        EventBusDefinition eventBusDef = EventBusDefinition.INSTANCE;
        Qualifier eventBusScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition eventBusBean = new BeanDefinition<>(eventBusScope, Reflection.getOrCreateKotlinClass(EventBus.class), null, eventBusDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory eventBusFactory = new SingleInstanceFactory<>(eventBusBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(eventBusBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), eventBusFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(eventBusFactory);
        }
        ExternalCallHandlerDefinition externalCallHandlerDef = ExternalCallHandlerDefinition.INSTANCE;
        Qualifier externalCallHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition externalCallHandlerBean = new BeanDefinition<>(externalCallHandlerScope, Reflection.getOrCreateKotlinClass(ExternalCallHandler.class), null, externalCallHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory externalCallHandlerFactory = new SingleInstanceFactory<>(externalCallHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(externalCallHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), externalCallHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(externalCallHandlerFactory);
        }
        FavouritesRepositoryDefinition favouritesRepositoryDef = FavouritesRepositoryDefinition.INSTANCE;
        Qualifier favouritesRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition favouritesRepositoryBean = new BeanDefinition<>(favouritesRepositoryScope, Reflection.getOrCreateKotlinClass(FavouritesRepository.class), null, favouritesRepositoryDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory favouritesRepositoryFactory = new SingleInstanceFactory<>(favouritesRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(favouritesRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), favouritesRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(favouritesRepositoryFactory);
        }
        FeatureFlagsDefinition featureFlagsDef = FeatureFlagsDefinition.INSTANCE;
        Qualifier featureFlagsScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition featureFlagsBean = new BeanDefinition<>(featureFlagsScope, Reflection.getOrCreateKotlinClass(FeatureFlags.class), null, featureFlagsDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory featureFlagsFactory = new SingleInstanceFactory<>(featureFlagsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(featureFlagsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), featureFlagsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(featureFlagsFactory);
        }
        FileTransferManagerDefinition fileTransferManagerDef = FileTransferManagerDefinition.INSTANCE;
        Qualifier fileTransferManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition fileTransferManagerBean = new BeanDefinition<>(fileTransferManagerScope, Reflection.getOrCreateKotlinClass(FileTransferManager.class), null, fileTransferManagerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory fileTransferManagerFactory = new SingleInstanceFactory<>(fileTransferManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(fileTransferManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), fileTransferManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(fileTransferManagerFactory);
        }
        FileUploadClientDefinition fileUploadClientDef = FileUploadClientDefinition.INSTANCE;
        Qualifier fileUploadClientScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition fileUploadClientBean = new BeanDefinition<>(fileUploadClientScope, Reflection.getOrCreateKotlinClass(FileUploadClient.class), null, fileUploadClientDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory fileUploadClientFactory = new SingleInstanceFactory<>(fileUploadClientBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(fileUploadClientBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), fileUploadClientFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(fileUploadClientFactory);
        }
        FirebaseMessagingHelperDefinition firebaseMessagingHelperDef = FirebaseMessagingHelperDefinition.INSTANCE;
        Qualifier firebaseMessagingHelperScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition firebaseMessagingHelperBean = new BeanDefinition<>(firebaseMessagingHelperScope, Reflection.getOrCreateKotlinClass(FirebaseMessagingHelper.class), null, firebaseMessagingHelperDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory firebaseMessagingHelperFactory = new SingleInstanceFactory<>(firebaseMessagingHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(firebaseMessagingHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), firebaseMessagingHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(firebaseMessagingHelperFactory);
        }
        ForegroundTrackerDefinition foregroundTrackerDef = ForegroundTrackerDefinition.INSTANCE;
        Qualifier foregroundTrackerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition foregroundTrackerBean = new BeanDefinition<>(foregroundTrackerScope, Reflection.getOrCreateKotlinClass(ForegroundTracker.class), null, foregroundTrackerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory foregroundTrackerFactory = new SingleInstanceFactory<>(foregroundTrackerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(foregroundTrackerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), foregroundTrackerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(foregroundTrackerFactory);
        }
        GroupChatManagerDefinition groupChatManagerDef = GroupChatManagerDefinition.INSTANCE;
        Qualifier groupChatManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupChatManagerBean = new BeanDefinition<>(groupChatManagerScope, Reflection.getOrCreateKotlinClass(GroupChatManager.class), null, groupChatManagerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory groupChatManagerFactory = new SingleInstanceFactory<>(groupChatManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupChatManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupChatManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupChatManagerFactory);
        }
        GroupChatRepositoryDefinition groupChatRepositoryDef = GroupChatRepositoryDefinition.INSTANCE;
        Qualifier groupChatRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupChatRepositoryBean = new BeanDefinition<>(groupChatRepositoryScope, Reflection.getOrCreateKotlinClass(GroupChatRepository.class), null, groupChatRepositoryDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory groupChatRepositoryFactory = new SingleInstanceFactory<>(groupChatRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupChatRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupChatRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupChatRepositoryFactory);
        }
        GroupMembershipSyncDefinition groupMembershipSyncDef = GroupMembershipSyncDefinition.INSTANCE;
        Qualifier groupMembershipSyncScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupMembershipSyncBean = new BeanDefinition<>(groupMembershipSyncScope, Reflection.getOrCreateKotlinClass(GroupMembershipSync.class), null, groupMembershipSyncDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory groupMembershipSyncFactory = new SingleInstanceFactory<>(groupMembershipSyncBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupMembershipSyncBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupMembershipSyncFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupMembershipSyncFactory);
        }
        HandsetStateMonitorDefinition handsetStateMonitorDef = HandsetStateMonitorDefinition.INSTANCE;
        Qualifier handsetStateMonitorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition handsetStateMonitorBean = new BeanDefinition<>(handsetStateMonitorScope, Reflection.getOrCreateKotlinClass(HandsetStateMonitor.class), null, handsetStateMonitorDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory handsetStateMonitorFactory = new SingleInstanceFactory<>(handsetStateMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(handsetStateMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), handsetStateMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(handsetStateMonitorFactory);
        }
        HistoryCleanerDefinition historyCleanerDef = HistoryCleanerDefinition.INSTANCE;
        Qualifier historyCleanerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition historyCleanerBean = new BeanDefinition<>(historyCleanerScope, Reflection.getOrCreateKotlinClass(HistoryCleaner.class), null, historyCleanerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory historyCleanerFactory = new SingleInstanceFactory<>(historyCleanerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(historyCleanerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), historyCleanerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(historyCleanerFactory);
        }
        // The IMChatHandlers nested classes are each registered under their own nested class.
        // ChatHandler, DeliveryHandler, MessageHandler, PresenceHandler and ReceiptHandler
        // therefore get distinct keys and never collide.
        ChatHandlerDefinition chatHandlerDef = ChatHandlerDefinition.INSTANCE;
        Qualifier chatHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition chatHandlerBean = new BeanDefinition<>(chatHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.ChatHandler.class), null, chatHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory chatHandlerFactory = new SingleInstanceFactory<>(chatHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(chatHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), chatHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(chatHandlerFactory);
        }
        DeliveryHandlerDefinition deliveryHandlerDef = DeliveryHandlerDefinition.INSTANCE;
        Qualifier deliveryHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition deliveryHandlerBean = new BeanDefinition<>(deliveryHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.DeliveryHandler.class), null, deliveryHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory deliveryHandlerFactory = new SingleInstanceFactory<>(deliveryHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(deliveryHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), deliveryHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(deliveryHandlerFactory);
        }
        CreateHandlerDefinition createHandlerDef = CreateHandlerDefinition.INSTANCE;
        Qualifier createHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // CreateHandler, JoinHandler, LeaveHandler and RenameHandler are nested in
        // IMChatHandlers.GroupHandler. No entry in this method uses GroupHandler itself as its
        // class.
        BeanDefinition createHandlerBean = new BeanDefinition<>(createHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.GroupHandler.CreateHandler.class), null, createHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory createHandlerFactory = new SingleInstanceFactory<>(createHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(createHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), createHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(createHandlerFactory);
        }
        JoinHandlerDefinition joinHandlerDef = JoinHandlerDefinition.INSTANCE;
        Qualifier joinHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition joinHandlerBean = new BeanDefinition<>(joinHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.GroupHandler.JoinHandler.class), null, joinHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory joinHandlerFactory = new SingleInstanceFactory<>(joinHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(joinHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), joinHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(joinHandlerFactory);
        }
        LeaveHandlerDefinition leaveHandlerDef = LeaveHandlerDefinition.INSTANCE;
        Qualifier leaveHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition leaveHandlerBean = new BeanDefinition<>(leaveHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.GroupHandler.LeaveHandler.class), null, leaveHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory leaveHandlerFactory = new SingleInstanceFactory<>(leaveHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(leaveHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), leaveHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(leaveHandlerFactory);
        }
        RenameHandlerDefinition renameHandlerDef = RenameHandlerDefinition.INSTANCE;
        Qualifier renameHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition renameHandlerBean = new BeanDefinition<>(renameHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.GroupHandler.RenameHandler.class), null, renameHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory renameHandlerFactory = new SingleInstanceFactory<>(renameHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(renameHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), renameHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(renameHandlerFactory);
        }
        MessageHandlerDefinition messageHandlerDef = MessageHandlerDefinition.INSTANCE;
        Qualifier messageHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition messageHandlerBean = new BeanDefinition<>(messageHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.MessageHandler.class), null, messageHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory messageHandlerFactory = new SingleInstanceFactory<>(messageHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(messageHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), messageHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(messageHandlerFactory);
        }
        PresenceHandlerDefinition presenceHandlerDef = PresenceHandlerDefinition.INSTANCE;
        Qualifier presenceHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition presenceHandlerBean = new BeanDefinition<>(presenceHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.PresenceHandler.class), null, presenceHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory presenceHandlerFactory = new SingleInstanceFactory<>(presenceHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(presenceHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), presenceHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(presenceHandlerFactory);
        }
        ReceiptHandlerDefinition receiptHandlerDef = ReceiptHandlerDefinition.INSTANCE;
        Qualifier receiptHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition receiptHandlerBean = new BeanDefinition<>(receiptHandlerScope, Reflection.getOrCreateKotlinClass(IMChatHandlers.ReceiptHandler.class), null, receiptHandlerDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory receiptHandlerFactory = new SingleInstanceFactory<>(receiptHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(receiptHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), receiptHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(receiptHandlerFactory);
        }
        // The IMContactStores nested stores (GroupStore, HistoryStore, MessageStore, ReceiptStore,
        // RosterStore) each get their own key from their nested class. Like the handlers above,
        // they are singletons.
        GroupStoreDefinition groupStoreDef = GroupStoreDefinition.INSTANCE;
        Qualifier groupStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupStoreBean = new BeanDefinition<>(groupStoreScope, Reflection.getOrCreateKotlinClass(IMContactStores.GroupStore.class), null, groupStoreDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory groupStoreFactory = new SingleInstanceFactory<>(groupStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(groupStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), groupStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(groupStoreFactory);
        }
        HistoryStoreDefinition historyStoreDef = HistoryStoreDefinition.INSTANCE;
        ScopeRegistry.Companion historyStoreRegistry = ScopeRegistry.Companion;
        Qualifier historyStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition historyStoreBean = new BeanDefinition<>(historyStoreScope, Reflection.getOrCreateKotlinClass(IMContactStores.HistoryStore.class), null, historyStoreDef, singletonKind, conferenceSecondaryTypes);
        SingleInstanceFactory historyStoreFactory = new SingleInstanceFactory<>(historyStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(historyStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), historyStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(historyStoreFactory);
        }
        MessageStoreDefinition messageStoreDef = MessageStoreDefinition.INSTANCE;
        Qualifier messageStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // messageStoreSecondaryTypes is once more EmptyList.INSTANCE. The entries from here on
        // still carry no secondary types.
        EmptyList messageStoreSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition messageStoreBean = new BeanDefinition<>(messageStoreScope, Reflection.getOrCreateKotlinClass(IMContactStores.MessageStore.class), null, messageStoreDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory messageStoreFactory = new SingleInstanceFactory<>(messageStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(messageStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), messageStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(messageStoreFactory);
        }
        ReceiptStoreDefinition receiptStoreDef = ReceiptStoreDefinition.INSTANCE;
        Qualifier receiptStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition receiptStoreBean = new BeanDefinition<>(receiptStoreScope, Reflection.getOrCreateKotlinClass(IMContactStores.ReceiptStore.class), null, receiptStoreDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory receiptStoreFactory = new SingleInstanceFactory<>(receiptStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(receiptStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), receiptStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(receiptStoreFactory);
        }
        RosterStoreDefinition rosterStoreDef = RosterStoreDefinition.INSTANCE;
        Qualifier rosterStoreScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition rosterStoreBean = new BeanDefinition<>(rosterStoreScope, Reflection.getOrCreateKotlinClass(IMContactStores.RosterStore.class), null, rosterStoreDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory rosterStoreFactory = new SingleInstanceFactory<>(rosterStoreBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rosterStoreBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rosterStoreFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rosterStoreFactory);
        }
        IMHistoryLoaderDefinition imHistoryLoaderDef = IMHistoryLoaderDefinition.INSTANCE;
        Qualifier imHistoryLoaderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition imHistoryLoaderBean = new BeanDefinition<>(imHistoryLoaderScope, Reflection.getOrCreateKotlinClass(IMHistoryLoader.class), null, imHistoryLoaderDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory imHistoryLoaderFactory = new SingleInstanceFactory<>(imHistoryLoaderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imHistoryLoaderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imHistoryLoaderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imHistoryLoaderFactory);
        }
        IMManagerDefinition imManagerDef = IMManagerDefinition.INSTANCE;
        Qualifier imManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition imManagerBean = new BeanDefinition<>(imManagerScope, Reflection.getOrCreateKotlinClass(IMManager.class), null, imManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory imManagerFactory = new SingleInstanceFactory<>(imManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imManagerFactory);
        }
        IMNotifierDefinition imNotifierDef = IMNotifierDefinition.INSTANCE;
        Qualifier imNotifierScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition imNotifierBean = new BeanDefinition<>(imNotifierScope, Reflection.getOrCreateKotlinClass(IMNotifier.class), null, imNotifierDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory imNotifierFactory = new SingleInstanceFactory<>(imNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imNotifierFactory);
        }
        IMPresenceManagerDefinition imPresenceManagerDef = IMPresenceManagerDefinition.INSTANCE;
        Qualifier imPresenceManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition imPresenceManagerBean = new BeanDefinition<>(imPresenceManagerScope, Reflection.getOrCreateKotlinClass(IMPresenceManager.class), null, imPresenceManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory imPresenceManagerFactory = new SingleInstanceFactory<>(imPresenceManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imPresenceManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imPresenceManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imPresenceManagerFactory);
        }
        // IMShutdownHandler is a singleton entry, so every consumer of this module shares the one
        // handler.
        IMShutdownHandlerDefinition imShutdownHandlerDef = IMShutdownHandlerDefinition.INSTANCE;
        Qualifier imShutdownHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition imShutdownHandlerBean = new BeanDefinition<>(imShutdownHandlerScope, Reflection.getOrCreateKotlinClass(IMShutdownHandler.class), null, imShutdownHandlerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory imShutdownHandlerFactory = new SingleInstanceFactory<>(imShutdownHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imShutdownHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imShutdownHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imShutdownHandlerFactory);
        }
        IMStateRepositoryDefinition imStateRepositoryDef = IMStateRepositoryDefinition.INSTANCE;
        Qualifier imStateRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition imStateRepositoryBean = new BeanDefinition<>(imStateRepositoryScope, Reflection.getOrCreateKotlinClass(IMStateRepository.class), null, imStateRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory imStateRepositoryFactory = new SingleInstanceFactory<>(imStateRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imStateRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imStateRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imStateRepositoryFactory);
        }
        ImageCacheDefinition imageCacheDef = ImageCacheDefinition.INSTANCE;
        Qualifier imageCacheScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition imageCacheBean = new BeanDefinition<>(imageCacheScope, Reflection.getOrCreateKotlinClass(ImageCache.class), null, imageCacheDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory imageCacheFactory = new SingleInstanceFactory<>(imageCacheBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(imageCacheBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), imageCacheFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(imageCacheFactory);
        }
        IncomingCallHandlerDefinition incomingCallHandlerDef = IncomingCallHandlerDefinition.INSTANCE;
        Qualifier incomingCallHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition incomingCallHandlerBean = new BeanDefinition<>(incomingCallHandlerScope, Reflection.getOrCreateKotlinClass(IncomingCallHandler.class), null, incomingCallHandlerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory incomingCallHandlerFactory = new SingleInstanceFactory<>(incomingCallHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(incomingCallHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), incomingCallHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(incomingCallHandlerFactory);
        }
        IncomingCallNotifierDefinition incomingCallNotifierDef = IncomingCallNotifierDefinition.INSTANCE;
        Qualifier incomingCallNotifierScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition incomingCallNotifierBean = new BeanDefinition<>(incomingCallNotifierScope, Reflection.getOrCreateKotlinClass(IncomingCallNotifier.class), null, incomingCallNotifierDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory incomingCallNotifierFactory = new SingleInstanceFactory<>(incomingCallNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(incomingCallNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), incomingCallNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(incomingCallNotifierFactory);
        }
        InstantMessageSenderDefinition instantMessageSenderDef = InstantMessageSenderDefinition.INSTANCE;
        Qualifier instantMessageSenderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition instantMessageSenderBean = new BeanDefinition<>(instantMessageSenderScope, Reflection.getOrCreateKotlinClass(InstantMessageSender.class), null, instantMessageSenderDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory instantMessageSenderFactory = new SingleInstanceFactory<>(instantMessageSenderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(instantMessageSenderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), instantMessageSenderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instantMessageSenderFactory);
        }
        IntentRouterDefinition intentRouterDef = IntentRouterDefinition.INSTANCE;
        Qualifier intentRouterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition intentRouterBean = new BeanDefinition<>(intentRouterScope, Reflection.getOrCreateKotlinClass(IntentRouter.class), null, intentRouterDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory intentRouterFactory = new SingleInstanceFactory<>(intentRouterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(intentRouterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), intentRouterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(intentRouterFactory);
        }
        KeepAliveSchedulerDefinition keepAliveSchedulerDef = KeepAliveSchedulerDefinition.INSTANCE;
        Qualifier keepAliveSchedulerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition keepAliveSchedulerBean = new BeanDefinition<>(keepAliveSchedulerScope, Reflection.getOrCreateKotlinClass(KeepAliveScheduler.class), null, keepAliveSchedulerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory keepAliveSchedulerFactory = new SingleInstanceFactory<>(keepAliveSchedulerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(keepAliveSchedulerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), keepAliveSchedulerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(keepAliveSchedulerFactory);
        }
        LanguageSettingsDefinition languageSettingsDef = LanguageSettingsDefinition.INSTANCE;
        Qualifier languageSettingsScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition languageSettingsBean = new BeanDefinition<>(languageSettingsScope, Reflection.getOrCreateKotlinClass(LanguageSettings.class), null, languageSettingsDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory languageSettingsFactory = new SingleInstanceFactory<>(languageSettingsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(languageSettingsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), languageSettingsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(languageSettingsFactory);
        }
        LicenseManagerDefinition licenseManagerDef = LicenseManagerDefinition.INSTANCE;
        Qualifier licenseManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition licenseManagerBean = new BeanDefinition<>(licenseManagerScope, Reflection.getOrCreateKotlinClass(LicenseManager.class), null, licenseManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory licenseManagerFactory = new SingleInstanceFactory<>(licenseManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(licenseManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), licenseManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(licenseManagerFactory);
        }
        LocationProviderDefinition locationProviderDef = LocationProviderDefinition.INSTANCE;
        Qualifier locationProviderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition locationProviderBean = new BeanDefinition<>(locationProviderScope, Reflection.getOrCreateKotlinClass(LocationProvider.class), null, locationProviderDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory locationProviderFactory = new SingleInstanceFactory<>(locationProviderBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(locationProviderBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), locationProviderFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(locationProviderFactory);
        }
        LoginStateRepositoryDefinition loginStateRepositoryDef = LoginStateRepositoryDefinition.INSTANCE;
        Qualifier loginStateRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition loginStateRepositoryBean = new BeanDefinition<>(loginStateRepositoryScope, Reflection.getOrCreateKotlinClass(LoginStateRepository.class), null, loginStateRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory loginStateRepositoryFactory = new SingleInstanceFactory<>(loginStateRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(loginStateRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), loginStateRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(loginStateRepositoryFactory);
        }
        LogoutHandlerDefinition logoutHandlerDef = LogoutHandlerDefinition.INSTANCE;
        Qualifier logoutHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition logoutHandlerBean = new BeanDefinition<>(logoutHandlerScope, Reflection.getOrCreateKotlinClass(LogoutHandler.class), null, logoutHandlerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory logoutHandlerFactory = new SingleInstanceFactory<>(logoutHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(logoutHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), logoutHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(logoutHandlerFactory);
        }
        MailboxManagerDefinition mailboxManagerDef = MailboxManagerDefinition.INSTANCE;
        Qualifier mailboxManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition mailboxManagerBean = new BeanDefinition<>(mailboxManagerScope, Reflection.getOrCreateKotlinClass(MailboxManager.class), null, mailboxManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory mailboxManagerFactory = new SingleInstanceFactory<>(mailboxManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mailboxManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mailboxManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mailboxManagerFactory);
        }
        MediaPlayerWrapperDefinition mediaPlayerWrapperDef = MediaPlayerWrapperDefinition.INSTANCE;
        Qualifier mediaPlayerWrapperScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition mediaPlayerWrapperBean = new BeanDefinition<>(mediaPlayerWrapperScope, Reflection.getOrCreateKotlinClass(MediaPlayerWrapper.class), null, mediaPlayerWrapperDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory mediaPlayerWrapperFactory = new SingleInstanceFactory<>(mediaPlayerWrapperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mediaPlayerWrapperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mediaPlayerWrapperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mediaPlayerWrapperFactory);
        }
        MeetingManagerDefinition meetingManagerDef = MeetingManagerDefinition.INSTANCE;
        Qualifier meetingManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition meetingManagerBean = new BeanDefinition<>(meetingManagerScope, Reflection.getOrCreateKotlinClass(MeetingManager.class), null, meetingManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory meetingManagerFactory = new SingleInstanceFactory<>(meetingManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(meetingManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), meetingManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(meetingManagerFactory);
        }
        MessageComposerDefinition messageComposerDef = MessageComposerDefinition.INSTANCE;
        Qualifier messageComposerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition messageComposerBean = new BeanDefinition<>(messageComposerScope, Reflection.getOrCreateKotlinClass(MessageComposer.class), null, messageComposerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory messageComposerFactory = new SingleInstanceFactory<>(messageComposerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(messageComposerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), messageComposerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(messageComposerFactory);
        }
        MessagingSettingsDefinition messagingSettingsDef = MessagingSettingsDefinition.INSTANCE;
        Qualifier messagingSettingsScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition messagingSettingsBean = new BeanDefinition<>(messagingSettingsScope, Reflection.getOrCreateKotlinClass(MessagingSettings.class), null, messagingSettingsDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory messagingSettingsFactory = new SingleInstanceFactory<>(messagingSettingsBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(messagingSettingsBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), messagingSettingsFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(messagingSettingsFactory);
        }
        MiscBroadcastReceiverDefinition miscBroadcastReceiverDef = MiscBroadcastReceiverDefinition.INSTANCE;
        Qualifier miscBroadcastReceiverScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition miscBroadcastReceiverBean = new BeanDefinition<>(miscBroadcastReceiverScope, Reflection.getOrCreateKotlinClass(MiscBroadcastReceiver.class), null, miscBroadcastReceiverDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory miscBroadcastReceiverFactory = new SingleInstanceFactory<>(miscBroadcastReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(miscBroadcastReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), miscBroadcastReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(miscBroadcastReceiverFactory);
        }
        MissedCallNotifierDefinition missedCallNotifierDef = MissedCallNotifierDefinition.INSTANCE;
        Qualifier missedCallNotifierScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition missedCallNotifierBean = new BeanDefinition<>(missedCallNotifierScope, Reflection.getOrCreateKotlinClass(MissedCallNotifier.class), null, missedCallNotifierDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory missedCallNotifierFactory = new SingleInstanceFactory<>(missedCallNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(missedCallNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), missedCallNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(missedCallNotifierFactory);
        }
        MwiManagerDefinition mwiManagerDef = MwiManagerDefinition.INSTANCE;
        Qualifier mwiManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition mwiManagerBean = new BeanDefinition<>(mwiManagerScope, Reflection.getOrCreateKotlinClass(MwiManager.class), null, mwiManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory mwiManagerFactory = new SingleInstanceFactory<>(mwiManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(mwiManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), mwiManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(mwiManagerFactory);
        }
        NetworkBroadcastReceiverDefinition networkBroadcastReceiverDef = NetworkBroadcastReceiverDefinition.INSTANCE;
        Qualifier networkBroadcastReceiverScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition networkBroadcastReceiverBean = new BeanDefinition<>(networkBroadcastReceiverScope, Reflection.getOrCreateKotlinClass(NetworkBroadcastReceiver.class), null, networkBroadcastReceiverDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory networkBroadcastReceiverFactory = new SingleInstanceFactory<>(networkBroadcastReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(networkBroadcastReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), networkBroadcastReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(networkBroadcastReceiverFactory);
        }
        NetworkMonitorDefinition networkMonitorDef = NetworkMonitorDefinition.INSTANCE;
        Qualifier networkMonitorScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition networkMonitorBean = new BeanDefinition<>(networkMonitorScope, Reflection.getOrCreateKotlinClass(NetworkMonitor.class), null, networkMonitorDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory networkMonitorFactory = new SingleInstanceFactory<>(networkMonitorBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(networkMonitorBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), networkMonitorFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(networkMonitorFactory);
        }
        NetworkQualityReporterDefinition networkQualityReporterDef = NetworkQualityReporterDefinition.INSTANCE;
        Qualifier networkQualityReporterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition networkQualityReporterBean = new BeanDefinition<>(networkQualityReporterScope, Reflection.getOrCreateKotlinClass(NetworkQualityReporter.class), null, networkQualityReporterDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory networkQualityReporterFactory = new SingleInstanceFactory<>(networkQualityReporterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(networkQualityReporterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), networkQualityReporterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(networkQualityReporterFactory);
        }
        // The platform NotificationManager gets one shared entry. NotificationPresenter,
        // StatusBarNotifier and the other notifiers registered here are separate classes with
        // their own entries.
        NotificationManagerDefinition notificationManagerDef = NotificationManagerDefinition.INSTANCE;
        Qualifier notificationManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition notificationManagerBean = new BeanDefinition<>(notificationManagerScope, Reflection.getOrCreateKotlinClass(NotificationManager.class), null, notificationManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory notificationManagerFactory = new SingleInstanceFactory<>(notificationManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(notificationManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), notificationManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(notificationManagerFactory);
        }
        NotificationPresenterDefinition notificationPresenterDef = NotificationPresenterDefinition.INSTANCE;
        Qualifier notificationPresenterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition notificationPresenterBean = new BeanDefinition<>(notificationPresenterScope, Reflection.getOrCreateKotlinClass(NotificationPresenter.class), null, notificationPresenterDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory notificationPresenterFactory = new SingleInstanceFactory<>(notificationPresenterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(notificationPresenterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), notificationPresenterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(notificationPresenterFactory);
        }
        NumberFormatterDefinition numberFormatterDef = NumberFormatterDefinition.INSTANCE;
        Qualifier numberFormatterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition numberFormatterBean = new BeanDefinition<>(numberFormatterScope, Reflection.getOrCreateKotlinClass(NumberFormatter.class), null, numberFormatterDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory numberFormatterFactory = new SingleInstanceFactory<>(numberFormatterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(numberFormatterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), numberFormatterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(numberFormatterFactory);
        }
        NumberPortabilityCheckerDefinition numberPortabilityCheckerDef = NumberPortabilityCheckerDefinition.INSTANCE;
        Qualifier numberPortabilityCheckerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition numberPortabilityCheckerBean = new BeanDefinition<>(numberPortabilityCheckerScope, Reflection.getOrCreateKotlinClass(NumberPortabilityChecker.class), null, numberPortabilityCheckerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory numberPortabilityCheckerFactory = new SingleInstanceFactory<>(numberPortabilityCheckerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(numberPortabilityCheckerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), numberPortabilityCheckerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(numberPortabilityCheckerFactory);
        }
        OnboardingManagerDefinition onboardingManagerDef = OnboardingManagerDefinition.INSTANCE;
        Qualifier onboardingManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition onboardingManagerBean = new BeanDefinition<>(onboardingManagerScope, Reflection.getOrCreateKotlinClass(OnboardingManager.class), null, onboardingManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory onboardingManagerFactory = new SingleInstanceFactory<>(onboardingManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(onboardingManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), onboardingManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(onboardingManagerFactory);
        }
        OutgoingCallHandlerDefinition outgoingCallHandlerDef = OutgoingCallHandlerDefinition.INSTANCE;
        Qualifier outgoingCallHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition outgoingCallHandlerBean = new BeanDefinition<>(outgoingCallHandlerScope, Reflection.getOrCreateKotlinClass(OutgoingCallHandler.class), null, outgoingCallHandlerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory outgoingCallHandlerFactory = new SingleInstanceFactory<>(outgoingCallHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(outgoingCallHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), outgoingCallHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(outgoingCallHandlerFactory);
        }
        PermissionsManagerDefinition permissionsManagerDef = PermissionsManagerDefinition.INSTANCE;
        Qualifier permissionsManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition permissionsManagerBean = new BeanDefinition<>(permissionsManagerScope, Reflection.getOrCreateKotlinClass(PermissionsManager.class), null, permissionsManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory permissionsManagerFactory = new SingleInstanceFactory<>(permissionsManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(permissionsManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), permissionsManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(permissionsManagerFactory);
        }
        PermissionsNotifierDefinition permissionsNotifierDef = PermissionsNotifierDefinition.INSTANCE;
        Qualifier permissionsNotifierScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition permissionsNotifierBean = new BeanDefinition<>(permissionsNotifierScope, Reflection.getOrCreateKotlinClass(PermissionsNotifier.class), null, permissionsNotifierDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory permissionsNotifierFactory = new SingleInstanceFactory<>(permissionsNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(permissionsNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), permissionsNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(permissionsNotifierFactory);
        }
        PermissionsRequesterDefinition permissionsRequesterDef = PermissionsRequesterDefinition.INSTANCE;
        Qualifier permissionsRequesterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition permissionsRequesterBean = new BeanDefinition<>(permissionsRequesterScope, Reflection.getOrCreateKotlinClass(PermissionsRequester.class), null, permissionsRequesterDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory permissionsRequesterFactory = new SingleInstanceFactory<>(permissionsRequesterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(permissionsRequesterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), permissionsRequesterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(permissionsRequesterFactory);
        }
        PhoneAccountRegistrarDefinition phoneAccountRegistrarDef = PhoneAccountRegistrarDefinition.INSTANCE;
        Qualifier phoneAccountRegistrarScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition phoneAccountRegistrarBean = new BeanDefinition<>(phoneAccountRegistrarScope, Reflection.getOrCreateKotlinClass(PhoneAccountRegistrar.class), null, phoneAccountRegistrarDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory phoneAccountRegistrarFactory = new SingleInstanceFactory<>(phoneAccountRegistrarBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(phoneAccountRegistrarBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), phoneAccountRegistrarFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(phoneAccountRegistrarFactory);
        }
        PhoneNumberFormatterDefinition phoneNumberFormatterDef = PhoneNumberFormatterDefinition.INSTANCE;
        Qualifier phoneNumberFormatterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition phoneNumberFormatterBean = new BeanDefinition<>(phoneNumberFormatterScope, Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, phoneNumberFormatterDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory phoneNumberFormatterFactory = new SingleInstanceFactory<>(phoneNumberFormatterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(phoneNumberFormatterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), phoneNumberFormatterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(phoneNumberFormatterFactory);
        }
        PhoneStateListenerDefinition phoneStateListenerDef = PhoneStateListenerDefinition.INSTANCE;
        Qualifier phoneStateListenerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition phoneStateListenerBean = new BeanDefinition<>(phoneStateListenerScope, Reflection.getOrCreateKotlinClass(PhoneStateListener.class), null, phoneStateListenerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory phoneStateListenerFactory = new SingleInstanceFactory<>(phoneStateListenerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(phoneStateListenerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), phoneStateListenerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(phoneStateListenerFactory);
        }
        PresenceManagerDefinition presenceManagerDef = PresenceManagerDefinition.INSTANCE;
        Qualifier presenceManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition presenceManagerBean = new BeanDefinition<>(presenceManagerScope, Reflection.getOrCreateKotlinClass(PresenceManager.class), null, presenceManagerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory presenceManagerFactory = new SingleInstanceFactory<>(presenceManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(presenceManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), presenceManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(presenceManagerFactory);
        }
        PresenceRepositoryDefinition presenceRepositoryDef = PresenceRepositoryDefinition.INSTANCE;
        Qualifier presenceRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition presenceRepositoryBean = new BeanDefinition<>(presenceRepositoryScope, Reflection.getOrCreateKotlinClass(PresenceRepository.class), null, presenceRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory presenceRepositoryFactory = new SingleInstanceFactory<>(presenceRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(presenceRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), presenceRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(presenceRepositoryFactory);
        }
        ProfileRepositoryDefinition profileRepositoryDef = ProfileRepositoryDefinition.INSTANCE;
        Qualifier profileRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition profileRepositoryBean = new BeanDefinition<>(profileRepositoryScope, Reflection.getOrCreateKotlinClass(ProfileRepository.class), null, profileRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory profileRepositoryFactory = new SingleInstanceFactory<>(profileRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(profileRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), profileRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(profileRepositoryFactory);
        }
        PushNotificationHandlerDefinition pushNotificationHandlerDef = PushNotificationHandlerDefinition.INSTANCE;
        ScopeRegistry.Companion pushNotificationRegistry = ScopeRegistry.Companion;
        Qualifier pushNotificationHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition pushNotificationHandlerBean = new BeanDefinition<>(pushNotificationHandlerScope, Reflection.getOrCreateKotlinClass(PushNotificationHandler.class), null, pushNotificationHandlerDef, singletonKind, messageStoreSecondaryTypes);
        SingleInstanceFactory pushNotificationHandlerFactory = new SingleInstanceFactory<>(pushNotificationHandlerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(pushNotificationHandlerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), pushNotificationHandlerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(pushNotificationHandlerFactory);
        }
        RecentsRepositoryDefinition recentsRepositoryDef = RecentsRepositoryDefinition.INSTANCE;
        Qualifier recentsRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // recentsSecondaryTypes is the same EmptyList.INSTANCE. The factory entries at the end of
        // the method also use this local until the presence view model entry.
        EmptyList recentsSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition recentsRepositoryBean = new BeanDefinition<>(recentsRepositoryScope, Reflection.getOrCreateKotlinClass(RecentsRepository.class), null, recentsRepositoryDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory recentsRepositoryFactory = new SingleInstanceFactory<>(recentsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(recentsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), recentsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(recentsRepositoryFactory);
        }
        RemoteControlReceiverDefinition remoteControlReceiverDef = RemoteControlReceiverDefinition.INSTANCE;
        Qualifier remoteControlReceiverScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition remoteControlReceiverBean = new BeanDefinition<>(remoteControlReceiverScope, Reflection.getOrCreateKotlinClass(RemoteControlReceiver.class), null, remoteControlReceiverDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory remoteControlReceiverFactory = new SingleInstanceFactory<>(remoteControlReceiverBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(remoteControlReceiverBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), remoteControlReceiverFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(remoteControlReceiverFactory);
        }
        RingtonePlayerDefinition ringtonePlayerDef = RingtonePlayerDefinition.INSTANCE;
        Qualifier ringtonePlayerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition ringtonePlayerBean = new BeanDefinition<>(ringtonePlayerScope, Reflection.getOrCreateKotlinClass(RingtonePlayer.class), null, ringtonePlayerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory ringtonePlayerFactory = new SingleInstanceFactory<>(ringtonePlayerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(ringtonePlayerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), ringtonePlayerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(ringtonePlayerFactory);
        }
        RosterManagerDefinition rosterManagerDef = RosterManagerDefinition.INSTANCE;
        Qualifier rosterManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition rosterManagerBean = new BeanDefinition<>(rosterManagerScope, Reflection.getOrCreateKotlinClass(RosterManager.class), null, rosterManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory rosterManagerFactory = new SingleInstanceFactory<>(rosterManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rosterManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rosterManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rosterManagerFactory);
        }
        RosterSyncDefinition rosterSyncDef = RosterSyncDefinition.INSTANCE;
        Qualifier rosterSyncScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition rosterSyncBean = new BeanDefinition<>(rosterSyncScope, Reflection.getOrCreateKotlinClass(RosterSync.class), null, rosterSyncDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory rosterSyncFactory = new SingleInstanceFactory<>(rosterSyncBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(rosterSyncBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), rosterSyncFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(rosterSyncFactory);
        }
        SecureStorageDefinition secureStorageDef = SecureStorageDefinition.INSTANCE;
        Qualifier secureStorageScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition secureStorageBean = new BeanDefinition<>(secureStorageScope, Reflection.getOrCreateKotlinClass(SecureStorage.class), null, secureStorageDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory secureStorageFactory = new SingleInstanceFactory<>(secureStorageBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(secureStorageBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), secureStorageFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(secureStorageFactory);
        }
        SessionManagerDefinition sessionManagerDef = SessionManagerDefinition.INSTANCE;
        Qualifier sessionManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition sessionManagerBean = new BeanDefinition<>(sessionManagerScope, Reflection.getOrCreateKotlinClass(SessionManager.class), null, sessionManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory sessionManagerFactory = new SingleInstanceFactory<>(sessionManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(sessionManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), sessionManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(sessionManagerFactory);
        }
        SettingsRepositoryDefinition settingsRepositoryDef = SettingsRepositoryDefinition.INSTANCE;
        Qualifier settingsRepositoryScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition settingsRepositoryBean = new BeanDefinition<>(settingsRepositoryScope, Reflection.getOrCreateKotlinClass(SettingsRepository.class), null, settingsRepositoryDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory settingsRepositoryFactory = new SingleInstanceFactory<>(settingsRepositoryBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(settingsRepositoryBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), settingsRepositoryFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(settingsRepositoryFactory);
        }
        SettingsSyncManagerDefinition settingsSyncManagerDef = SettingsSyncManagerDefinition.INSTANCE;
        Qualifier settingsSyncManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition settingsSyncManagerBean = new BeanDefinition<>(settingsSyncManagerScope, Reflection.getOrCreateKotlinClass(SettingsSyncManager.class), null, settingsSyncManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory settingsSyncManagerFactory = new SingleInstanceFactory<>(settingsSyncManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(settingsSyncManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), settingsSyncManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(settingsSyncManagerFactory);
        }
        // Only one SharedPreferences entry fits here, because every entry uses the default
        // qualifier. A second preferences object would need a different class or a non-default
        // qualifier to avoid the same key.
        EncryptedPreferencesDefinition sharedPreferencesDef = EncryptedPreferencesDefinition.INSTANCE;
        Qualifier sharedPreferencesScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition sharedPreferencesBean = new BeanDefinition<>(sharedPreferencesScope, Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, sharedPreferencesDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory sharedPreferencesFactory = new SingleInstanceFactory<>(sharedPreferencesBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(sharedPreferencesBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), sharedPreferencesFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(sharedPreferencesFactory);
        }
        SipAccountManagerDefinition sipAccountManagerDef = SipAccountManagerDefinition.INSTANCE;
        Qualifier sipAccountManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition sipAccountManagerBean = new BeanDefinition<>(sipAccountManagerScope, Reflection.getOrCreateKotlinClass(SipAccountManager.class), null, sipAccountManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory sipAccountManagerFactory = new SingleInstanceFactory<>(sipAccountManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(sipAccountManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), sipAccountManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(sipAccountManagerFactory);
        }
        SipStackDefinition sipStackDef = SipStackDefinition.INSTANCE;
        Qualifier sipStackScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition sipStackBean = new BeanDefinition<>(sipStackScope, Reflection.getOrCreateKotlinClass(SipStack.class), null, sipStackDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory sipStackFactory = new SingleInstanceFactory<>(sipStackBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(sipStackBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), sipStackFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(sipStackFactory);
        }
        SmsManagerWrapperDefinition smsManagerWrapperDef = SmsManagerWrapperDefinition.INSTANCE;
        Qualifier smsManagerWrapperScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition smsManagerWrapperBean = new BeanDefinition<>(smsManagerWrapperScope, Reflection.getOrCreateKotlinClass(SmsManagerWrapper.class), null, smsManagerWrapperDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory smsManagerWrapperFactory = new SingleInstanceFactory<>(smsManagerWrapperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(smsManagerWrapperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), smsManagerWrapperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(smsManagerWrapperFactory);
        }
        // StartupRouter from the login frontend package is a singleton entry, so every consumer of
        // this module shares the one router.
        StartupRouterDefinition startupRouterDef = StartupRouterDefinition.INSTANCE;
        Qualifier startupRouterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition startupRouterBean = new BeanDefinition<>(startupRouterScope, Reflection.getOrCreateKotlinClass(StartupRouter.class), null, startupRouterDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory startupRouterFactory = new SingleInstanceFactory<>(startupRouterBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(startupRouterBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), startupRouterFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(startupRouterFactory);
        }
        StatusBarNotifierDefinition statusBarNotifierDef = StatusBarNotifierDefinition.INSTANCE;
        Qualifier statusBarNotifierScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition statusBarNotifierBean = new BeanDefinition<>(statusBarNotifierScope, Reflection.getOrCreateKotlinClass(StatusBarNotifier.class), null, statusBarNotifierDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory statusBarNotifierFactory = new SingleInstanceFactory<>(statusBarNotifierBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(statusBarNotifierBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), statusBarNotifierFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(statusBarNotifierFactory);
        }
        StorageManagerDefinition storageManagerDef = StorageManagerDefinition.INSTANCE;
        Qualifier storageManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition storageManagerBean = new BeanDefinition<>(storageManagerScope, Reflection.getOrCreateKotlinClass(StorageManager.class), null, storageManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory storageManagerFactory = new SingleInstanceFactory<>(storageManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(storageManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), storageManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(storageManagerFactory);
        }
        TelephonyHelperDefinition telephonyHelperDef = TelephonyHelperDefinition.INSTANCE;
        Qualifier telephonyHelperScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition telephonyHelperBean = new BeanDefinition<>(telephonyHelperScope, Reflection.getOrCreateKotlinClass(TelephonyHelper.class), null, telephonyHelperDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory telephonyHelperFactory = new SingleInstanceFactory<>(telephonyHelperBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(telephonyHelperBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), telephonyHelperFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(telephonyHelperFactory);
        }
        UpgradeManagerDefinition upgradeManagerDef = UpgradeManagerDefinition.INSTANCE;
        Qualifier upgradeManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition upgradeManagerBean = new BeanDefinition<>(upgradeManagerScope, Reflection.getOrCreateKotlinClass(UpgradeManager.class), null, upgradeManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory upgradeManagerFactory = new SingleInstanceFactory<>(upgradeManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(upgradeManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), upgradeManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(upgradeManagerFactory);
        }
        UserPreferencesDefinition userPreferencesDef = UserPreferencesDefinition.INSTANCE;
        Qualifier userPreferencesScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition userPreferencesBean = new BeanDefinition<>(userPreferencesScope, Reflection.getOrCreateKotlinClass(UserPreferences.class), null, userPreferencesDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory userPreferencesFactory = new SingleInstanceFactory<>(userPreferencesBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(userPreferencesBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), userPreferencesFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(userPreferencesFactory);
        }
        VideoCallManagerDefinition videoCallManagerDef = VideoCallManagerDefinition.INSTANCE;
        Qualifier videoCallManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition videoCallManagerBean = new BeanDefinition<>(videoCallManagerScope, Reflection.getOrCreateKotlinClass(VideoCallManager.class), null, videoCallManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory videoCallManagerFactory = new SingleInstanceFactory<>(videoCallManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(videoCallManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), videoCallManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(videoCallManagerFactory);
        }
        VoicemailPlayerDefinition voicemailPlayerDef = VoicemailPlayerDefinition.INSTANCE;
        Qualifier voicemailPlayerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition voicemailPlayerBean = new BeanDefinition<>(voicemailPlayerScope, Reflection.getOrCreateKotlinClass(VoicemailPlayer.class), null, voicemailPlayerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory voicemailPlayerFactory = new SingleInstanceFactory<>(voicemailPlayerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(voicemailPlayerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), voicemailPlayerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(voicemailPlayerFactory);
        }
        // This is the last singleton entry. Everything after it is registered with factoryKind
        // through FactoryRequestHelper and skips the isRegistrable() check.
        WifiCallingManagerDefinition wifiCallingManagerDef = WifiCallingManagerDefinition.INSTANCE;
        Qualifier wifiCallingManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition wifiCallingManagerBean = new BeanDefinition<>(wifiCallingManagerScope, Reflection.getOrCreateKotlinClass(WifiCallingManager.class), null, wifiCallingManagerDef, singletonKind, recentsSecondaryTypes);
        SingleInstanceFactory wifiCallingManagerFactory = new SingleInstanceFactory<>(wifiCallingManagerBean); $this$module.saveMapping(BeanDefinitionKt.indexKey(wifiCallingManagerBean.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier()), wifiCallingManagerFactory);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(wifiCallingManagerFactory);
        }
        // Factories: a new instance is created on every lookup, so nothing is queued for eager creation
        AccountViewModelDefinition accountViewModelDef = AccountViewModelDefinition.INSTANCE;
        // The view model entries from here on all take factoryKind. Each lookup builds a fresh
        // view model instead of reusing one.
        Qualifier accountViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition accountViewModelBean = new BeanDefinition<>(accountViewModelScope, Reflection.getOrCreateKotlinClass(AccountViewModel.class), null, accountViewModelDef, factoryKind, recentsSecondaryTypes);
        // Factory entries never pass through isRegistrable() or getDefinitions() in this method,
        // and the value FactoryRequestHelper returns is not kept. Any effect on the module comes
        // from the helper itself, which receives the module. A new factory entry should follow
        // this shape, not the guarded add used for the singletons above.
        $this$module.saveMapping(BeanDefinitionKt.indexKey(accountViewModelBean.getPrimaryType(), null, accountViewModelScope), new FactoryInstanceFactory<>(accountViewModelBean));
        AddContactViewModelDefinition addContactViewModelDef = AddContactViewModelDefinition.INSTANCE;
        Qualifier addContactViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition addContactViewModelBean = new BeanDefinition<>(addContactViewModelScope, Reflection.getOrCreateKotlinClass(AddContactViewModel.class), null, addContactViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(addContactViewModelBean.getPrimaryType(), null, addContactViewModelScope), new FactoryInstanceFactory<>(addContactViewModelBean));
        AudioSettingsViewModelDefinition audioSettingsViewModelDef = AudioSettingsViewModelDefinition.INSTANCE;
        Qualifier audioSettingsViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition audioSettingsViewModelBean = new BeanDefinition<>(audioSettingsViewModelScope, Reflection.getOrCreateKotlinClass(AudioSettingsViewModel.class), null, audioSettingsViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(audioSettingsViewModelBean.getPrimaryType(), null, audioSettingsViewModelScope), new FactoryInstanceFactory<>(audioSettingsViewModelBean));
        BlockedNumbersViewModelDefinition blockedNumbersViewModelDef = BlockedNumbersViewModelDefinition.INSTANCE;
        Qualifier blockedNumbersViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition blockedNumbersViewModelBean = new BeanDefinition<>(blockedNumbersViewModelScope, Reflection.getOrCreateKotlinClass(BlockedNumbersViewModel.class), null, blockedNumbersViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(blockedNumbersViewModelBean.getPrimaryType(), null, blockedNumbersViewModelScope), new FactoryInstanceFactory<>(blockedNumbersViewModelBean));
        CallDetailsViewModelDefinition callDetailsViewModelDef = CallDetailsViewModelDefinition.INSTANCE;
        Qualifier callDetailsViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callDetailsViewModelBean = new BeanDefinition<>(callDetailsViewModelScope, Reflection.getOrCreateKotlinClass(CallDetailsViewModel.class), null, callDetailsViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callDetailsViewModelBean.getPrimaryType(), null, callDetailsViewModelScope), new FactoryInstanceFactory<>(callDetailsViewModelBean));
        CallHistoryViewModelDefinition callHistoryViewModelDef = CallHistoryViewModelDefinition.INSTANCE;
        Qualifier callHistoryViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callHistoryViewModelBean = new BeanDefinition<>(callHistoryViewModelScope, Reflection.getOrCreateKotlinClass(CallHistoryViewModel.class), null, callHistoryViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callHistoryViewModelBean.getPrimaryType(), null, callHistoryViewModelScope), new FactoryInstanceFactory<>(callHistoryViewModelBean));
        CallSettingsViewModelDefinition callSettingsViewModelDef = CallSettingsViewModelDefinition.INSTANCE;
        Qualifier callSettingsViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callSettingsViewModelBean = new BeanDefinition<>(callSettingsViewModelScope, Reflection.getOrCreateKotlinClass(CallSettingsViewModel.class), null, callSettingsViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callSettingsViewModelBean.getPrimaryType(), null, callSettingsViewModelScope), new FactoryInstanceFactory<>(callSettingsViewModelBean));
        CarbonManagerDefinition carbonManagerDef = CarbonManagerDefinition.INSTANCE;
        Qualifier carbonManagerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // CarbonManager and XMPPTCPConnection further down are the Smack types in this method.
        // Both are factory entries rather than singletons.
        BeanDefinition carbonManagerBean = new BeanDefinition<>(carbonManagerScope, Reflection.getOrCreateKotlinClass(CarbonManager.class), null, carbonManagerDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(carbonManagerBean.getPrimaryType(), null, carbonManagerScope), new FactoryInstanceFactory<>(carbonManagerBean));
        ChatViewModelDefinition chatViewModelDef = ChatViewModelDefinition.INSTANCE;
        Qualifier chatViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition chatViewModelBean = new BeanDefinition<>(chatViewModelScope, Reflection.getOrCreateKotlinClass(ChatViewModel.class), null, chatViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(chatViewModelBean.getPrimaryType(), null, chatViewModelScope), new FactoryInstanceFactory<>(chatViewModelBean));
        ConferenceViewModelDefinition conferenceViewModelDef = ConferenceViewModelDefinition.INSTANCE;
        Qualifier conferenceViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition conferenceViewModelBean = new BeanDefinition<>(conferenceViewModelScope, Reflection.getOrCreateKotlinClass(ConferenceViewModel.class), null, conferenceViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(conferenceViewModelBean.getPrimaryType(), null, conferenceViewModelScope), new FactoryInstanceFactory<>(conferenceViewModelBean));
        ContactDetailsViewModelDefinition contactDetailsViewModelDef = ContactDetailsViewModelDefinition.INSTANCE;
        Qualifier contactDetailsViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactDetailsViewModelBean = new BeanDefinition<>(contactDetailsViewModelScope, Reflection.getOrCreateKotlinClass(ContactDetailsViewModel.class), null, contactDetailsViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(contactDetailsViewModelBean.getPrimaryType(), null, contactDetailsViewModelScope), new FactoryInstanceFactory<>(contactDetailsViewModelBean));
        ContactEditViewModelDefinition contactEditViewModelDef = ContactEditViewModelDefinition.INSTANCE;
        Qualifier contactEditViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactEditViewModelBean = new BeanDefinition<>(contactEditViewModelScope, Reflection.getOrCreateKotlinClass(ContactEditViewModel.class), null, contactEditViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(contactEditViewModelBean.getPrimaryType(), null, contactEditViewModelScope), new FactoryInstanceFactory<>(contactEditViewModelBean));
        ContactListViewModelDefinition contactListViewModelDef = ContactListViewModelDefinition.INSTANCE;
        Qualifier contactListViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactListViewModelBean = new BeanDefinition<>(contactListViewModelScope, Reflection.getOrCreateKotlinClass(ContactListViewModel.class), null, contactListViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(contactListViewModelBean.getPrimaryType(), null, contactListViewModelScope), new FactoryInstanceFactory<>(contactListViewModelBean));
        ContactPickerViewModelDefinition contactPickerViewModelDef = ContactPickerViewModelDefinition.INSTANCE;
        Qualifier contactPickerViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactPickerViewModelBean = new BeanDefinition<>(contactPickerViewModelScope, Reflection.getOrCreateKotlinClass(ContactPickerViewModel.class), null, contactPickerViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(contactPickerViewModelBean.getPrimaryType(), null, contactPickerViewModelScope), new FactoryInstanceFactory<>(contactPickerViewModelBean));
        DialerViewModelDefinition dialerViewModelDef = DialerViewModelDefinition.INSTANCE;
        Qualifier dialerViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition dialerViewModelBean = new BeanDefinition<>(dialerViewModelScope, Reflection.getOrCreateKotlinClass(DialerViewModel.class), null, dialerViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(dialerViewModelBean.getPrimaryType(), null, dialerViewModelScope), new FactoryInstanceFactory<>(dialerViewModelBean));
        FavouritesViewModelDefinition favouritesViewModelDef = FavouritesViewModelDefinition.INSTANCE;
        Qualifier favouritesViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition favouritesViewModelBean = new BeanDefinition<>(favouritesViewModelScope, Reflection.getOrCreateKotlinClass(FavouritesViewModel.class), null, favouritesViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(favouritesViewModelBean.getPrimaryType(), null, favouritesViewModelScope), new FactoryInstanceFactory<>(favouritesViewModelBean));
        GroupChatViewModelDefinition groupChatViewModelDef = GroupChatViewModelDefinition.INSTANCE;
        Qualifier groupChatViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupChatViewModelBean = new BeanDefinition<>(groupChatViewModelScope, Reflection.getOrCreateKotlinClass(GroupChatViewModel.class), null, groupChatViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(groupChatViewModelBean.getPrimaryType(), null, groupChatViewModelScope), new FactoryInstanceFactory<>(groupChatViewModelBean));
        GroupDetailsViewModelDefinition groupDetailsViewModelDef = GroupDetailsViewModelDefinition.INSTANCE;
        Qualifier groupDetailsViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupDetailsViewModelBean = new BeanDefinition<>(groupDetailsViewModelScope, Reflection.getOrCreateKotlinClass(GroupDetailsViewModel.class), null, groupDetailsViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(groupDetailsViewModelBean.getPrimaryType(), null, groupDetailsViewModelScope), new FactoryInstanceFactory<>(groupDetailsViewModelBean));
        HistorySearchViewModelDefinition historySearchViewModelDef = HistorySearchViewModelDefinition.INSTANCE;
        Qualifier historySearchViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition historySearchViewModelBean = new BeanDefinition<>(historySearchViewModelScope, Reflection.getOrCreateKotlinClass(HistorySearchViewModel.class), null, historySearchViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(historySearchViewModelBean.getPrimaryType(), null, historySearchViewModelScope), new FactoryInstanceFactory<>(historySearchViewModelBean));
        InCallViewModelDefinition inCallViewModelDef = InCallViewModelDefinition.INSTANCE;
        Qualifier inCallViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition inCallViewModelBean = new BeanDefinition<>(inCallViewModelScope, Reflection.getOrCreateKotlinClass(InCallViewModel.class), null, inCallViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(inCallViewModelBean.getPrimaryType(), null, inCallViewModelScope), new FactoryInstanceFactory<>(inCallViewModelBean));
        LoginViewModelDefinition loginViewModelDef = LoginViewModelDefinition.INSTANCE;
        Qualifier loginViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition loginViewModelBean = new BeanDefinition<>(loginViewModelScope, Reflection.getOrCreateKotlinClass(LoginViewModel.class), null, loginViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(loginViewModelBean.getPrimaryType(), null, loginViewModelScope), new FactoryInstanceFactory<>(loginViewModelBean));
        MeetingViewModelDefinition meetingViewModelDef = MeetingViewModelDefinition.INSTANCE;
        Qualifier meetingViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition meetingViewModelBean = new BeanDefinition<>(meetingViewModelScope, Reflection.getOrCreateKotlinClass(MeetingViewModel.class), null, meetingViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(meetingViewModelBean.getPrimaryType(), null, meetingViewModelScope), new FactoryInstanceFactory<>(meetingViewModelBean));
        MessageListViewModelDefinition messageListViewModelDef = MessageListViewModelDefinition.INSTANCE;
        Qualifier messageListViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition messageListViewModelBean = new BeanDefinition<>(messageListViewModelScope, Reflection.getOrCreateKotlinClass(MessageListViewModel.class), null, messageListViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(messageListViewModelBean.getPrimaryType(), null, messageListViewModelScope), new FactoryInstanceFactory<>(messageListViewModelBean));
        MessageThreadViewModelDefinition messageThreadViewModelDef = MessageThreadViewModelDefinition.INSTANCE;
        Qualifier messageThreadViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition messageThreadViewModelBean = new BeanDefinition<>(messageThreadViewModelScope, Reflection.getOrCreateKotlinClass(MessageThreadViewModel.class), null, messageThreadViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(messageThreadViewModelBean.getPrimaryType(), null, messageThreadViewModelScope), new FactoryInstanceFactory<>(messageThreadViewModelBean));
        NewMessageViewModelDefinition newMessageViewModelDef = NewMessageViewModelDefinition.INSTANCE;
        ScopeRegistry.Companion newMessageRegistry = ScopeRegistry.Companion;
        Qualifier newMessageViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition newMessageViewModelBean = new BeanDefinition<>(newMessageViewModelScope, Reflection.getOrCreateKotlinClass(NewMessageViewModel.class), null, newMessageViewModelDef, factoryKind, recentsSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(newMessageViewModelBean.getPrimaryType(), null, newMessageViewModelScope), new FactoryInstanceFactory<>(newMessageViewModelBean));
        PresenceViewModelDefinition presenceViewModelDef = PresenceViewModelDefinition.INSTANCE;
        Qualifier presenceViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // presenceViewModelSecondaryTypes is EmptyList.INSTANCE as well. Every factory entry after
        // this one still carries only its own class.
        EmptyList presenceViewModelSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition presenceViewModelBean = new BeanDefinition<>(presenceViewModelScope, Reflection.getOrCreateKotlinClass(PresenceViewModel.class), null, presenceViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(presenceViewModelBean.getPrimaryType(), null, presenceViewModelScope), new FactoryInstanceFactory<>(presenceViewModelBean));
        ProfileViewModelDefinition profileViewModelDef = ProfileViewModelDefinition.INSTANCE;
        Qualifier profileViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition profileViewModelBean = new BeanDefinition<>(profileViewModelScope, Reflection.getOrCreateKotlinClass(ProfileViewModel.class), null, profileViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(profileViewModelBean.getPrimaryType(), null, profileViewModelScope), new FactoryInstanceFactory<>(profileViewModelBean));
        RecentsViewModelDefinition recentsViewModelDef = RecentsViewModelDefinition.INSTANCE;
        Qualifier recentsViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition recentsViewModelBean = new BeanDefinition<>(recentsViewModelScope, Reflection.getOrCreateKotlinClass(RecentsViewModel.class), null, recentsViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(recentsViewModelBean.getPrimaryType(), null, recentsViewModelScope), new FactoryInstanceFactory<>(recentsViewModelBean));
        SearchViewModelDefinition searchViewModelDef = SearchViewModelDefinition.INSTANCE;
        Qualifier searchViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition searchViewModelBean = new BeanDefinition<>(searchViewModelScope, Reflection.getOrCreateKotlinClass(SearchViewModel.class), null, searchViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(searchViewModelBean.getPrimaryType(), null, searchViewModelScope), new FactoryInstanceFactory<>(searchViewModelBean));
        SettingsViewModelDefinition settingsViewModelDef = SettingsViewModelDefinition.INSTANCE;
        Qualifier settingsViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition settingsViewModelBean = new BeanDefinition<>(settingsViewModelScope, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null, settingsViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(settingsViewModelBean.getPrimaryType(), null, settingsViewModelScope), new FactoryInstanceFactory<>(settingsViewModelBean));
        RegistrationCallControllerDefinition registrationCallControllerDef = RegistrationCallControllerDefinition.INSTANCE;
        Qualifier registrationCallControllerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // RegistrationCallController sits among the factory entries, unlike the call services
        // registered as singletons above. A caller that needs the same controller again must keep
        // its own reference.
        BeanDefinition registrationCallControllerBean = new BeanDefinition<>(registrationCallControllerScope, Reflection.getOrCreateKotlinClass(RegistrationCallController.class), null, registrationCallControllerDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(registrationCallControllerBean.getPrimaryType(), null, registrationCallControllerScope), new FactoryInstanceFactory<>(registrationCallControllerBean));
        SplashViewModelDefinition splashViewModelDef = SplashViewModelDefinition.INSTANCE;
        Qualifier splashViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition splashViewModelBean = new BeanDefinition<>(splashViewModelScope, Reflection.getOrCreateKotlinClass(SplashViewModel.class), null, splashViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(splashViewModelBean.getPrimaryType(), null, splashViewModelScope), new FactoryInstanceFactory<>(splashViewModelBean));
        TransferCallViewModelDefinition transferCallViewModelDef = TransferCallViewModelDefinition.INSTANCE;
        Qualifier transferCallViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition transferCallViewModelBean = new BeanDefinition<>(transferCallViewModelScope, Reflection.getOrCreateKotlinClass(TransferCallViewModel.class), null, transferCallViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(transferCallViewModelBean.getPrimaryType(), null, transferCallViewModelScope), new FactoryInstanceFactory<>(transferCallViewModelBean));
        VoicemailViewModelDefinition voicemailViewModelDef = VoicemailViewModelDefinition.INSTANCE;
        Qualifier voicemailViewModelScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition voicemailViewModelBean = new BeanDefinition<>(voicemailViewModelScope, Reflection.getOrCreateKotlinClass(VoicemailViewModel.class), null, voicemailViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(voicemailViewModelBean.getPrimaryType(), null, voicemailViewModelScope), new FactoryInstanceFactory<>(voicemailViewModelBean));
        XMPPTCPConnectionDefinition xmppTcpConnectionDef = XMPPTCPConnectionDefinition.INSTANCE;
        Qualifier xmppTcpConnectionScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // XMPPTCPConnection is a factory entry, so two lookups yield two connection objects. Code
        // that needs to keep talking over one connection must hold on to the instance it received
        // rather than ask again.
        BeanDefinition xmppTcpConnectionBean = new BeanDefinition<>(xmppTcpConnectionScope, Reflection.getOrCreateKotlinClass(XMPPTCPConnection.class), null, xmppTcpConnectionDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(xmppTcpConnectionBean.getPrimaryType(), null, xmppTcpConnectionScope), new FactoryInstanceFactory<>(xmppTcpConnectionBean));
        XmppReconnectionHandlerDefinition xmppReconnectionHandlerDef = XmppReconnectionHandlerDefinition.INSTANCE;
        Qualifier xmppReconnectionHandlerScope = ScopeRegistry.Companion.getRootScopeQualifier();
        // XmppReconnectionHandler is also a factory entry. Each lookup yields its own handler,
        // separate from any handler obtained earlier.
        BeanDefinition xmppReconnectionHandlerBean = new BeanDefinition<>(xmppReconnectionHandlerScope, Reflection.getOrCreateKotlinClass(XmppReconnectionHandler.class), null, xmppReconnectionHandlerDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(xmppReconnectionHandlerBean.getPrimaryType(), null, xmppReconnectionHandlerScope), new FactoryInstanceFactory<>(xmppReconnectionHandlerBean));
        AttachmentDownloaderDefinition attachmentDownloaderDef = AttachmentDownloaderDefinition.INSTANCE;
        Qualifier attachmentDownloaderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition attachmentDownloaderBean = new BeanDefinition<>(attachmentDownloaderScope, Reflection.getOrCreateKotlinClass(AttachmentDownloader.class), null, attachmentDownloaderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(attachmentDownloaderBean.getPrimaryType(), null, attachmentDownloaderScope), new FactoryInstanceFactory<>(attachmentDownloaderBean));
        // CallRecorder is a factory entry. Each lookup gets a recorder of its own rather than one
        // shared across calls.
        CallRecorderDefinition callRecorderDef = CallRecorderDefinition.INSTANCE;
        Qualifier callRecorderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callRecorderBean = new BeanDefinition<>(callRecorderScope, Reflection.getOrCreateKotlinClass(CallRecorder.class), null, callRecorderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callRecorderBean.getPrimaryType(), null, callRecorderScope), new FactoryInstanceFactory<>(callRecorderBean));
        ChatMessageFormatterDefinition chatMessageFormatterDef = ChatMessageFormatterDefinition.INSTANCE;
        Qualifier chatMessageFormatterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition chatMessageFormatterBean = new BeanDefinition<>(chatMessageFormatterScope, Reflection.getOrCreateKotlinClass(ChatMessageFormatter.class), null, chatMessageFormatterDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(chatMessageFormatterBean.getPrimaryType(), null, chatMessageFormatterScope), new FactoryInstanceFactory<>(chatMessageFormatterBean));
        ChatMessageParserDefinition chatMessageParserDef = ChatMessageParserDefinition.INSTANCE;
        Qualifier chatMessageParserScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition chatMessageParserBean = new BeanDefinition<>(chatMessageParserScope, Reflection.getOrCreateKotlinClass(ChatMessageParser.class), null, chatMessageParserDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(chatMessageParserBean.getPrimaryType(), null, chatMessageParserScope), new FactoryInstanceFactory<>(chatMessageParserBean));
        ChatReadReceiptSenderDefinition chatReadReceiptSenderDef = ChatReadReceiptSenderDefinition.INSTANCE;
        Qualifier chatReadReceiptSenderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition chatReadReceiptSenderBean = new BeanDefinition<>(chatReadReceiptSenderScope, Reflection.getOrCreateKotlinClass(ChatReadReceiptSender.class), null, chatReadReceiptSenderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(chatReadReceiptSenderBean.getPrimaryType(), null, chatReadReceiptSenderScope), new FactoryInstanceFactory<>(chatReadReceiptSenderBean));
        ContactVCardExporterDefinition contactVCardExporterDef = ContactVCardExporterDefinition.INSTANCE;
        Qualifier contactVCardExporterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition contactVCardExporterBean = new BeanDefinition<>(contactVCardExporterScope, Reflection.getOrCreateKotlinClass(ContactVCardExporter.class), null, contactVCardExporterDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(contactVCardExporterBean.getPrimaryType(), null, contactVCardExporterScope), new FactoryInstanceFactory<>(contactVCardExporterBean));
        GroupChatInviterDefinition groupChatInviterDef = GroupChatInviterDefinition.INSTANCE;
        Qualifier groupChatInviterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition groupChatInviterBean = new BeanDefinition<>(groupChatInviterScope, Reflection.getOrCreateKotlinClass(GroupChatInviter.class), null, groupChatInviterDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(groupChatInviterBean.getPrimaryType(), null, groupChatInviterScope), new FactoryInstanceFactory<>(groupChatInviterBean));
        CallQualityRaterDefinition callQualityRaterDef = CallQualityRaterDefinition.INSTANCE;
        Qualifier callQualityRaterScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition callQualityRaterBean = new BeanDefinition<>(callQualityRaterScope, Reflection.getOrCreateKotlinClass(CallQualityRater.class), null, callQualityRaterDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(callQualityRaterBean.getPrimaryType(), null, callQualityRaterScope), new FactoryInstanceFactory<>(callQualityRaterBean));
        MediaTranscoderDefinition mediaTranscoderDef = MediaTranscoderDefinition.INSTANCE;
        Qualifier mediaTranscoderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition mediaTranscoderBean = new BeanDefinition<>(mediaTranscoderScope, Reflection.getOrCreateKotlinClass(MediaTranscoder.class), null, mediaTranscoderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(mediaTranscoderBean.getPrimaryType(), null, mediaTranscoderScope), new FactoryInstanceFactory<>(mediaTranscoderBean));
        // OutgoingMessageQueue is a factory entry. Two lookups yield two separate queue objects,
        // so messages placed in one are not seen through the other.
        OutgoingMessageQueueDefinition outgoingMessageQueueDef = OutgoingMessageQueueDefinition.INSTANCE;
        Qualifier outgoingMessageQueueScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition outgoingMessageQueueBean = new BeanDefinition<>(outgoingMessageQueueScope, Reflection.getOrCreateKotlinClass(OutgoingMessageQueue.class), null, outgoingMessageQueueDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(outgoingMessageQueueBean.getPrimaryType(), null, outgoingMessageQueueScope), new FactoryInstanceFactory<>(outgoingMessageQueueBean));
        SmsMessageSenderDefinition smsMessageSenderDef = SmsMessageSenderDefinition.INSTANCE;
        Qualifier smsMessageSenderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition smsMessageSenderBean = new BeanDefinition<>(smsMessageSenderScope, Reflection.getOrCreateKotlinClass(SmsMessageSender.class), null, smsMessageSenderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(smsMessageSenderBean.getPrimaryType(), null, smsMessageSenderScope), new FactoryInstanceFactory<>(smsMessageSenderBean));
        SmsThreadLoaderDefinition smsThreadLoaderDef = SmsThreadLoaderDefinition.INSTANCE;
        Qualifier smsThreadLoaderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition smsThreadLoaderBean = new BeanDefinition<>(smsThreadLoaderScope, Reflection.getOrCreateKotlinClass(SmsThreadLoader.class), null, smsThreadLoaderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(smsThreadLoaderBean.getPrimaryType(), null, smsThreadLoaderScope), new FactoryInstanceFactory<>(smsThreadLoaderBean));
        TypingIndicatorSenderDefinition typingIndicatorSenderDef = TypingIndicatorSenderDefinition.INSTANCE;
        Qualifier typingIndicatorSenderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition typingIndicatorSenderBean = new BeanDefinition<>(typingIndicatorSenderScope, Reflection.getOrCreateKotlinClass(TypingIndicatorSender.class), null, typingIndicatorSenderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(typingIndicatorSenderBean.getPrimaryType(), null, typingIndicatorSenderScope), new FactoryInstanceFactory<>(typingIndicatorSenderBean));
        UrlPreviewFetcherDefinition urlPreviewFetcherDef = UrlPreviewFetcherDefinition.INSTANCE;
        Qualifier urlPreviewFetcherScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition urlPreviewFetcherBean = new BeanDefinition<>(urlPreviewFetcherScope, Reflection.getOrCreateKotlinClass(UrlPreviewFetcher.class), null, urlPreviewFetcherDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(urlPreviewFetcherBean.getPrimaryType(), null, urlPreviewFetcherScope), new FactoryInstanceFactory<>(urlPreviewFetcherBean));
        VcardParserDefinition vcardParserDef = VcardParserDefinition.INSTANCE;
        Qualifier vcardParserScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition vcardParserBean = new BeanDefinition<>(vcardParserScope, Reflection.getOrCreateKotlinClass(VcardParser.class), null, vcardParserDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(vcardParserBean.getPrimaryType(), null, vcardParserScope), new FactoryInstanceFactory<>(vcardParserBean));
        VoicemailTranscriptLoaderDefinition voicemailTranscriptLoaderDef = VoicemailTranscriptLoaderDefinition.INSTANCE;
        Qualifier voicemailTranscriptLoaderScope = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition voicemailTranscriptLoaderBean = new BeanDefinition<>(voicemailTranscriptLoaderScope, Reflection.getOrCreateKotlinClass(VoicemailTranscriptLoader.class), null, voicemailTranscriptLoaderDef, factoryKind, presenceViewModelSecondaryTypes);
        $this$module.saveMapping(BeanDefinitionKt.indexKey(voicemailTranscriptLoaderBean.getPrimaryType(), null, voicemailTranscriptLoaderScope), new FactoryInstanceFactory<>(voicemailTranscriptLoaderBean));
    }

    @Override
    public Object invoke(Object p1) {
        // Any argument that is not a Module fails the cast with a ClassCastException before any
        // entry is built. A null passes the cast and is rejected by the null check at the top of
        // defineServices, so in neither case is anything added to a module.
        defineServices((Module) p1);
        // Returns the Unit singleton, as a Kotlin function of one argument that yields Unit must.
        return Unit.INSTANCE;
    }
}
