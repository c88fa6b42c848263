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
    public static final Module appModule = ContextHelper.createModule(false, INSTANCE, 1);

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
        QualifierRegistry moduleRegistry = QualifierRegistry.Companion;
        // Every entry in this method uses the default qualifier, so entries differ only by the
        // class passed with them. Two entries for the same class would produce the same index key.
        // Adding a second implementation of any class here therefore needs a different class or a
        // non-default qualifier.
        Qualifier identityDaoScope = QualifierRegistry.defaultQualifier();
        // No secondary types are given to any entry in this method. The class passed beside each
        // definition is the only type that entry carries. Several later locals hold this same
        // EmptyList.INSTANCE under other names.
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        // The arguments are: qualifier, primary class, null, definition, kind, secondary types.
        // Every entry repeats this shape. The kind passed here must agree with the helper on the
        // next line: singletonKind goes with RequestHelper and the guarded add, factoryKind goes
        // with FactoryRequestHelper.
        BeanDefinition identityDaoBean = new BeanDefinition<>(identityDaoScope, Reflection.getKotlinClass(IdentityDao.class), null, identityDaoDef, singletonKind, secondaryTypes);
        // The key is built from the bean's primary type and a fresh defaultQualifier() call rather
        // than from identityDaoScope. Both come from the same call, so the key's qualifier matches
        // the one the bean was built with.
        BeanResult identityDaoFactory = RequestHelper.newResult(identityDaoBean, $this$module, DefinitionKeys.indexKey(identityDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        // isRegistrable() is checked again for every entry rather than once for the whole method.
        // When it does not hold, the bean and its result are still built, but nothing is appended
        // for that entry.
        if ($this$module.isRegistrable()) {
            // Results are appended in source order, so the definitions list follows the order of
            // the blocks in this method. Moving a block moves its entry in that list.
            $this$module.getDefinitions().add(identityDaoFactory);
        }
        // MessageListSource here and MainMessageSource in the next block are separate classes.
        // Each has its own singleton entry and its own key.
        MessageListSourceDefinition messageListSourceDef = MessageListSourceDefinition.INSTANCE;
        Qualifier messageListSourceScope = QualifierRegistry.defaultQualifier();
        BeanDefinition messageListSourceBean = new BeanDefinition<>(messageListSourceScope, Reflection.getKotlinClass(MessageListSource.class), null, messageListSourceDef, singletonKind, secondaryTypes);
        BeanResult messageListSourceFactory = RequestHelper.newResult(messageListSourceBean, $this$module, DefinitionKeys.indexKey(messageListSourceBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(messageListSourceFactory);
        }
        MainMessageSourceDefinition mainMessageSourceDef = MainMessageSourceDefinition.INSTANCE;
        Qualifier mainMessageSourceScope = QualifierRegistry.defaultQualifier();
        BeanDefinition mainMessageSourceBean = new BeanDefinition<>(mainMessageSourceScope, Reflection.getKotlinClass(MainMessageSource.class), null, mainMessageSourceDef, singletonKind, secondaryTypes);
        BeanResult mainMessageSourceFactory = RequestHelper.newResult(mainMessageSourceBean, $this$module, DefinitionKeys.indexKey(mainMessageSourceBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(mainMessageSourceFactory);
        }
        MlhgDaoDefinition mlhgDaoDef = MlhgDaoDefinition.INSTANCE;
        Qualifier mlhgDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition mlhgDaoBean = new BeanDefinition<>(mlhgDaoScope, Reflection.getKotlinClass(MlhgDao.class), null, mlhgDaoDef, singletonKind, secondaryTypes);
        BeanResult mlhgDaoFactory = RequestHelper.newResult(mlhgDaoBean, $this$module, DefinitionKeys.indexKey(mlhgDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(mlhgDaoFactory);
        }
        MlhgMembersDaoDefinition mlhgMembersDaoDef = MlhgMembersDaoDefinition.INSTANCE;
        Qualifier mlhgMembersDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition mlhgMembersDaoBean = new BeanDefinition<>(mlhgMembersDaoScope, Reflection.getKotlinClass(MlhgMembersDao.class), null, mlhgMembersDaoDef, singletonKind, secondaryTypes);
        BeanResult mlhgMembersDaoFactory = RequestHelper.newResult(mlhgMembersDaoBean, $this$module, DefinitionKeys.indexKey(mlhgMembersDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(mlhgMembersDaoFactory);
        }
        VoicemailDaoDefinition voicemailDaoDef = VoicemailDaoDefinition.INSTANCE;
        Qualifier voicemailDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition voicemailDaoBean = new BeanDefinition<>(voicemailDaoScope, Reflection.getKotlinClass(VoicemailDao.class), null, voicemailDaoDef, singletonKind, secondaryTypes);
        BeanResult voicemailDaoFactory = RequestHelper.newResult(voicemailDaoBean, $this$module, DefinitionKeys.indexKey(voicemailDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(voicemailDaoFactory);
        }
        DisplayContactDaoDefinition displayContactDaoDef = DisplayContactDaoDefinition.INSTANCE;
        Qualifier displayContactDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition displayContactDaoBean = new BeanDefinition<>(displayContactDaoScope, Reflection.getKotlinClass(DisplayContactDao.class), null, displayContactDaoDef, singletonKind, secondaryTypes);
        BeanResult displayContactDaoFactory = RequestHelper.newResult(displayContactDaoBean, $this$module, DefinitionKeys.indexKey(displayContactDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(displayContactDaoFactory);
        }
        RawContactDaoDefinition rawContactDaoDef = RawContactDaoDefinition.INSTANCE;
        Qualifier rawContactDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition rawContactDaoBean = new BeanDefinition<>(rawContactDaoScope, Reflection.getKotlinClass(RawContactDao.class), null, rawContactDaoDef, singletonKind, secondaryTypes);
        BeanResult rawContactDaoFactory = RequestHelper.newResult(rawContactDaoBean, $this$module, DefinitionKeys.indexKey(rawContactDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(rawContactDaoFactory);
        }
        ContactTagDaoDefinition contactTagDaoDef = ContactTagDaoDefinition.INSTANCE;
        Qualifier contactTagDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactTagDaoBean = new BeanDefinition<>(contactTagDaoScope, Reflection.getKotlinClass(ContactTagDao.class), null, contactTagDaoDef, singletonKind, secondaryTypes);
        BeanResult contactTagDaoFactory = RequestHelper.newResult(contactTagDaoBean, $this$module, DefinitionKeys.indexKey(contactTagDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactTagDaoFactory);
        }
        // Registered under ContactGroupDaoBase itself, so that class is the only type this entry
        // carries. No subclass of it is registered on its own in this method.
        ContactGroupDaoBaseDefinition contactGroupDaoBaseDef = ContactGroupDaoBaseDefinition.INSTANCE;
        Qualifier contactGroupDaoBaseScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactGroupDaoBaseBean = new BeanDefinition<>(contactGroupDaoBaseScope, Reflection.getKotlinClass(ContactGroupDaoBase.class), null, contactGroupDaoBaseDef, singletonKind, secondaryTypes);
        BeanResult contactGroupDaoBaseFactory = RequestHelper.newResult(contactGroupDaoBaseBean, $this$module, DefinitionKeys.indexKey(contactGroupDaoBaseBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactGroupDaoBaseFactory);
        }
        UserDaoDefinition userDaoDef = UserDaoDefinition.INSTANCE;
        Qualifier userDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition userDaoBean = new BeanDefinition<>(userDaoScope, Reflection.getKotlinClass(UserDao.class), null, userDaoDef, singletonKind, secondaryTypes);
        BeanResult userDaoFactory = RequestHelper.newResult(userDaoBean, $this$module, DefinitionKeys.indexKey(userDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(userDaoFactory);
        }
        ContactGroupCrossRefDaoDefinition contactGroupCrossRefDaoDef = ContactGroupCrossRefDaoDefinition.INSTANCE;
        Qualifier contactGroupCrossRefDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactGroupCrossRefDaoBean = new BeanDefinition<>(contactGroupCrossRefDaoScope, Reflection.getKotlinClass(ContactGroupCrossRefDao.class), null, contactGroupCrossRefDaoDef, singletonKind, secondaryTypes);
        BeanResult contactGroupCrossRefDaoFactory = RequestHelper.newResult(contactGroupCrossRefDaoBean, $this$module, DefinitionKeys.indexKey(contactGroupCrossRefDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactGroupCrossRefDaoFactory);
        }
        AdditionalIdentitiesRepositoryDefinition additionalIdentitiesRepositoryDef = AdditionalIdentitiesRepositoryDefinition.INSTANCE;
        Qualifier additionalIdentitiesRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition additionalIdentitiesRepositoryBean = new BeanDefinition<>(additionalIdentitiesRepositoryScope, Reflection.getKotlinClass(AdditionalIdentitiesRepository.class), null, additionalIdentitiesRepositoryDef, singletonKind, secondaryTypes);
        BeanResult additionalIdentitiesRepositoryFactory = RequestHelper.newResult(additionalIdentitiesRepositoryBean, $this$module, DefinitionKeys.indexKey(additionalIdentitiesRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(additionalIdentitiesRepositoryFactory);
        }
        CallListTableDefinition callListTableDef = CallListTableDefinition.INSTANCE;
        Qualifier callListTableScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callListTableBean = new BeanDefinition<>(callListTableScope, Reflection.getKotlinClass(CallListTable.class), null, callListTableDef, singletonKind, secondaryTypes);
        BeanResult callListTableFactory = RequestHelper.newResult(callListTableBean, $this$module, DefinitionKeys.indexKey(callListTableBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(callListTableFactory);
        }
        CosRepositoryDefinition cosRepositoryDef = CosRepositoryDefinition.INSTANCE;
        Qualifier cosRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition cosRepositoryBean = new BeanDefinition<>(cosRepositoryScope, Reflection.getKotlinClass(CosRepository.class), null, cosRepositoryDef, singletonKind, secondaryTypes);
        BeanResult cosRepositoryFactory = RequestHelper.newResult(cosRepositoryBean, $this$module, DefinitionKeys.indexKey(cosRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(cosRepositoryFactory);
        }
        // ContactGroupRepositoryV2 and ContactGroupRepository (registered further down) are
        // distinct classes. They get distinct keys, so both stay registered side by side and
        // neither replaces the other.
        ContactGroupRepositoryV2Definition contactGroupRepositoryV2Def = ContactGroupRepositoryV2Definition.INSTANCE;
        Qualifier contactGroupRepositoryV2Scope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactGroupRepositoryV2Bean = new BeanDefinition<>(contactGroupRepositoryV2Scope, Reflection.getKotlinClass(ContactGroupRepositoryV2.class), null, contactGroupRepositoryV2Def, singletonKind, secondaryTypes);
        BeanResult contactGroupRepositoryV2Factory = RequestHelper.newResult(contactGroupRepositoryV2Bean, $this$module, DefinitionKeys.indexKey(contactGroupRepositoryV2Bean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactGroupRepositoryV2Factory);
        }
        // GroupContactsRepositoryV1 and GroupContactsRepositoryV2 are likewise separate classes
        // with separate keys. Code asking for one never receives the other from these entries.
        GroupContactsRepositoryV1Definition groupContactsRepositoryV1Def = GroupContactsRepositoryV1Definition.INSTANCE;
        Qualifier groupContactsRepositoryV1Scope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupContactsRepositoryV1Bean = new BeanDefinition<>(groupContactsRepositoryV1Scope, Reflection.getKotlinClass(GroupContactsRepositoryV1.class), null, groupContactsRepositoryV1Def, singletonKind, secondaryTypes);
        BeanResult groupContactsRepositoryV1Factory = RequestHelper.newResult(groupContactsRepositoryV1Bean, $this$module, DefinitionKeys.indexKey(groupContactsRepositoryV1Bean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(groupContactsRepositoryV1Factory);
        }
        GroupContactsRepositoryV2Definition groupContactsRepositoryV2Def = GroupContactsRepositoryV2Definition.INSTANCE;
        Qualifier groupContactsRepositoryV2Scope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupContactsRepositoryV2Bean = new BeanDefinition<>(groupContactsRepositoryV2Scope, Reflection.getKotlinClass(GroupContactsRepositoryV2.class), null, groupContactsRepositoryV2Def, singletonKind, secondaryTypes);
        BeanResult groupContactsRepositoryV2Factory = RequestHelper.newResult(groupContactsRepositoryV2Bean, $this$module, DefinitionKeys.indexKey(groupContactsRepositoryV2Bean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(groupContactsRepositoryV2Factory);
        }
        ContactsRepositoryDefinition contactsRepositoryDef = ContactsRepositoryDefinition.INSTANCE;
        Qualifier contactsRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactsRepositoryBean = new BeanDefinition<>(contactsRepositoryScope, Reflection.getKotlinClass(ContactsRepository.class), null, contactsRepositoryDef, singletonKind, secondaryTypes);
        BeanResult contactsRepositoryFactory = RequestHelper.newResult(contactsRepositoryBean, $this$module, DefinitionKeys.indexKey(contactsRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactsRepositoryFactory);
        }
        GroupDaoDefinition groupDaoDef = GroupDaoDefinition.INSTANCE;
        Qualifier groupDaoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupDaoBean = new BeanDefinition<>(groupDaoScope, Reflection.getKotlinClass(GroupDao.class), null, groupDaoDef, singletonKind, secondaryTypes);
        BeanResult groupDaoFactory = RequestHelper.newResult(groupDaoBean, $this$module, DefinitionKeys.indexKey(groupDaoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(groupDaoFactory);
        }
        FaultDiscriminatorDefinition faultDiscriminatorDef = FaultDiscriminatorDefinition.INSTANCE;
        Qualifier faultDiscriminatorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition faultDiscriminatorBean = new BeanDefinition<>(faultDiscriminatorScope, Reflection.getKotlinClass(FaultDiscriminator.class), null, faultDiscriminatorDef, singletonKind, secondaryTypes);
        BeanResult faultDiscriminatorFactory = RequestHelper.newResult(faultDiscriminatorBean, $this$module, DefinitionKeys.indexKey(faultDiscriminatorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(faultDiscriminatorFactory);
        }
        ContactGroupRepositoryDefinition contactGroupRepositoryDef = ContactGroupRepositoryDefinition.INSTANCE;
        Qualifier contactGroupRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactGroupRepositoryBean = new BeanDefinition<>(contactGroupRepositoryScope, Reflection.getKotlinClass(ContactGroupRepository.class), null, contactGroupRepositoryDef, singletonKind, secondaryTypes);
        BeanResult contactGroupRepositoryFactory = RequestHelper.newResult(contactGroupRepositoryBean, $this$module, DefinitionKeys.indexKey(contactGroupRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactGroupRepositoryFactory);
        }
        UpgradedAlertInfoManagerDefinition upgradedAlertInfoManagerDef = UpgradedAlertInfoManagerDefinition.INSTANCE;
        Qualifier upgradedAlertInfoManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition upgradedAlertInfoManagerBean = new BeanDefinition<>(upgradedAlertInfoManagerScope, Reflection.getKotlinClass(UpgradedAlertInfoManager.class), null, upgradedAlertInfoManagerDef, singletonKind, secondaryTypes);
        BeanResult upgradedAlertInfoManagerFactory = RequestHelper.newResult(upgradedAlertInfoManagerBean, $this$module, DefinitionKeys.indexKey(upgradedAlertInfoManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(upgradedAlertInfoManagerFactory);
        }
        DeletedMlhgsDefinition deletedMlhgsDef = DeletedMlhgsDefinition.INSTANCE;
        Qualifier deletedMlhgsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition deletedMlhgsBean = new BeanDefinition<>(deletedMlhgsScope, Reflection.getKotlinClass(DeletedMlhgs.class), null, deletedMlhgsDef, singletonKind, secondaryTypes);
        BeanResult deletedMlhgsFactory = RequestHelper.newResult(deletedMlhgsBean, $this$module, DefinitionKeys.indexKey(deletedMlhgsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(deletedMlhgsFactory);
        }
        // The platform AccountManager is held as a singleton of this module. With the default
        // qualifier, this module can hold only one AccountManager entry.
        AccountManagerDefinition accountManagerDef = AccountManagerDefinition.INSTANCE;
        Qualifier accountManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition accountManagerBean = new BeanDefinition<>(accountManagerScope, Reflection.getKotlinClass(AccountManager.class), null, accountManagerDef, singletonKind, secondaryTypes);
        BeanResult accountManagerFactory = RequestHelper.newResult(accountManagerBean, $this$module, DefinitionKeys.indexKey(accountManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(accountManagerFactory);
        }
        AccountSetupServiceDefinition accountSetupServiceDef = AccountSetupServiceDefinition.INSTANCE;
        Qualifier accountSetupServiceScope = QualifierRegistry.defaultQualifier();
        BeanDefinition accountSetupServiceBean = new BeanDefinition<>(accountSetupServiceScope, Reflection.getKotlinClass(AccountSetupService.class), null, accountSetupServiceDef, singletonKind, secondaryTypes);
        BeanResult accountSetupServiceFactory = RequestHelper.newResult(accountSetupServiceBean, $this$module, DefinitionKeys.indexKey(accountSetupServiceBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(accountSetupServiceFactory);
        }
        // Tink's Aead is a single shared singleton. Every consumer that asks for an Aead from this
        // module gets the same primitive object. Replacing this entry changes encryption and
        // decryption for all of them at once.
        AeadDefinition aeadDef = AeadDefinition.INSTANCE;
        Qualifier aeadScope = QualifierRegistry.defaultQualifier();
        BeanDefinition aeadBean = new BeanDefinition<>(aeadScope, Reflection.getKotlinClass(Aead.class), null, aeadDef, singletonKind, secondaryTypes);
        BeanResult aeadFactory = RequestHelper.newResult(aeadBean, $this$module, DefinitionKeys.indexKey(aeadBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(aeadFactory);
        }
        AnalyticsTrackerDefinition analyticsTrackerDef = AnalyticsTrackerDefinition.INSTANCE;
        Qualifier analyticsTrackerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition analyticsTrackerBean = new BeanDefinition<>(analyticsTrackerScope, Reflection.getKotlinClass(AnalyticsTracker.class), null, analyticsTrackerDef, singletonKind, secondaryTypes);
        BeanResult analyticsTrackerFactory = RequestHelper.newResult(analyticsTrackerBean, $this$module, DefinitionKeys.indexKey(analyticsTrackerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(analyticsTrackerFactory);
        }
        AndroidContactsObserverDefinition androidContactsObserverDef = AndroidContactsObserverDefinition.INSTANCE;
        Qualifier androidContactsObserverScope = QualifierRegistry.defaultQualifier();
        BeanDefinition androidContactsObserverBean = new BeanDefinition<>(androidContactsObserverScope, Reflection.getKotlinClass(AndroidContactsObserver.class), null, androidContactsObserverDef, singletonKind, secondaryTypes);
        BeanResult androidContactsObserverFactory = RequestHelper.newResult(androidContactsObserverBean, $this$module, DefinitionKeys.indexKey(androidContactsObserverBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(androidContactsObserverFactory);
        }
        AppBadgeManagerDefinition appBadgeManagerDef = AppBadgeManagerDefinition.INSTANCE;
        Qualifier appBadgeManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition appBadgeManagerBean = new BeanDefinition<>(appBadgeManagerScope, Reflection.getKotlinClass(AppBadgeManager.class), null, appBadgeManagerDef, singletonKind, secondaryTypes);
        BeanResult appBadgeManagerFactory = RequestHelper.newResult(appBadgeManagerBean, $this$module, DefinitionKeys.indexKey(appBadgeManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(appBadgeManagerFactory);
        }
        AppLifecycleMonitorDefinition appLifecycleMonitorDef = AppLifecycleMonitorDefinition.INSTANCE;
        Qualifier appLifecycleMonitorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition appLifecycleMonitorBean = new BeanDefinition<>(appLifecycleMonitorScope, Reflection.getKotlinClass(AppLifecycleMonitor.class), null, appLifecycleMonitorDef, singletonKind, secondaryTypes);
        BeanResult appLifecycleMonitorFactory = RequestHelper.newResult(appLifecycleMonitorBean, $this$module, DefinitionKeys.indexKey(appLifecycleMonitorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(appLifecycleMonitorFactory);
        }
        AudioFocusManagerDefinition audioFocusManagerDef = AudioFocusManagerDefinition.INSTANCE;
        Qualifier audioFocusManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition audioFocusManagerBean = new BeanDefinition<>(audioFocusManagerScope, Reflection.getKotlinClass(AudioFocusManager.class), null, audioFocusManagerDef, singletonKind, secondaryTypes);
        BeanResult audioFocusManagerFactory = RequestHelper.newResult(audioFocusManagerBean, $this$module, DefinitionKeys.indexKey(audioFocusManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(audioFocusManagerFactory);
        }
        AudioRouteManagerDefinition audioRouteManagerDef = AudioRouteManagerDefinition.INSTANCE;
        Qualifier audioRouteManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition audioRouteManagerBean = new BeanDefinition<>(audioRouteManagerScope, Reflection.getKotlinClass(AudioRouteManager.class), null, audioRouteManagerDef, singletonKind, secondaryTypes);
        BeanResult audioRouteManagerFactory = RequestHelper.newResult(audioRouteManagerBean, $this$module, DefinitionKeys.indexKey(audioRouteManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(audioRouteManagerFactory);
        }
        AuthTokenStoreDefinition authTokenStoreDef = AuthTokenStoreDefinition.INSTANCE;
        Qualifier authTokenStoreScope = QualifierRegistry.defaultQualifier();
        BeanDefinition authTokenStoreBean = new BeanDefinition<>(authTokenStoreScope, Reflection.getKotlinClass(AuthTokenStore.class), null, authTokenStoreDef, singletonKind, secondaryTypes);
        BeanResult authTokenStoreFactory = RequestHelper.newResult(authTokenStoreBean, $this$module, DefinitionKeys.indexKey(authTokenStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(authTokenStoreFactory);
        }
        AutoAnswerSettingsDefinition autoAnswerSettingsDef = AutoAnswerSettingsDefinition.INSTANCE;
        Qualifier autoAnswerSettingsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition autoAnswerSettingsBean = new BeanDefinition<>(autoAnswerSettingsScope, Reflection.getKotlinClass(AutoAnswerSettings.class), null, autoAnswerSettingsDef, singletonKind, secondaryTypes);
        BeanResult autoAnswerSettingsFactory = RequestHelper.newResult(autoAnswerSettingsBean, $this$module, DefinitionKeys.indexKey(autoAnswerSettingsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(autoAnswerSettingsFactory);
        }
        AvatarCacheDefinition avatarCacheDef = AvatarCacheDefinition.INSTANCE;
        Qualifier avatarCacheScope = QualifierRegistry.defaultQualifier();
        BeanDefinition avatarCacheBean = new BeanDefinition<>(avatarCacheScope, Reflection.getKotlinClass(AvatarCache.class), null, avatarCacheDef, singletonKind, secondaryTypes);
        BeanResult avatarCacheFactory = RequestHelper.newResult(avatarCacheBean, $this$module, DefinitionKeys.indexKey(avatarCacheBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(avatarCacheFactory);
        }
        AvatarLoaderDefinition avatarLoaderDef = AvatarLoaderDefinition.INSTANCE;
        Qualifier avatarLoaderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition avatarLoaderBean = new BeanDefinition<>(avatarLoaderScope, Reflection.getKotlinClass(AvatarLoader.class), null, avatarLoaderDef, singletonKind, secondaryTypes);
        BeanResult avatarLoaderFactory = RequestHelper.newResult(avatarLoaderBean, $this$module, DefinitionKeys.indexKey(avatarLoaderBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(avatarLoaderFactory);
        }
        // The platform BluetoothAdapter is registered as a singleton like the app's own services.
        // Whatever its definition yields is the one object every consumer of this module shares.
        BluetoothAdapterDefinition bluetoothAdapterDef = BluetoothAdapterDefinition.INSTANCE;
        Qualifier bluetoothAdapterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition bluetoothAdapterBean = new BeanDefinition<>(bluetoothAdapterScope, Reflection.getKotlinClass(BluetoothAdapter.class), null, bluetoothAdapterDef, singletonKind, secondaryTypes);
        BeanResult bluetoothAdapterFactory = RequestHelper.newResult(bluetoothAdapterBean, $this$module, DefinitionKeys.indexKey(bluetoothAdapterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(bluetoothAdapterFactory);
        }
        BluetoothHeadsetMonitorDefinition bluetoothHeadsetMonitorDef = BluetoothHeadsetMonitorDefinition.INSTANCE;
        Qualifier bluetoothHeadsetMonitorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition bluetoothHeadsetMonitorBean = new BeanDefinition<>(bluetoothHeadsetMonitorScope, Reflection.getKotlinClass(BluetoothHeadsetMonitor.class), null, bluetoothHeadsetMonitorDef, singletonKind, secondaryTypes);
        BeanResult bluetoothHeadsetMonitorFactory = RequestHelper.newResult(bluetoothHeadsetMonitorBean, $this$module, DefinitionKeys.indexKey(bluetoothHeadsetMonitorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(bluetoothHeadsetMonitorFactory);
        }
        BrandingUtilsDefinition brandingConfigDef = BrandingUtilsDefinition.INSTANCE;
        Qualifier brandingConfigScope = QualifierRegistry.defaultQualifier();
        BeanDefinition brandingConfigBean = new BeanDefinition<>(brandingConfigScope, Reflection.getKotlinClass(BrandingUtils.class), null, brandingConfigDef, singletonKind, secondaryTypes);
        BeanResult brandingConfigFactory = RequestHelper.newResult(brandingConfigBean, $this$module, DefinitionKeys.indexKey(brandingConfigBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(brandingConfigFactory);
        }
        CosSettingsProvider.Single cosSettingsDef = CosSettingsProvider.Single.INSTANCE;
        Qualifier cosSettingsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition cosSettingsBean = new BeanDefinition<>(cosSettingsScope, Reflection.getKotlinClass(CosSettings.class), null, cosSettingsDef, singletonKind, secondaryTypes);
        BeanResult cosSettingsFactory = RequestHelper.newResult(cosSettingsBean, $this$module, DefinitionKeys.indexKey(cosSettingsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(cosSettingsFactory);
        }
        EncryptedPreferencesDefinition.Store encryptedPreferencesDef = EncryptedPreferencesDefinition.Store.INSTANCE;
        Qualifier encryptedPreferencesScope = QualifierRegistry.defaultQualifier();
        BeanDefinition encryptedPreferencesBean = new BeanDefinition<>(encryptedPreferencesScope, Reflection.getKotlinClass(EncryptedPreferences.class), null, encryptedPreferencesDef, singletonKind, secondaryTypes);
        BeanResult encryptedPreferencesFactory = RequestHelper.newResult(encryptedPreferencesBean, $this$module, DefinitionKeys.indexKey(encryptedPreferencesBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(encryptedPreferencesFactory);
        }
        DeviceInfo.Single deviceInfoDef = DeviceInfo.Single.INSTANCE;
        Qualifier deviceInfoScope = QualifierRegistry.defaultQualifier();
        BeanDefinition deviceInfoBean = new BeanDefinition<>(deviceInfoScope, Reflection.getKotlinClass(DeviceInfo.class), null, deviceInfoDef, singletonKind, secondaryTypes);
        BeanResult deviceInfoFactory = RequestHelper.newResult(deviceInfoBean, $this$module, DefinitionKeys.indexKey(deviceInfoBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(deviceInfoFactory);
        }
        DatabaseInitializer.Single databaseInitializerDef = DatabaseInitializer.Single.INSTANCE;
        Qualifier databaseInitializerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition databaseInitializerBean = new BeanDefinition<>(databaseInitializerScope, Reflection.getKotlinClass(DatabaseInitializer.class), null, databaseInitializerDef, singletonKind, secondaryTypes);
        BeanResult databaseInitializerFactory = RequestHelper.newResult(databaseInitializerBean, $this$module, DefinitionKeys.indexKey(databaseInitializerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(databaseInitializerFactory);
        }
        BuddyListManagerDefinition buddyListManagerDef = BuddyListManagerDefinition.INSTANCE;
        Qualifier buddyListManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition buddyListManagerBean = new BeanDefinition<>(buddyListManagerScope, Reflection.getKotlinClass(BuddyListManager.class), null, buddyListManagerDef, singletonKind, secondaryTypes);
        BeanResult buddyListManagerFactory = RequestHelper.newResult(buddyListManagerBean, $this$module, DefinitionKeys.indexKey(buddyListManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(buddyListManagerFactory);
        }
        CallAudioControllerDefinition callAudioControllerDef = CallAudioControllerDefinition.INSTANCE;
        Qualifier callAudioControllerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callAudioControllerBean = new BeanDefinition<>(callAudioControllerScope, Reflection.getKotlinClass(CallAudioController.class), null, callAudioControllerDef, singletonKind, secondaryTypes);
        BeanResult callAudioControllerFactory = RequestHelper.newResult(callAudioControllerBean, $this$module, DefinitionKeys.indexKey(callAudioControllerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(callAudioControllerFactory);
        }
        CallHistoryRepositoryDefinition callHistoryRepositoryDef = CallHistoryRepositoryDefinition.INSTANCE;
        Qualifier callHistoryRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callHistoryRepositoryBean = new BeanDefinition<>(callHistoryRepositoryScope, Reflection.getKotlinClass(CallHistoryRepository.class), null, callHistoryRepositoryDef, singletonKind, secondaryTypes);
        BeanResult callHistoryRepositoryFactory = RequestHelper.newResult(callHistoryRepositoryBean, $this$module, DefinitionKeys.indexKey(callHistoryRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(callHistoryRepositoryFactory);
        }
        CallLogSyncDefinition callLogSyncDef = CallLogSyncDefinition.INSTANCE;
        Qualifier callLogSyncScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callLogSyncBean = new BeanDefinition<>(callLogSyncScope, Reflection.getKotlinClass(CallLogSync.class), null, callLogSyncDef, singletonKind, secondaryTypes);
        BeanResult callLogSyncFactory = RequestHelper.newResult(callLogSyncBean, $this$module, DefinitionKeys.indexKey(callLogSyncBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(callLogSyncFactory);
        }
        CallManagerDefinition callManagerDef = CallManagerDefinition.INSTANCE;
        Qualifier callManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callManagerBean = new BeanDefinition<>(callManagerScope, Reflection.getKotlinClass(CallManager.class), null, callManagerDef, singletonKind, secondaryTypes);
        BeanResult callManagerFactory = RequestHelper.newResult(callManagerBean, $this$module, DefinitionKeys.indexKey(callManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(callManagerFactory);
        }
        CallNotificationBuilderDefinition callNotificationBuilderDef = CallNotificationBuilderDefinition.INSTANCE;
        Qualifier callNotificationBuilderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callNotificationBuilderBean = new BeanDefinition<>(callNotificationBuilderScope, Reflection.getKotlinClass(CallNotificationBuilder.class), null, callNotificationBuilderDef, singletonKind, secondaryTypes);
        BeanResult callNotificationBuilderFactory = RequestHelper.newResult(callNotificationBuilderBean, $this$module, DefinitionKeys.indexKey(callNotificationBuilderBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(callNotificationBuilderFactory);
        }
        CallParkManagerDefinition callParkManagerDef = CallParkManagerDefinition.INSTANCE;
        Qualifier callParkManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callParkManagerBean = new BeanDefinition<>(callParkManagerScope, Reflection.getKotlinClass(CallParkManager.class), null, callParkManagerDef, singletonKind, secondaryTypes);
        BeanResult callParkManagerFactory = RequestHelper.newResult(callParkManagerBean, $this$module, DefinitionKeys.indexKey(callParkManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(callParkManagerFactory);
        }
        // CommPortalService from the network package is registered like the app's other
        // singletons: default qualifier and no secondary types.
        CommPortalServiceDefinition commPortalServiceDef = CommPortalServiceDefinition.INSTANCE;
        QualifierRegistry commPortalRegistry = QualifierRegistry.Companion;
        Qualifier commPortalServiceScope = QualifierRegistry.defaultQualifier();
        BeanDefinition commPortalServiceBean = new BeanDefinition<>(commPortalServiceScope, Reflection.getKotlinClass(CommPortalService.class), null, commPortalServiceDef, singletonKind, secondaryTypes);
        BeanResult commPortalServiceFactory = RequestHelper.newResult(commPortalServiceBean, $this$module, DefinitionKeys.indexKey(commPortalServiceBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(commPortalServiceFactory);
        }
        // conferenceSecondaryTypes is EmptyList.INSTANCE again, the same list that secondaryTypes
        // holds. Switching to this local changes nothing for the entries that use it.
        ConferenceManagerDefinition conferenceManagerDef = ConferenceManagerDefinition.INSTANCE;
        Qualifier conferenceManagerScope = QualifierRegistry.defaultQualifier();
        EmptyList conferenceSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition conferenceManagerBean = new BeanDefinition<>(conferenceManagerScope, Reflection.getKotlinClass(ConferenceManager.class), null, conferenceManagerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult conferenceManagerFactory = RequestHelper.newResult(conferenceManagerBean, $this$module, DefinitionKeys.indexKey(conferenceManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(conferenceManagerFactory);
        }
        ConnectivityMonitorDefinition connectivityMonitorDef = ConnectivityMonitorDefinition.INSTANCE;
        Qualifier connectivityMonitorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition connectivityMonitorBean = new BeanDefinition<>(connectivityMonitorScope, Reflection.getKotlinClass(ConnectivityMonitor.class), null, connectivityMonitorDef, singletonKind, conferenceSecondaryTypes);
        BeanResult connectivityMonitorFactory = RequestHelper.newResult(connectivityMonitorBean, $this$module, DefinitionKeys.indexKey(connectivityMonitorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(connectivityMonitorFactory);
        }
        ContactCacheDefinition contactCacheDef = ContactCacheDefinition.INSTANCE;
        Qualifier contactCacheScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactCacheBean = new BeanDefinition<>(contactCacheScope, Reflection.getKotlinClass(ContactCache.class), null, contactCacheDef, singletonKind, conferenceSecondaryTypes);
        BeanResult contactCacheFactory = RequestHelper.newResult(contactCacheBean, $this$module, DefinitionKeys.indexKey(contactCacheBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactCacheFactory);
        }
        ContactDetailsLoaderDefinition contactDetailsLoaderDef = ContactDetailsLoaderDefinition.INSTANCE;
        Qualifier contactDetailsLoaderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactDetailsLoaderBean = new BeanDefinition<>(contactDetailsLoaderScope, Reflection.getKotlinClass(ContactDetailsLoader.class), null, contactDetailsLoaderDef, singletonKind, conferenceSecondaryTypes);
        BeanResult contactDetailsLoaderFactory = RequestHelper.newResult(contactDetailsLoaderBean, $this$module, DefinitionKeys.indexKey(contactDetailsLoaderBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactDetailsLoaderFactory);
        }
        ContactMatcherDefinition contactMatcherDef = ContactMatcherDefinition.INSTANCE;
        Qualifier contactMatcherScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactMatcherBean = new BeanDefinition<>(contactMatcherScope, Reflection.getKotlinClass(ContactMatcher.class), null, contactMatcherDef, singletonKind, conferenceSecondaryTypes);
        BeanResult contactMatcherFactory = RequestHelper.newResult(contactMatcherBean, $this$module, DefinitionKeys.indexKey(contactMatcherBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactMatcherFactory);
        }
        ContactPhotoStoreDefinition contactPhotoStoreDef = ContactPhotoStoreDefinition.INSTANCE;
        Qualifier contactPhotoStoreScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactPhotoStoreBean = new BeanDefinition<>(contactPhotoStoreScope, Reflection.getKotlinClass(ContactPhotoStore.class), null, contactPhotoStoreDef, singletonKind, conferenceSecondaryTypes);
        BeanResult contactPhotoStoreFactory = RequestHelper.newResult(contactPhotoStoreBean, $this$module, DefinitionKeys.indexKey(contactPhotoStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactPhotoStoreFactory);
        }
        ContactSearchEngineDefinition contactSearchEngineDef = ContactSearchEngineDefinition.INSTANCE;
        Qualifier contactSearchEngineScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactSearchEngineBean = new BeanDefinition<>(contactSearchEngineScope, Reflection.getKotlinClass(ContactSearchEngine.class), null, contactSearchEngineDef, singletonKind, conferenceSecondaryTypes);
        BeanResult contactSearchEngineFactory = RequestHelper.newResult(contactSearchEngineBean, $this$module, DefinitionKeys.indexKey(contactSearchEngineBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactSearchEngineFactory);
        }
        ContactSyncManagerDefinition contactSyncManagerDef = ContactSyncManagerDefinition.INSTANCE;
        Qualifier contactSyncManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactSyncManagerBean = new BeanDefinition<>(contactSyncManagerScope, Reflection.getKotlinClass(ContactSyncManager.class), null, contactSyncManagerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult contactSyncManagerFactory = RequestHelper.newResult(contactSyncManagerBean, $this$module, DefinitionKeys.indexKey(contactSyncManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactSyncManagerFactory);
        }
        ContactsPermissionCheckerDefinition contactsPermissionCheckerDef = ContactsPermissionCheckerDefinition.INSTANCE;
        Qualifier contactsPermissionCheckerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactsPermissionCheckerBean = new BeanDefinition<>(contactsPermissionCheckerScope, Reflection.getKotlinClass(ContactsPermissionChecker.class), null, contactsPermissionCheckerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult contactsPermissionCheckerFactory = RequestHelper.newResult(contactsPermissionCheckerBean, $this$module, DefinitionKeys.indexKey(contactsPermissionCheckerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(contactsPermissionCheckerFactory);
        }
        CountryCodeResolverDefinition countryCodeResolverDef = CountryCodeResolverDefinition.INSTANCE;
        Qualifier countryCodeResolverScope = QualifierRegistry.defaultQualifier();
        BeanDefinition countryCodeResolverBean = new BeanDefinition<>(countryCodeResolverScope, Reflection.getKotlinClass(CountryCodeResolver.class), null, countryCodeResolverDef, singletonKind, conferenceSecondaryTypes);
        BeanResult countryCodeResolverFactory = RequestHelper.newResult(countryCodeResolverBean, $this$module, DefinitionKeys.indexKey(countryCodeResolverBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(countryCodeResolverFactory);
        }
        CrashReporterDefinition crashReporterDef = CrashReporterDefinition.INSTANCE;
        Qualifier crashReporterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition crashReporterBean = new BeanDefinition<>(crashReporterScope, Reflection.getKotlinClass(CrashReporter.class), null, crashReporterDef, singletonKind, conferenceSecondaryTypes);
        BeanResult crashReporterFactory = RequestHelper.newResult(crashReporterBean, $this$module, DefinitionKeys.indexKey(crashReporterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(crashReporterFactory);
        }
        CredentialStoreDefinition credentialStoreDef = CredentialStoreDefinition.INSTANCE;
        Qualifier credentialStoreScope = QualifierRegistry.defaultQualifier();
        BeanDefinition credentialStoreBean = new BeanDefinition<>(credentialStoreScope, Reflection.getKotlinClass(CredentialStore.class), null, credentialStoreDef, singletonKind, conferenceSecondaryTypes);
        BeanResult credentialStoreFactory = RequestHelper.newResult(credentialStoreBean, $this$module, DefinitionKeys.indexKey(credentialStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(credentialStoreFactory);
        }
        CredentialValidatorDefinition credentialValidatorDef = CredentialValidatorDefinition.INSTANCE;
        Qualifier credentialValidatorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition credentialValidatorBean = new BeanDefinition<>(credentialValidatorScope, Reflection.getKotlinClass(CredentialValidator.class), null, credentialValidatorDef, singletonKind, conferenceSecondaryTypes);
        BeanResult credentialValidatorFactory = RequestHelper.newResult(credentialValidatorBean, $this$module, DefinitionKeys.indexKey(credentialValidatorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(credentialValidatorFactory);
        }
        CustomerSettingsDefinition customerSettingsDef = CustomerSettingsDefinition.INSTANCE;
        Qualifier customerSettingsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition customerSettingsBean = new BeanDefinition<>(customerSettingsScope, Reflection.getKotlinClass(CustomerSettings.class), null, customerSettingsDef, singletonKind, conferenceSecondaryTypes);
        BeanResult customerSettingsFactory = RequestHelper.newResult(customerSettingsBean, $this$module, DefinitionKeys.indexKey(customerSettingsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(customerSettingsFactory);
        }
        DataUsageMonitorDefinition dataUsageMonitorDef = DataUsageMonitorDefinition.INSTANCE;
        Qualifier dataUsageMonitorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition dataUsageMonitorBean = new BeanDefinition<>(dataUsageMonitorScope, Reflection.getKotlinClass(DataUsageMonitor.class), null, dataUsageMonitorDef, singletonKind, conferenceSecondaryTypes);
        BeanResult dataUsageMonitorFactory = RequestHelper.newResult(dataUsageMonitorBean, $this$module, DefinitionKeys.indexKey(dataUsageMonitorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(dataUsageMonitorFactory);
        }
        DeepLinkHandlerDefinition deepLinkHandlerDef = DeepLinkHandlerDefinition.INSTANCE;
        Qualifier deepLinkHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition deepLinkHandlerBean = new BeanDefinition<>(deepLinkHandlerScope, Reflection.getKotlinClass(DeepLinkHandler.class), null, deepLinkHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult deepLinkHandlerFactory = RequestHelper.newResult(deepLinkHandlerBean, $this$module, DefinitionKeys.indexKey(deepLinkHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(deepLinkHandlerFactory);
        }
        DeviceInfoProviderDefinition deviceInfoProviderDef = DeviceInfoProviderDefinition.INSTANCE;
        Qualifier deviceInfoProviderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition deviceInfoProviderBean = new BeanDefinition<>(deviceInfoProviderScope, Reflection.getKotlinClass(DeviceInfoProvider.class), null, deviceInfoProviderDef, singletonKind, conferenceSecondaryTypes);
        BeanResult deviceInfoProviderFactory = RequestHelper.newResult(deviceInfoProviderBean, $this$module, DefinitionKeys.indexKey(deviceInfoProviderBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(deviceInfoProviderFactory);
        }
        DialPlanManagerDefinition dialPlanManagerDef = DialPlanManagerDefinition.INSTANCE;
        Qualifier dialPlanManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition dialPlanManagerBean = new BeanDefinition<>(dialPlanManagerScope, Reflection.getKotlinClass(DialPlanManager.class), null, dialPlanManagerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult dialPlanManagerFactory = RequestHelper.newResult(dialPlanManagerBean, $this$module, DefinitionKeys.indexKey(dialPlanManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(dialPlanManagerFactory);
        }
        DirectoryClientDefinition directoryClientDef = DirectoryClientDefinition.INSTANCE;
        Qualifier directoryClientScope = QualifierRegistry.defaultQualifier();
        BeanDefinition directoryClientBean = new BeanDefinition<>(directoryClientScope, Reflection.getKotlinClass(DirectoryClient.class), null, directoryClientDef, singletonKind, conferenceSecondaryTypes);
        BeanResult directoryClientFactory = RequestHelper.newResult(directoryClientBean, $this$module, DefinitionKeys.indexKey(directoryClientBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(directoryClientFactory);
        }
        DndManagerDefinition dndManagerDef = DndManagerDefinition.INSTANCE;
        Qualifier dndManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition dndManagerBean = new BeanDefinition<>(dndManagerScope, Reflection.getKotlinClass(DndManager.class), null, dndManagerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult dndManagerFactory = RequestHelper.newResult(dndManagerBean, $this$module, DefinitionKeys.indexKey(dndManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(dndManagerFactory);
        }
        DownloadManagerWrapperDefinition downloadManagerWrapperDef = DownloadManagerWrapperDefinition.INSTANCE;
        Qualifier downloadManagerWrapperScope = QualifierRegistry.defaultQualifier();
        BeanDefinition downloadManagerWrapperBean = new BeanDefinition<>(downloadManagerWrapperScope, Reflection.getKotlinClass(DownloadManagerWrapper.class), null, downloadManagerWrapperDef, singletonKind, conferenceSecondaryTypes);
        BeanResult downloadManagerWrapperFactory = RequestHelper.newResult(downloadManagerWrapperBean, $this$module, DefinitionKeys.indexKey(downloadManagerWrapperBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(downloadManagerWrapperFactory);
        }
        EmergencyCallHandlerDefinition emergencyCallHandlerDef = EmergencyCallHandlerDefinition.INSTANCE;
        Qualifier emergencyCallHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition emergencyCallHandlerBean = new BeanDefinition<>(emergencyCallHandlerScope, Reflection.getKotlinClass(EmergencyCallHandler.class), null, emergencyCallHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult emergencyCallHandlerFactory = RequestHelper.newResult(emergencyCallHandlerBean, $this$module, DefinitionKeys.indexKey(emergencyCallHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(emergencyCallHandlerFactory);
        }
        EncryptionHelperDefinition encryptionHelperDef = EncryptionHelperDefinition.INSTANCE;
        Qualifier encryptionHelperScope = QualifierRegistry.defaultQualifier();
        BeanDefinition encryptionHelperBean = new BeanDefinition<>(encryptionHelperScope, Reflection.getKotlinClass(EncryptionHelper.class), null, encryptionHelperDef, singletonKind, conferenceSecondaryTypes);
        BeanResult encryptionHelperFactory = RequestHelper.newResult(encryptionHelperBean, $this$module, DefinitionKeys.indexKey(encryptionHelperBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(encryptionHelperFactory);
        }
        EventBusDefinition eventBusDef = EventBusDefinition.INSTANCE;
        Qualifier eventBusScope = QualifierRegistry.defaultQualifier();
        BeanDefinition eventBusBean = new BeanDefinition<>(eventBusScope, Reflection.getKotlinClass(EventBus.class), null, eventBusDef, singletonKind, conferenceSecondaryTypes);
        BeanResult eventBusFactory = RequestHelper.newResult(eventBusBean, $this$module, DefinitionKeys.indexKey(eventBusBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(eventBusFactory);
        }
        ExternalCallHandlerDefinition externalCallHandlerDef = ExternalCallHandlerDefinition.INSTANCE;
        Qualifier externalCallHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition externalCallHandlerBean = new BeanDefinition<>(externalCallHandlerScope, Reflection.getKotlinClass(ExternalCallHandler.class), null, externalCallHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult externalCallHandlerFactory = RequestHelper.newResult(externalCallHandlerBean, $this$module, DefinitionKeys.indexKey(externalCallHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(externalCallHandlerFactory);
        }
        FavouritesRepositoryDefinition favouritesRepositoryDef = FavouritesRepositoryDefinition.INSTANCE;
        Qualifier favouritesRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition favouritesRepositoryBean = new BeanDefinition<>(favouritesRepositoryScope, Reflection.getKotlinClass(FavouritesRepository.class), null, favouritesRepositoryDef, singletonKind, conferenceSecondaryTypes);
        BeanResult favouritesRepositoryFactory = RequestHelper.newResult(favouritesRepositoryBean, $this$module, DefinitionKeys.indexKey(favouritesRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(favouritesRepositoryFactory);
        }
        FeatureFlagsDefinition featureFlagsDef = FeatureFlagsDefinition.INSTANCE;
        Qualifier featureFlagsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition featureFlagsBean = new BeanDefinition<>(featureFlagsScope, Reflection.getKotlinClass(FeatureFlags.class), null, featureFlagsDef, singletonKind, conferenceSecondaryTypes);
        BeanResult featureFlagsFactory = RequestHelper.newResult(featureFlagsBean, $this$module, DefinitionKeys.indexKey(featureFlagsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(featureFlagsFactory);
        }
        FileTransferManagerDefinition fileTransferManagerDef = FileTransferManagerDefinition.INSTANCE;
        Qualifier fileTransferManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition fileTransferManagerBean = new BeanDefinition<>(fileTransferManagerScope, Reflection.getKotlinClass(FileTransferManager.class), null, fileTransferManagerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult fileTransferManagerFactory = RequestHelper.newResult(fileTransferManagerBean, $this$module, DefinitionKeys.indexKey(fileTransferManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(fileTransferManagerFactory);
        }
        FileUploadClientDefinition fileUploadClientDef = FileUploadClientDefinition.INSTANCE;
        Qualifier fileUploadClientScope = QualifierRegistry.defaultQualifier();
        BeanDefinition fileUploadClientBean = new BeanDefinition<>(fileUploadClientScope, Reflection.getKotlinClass(FileUploadClient.class), null, fileUploadClientDef, singletonKind, conferenceSecondaryTypes);
        BeanResult fileUploadClientFactory = RequestHelper.newResult(fileUploadClientBean, $this$module, DefinitionKeys.indexKey(fileUploadClientBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(fileUploadClientFactory);
        }
        FirebaseMessagingHelperDefinition firebaseMessagingHelperDef = FirebaseMessagingHelperDefinition.INSTANCE;
        Qualifier firebaseMessagingHelperScope = QualifierRegistry.defaultQualifier();
        BeanDefinition firebaseMessagingHelperBean = new BeanDefinition<>(firebaseMessagingHelperScope, Reflection.getKotlinClass(FirebaseMessagingHelper.class), null, firebaseMessagingHelperDef, singletonKind, conferenceSecondaryTypes);
        BeanResult firebaseMessagingHelperFactory = RequestHelper.newResult(firebaseMessagingHelperBean, $this$module, DefinitionKeys.indexKey(firebaseMessagingHelperBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(firebaseMessagingHelperFactory);
        }
        ForegroundTrackerDefinition foregroundTrackerDef = ForegroundTrackerDefinition.INSTANCE;
        Qualifier foregroundTrackerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition foregroundTrackerBean = new BeanDefinition<>(foregroundTrackerScope, Reflection.getKotlinClass(ForegroundTracker.class), null, foregroundTrackerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult foregroundTrackerFactory = RequestHelper.newResult(foregroundTrackerBean, $this$module, DefinitionKeys.indexKey(foregroundTrackerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(foregroundTrackerFactory);
        }
        GroupChatManagerDefinition groupChatManagerDef = GroupChatManagerDefinition.INSTANCE;
        Qualifier groupChatManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupChatManagerBean = new BeanDefinition<>(groupChatManagerScope, Reflection.getKotlinClass(GroupChatManager.class), null, groupChatManagerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult groupChatManagerFactory = RequestHelper.newResult(groupChatManagerBean, $this$module, DefinitionKeys.indexKey(groupChatManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(groupChatManagerFactory);
        }
        GroupChatRepositoryDefinition groupChatRepositoryDef = GroupChatRepositoryDefinition.INSTANCE;
        Qualifier groupChatRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupChatRepositoryBean = new BeanDefinition<>(groupChatRepositoryScope, Reflection.getKotlinClass(GroupChatRepository.class), null, groupChatRepositoryDef, singletonKind, conferenceSecondaryTypes);
        BeanResult groupChatRepositoryFactory = RequestHelper.newResult(groupChatRepositoryBean, $this$module, DefinitionKeys.indexKey(groupChatRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(groupChatRepositoryFactory);
        }
        GroupMembershipSyncDefinition groupMembershipSyncDef = GroupMembershipSyncDefinition.INSTANCE;
        Qualifier groupMembershipSyncScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupMembershipSyncBean = new BeanDefinition<>(groupMembershipSyncScope, Reflection.getKotlinClass(GroupMembershipSync.class), null, groupMembershipSyncDef, singletonKind, conferenceSecondaryTypes);
        BeanResult groupMembershipSyncFactory = RequestHelper.newResult(groupMembershipSyncBean, $this$module, DefinitionKeys.indexKey(groupMembershipSyncBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(groupMembershipSyncFactory);
        }
        HandsetStateMonitorDefinition handsetStateMonitorDef = HandsetStateMonitorDefinition.INSTANCE;
        Qualifier handsetStateMonitorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition handsetStateMonitorBean = new BeanDefinition<>(handsetStateMonitorScope, Reflection.getKotlinClass(HandsetStateMonitor.class), null, handsetStateMonitorDef, singletonKind, conferenceSecondaryTypes);
        BeanResult handsetStateMonitorFactory = RequestHelper.newResult(handsetStateMonitorBean, $this$module, DefinitionKeys.indexKey(handsetStateMonitorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(handsetStateMonitorFactory);
        }
        HistoryCleanerDefinition historyCleanerDef = HistoryCleanerDefinition.INSTANCE;
        Qualifier historyCleanerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition historyCleanerBean = new BeanDefinition<>(historyCleanerScope, Reflection.getKotlinClass(HistoryCleaner.class), null, historyCleanerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult historyCleanerFactory = RequestHelper.newResult(historyCleanerBean, $this$module, DefinitionKeys.indexKey(historyCleanerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(historyCleanerFactory);
        }
        // The IMChatHandlers nested classes are each registered under their own nested class.
        // ChatHandler, DeliveryHandler, MessageHandler, PresenceHandler and ReceiptHandler
        // therefore get distinct keys and never collide.
        ChatHandlerDefinition chatHandlerDef = ChatHandlerDefinition.INSTANCE;
        Qualifier chatHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition chatHandlerBean = new BeanDefinition<>(chatHandlerScope, Reflection.getKotlinClass(IMChatHandlers.ChatHandler.class), null, chatHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult chatHandlerFactory = RequestHelper.newResult(chatHandlerBean, $this$module, DefinitionKeys.indexKey(chatHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(chatHandlerFactory);
        }
        DeliveryHandlerDefinition deliveryHandlerDef = DeliveryHandlerDefinition.INSTANCE;
        Qualifier deliveryHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition deliveryHandlerBean = new BeanDefinition<>(deliveryHandlerScope, Reflection.getKotlinClass(IMChatHandlers.DeliveryHandler.class), null, deliveryHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult deliveryHandlerFactory = RequestHelper.newResult(deliveryHandlerBean, $this$module, DefinitionKeys.indexKey(deliveryHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(deliveryHandlerFactory);
        }
        CreateHandlerDefinition createHandlerDef = CreateHandlerDefinition.INSTANCE;
        Qualifier createHandlerScope = QualifierRegistry.defaultQualifier();
        // CreateHandler, JoinHandler, LeaveHandler and RenameHandler are nested in
        // IMChatHandlers.GroupHandler. No entry in this method uses GroupHandler itself as its
        // class.
        BeanDefinition createHandlerBean = new BeanDefinition<>(createHandlerScope, Reflection.getKotlinClass(IMChatHandlers.GroupHandler.CreateHandler.class), null, createHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult createHandlerFactory = RequestHelper.newResult(createHandlerBean, $this$module, DefinitionKeys.indexKey(createHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(createHandlerFactory);
        }
        JoinHandlerDefinition joinHandlerDef = JoinHandlerDefinition.INSTANCE;
        Qualifier joinHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition joinHandlerBean = new BeanDefinition<>(joinHandlerScope, Reflection.getKotlinClass(IMChatHandlers.GroupHandler.JoinHandler.class), null, joinHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult joinHandlerFactory = RequestHelper.newResult(joinHandlerBean, $this$module, DefinitionKeys.indexKey(joinHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(joinHandlerFactory);
        }
        LeaveHandlerDefinition leaveHandlerDef = LeaveHandlerDefinition.INSTANCE;
        Qualifier leaveHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition leaveHandlerBean = new BeanDefinition<>(leaveHandlerScope, Reflection.getKotlinClass(IMChatHandlers.GroupHandler.LeaveHandler.class), null, leaveHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult leaveHandlerFactory = RequestHelper.newResult(leaveHandlerBean, $this$module, DefinitionKeys.indexKey(leaveHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(leaveHandlerFactory);
        }
        RenameHandlerDefinition renameHandlerDef = RenameHandlerDefinition.INSTANCE;
        Qualifier renameHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition renameHandlerBean = new BeanDefinition<>(renameHandlerScope, Reflection.getKotlinClass(IMChatHandlers.GroupHandler.RenameHandler.class), null, renameHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult renameHandlerFactory = RequestHelper.newResult(renameHandlerBean, $this$module, DefinitionKeys.indexKey(renameHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(renameHandlerFactory);
        }
        MessageHandlerDefinition messageHandlerDef = MessageHandlerDefinition.INSTANCE;
        Qualifier messageHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition messageHandlerBean = new BeanDefinition<>(messageHandlerScope, Reflection.getKotlinClass(IMChatHandlers.MessageHandler.class), null, messageHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult messageHandlerFactory = RequestHelper.newResult(messageHandlerBean, $this$module, DefinitionKeys.indexKey(messageHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(messageHandlerFactory);
        }
        PresenceHandlerDefinition presenceHandlerDef = PresenceHandlerDefinition.INSTANCE;
        Qualifier presenceHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition presenceHandlerBean = new BeanDefinition<>(presenceHandlerScope, Reflection.getKotlinClass(IMChatHandlers.PresenceHandler.class), null, presenceHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult presenceHandlerFactory = RequestHelper.newResult(presenceHandlerBean, $this$module, DefinitionKeys.indexKey(presenceHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(presenceHandlerFactory);
        }
        ReceiptHandlerDefinition receiptHandlerDef = ReceiptHandlerDefinition.INSTANCE;
        Qualifier receiptHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition receiptHandlerBean = new BeanDefinition<>(receiptHandlerScope, Reflection.getKotlinClass(IMChatHandlers.ReceiptHandler.class), null, receiptHandlerDef, singletonKind, conferenceSecondaryTypes);
        BeanResult receiptHandlerFactory = RequestHelper.newResult(receiptHandlerBean, $this$module, DefinitionKeys.indexKey(receiptHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(receiptHandlerFactory);
        }
        // The IMContactStores nested stores (GroupStore, HistoryStore, MessageStore, ReceiptStore,
        // RosterStore) each get their own key from their nested class. Like the handlers above,
        // they are singletons.
        GroupStoreDefinition groupStoreDef = GroupStoreDefinition.INSTANCE;
        Qualifier groupStoreScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupStoreBean = new BeanDefinition<>(groupStoreScope, Reflection.getKotlinClass(IMContactStores.GroupStore.class), null, groupStoreDef, singletonKind, conferenceSecondaryTypes);
        BeanResult groupStoreFactory = RequestHelper.newResult(groupStoreBean, $this$module, DefinitionKeys.indexKey(groupStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(groupStoreFactory);
        }
        HistoryStoreDefinition historyStoreDef = HistoryStoreDefinition.INSTANCE;
        QualifierRegistry historyStoreRegistry = QualifierRegistry.Companion;
        Qualifier historyStoreScope = QualifierRegistry.defaultQualifier();
        BeanDefinition historyStoreBean = new BeanDefinition<>(historyStoreScope, Reflection.getKotlinClass(IMContactStores.HistoryStore.class), null, historyStoreDef, singletonKind, conferenceSecondaryTypes);
        BeanResult historyStoreFactory = RequestHelper.newResult(historyStoreBean, $this$module, DefinitionKeys.indexKey(historyStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(historyStoreFactory);
        }
        MessageStoreDefinition messageStoreDef = MessageStoreDefinition.INSTANCE;
        Qualifier messageStoreScope = QualifierRegistry.defaultQualifier();
        // messageStoreSecondaryTypes is once more EmptyList.INSTANCE. The entries from here on
        // still carry no secondary types.
        EmptyList messageStoreSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition messageStoreBean = new BeanDefinition<>(messageStoreScope, Reflection.getKotlinClass(IMContactStores.MessageStore.class), null, messageStoreDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult messageStoreFactory = RequestHelper.newResult(messageStoreBean, $this$module, DefinitionKeys.indexKey(messageStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(messageStoreFactory);
        }
        ReceiptStoreDefinition receiptStoreDef = ReceiptStoreDefinition.INSTANCE;
        Qualifier receiptStoreScope = QualifierRegistry.defaultQualifier();
        BeanDefinition receiptStoreBean = new BeanDefinition<>(receiptStoreScope, Reflection.getKotlinClass(IMContactStores.ReceiptStore.class), null, receiptStoreDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult receiptStoreFactory = RequestHelper.newResult(receiptStoreBean, $this$module, DefinitionKeys.indexKey(receiptStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(receiptStoreFactory);
        }
        RosterStoreDefinition rosterStoreDef = RosterStoreDefinition.INSTANCE;
        Qualifier rosterStoreScope = QualifierRegistry.defaultQualifier();
        BeanDefinition rosterStoreBean = new BeanDefinition<>(rosterStoreScope, Reflection.getKotlinClass(IMContactStores.RosterStore.class), null, rosterStoreDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult rosterStoreFactory = RequestHelper.newResult(rosterStoreBean, $this$module, DefinitionKeys.indexKey(rosterStoreBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(rosterStoreFactory);
        }
        IMHistoryLoaderDefinition imHistoryLoaderDef = IMHistoryLoaderDefinition.INSTANCE;
        Qualifier imHistoryLoaderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition imHistoryLoaderBean = new BeanDefinition<>(imHistoryLoaderScope, Reflection.getKotlinClass(IMHistoryLoader.class), null, imHistoryLoaderDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult imHistoryLoaderFactory = RequestHelper.newResult(imHistoryLoaderBean, $this$module, DefinitionKeys.indexKey(imHistoryLoaderBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(imHistoryLoaderFactory);
        }
        IMManagerDefinition imManagerDef = IMManagerDefinition.INSTANCE;
        Qualifier imManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition imManagerBean = new BeanDefinition<>(imManagerScope, Reflection.getKotlinClass(IMManager.class), null, imManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult imManagerFactory = RequestHelper.newResult(imManagerBean, $this$module, DefinitionKeys.indexKey(imManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(imManagerFactory);
        }
        IMNotifierDefinition imNotifierDef = IMNotifierDefinition.INSTANCE;
        Qualifier imNotifierScope = QualifierRegistry.defaultQualifier();
        BeanDefinition imNotifierBean = new BeanDefinition<>(imNotifierScope, Reflection.getKotlinClass(IMNotifier.class), null, imNotifierDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult imNotifierFactory = RequestHelper.newResult(imNotifierBean, $this$module, DefinitionKeys.indexKey(imNotifierBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(imNotifierFactory);
        }
        IMPresenceManagerDefinition imPresenceManagerDef = IMPresenceManagerDefinition.INSTANCE;
        Qualifier imPresenceManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition imPresenceManagerBean = new BeanDefinition<>(imPresenceManagerScope, Reflection.getKotlinClass(IMPresenceManager.class), null, imPresenceManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult imPresenceManagerFactory = RequestHelper.newResult(imPresenceManagerBean, $this$module, DefinitionKeys.indexKey(imPresenceManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(imPresenceManagerFactory);
        }
        // IMShutdownHandler is a singleton entry, so every consumer of this module shares the one
        // handler.
        IMShutdownHandlerDefinition imShutdownHandlerDef = IMShutdownHandlerDefinition.INSTANCE;
        Qualifier imShutdownHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition imShutdownHandlerBean = new BeanDefinition<>(imShutdownHandlerScope, Reflection.getKotlinClass(IMShutdownHandler.class), null, imShutdownHandlerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult imShutdownHandlerFactory = RequestHelper.newResult(imShutdownHandlerBean, $this$module, DefinitionKeys.indexKey(imShutdownHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(imShutdownHandlerFactory);
        }
        IMStateRepositoryDefinition imStateRepositoryDef = IMStateRepositoryDefinition.INSTANCE;
        Qualifier imStateRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition imStateRepositoryBean = new BeanDefinition<>(imStateRepositoryScope, Reflection.getKotlinClass(IMStateRepository.class), null, imStateRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult imStateRepositoryFactory = RequestHelper.newResult(imStateRepositoryBean, $this$module, DefinitionKeys.indexKey(imStateRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(imStateRepositoryFactory);
        }
        ImageCacheDefinition imageCacheDef = ImageCacheDefinition.INSTANCE;
        Qualifier imageCacheScope = QualifierRegistry.defaultQualifier();
        BeanDefinition imageCacheBean = new BeanDefinition<>(imageCacheScope, Reflection.getKotlinClass(ImageCache.class), null, imageCacheDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult imageCacheFactory = RequestHelper.newResult(imageCacheBean, $this$module, DefinitionKeys.indexKey(imageCacheBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(imageCacheFactory);
        }
        IncomingCallHandlerDefinition incomingCallHandlerDef = IncomingCallHandlerDefinition.INSTANCE;
        Qualifier incomingCallHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition incomingCallHandlerBean = new BeanDefinition<>(incomingCallHandlerScope, Reflection.getKotlinClass(IncomingCallHandler.class), null, incomingCallHandlerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult incomingCallHandlerFactory = RequestHelper.newResult(incomingCallHandlerBean, $this$module, DefinitionKeys.indexKey(incomingCallHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(incomingCallHandlerFactory);
        }
        IncomingCallNotifierDefinition incomingCallNotifierDef = IncomingCallNotifierDefinition.INSTANCE;
        Qualifier incomingCallNotifierScope = QualifierRegistry.defaultQualifier();
        BeanDefinition incomingCallNotifierBean = new BeanDefinition<>(incomingCallNotifierScope, Reflection.getKotlinClass(IncomingCallNotifier.class), null, incomingCallNotifierDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult incomingCallNotifierFactory = RequestHelper.newResult(incomingCallNotifierBean, $this$module, DefinitionKeys.indexKey(incomingCallNotifierBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(incomingCallNotifierFactory);
        }
        InstantMessageSenderDefinition instantMessageSenderDef = InstantMessageSenderDefinition.INSTANCE;
        Qualifier instantMessageSenderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition instantMessageSenderBean = new BeanDefinition<>(instantMessageSenderScope, Reflection.getKotlinClass(InstantMessageSender.class), null, instantMessageSenderDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult instantMessageSenderFactory = RequestHelper.newResult(instantMessageSenderBean, $this$module, DefinitionKeys.indexKey(instantMessageSenderBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(instantMessageSenderFactory);
        }
        IntentRouterDefinition intentRouterDef = IntentRouterDefinition.INSTANCE;
        Qualifier intentRouterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition intentRouterBean = new BeanDefinition<>(intentRouterScope, Reflection.getKotlinClass(IntentRouter.class), null, intentRouterDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult intentRouterFactory = RequestHelper.newResult(intentRouterBean, $this$module, DefinitionKeys.indexKey(intentRouterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(intentRouterFactory);
        }
        KeepAliveSchedulerDefinition keepAliveSchedulerDef = KeepAliveSchedulerDefinition.INSTANCE;
        Qualifier keepAliveSchedulerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition keepAliveSchedulerBean = new BeanDefinition<>(keepAliveSchedulerScope, Reflection.getKotlinClass(KeepAliveScheduler.class), null, keepAliveSchedulerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult keepAliveSchedulerFactory = RequestHelper.newResult(keepAliveSchedulerBean, $this$module, DefinitionKeys.indexKey(keepAliveSchedulerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(keepAliveSchedulerFactory);
        }
        LanguageSettingsDefinition languageSettingsDef = LanguageSettingsDefinition.INSTANCE;
        Qualifier languageSettingsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition languageSettingsBean = new BeanDefinition<>(languageSettingsScope, Reflection.getKotlinClass(LanguageSettings.class), null, languageSettingsDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult languageSettingsFactory = RequestHelper.newResult(languageSettingsBean, $this$module, DefinitionKeys.indexKey(languageSettingsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(languageSettingsFactory);
        }
        LicenseManagerDefinition licenseManagerDef = LicenseManagerDefinition.INSTANCE;
        Qualifier licenseManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition licenseManagerBean = new BeanDefinition<>(licenseManagerScope, Reflection.getKotlinClass(LicenseManager.class), null, licenseManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult licenseManagerFactory = RequestHelper.newResult(licenseManagerBean, $this$module, DefinitionKeys.indexKey(licenseManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(licenseManagerFactory);
        }
        LocationProviderDefinition locationProviderDef = LocationProviderDefinition.INSTANCE;
        Qualifier locationProviderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition locationProviderBean = new BeanDefinition<>(locationProviderScope, Reflection.getKotlinClass(LocationProvider.class), null, locationProviderDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult locationProviderFactory = RequestHelper.newResult(locationProviderBean, $this$module, DefinitionKeys.indexKey(locationProviderBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(locationProviderFactory);
        }
        LoginStateRepositoryDefinition loginStateRepositoryDef = LoginStateRepositoryDefinition.INSTANCE;
        Qualifier loginStateRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition loginStateRepositoryBean = new BeanDefinition<>(loginStateRepositoryScope, Reflection.getKotlinClass(LoginStateRepository.class), null, loginStateRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult loginStateRepositoryFactory = RequestHelper.newResult(loginStateRepositoryBean, $this$module, DefinitionKeys.indexKey(loginStateRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(loginStateRepositoryFactory);
        }
        LogoutHandlerDefinition logoutHandlerDef = LogoutHandlerDefinition.INSTANCE;
        Qualifier logoutHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition logoutHandlerBean = new BeanDefinition<>(logoutHandlerScope, Reflection.getKotlinClass(LogoutHandler.class), null, logoutHandlerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult logoutHandlerFactory = RequestHelper.newResult(logoutHandlerBean, $this$module, DefinitionKeys.indexKey(logoutHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(logoutHandlerFactory);
        }
        MailboxManagerDefinition mailboxManagerDef = MailboxManagerDefinition.INSTANCE;
        Qualifier mailboxManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition mailboxManagerBean = new BeanDefinition<>(mailboxManagerScope, Reflection.getKotlinClass(MailboxManager.class), null, mailboxManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult mailboxManagerFactory = RequestHelper.newResult(mailboxManagerBean, $this$module, DefinitionKeys.indexKey(mailboxManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(mailboxManagerFactory);
        }
        MediaPlayerWrapperDefinition mediaPlayerWrapperDef = MediaPlayerWrapperDefinition.INSTANCE;
        Qualifier mediaPlayerWrapperScope = QualifierRegistry.defaultQualifier();
        BeanDefinition mediaPlayerWrapperBean = new BeanDefinition<>(mediaPlayerWrapperScope, Reflection.getKotlinClass(MediaPlayerWrapper.class), null, mediaPlayerWrapperDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult mediaPlayerWrapperFactory = RequestHelper.newResult(mediaPlayerWrapperBean, $this$module, DefinitionKeys.indexKey(mediaPlayerWrapperBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(mediaPlayerWrapperFactory);
        }
        MeetingManagerDefinition meetingManagerDef = MeetingManagerDefinition.INSTANCE;
        Qualifier meetingManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition meetingManagerBean = new BeanDefinition<>(meetingManagerScope, Reflection.getKotlinClass(MeetingManager.class), null, meetingManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult meetingManagerFactory = RequestHelper.newResult(meetingManagerBean, $this$module, DefinitionKeys.indexKey(meetingManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(meetingManagerFactory);
        }
        MessageComposerDefinition messageComposerDef = MessageComposerDefinition.INSTANCE;
        Qualifier messageComposerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition messageComposerBean = new BeanDefinition<>(messageComposerScope, Reflection.getKotlinClass(MessageComposer.class), null, messageComposerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult messageComposerFactory = RequestHelper.newResult(messageComposerBean, $this$module, DefinitionKeys.indexKey(messageComposerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(messageComposerFactory);
        }
        MessagingSettingsDefinition messagingSettingsDef = MessagingSettingsDefinition.INSTANCE;
        Qualifier messagingSettingsScope = QualifierRegistry.defaultQualifier();
        BeanDefinition messagingSettingsBean = new BeanDefinition<>(messagingSettingsScope, Reflection.getKotlinClass(MessagingSettings.class), null, messagingSettingsDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult messagingSettingsFactory = RequestHelper.newResult(messagingSettingsBean, $this$module, DefinitionKeys.indexKey(messagingSettingsBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(messagingSettingsFactory);
        }
        MiscBroadcastReceiverDefinition miscBroadcastReceiverDef = MiscBroadcastReceiverDefinition.INSTANCE;
        Qualifier miscBroadcastReceiverScope = QualifierRegistry.defaultQualifier();
        BeanDefinition miscBroadcastReceiverBean = new BeanDefinition<>(miscBroadcastReceiverScope, Reflection.getKotlinClass(MiscBroadcastReceiver.class), null, miscBroadcastReceiverDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult miscBroadcastReceiverFactory = RequestHelper.newResult(miscBroadcastReceiverBean, $this$module, DefinitionKeys.indexKey(miscBroadcastReceiverBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(miscBroadcastReceiverFactory);
        }
        MissedCallNotifierDefinition missedCallNotifierDef = MissedCallNotifierDefinition.INSTANCE;
        Qualifier missedCallNotifierScope = QualifierRegistry.defaultQualifier();
        BeanDefinition missedCallNotifierBean = new BeanDefinition<>(missedCallNotifierScope, Reflection.getKotlinClass(MissedCallNotifier.class), null, missedCallNotifierDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult missedCallNotifierFactory = RequestHelper.newResult(missedCallNotifierBean, $this$module, DefinitionKeys.indexKey(missedCallNotifierBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(missedCallNotifierFactory);
        }
        MwiManagerDefinition mwiManagerDef = MwiManagerDefinition.INSTANCE;
        Qualifier mwiManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition mwiManagerBean = new BeanDefinition<>(mwiManagerScope, Reflection.getKotlinClass(MwiManager.class), null, mwiManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult mwiManagerFactory = RequestHelper.newResult(mwiManagerBean, $this$module, DefinitionKeys.indexKey(mwiManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(mwiManagerFactory);
        }
        NetworkBroadcastReceiverDefinition networkBroadcastReceiverDef = NetworkBroadcastReceiverDefinition.INSTANCE;
        Qualifier networkBroadcastReceiverScope = QualifierRegistry.defaultQualifier();
        BeanDefinition networkBroadcastReceiverBean = new BeanDefinition<>(networkBroadcastReceiverScope, Reflection.getKotlinClass(NetworkBroadcastReceiver.class), null, networkBroadcastReceiverDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult networkBroadcastReceiverFactory = RequestHelper.newResult(networkBroadcastReceiverBean, $this$module, DefinitionKeys.indexKey(networkBroadcastReceiverBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(networkBroadcastReceiverFactory);
        }
        NetworkMonitorDefinition networkMonitorDef = NetworkMonitorDefinition.INSTANCE;
        Qualifier networkMonitorScope = QualifierRegistry.defaultQualifier();
        BeanDefinition networkMonitorBean = new BeanDefinition<>(networkMonitorScope, Reflection.getKotlinClass(NetworkMonitor.class), null, networkMonitorDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult networkMonitorFactory = RequestHelper.newResult(networkMonitorBean, $this$module, DefinitionKeys.indexKey(networkMonitorBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(networkMonitorFactory);
        }
        NetworkQualityReporterDefinition networkQualityReporterDef = NetworkQualityReporterDefinition.INSTANCE;
        Qualifier networkQualityReporterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition networkQualityReporterBean = new BeanDefinition<>(networkQualityReporterScope, Reflection.getKotlinClass(NetworkQualityReporter.class), null, networkQualityReporterDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult networkQualityReporterFactory = RequestHelper.newResult(networkQualityReporterBean, $this$module, DefinitionKeys.indexKey(networkQualityReporterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(networkQualityReporterFactory);
        }
        // The platform NotificationManager gets one shared entry. NotificationPresenter,
        // StatusBarNotifier and the other notifiers registered here are separate classes with
        // their own entries.
        NotificationManagerDefinition notificationManagerDef = NotificationManagerDefinition.INSTANCE;
        Qualifier notificationManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition notificationManagerBean = new BeanDefinition<>(notificationManagerScope, Reflection.getKotlinClass(NotificationManager.class), null, notificationManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult notificationManagerFactory = RequestHelper.newResult(notificationManagerBean, $this$module, DefinitionKeys.indexKey(notificationManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(notificationManagerFactory);
        }
        NotificationPresenterDefinition notificationPresenterDef = NotificationPresenterDefinition.INSTANCE;
        Qualifier notificationPresenterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition notificationPresenterBean = new BeanDefinition<>(notificationPresenterScope, Reflection.getKotlinClass(NotificationPresenter.class), null, notificationPresenterDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult notificationPresenterFactory = RequestHelper.newResult(notificationPresenterBean, $this$module, DefinitionKeys.indexKey(notificationPresenterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(notificationPresenterFactory);
        }
        NumberFormatterDefinition numberFormatterDef = NumberFormatterDefinition.INSTANCE;
        Qualifier numberFormatterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition numberFormatterBean = new BeanDefinition<>(numberFormatterScope, Reflection.getKotlinClass(NumberFormatter.class), null, numberFormatterDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult numberFormatterFactory = RequestHelper.newResult(numberFormatterBean, $this$module, DefinitionKeys.indexKey(numberFormatterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(numberFormatterFactory);
        }
        NumberPortabilityCheckerDefinition numberPortabilityCheckerDef = NumberPortabilityCheckerDefinition.INSTANCE;
        Qualifier numberPortabilityCheckerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition numberPortabilityCheckerBean = new BeanDefinition<>(numberPortabilityCheckerScope, Reflection.getKotlinClass(NumberPortabilityChecker.class), null, numberPortabilityCheckerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult numberPortabilityCheckerFactory = RequestHelper.newResult(numberPortabilityCheckerBean, $this$module, DefinitionKeys.indexKey(numberPortabilityCheckerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(numberPortabilityCheckerFactory);
        }
        OnboardingManagerDefinition onboardingManagerDef = OnboardingManagerDefinition.INSTANCE;
        Qualifier onboardingManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition onboardingManagerBean = new BeanDefinition<>(onboardingManagerScope, Reflection.getKotlinClass(OnboardingManager.class), null, onboardingManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult onboardingManagerFactory = RequestHelper.newResult(onboardingManagerBean, $this$module, DefinitionKeys.indexKey(onboardingManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(onboardingManagerFactory);
        }
        OutgoingCallHandlerDefinition outgoingCallHandlerDef = OutgoingCallHandlerDefinition.INSTANCE;
        Qualifier outgoingCallHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition outgoingCallHandlerBean = new BeanDefinition<>(outgoingCallHandlerScope, Reflection.getKotlinClass(OutgoingCallHandler.class), null, outgoingCallHandlerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult outgoingCallHandlerFactory = RequestHelper.newResult(outgoingCallHandlerBean, $this$module, DefinitionKeys.indexKey(outgoingCallHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(outgoingCallHandlerFactory);
        }
        PermissionsManagerDefinition permissionsManagerDef = PermissionsManagerDefinition.INSTANCE;
        Qualifier permissionsManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition permissionsManagerBean = new BeanDefinition<>(permissionsManagerScope, Reflection.getKotlinClass(PermissionsManager.class), null, permissionsManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult permissionsManagerFactory = RequestHelper.newResult(permissionsManagerBean, $this$module, DefinitionKeys.indexKey(permissionsManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(permissionsManagerFactory);
        }
        PermissionsNotifierDefinition permissionsNotifierDef = PermissionsNotifierDefinition.INSTANCE;
        Qualifier permissionsNotifierScope = QualifierRegistry.defaultQualifier();
        BeanDefinition permissionsNotifierBean = new BeanDefinition<>(permissionsNotifierScope, Reflection.getKotlinClass(PermissionsNotifier.class), null, permissionsNotifierDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult permissionsNotifierFactory = RequestHelper.newResult(permissionsNotifierBean, $this$module, DefinitionKeys.indexKey(permissionsNotifierBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(permissionsNotifierFactory);
        }
        PermissionsRequesterDefinition permissionsRequesterDef = PermissionsRequesterDefinition.INSTANCE;
        Qualifier permissionsRequesterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition permissionsRequesterBean = new BeanDefinition<>(permissionsRequesterScope, Reflection.getKotlinClass(PermissionsRequester.class), null, permissionsRequesterDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult permissionsRequesterFactory = RequestHelper.newResult(permissionsRequesterBean, $this$module, DefinitionKeys.indexKey(permissionsRequesterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(permissionsRequesterFactory);
        }
        PhoneAccountRegistrarDefinition phoneAccountRegistrarDef = PhoneAccountRegistrarDefinition.INSTANCE;
        Qualifier phoneAccountRegistrarScope = QualifierRegistry.defaultQualifier();
        BeanDefinition phoneAccountRegistrarBean = new BeanDefinition<>(phoneAccountRegistrarScope, Reflection.getKotlinClass(PhoneAccountRegistrar.class), null, phoneAccountRegistrarDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult phoneAccountRegistrarFactory = RequestHelper.newResult(phoneAccountRegistrarBean, $this$module, DefinitionKeys.indexKey(phoneAccountRegistrarBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(phoneAccountRegistrarFactory);
        }
        PhoneNumberFormatterDefinition phoneNumberFormatterDef = PhoneNumberFormatterDefinition.INSTANCE;
        Qualifier phoneNumberFormatterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition phoneNumberFormatterBean = new BeanDefinition<>(phoneNumberFormatterScope, Reflection.getKotlinClass(PhoneNumberFormatter.class), null, phoneNumberFormatterDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult phoneNumberFormatterFactory = RequestHelper.newResult(phoneNumberFormatterBean, $this$module, DefinitionKeys.indexKey(phoneNumberFormatterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(phoneNumberFormatterFactory);
        }
        PhoneStateListenerDefinition phoneStateListenerDef = PhoneStateListenerDefinition.INSTANCE;
        Qualifier phoneStateListenerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition phoneStateListenerBean = new BeanDefinition<>(phoneStateListenerScope, Reflection.getKotlinClass(PhoneStateListener.class), null, phoneStateListenerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult phoneStateListenerFactory = RequestHelper.newResult(phoneStateListenerBean, $this$module, DefinitionKeys.indexKey(phoneStateListenerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(phoneStateListenerFactory);
        }
        PresenceManagerDefinition presenceManagerDef = PresenceManagerDefinition.INSTANCE;
        Qualifier presenceManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition presenceManagerBean = new BeanDefinition<>(presenceManagerScope, Reflection.getKotlinClass(PresenceManager.class), null, presenceManagerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult presenceManagerFactory = RequestHelper.newResult(presenceManagerBean, $this$module, DefinitionKeys.indexKey(presenceManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(presenceManagerFactory);
        }
        PresenceRepositoryDefinition presenceRepositoryDef = PresenceRepositoryDefinition.INSTANCE;
        Qualifier presenceRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition presenceRepositoryBean = new BeanDefinition<>(presenceRepositoryScope, Reflection.getKotlinClass(PresenceRepository.class), null, presenceRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult presenceRepositoryFactory = RequestHelper.newResult(presenceRepositoryBean, $this$module, DefinitionKeys.indexKey(presenceRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(presenceRepositoryFactory);
        }
        ProfileRepositoryDefinition profileRepositoryDef = ProfileRepositoryDefinition.INSTANCE;
        Qualifier profileRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition profileRepositoryBean = new BeanDefinition<>(profileRepositoryScope, Reflection.getKotlinClass(ProfileRepository.class), null, profileRepositoryDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult profileRepositoryFactory = RequestHelper.newResult(profileRepositoryBean, $this$module, DefinitionKeys.indexKey(profileRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(profileRepositoryFactory);
        }
        PushNotificationHandlerDefinition pushNotificationHandlerDef = PushNotificationHandlerDefinition.INSTANCE;
        QualifierRegistry pushNotificationRegistry = QualifierRegistry.Companion;
        Qualifier pushNotificationHandlerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition pushNotificationHandlerBean = new BeanDefinition<>(pushNotificationHandlerScope, Reflection.getKotlinClass(PushNotificationHandler.class), null, pushNotificationHandlerDef, singletonKind, messageStoreSecondaryTypes);
        BeanResult pushNotificationHandlerFactory = RequestHelper.newResult(pushNotificationHandlerBean, $this$module, DefinitionKeys.indexKey(pushNotificationHandlerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(pushNotificationHandlerFactory);
        }
        RecentsRepositoryDefinition recentsRepositoryDef = RecentsRepositoryDefinition.INSTANCE;
        Qualifier recentsRepositoryScope = QualifierRegistry.defaultQualifier();
        // recentsSecondaryTypes is the same EmptyList.INSTANCE. The factory entries at the end of
        // the method also use this local until the presence view model entry.
        EmptyList recentsSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition recentsRepositoryBean = new BeanDefinition<>(recentsRepositoryScope, Reflection.getKotlinClass(RecentsRepository.class), null, recentsRepositoryDef, singletonKind, recentsSecondaryTypes);
        BeanResult recentsRepositoryFactory = RequestHelper.newResult(recentsRepositoryBean, $this$module, DefinitionKeys.indexKey(recentsRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(recentsRepositoryFactory);
        }
        RemoteControlReceiverDefinition remoteControlReceiverDef = RemoteControlReceiverDefinition.INSTANCE;
        Qualifier remoteControlReceiverScope = QualifierRegistry.defaultQualifier();
        BeanDefinition remoteControlReceiverBean = new BeanDefinition<>(remoteControlReceiverScope, Reflection.getKotlinClass(RemoteControlReceiver.class), null, remoteControlReceiverDef, singletonKind, recentsSecondaryTypes);
        BeanResult remoteControlReceiverFactory = RequestHelper.newResult(remoteControlReceiverBean, $this$module, DefinitionKeys.indexKey(remoteControlReceiverBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(remoteControlReceiverFactory);
        }
        RingtonePlayerDefinition ringtonePlayerDef = RingtonePlayerDefinition.INSTANCE;
        Qualifier ringtonePlayerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition ringtonePlayerBean = new BeanDefinition<>(ringtonePlayerScope, Reflection.getKotlinClass(RingtonePlayer.class), null, ringtonePlayerDef, singletonKind, recentsSecondaryTypes);
        BeanResult ringtonePlayerFactory = RequestHelper.newResult(ringtonePlayerBean, $this$module, DefinitionKeys.indexKey(ringtonePlayerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(ringtonePlayerFactory);
        }
        RosterManagerDefinition rosterManagerDef = RosterManagerDefinition.INSTANCE;
        Qualifier rosterManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition rosterManagerBean = new BeanDefinition<>(rosterManagerScope, Reflection.getKotlinClass(RosterManager.class), null, rosterManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult rosterManagerFactory = RequestHelper.newResult(rosterManagerBean, $this$module, DefinitionKeys.indexKey(rosterManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(rosterManagerFactory);
        }
        RosterSyncDefinition rosterSyncDef = RosterSyncDefinition.INSTANCE;
        Qualifier rosterSyncScope = QualifierRegistry.defaultQualifier();
        BeanDefinition rosterSyncBean = new BeanDefinition<>(rosterSyncScope, Reflection.getKotlinClass(RosterSync.class), null, rosterSyncDef, singletonKind, recentsSecondaryTypes);
        BeanResult rosterSyncFactory = RequestHelper.newResult(rosterSyncBean, $this$module, DefinitionKeys.indexKey(rosterSyncBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(rosterSyncFactory);
        }
        SecureStorageDefinition secureStorageDef = SecureStorageDefinition.INSTANCE;
        Qualifier secureStorageScope = QualifierRegistry.defaultQualifier();
        BeanDefinition secureStorageBean = new BeanDefinition<>(secureStorageScope, Reflection.getKotlinClass(SecureStorage.class), null, secureStorageDef, singletonKind, recentsSecondaryTypes);
        BeanResult secureStorageFactory = RequestHelper.newResult(secureStorageBean, $this$module, DefinitionKeys.indexKey(secureStorageBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(secureStorageFactory);
        }
        SessionManagerDefinition sessionManagerDef = SessionManagerDefinition.INSTANCE;
        Qualifier sessionManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition sessionManagerBean = new BeanDefinition<>(sessionManagerScope, Reflection.getKotlinClass(SessionManager.class), null, sessionManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult sessionManagerFactory = RequestHelper.newResult(sessionManagerBean, $this$module, DefinitionKeys.indexKey(sessionManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(sessionManagerFactory);
        }
        SettingsRepositoryDefinition settingsRepositoryDef = SettingsRepositoryDefinition.INSTANCE;
        Qualifier settingsRepositoryScope = QualifierRegistry.defaultQualifier();
        BeanDefinition settingsRepositoryBean = new BeanDefinition<>(settingsRepositoryScope, Reflection.getKotlinClass(SettingsRepository.class), null, settingsRepositoryDef, singletonKind, recentsSecondaryTypes);
        BeanResult settingsRepositoryFactory = RequestHelper.newResult(settingsRepositoryBean, $this$module, DefinitionKeys.indexKey(settingsRepositoryBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(settingsRepositoryFactory);
        }
        SettingsSyncManagerDefinition settingsSyncManagerDef = SettingsSyncManagerDefinition.INSTANCE;
        Qualifier settingsSyncManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition settingsSyncManagerBean = new BeanDefinition<>(settingsSyncManagerScope, Reflection.getKotlinClass(SettingsSyncManager.class), null, settingsSyncManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult settingsSyncManagerFactory = RequestHelper.newResult(settingsSyncManagerBean, $this$module, DefinitionKeys.indexKey(settingsSyncManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(settingsSyncManagerFactory);
        }
        // Only one SharedPreferences entry fits here, because every entry uses the default
        // qualifier. A second preferences object would need a different class or a non-default
        // qualifier to avoid the same key.
        EncryptedPreferencesDefinition sharedPreferencesDef = EncryptedPreferencesDefinition.INSTANCE;
        Qualifier sharedPreferencesScope = QualifierRegistry.defaultQualifier();
        BeanDefinition sharedPreferencesBean = new BeanDefinition<>(sharedPreferencesScope, Reflection.getKotlinClass(SharedPreferences.class), null, sharedPreferencesDef, singletonKind, recentsSecondaryTypes);
        BeanResult sharedPreferencesFactory = RequestHelper.newResult(sharedPreferencesBean, $this$module, DefinitionKeys.indexKey(sharedPreferencesBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(sharedPreferencesFactory);
        }
        SipAccountManagerDefinition sipAccountManagerDef = SipAccountManagerDefinition.INSTANCE;
        Qualifier sipAccountManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition sipAccountManagerBean = new BeanDefinition<>(sipAccountManagerScope, Reflection.getKotlinClass(SipAccountManager.class), null, sipAccountManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult sipAccountManagerFactory = RequestHelper.newResult(sipAccountManagerBean, $this$module, DefinitionKeys.indexKey(sipAccountManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(sipAccountManagerFactory);
        }
        SipStackDefinition sipStackDef = SipStackDefinition.INSTANCE;
        Qualifier sipStackScope = QualifierRegistry.defaultQualifier();
        BeanDefinition sipStackBean = new BeanDefinition<>(sipStackScope, Reflection.getKotlinClass(SipStack.class), null, sipStackDef, singletonKind, recentsSecondaryTypes);
        BeanResult sipStackFactory = RequestHelper.newResult(sipStackBean, $this$module, DefinitionKeys.indexKey(sipStackBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(sipStackFactory);
        }
        SmsManagerWrapperDefinition smsManagerWrapperDef = SmsManagerWrapperDefinition.INSTANCE;
        Qualifier smsManagerWrapperScope = QualifierRegistry.defaultQualifier();
        BeanDefinition smsManagerWrapperBean = new BeanDefinition<>(smsManagerWrapperScope, Reflection.getKotlinClass(SmsManagerWrapper.class), null, smsManagerWrapperDef, singletonKind, recentsSecondaryTypes);
        BeanResult smsManagerWrapperFactory = RequestHelper.newResult(smsManagerWrapperBean, $this$module, DefinitionKeys.indexKey(smsManagerWrapperBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(smsManagerWrapperFactory);
        }
        // StartupRouter from the login frontend package is a singleton entry, so every consumer of
        // this module shares the one router.
        StartupRouterDefinition startupRouterDef = StartupRouterDefinition.INSTANCE;
        Qualifier startupRouterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition startupRouterBean = new BeanDefinition<>(startupRouterScope, Reflection.getKotlinClass(StartupRouter.class), null, startupRouterDef, singletonKind, recentsSecondaryTypes);
        BeanResult startupRouterFactory = RequestHelper.newResult(startupRouterBean, $this$module, DefinitionKeys.indexKey(startupRouterBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(startupRouterFactory);
        }
        StatusBarNotifierDefinition statusBarNotifierDef = StatusBarNotifierDefinition.INSTANCE;
        Qualifier statusBarNotifierScope = QualifierRegistry.defaultQualifier();
        BeanDefinition statusBarNotifierBean = new BeanDefinition<>(statusBarNotifierScope, Reflection.getKotlinClass(StatusBarNotifier.class), null, statusBarNotifierDef, singletonKind, recentsSecondaryTypes);
        BeanResult statusBarNotifierFactory = RequestHelper.newResult(statusBarNotifierBean, $this$module, DefinitionKeys.indexKey(statusBarNotifierBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(statusBarNotifierFactory);
        }
        StorageManagerDefinition storageManagerDef = StorageManagerDefinition.INSTANCE;
        Qualifier storageManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition storageManagerBean = new BeanDefinition<>(storageManagerScope, Reflection.getKotlinClass(StorageManager.class), null, storageManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult storageManagerFactory = RequestHelper.newResult(storageManagerBean, $this$module, DefinitionKeys.indexKey(storageManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(storageManagerFactory);
        }
        TelephonyHelperDefinition telephonyHelperDef = TelephonyHelperDefinition.INSTANCE;
        Qualifier telephonyHelperScope = QualifierRegistry.defaultQualifier();
        BeanDefinition telephonyHelperBean = new BeanDefinition<>(telephonyHelperScope, Reflection.getKotlinClass(TelephonyHelper.class), null, telephonyHelperDef, singletonKind, recentsSecondaryTypes);
        BeanResult telephonyHelperFactory = RequestHelper.newResult(telephonyHelperBean, $this$module, DefinitionKeys.indexKey(telephonyHelperBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(telephonyHelperFactory);
        }
        UpgradeManagerDefinition upgradeManagerDef = UpgradeManagerDefinition.INSTANCE;
        Qualifier upgradeManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition upgradeManagerBean = new BeanDefinition<>(upgradeManagerScope, Reflection.getKotlinClass(UpgradeManager.class), null, upgradeManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult upgradeManagerFactory = RequestHelper.newResult(upgradeManagerBean, $this$module, DefinitionKeys.indexKey(upgradeManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(upgradeManagerFactory);
        }
        UserPreferencesDefinition userPreferencesDef = UserPreferencesDefinition.INSTANCE;
        Qualifier userPreferencesScope = QualifierRegistry.defaultQualifier();
        BeanDefinition userPreferencesBean = new BeanDefinition<>(userPreferencesScope, Reflection.getKotlinClass(UserPreferences.class), null, userPreferencesDef, singletonKind, recentsSecondaryTypes);
        BeanResult userPreferencesFactory = RequestHelper.newResult(userPreferencesBean, $this$module, DefinitionKeys.indexKey(userPreferencesBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(userPreferencesFactory);
        }
        VideoCallManagerDefinition videoCallManagerDef = VideoCallManagerDefinition.INSTANCE;
        Qualifier videoCallManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition videoCallManagerBean = new BeanDefinition<>(videoCallManagerScope, Reflection.getKotlinClass(VideoCallManager.class), null, videoCallManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult videoCallManagerFactory = RequestHelper.newResult(videoCallManagerBean, $this$module, DefinitionKeys.indexKey(videoCallManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(videoCallManagerFactory);
        }
        VoicemailPlayerDefinition voicemailPlayerDef = VoicemailPlayerDefinition.INSTANCE;
        Qualifier voicemailPlayerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition voicemailPlayerBean = new BeanDefinition<>(voicemailPlayerScope, Reflection.getKotlinClass(VoicemailPlayer.class), null, voicemailPlayerDef, singletonKind, recentsSecondaryTypes);
        BeanResult voicemailPlayerFactory = RequestHelper.newResult(voicemailPlayerBean, $this$module, DefinitionKeys.indexKey(voicemailPlayerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(voicemailPlayerFactory);
        }
        // This is the last singleton entry. Everything after it is registered with factoryKind
        // through FactoryRequestHelper and skips the isRegistrable() check.
        WifiCallingManagerDefinition wifiCallingManagerDef = WifiCallingManagerDefinition.INSTANCE;
        Qualifier wifiCallingManagerScope = QualifierRegistry.defaultQualifier();
        BeanDefinition wifiCallingManagerBean = new BeanDefinition<>(wifiCallingManagerScope, Reflection.getKotlinClass(WifiCallingManager.class), null, wifiCallingManagerDef, singletonKind, recentsSecondaryTypes);
        BeanResult wifiCallingManagerFactory = RequestHelper.newResult(wifiCallingManagerBean, $this$module, DefinitionKeys.indexKey(wifiCallingManagerBean.getPrimaryType(), null, QualifierRegistry.defaultQualifier()), false, 4);
        if ($this$module.isRegistrable()) {
            $this$module.getDefinitions().add(wifiCallingManagerFactory);
        }
        // Factories: a new instance is created on every lookup, so nothing is queued for eager creation
        AccountViewModelDefinition accountViewModelDef = AccountViewModelDefinition.INSTANCE;
        // The view model entries from here on all take factoryKind. Each lookup builds a fresh
        // view model instead of reusing one.
        Qualifier accountViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition accountViewModelBean = new BeanDefinition<>(accountViewModelScope, Reflection.getKotlinClass(AccountViewModel.class), null, accountViewModelDef, factoryKind, recentsSecondaryTypes);
        // Factory entries never pass through isRegistrable() or getDefinitions() in this method,
        // and the value FactoryRequestHelper returns is not kept. Any effect on the module comes
        // from the helper itself, which receives the module. A new factory entry should follow
        // this shape, not the guarded add used for the singletons above.
        FactoryRequestHelper.newResult(accountViewModelBean, $this$module, DefinitionKeys.indexKey(accountViewModelBean.getPrimaryType(), null, accountViewModelScope), false, 4);
        AddContactViewModelDefinition addContactViewModelDef = AddContactViewModelDefinition.INSTANCE;
        Qualifier addContactViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition addContactViewModelBean = new BeanDefinition<>(addContactViewModelScope, Reflection.getKotlinClass(AddContactViewModel.class), null, addContactViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(addContactViewModelBean, $this$module, DefinitionKeys.indexKey(addContactViewModelBean.getPrimaryType(), null, addContactViewModelScope), false, 4);
        AudioSettingsViewModelDefinition audioSettingsViewModelDef = AudioSettingsViewModelDefinition.INSTANCE;
        Qualifier audioSettingsViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition audioSettingsViewModelBean = new BeanDefinition<>(audioSettingsViewModelScope, Reflection.getKotlinClass(AudioSettingsViewModel.class), null, audioSettingsViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(audioSettingsViewModelBean, $this$module, DefinitionKeys.indexKey(audioSettingsViewModelBean.getPrimaryType(), null, audioSettingsViewModelScope), false, 4);
        BlockedNumbersViewModelDefinition blockedNumbersViewModelDef = BlockedNumbersViewModelDefinition.INSTANCE;
        Qualifier blockedNumbersViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition blockedNumbersViewModelBean = new BeanDefinition<>(blockedNumbersViewModelScope, Reflection.getKotlinClass(BlockedNumbersViewModel.class), null, blockedNumbersViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(blockedNumbersViewModelBean, $this$module, DefinitionKeys.indexKey(blockedNumbersViewModelBean.getPrimaryType(), null, blockedNumbersViewModelScope), false, 4);
        CallDetailsViewModelDefinition callDetailsViewModelDef = CallDetailsViewModelDefinition.INSTANCE;
        Qualifier callDetailsViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callDetailsViewModelBean = new BeanDefinition<>(callDetailsViewModelScope, Reflection.getKotlinClass(CallDetailsViewModel.class), null, callDetailsViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(callDetailsViewModelBean, $this$module, DefinitionKeys.indexKey(callDetailsViewModelBean.getPrimaryType(), null, callDetailsViewModelScope), false, 4);
        CallHistoryViewModelDefinition callHistoryViewModelDef = CallHistoryViewModelDefinition.INSTANCE;
        Qualifier callHistoryViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callHistoryViewModelBean = new BeanDefinition<>(callHistoryViewModelScope, Reflection.getKotlinClass(CallHistoryViewModel.class), null, callHistoryViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(callHistoryViewModelBean, $this$module, DefinitionKeys.indexKey(callHistoryViewModelBean.getPrimaryType(), null, callHistoryViewModelScope), false, 4);
        CallSettingsViewModelDefinition callSettingsViewModelDef = CallSettingsViewModelDefinition.INSTANCE;
        Qualifier callSettingsViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callSettingsViewModelBean = new BeanDefinition<>(callSettingsViewModelScope, Reflection.getKotlinClass(CallSettingsViewModel.class), null, callSettingsViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(callSettingsViewModelBean, $this$module, DefinitionKeys.indexKey(callSettingsViewModelBean.getPrimaryType(), null, callSettingsViewModelScope), false, 4);
        CarbonManagerDefinition carbonManagerDef = CarbonManagerDefinition.INSTANCE;
        Qualifier carbonManagerScope = QualifierRegistry.defaultQualifier();
        // CarbonManager and XMPPTCPConnection further down are the Smack types in this method.
        // Both are factory entries rather than singletons.
        BeanDefinition carbonManagerBean = new BeanDefinition<>(carbonManagerScope, Reflection.getKotlinClass(CarbonManager.class), null, carbonManagerDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(carbonManagerBean, $this$module, DefinitionKeys.indexKey(carbonManagerBean.getPrimaryType(), null, carbonManagerScope), false, 4);
        ChatViewModelDefinition chatViewModelDef = ChatViewModelDefinition.INSTANCE;
        Qualifier chatViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition chatViewModelBean = new BeanDefinition<>(chatViewModelScope, Reflection.getKotlinClass(ChatViewModel.class), null, chatViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(chatViewModelBean, $this$module, DefinitionKeys.indexKey(chatViewModelBean.getPrimaryType(), null, chatViewModelScope), false, 4);
        ConferenceViewModelDefinition conferenceViewModelDef = ConferenceViewModelDefinition.INSTANCE;
        Qualifier conferenceViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition conferenceViewModelBean = new BeanDefinition<>(conferenceViewModelScope, Reflection.getKotlinClass(ConferenceViewModel.class), null, conferenceViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(conferenceViewModelBean, $this$module, DefinitionKeys.indexKey(conferenceViewModelBean.getPrimaryType(), null, conferenceViewModelScope), false, 4);
        ContactDetailsViewModelDefinition contactDetailsViewModelDef = ContactDetailsViewModelDefinition.INSTANCE;
        Qualifier contactDetailsViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactDetailsViewModelBean = new BeanDefinition<>(contactDetailsViewModelScope, Reflection.getKotlinClass(ContactDetailsViewModel.class), null, contactDetailsViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(contactDetailsViewModelBean, $this$module, DefinitionKeys.indexKey(contactDetailsViewModelBean.getPrimaryType(), null, contactDetailsViewModelScope), false, 4);
        ContactEditViewModelDefinition contactEditViewModelDef = ContactEditViewModelDefinition.INSTANCE;
        Qualifier contactEditViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactEditViewModelBean = new BeanDefinition<>(contactEditViewModelScope, Reflection.getKotlinClass(ContactEditViewModel.class), null, contactEditViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(contactEditViewModelBean, $this$module, DefinitionKeys.indexKey(contactEditViewModelBean.getPrimaryType(), null, contactEditViewModelScope), false, 4);
        ContactListViewModelDefinition contactListViewModelDef = ContactListViewModelDefinition.INSTANCE;
        Qualifier contactListViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactListViewModelBean = new BeanDefinition<>(contactListViewModelScope, Reflection.getKotlinClass(ContactListViewModel.class), null, contactListViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(contactListViewModelBean, $this$module, DefinitionKeys.indexKey(contactListViewModelBean.getPrimaryType(), null, contactListViewModelScope), false, 4);
        ContactPickerViewModelDefinition contactPickerViewModelDef = ContactPickerViewModelDefinition.INSTANCE;
        Qualifier contactPickerViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactPickerViewModelBean = new BeanDefinition<>(contactPickerViewModelScope, Reflection.getKotlinClass(ContactPickerViewModel.class), null, contactPickerViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(contactPickerViewModelBean, $this$module, DefinitionKeys.indexKey(contactPickerViewModelBean.getPrimaryType(), null, contactPickerViewModelScope), false, 4);
        DialerViewModelDefinition dialerViewModelDef = DialerViewModelDefinition.INSTANCE;
        Qualifier dialerViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition dialerViewModelBean = new BeanDefinition<>(dialerViewModelScope, Reflection.getKotlinClass(DialerViewModel.class), null, dialerViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(dialerViewModelBean, $this$module, DefinitionKeys.indexKey(dialerViewModelBean.getPrimaryType(), null, dialerViewModelScope), false, 4);
        FavouritesViewModelDefinition favouritesViewModelDef = FavouritesViewModelDefinition.INSTANCE;
        Qualifier favouritesViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition favouritesViewModelBean = new BeanDefinition<>(favouritesViewModelScope, Reflection.getKotlinClass(FavouritesViewModel.class), null, favouritesViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(favouritesViewModelBean, $this$module, DefinitionKeys.indexKey(favouritesViewModelBean.getPrimaryType(), null, favouritesViewModelScope), false, 4);
        GroupChatViewModelDefinition groupChatViewModelDef = GroupChatViewModelDefinition.INSTANCE;
        Qualifier groupChatViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupChatViewModelBean = new BeanDefinition<>(groupChatViewModelScope, Reflection.getKotlinClass(GroupChatViewModel.class), null, groupChatViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(groupChatViewModelBean, $this$module, DefinitionKeys.indexKey(groupChatViewModelBean.getPrimaryType(), null, groupChatViewModelScope), false, 4);
        GroupDetailsViewModelDefinition groupDetailsViewModelDef = GroupDetailsViewModelDefinition.INSTANCE;
        Qualifier groupDetailsViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupDetailsViewModelBean = new BeanDefinition<>(groupDetailsViewModelScope, Reflection.getKotlinClass(GroupDetailsViewModel.class), null, groupDetailsViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(groupDetailsViewModelBean, $this$module, DefinitionKeys.indexKey(groupDetailsViewModelBean.getPrimaryType(), null, groupDetailsViewModelScope), false, 4);
        HistorySearchViewModelDefinition historySearchViewModelDef = HistorySearchViewModelDefinition.INSTANCE;
        Qualifier historySearchViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition historySearchViewModelBean = new BeanDefinition<>(historySearchViewModelScope, Reflection.getKotlinClass(HistorySearchViewModel.class), null, historySearchViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(historySearchViewModelBean, $this$module, DefinitionKeys.indexKey(historySearchViewModelBean.getPrimaryType(), null, historySearchViewModelScope), false, 4);
        InCallViewModelDefinition inCallViewModelDef = InCallViewModelDefinition.INSTANCE;
        Qualifier inCallViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition inCallViewModelBean = new BeanDefinition<>(inCallViewModelScope, Reflection.getKotlinClass(InCallViewModel.class), null, inCallViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(inCallViewModelBean, $this$module, DefinitionKeys.indexKey(inCallViewModelBean.getPrimaryType(), null, inCallViewModelScope), false, 4);
        LoginViewModelDefinition loginViewModelDef = LoginViewModelDefinition.INSTANCE;
        Qualifier loginViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition loginViewModelBean = new BeanDefinition<>(loginViewModelScope, Reflection.getKotlinClass(LoginViewModel.class), null, loginViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(loginViewModelBean, $this$module, DefinitionKeys.indexKey(loginViewModelBean.getPrimaryType(), null, loginViewModelScope), false, 4);
        MeetingViewModelDefinition meetingViewModelDef = MeetingViewModelDefinition.INSTANCE;
        Qualifier meetingViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition meetingViewModelBean = new BeanDefinition<>(meetingViewModelScope, Reflection.getKotlinClass(MeetingViewModel.class), null, meetingViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(meetingViewModelBean, $this$module, DefinitionKeys.indexKey(meetingViewModelBean.getPrimaryType(), null, meetingViewModelScope), false, 4);
        MessageListViewModelDefinition messageListViewModelDef = MessageListViewModelDefinition.INSTANCE;
        Qualifier messageListViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition messageListViewModelBean = new BeanDefinition<>(messageListViewModelScope, Reflection.getKotlinClass(MessageListViewModel.class), null, messageListViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(messageListViewModelBean, $this$module, DefinitionKeys.indexKey(messageListViewModelBean.getPrimaryType(), null, messageListViewModelScope), false, 4);
        MessageThreadViewModelDefinition messageThreadViewModelDef = MessageThreadViewModelDefinition.INSTANCE;
        Qualifier messageThreadViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition messageThreadViewModelBean = new BeanDefinition<>(messageThreadViewModelScope, Reflection.getKotlinClass(MessageThreadViewModel.class), null, messageThreadViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(messageThreadViewModelBean, $this$module, DefinitionKeys.indexKey(messageThreadViewModelBean.getPrimaryType(), null, messageThreadViewModelScope), false, 4);
        NewMessageViewModelDefinition newMessageViewModelDef = NewMessageViewModelDefinition.INSTANCE;
        QualifierRegistry newMessageRegistry = QualifierRegistry.Companion;
        Qualifier newMessageViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition newMessageViewModelBean = new BeanDefinition<>(newMessageViewModelScope, Reflection.getKotlinClass(NewMessageViewModel.class), null, newMessageViewModelDef, factoryKind, recentsSecondaryTypes);
        FactoryRequestHelper.newResult(newMessageViewModelBean, $this$module, DefinitionKeys.indexKey(newMessageViewModelBean.getPrimaryType(), null, newMessageViewModelScope), false, 4);
        PresenceViewModelDefinition presenceViewModelDef = PresenceViewModelDefinition.INSTANCE;
        Qualifier presenceViewModelScope = QualifierRegistry.defaultQualifier();
        // presenceViewModelSecondaryTypes is EmptyList.INSTANCE as well. Every factory entry after
        // this one still carries only its own class.
        EmptyList presenceViewModelSecondaryTypes = EmptyList.INSTANCE;
        BeanDefinition presenceViewModelBean = new BeanDefinition<>(presenceViewModelScope, Reflection.getKotlinClass(PresenceViewModel.class), null, presenceViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(presenceViewModelBean, $this$module, DefinitionKeys.indexKey(presenceViewModelBean.getPrimaryType(), null, presenceViewModelScope), false, 4);
        ProfileViewModelDefinition profileViewModelDef = ProfileViewModelDefinition.INSTANCE;
        Qualifier profileViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition profileViewModelBean = new BeanDefinition<>(profileViewModelScope, Reflection.getKotlinClass(ProfileViewModel.class), null, profileViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(profileViewModelBean, $this$module, DefinitionKeys.indexKey(profileViewModelBean.getPrimaryType(), null, profileViewModelScope), false, 4);
        RecentsViewModelDefinition recentsViewModelDef = RecentsViewModelDefinition.INSTANCE;
        Qualifier recentsViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition recentsViewModelBean = new BeanDefinition<>(recentsViewModelScope, Reflection.getKotlinClass(RecentsViewModel.class), null, recentsViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(recentsViewModelBean, $this$module, DefinitionKeys.indexKey(recentsViewModelBean.getPrimaryType(), null, recentsViewModelScope), false, 4);
        SearchViewModelDefinition searchViewModelDef = SearchViewModelDefinition.INSTANCE;
        Qualifier searchViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition searchViewModelBean = new BeanDefinition<>(searchViewModelScope, Reflection.getKotlinClass(SearchViewModel.class), null, searchViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(searchViewModelBean, $this$module, DefinitionKeys.indexKey(searchViewModelBean.getPrimaryType(), null, searchViewModelScope), false, 4);
        SettingsViewModelDefinition settingsViewModelDef = SettingsViewModelDefinition.INSTANCE;
        Qualifier settingsViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition settingsViewModelBean = new BeanDefinition<>(settingsViewModelScope, Reflection.getKotlinClass(SettingsViewModel.class), null, settingsViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(settingsViewModelBean, $this$module, DefinitionKeys.indexKey(settingsViewModelBean.getPrimaryType(), null, settingsViewModelScope), false, 4);
        RegistrationCallControllerDefinition registrationCallControllerDef = RegistrationCallControllerDefinition.INSTANCE;
        Qualifier registrationCallControllerScope = QualifierRegistry.defaultQualifier();
        // RegistrationCallController sits among the factory entries, unlike the call services
        // registered as singletons above. A caller that needs the same controller again must keep
        // its own reference.
        BeanDefinition registrationCallControllerBean = new BeanDefinition<>(registrationCallControllerScope, Reflection.getKotlinClass(RegistrationCallController.class), null, registrationCallControllerDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(registrationCallControllerBean, $this$module, DefinitionKeys.indexKey(registrationCallControllerBean.getPrimaryType(), null, registrationCallControllerScope), false, 4);
        SplashViewModelDefinition splashViewModelDef = SplashViewModelDefinition.INSTANCE;
        Qualifier splashViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition splashViewModelBean = new BeanDefinition<>(splashViewModelScope, Reflection.getKotlinClass(SplashViewModel.class), null, splashViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(splashViewModelBean, $this$module, DefinitionKeys.indexKey(splashViewModelBean.getPrimaryType(), null, splashViewModelScope), false, 4);
        TransferCallViewModelDefinition transferCallViewModelDef = TransferCallViewModelDefinition.INSTANCE;
        Qualifier transferCallViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition transferCallViewModelBean = new BeanDefinition<>(transferCallViewModelScope, Reflection.getKotlinClass(TransferCallViewModel.class), null, transferCallViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(transferCallViewModelBean, $this$module, DefinitionKeys.indexKey(transferCallViewModelBean.getPrimaryType(), null, transferCallViewModelScope), false, 4);
        VoicemailViewModelDefinition voicemailViewModelDef = VoicemailViewModelDefinition.INSTANCE;
        Qualifier voicemailViewModelScope = QualifierRegistry.defaultQualifier();
        BeanDefinition voicemailViewModelBean = new BeanDefinition<>(voicemailViewModelScope, Reflection.getKotlinClass(VoicemailViewModel.class), null, voicemailViewModelDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(voicemailViewModelBean, $this$module, DefinitionKeys.indexKey(voicemailViewModelBean.getPrimaryType(), null, voicemailViewModelScope), false, 4);
        XMPPTCPConnectionDefinition xmppTcpConnectionDef = XMPPTCPConnectionDefinition.INSTANCE;
        Qualifier xmppTcpConnectionScope = QualifierRegistry.defaultQualifier();
        // XMPPTCPConnection is a factory entry, so two lookups yield two connection objects. Code
        // that needs to keep talking over one connection must hold on to the instance it received
        // rather than ask again.
        BeanDefinition xmppTcpConnectionBean = new BeanDefinition<>(xmppTcpConnectionScope, Reflection.getKotlinClass(XMPPTCPConnection.class), null, xmppTcpConnectionDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(xmppTcpConnectionBean, $this$module, DefinitionKeys.indexKey(xmppTcpConnectionBean.getPrimaryType(), null, xmppTcpConnectionScope), false, 4);
        XmppReconnectionHandlerDefinition xmppReconnectionHandlerDef = XmppReconnectionHandlerDefinition.INSTANCE;
        Qualifier xmppReconnectionHandlerScope = QualifierRegistry.defaultQualifier();
        // XmppReconnectionHandler is also a factory entry. Each lookup yields its own handler,
        // separate from any handler obtained earlier.
        BeanDefinition xmppReconnectionHandlerBean = new BeanDefinition<>(xmppReconnectionHandlerScope, Reflection.getKotlinClass(XmppReconnectionHandler.class), null, xmppReconnectionHandlerDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(xmppReconnectionHandlerBean, $this$module, DefinitionKeys.indexKey(xmppReconnectionHandlerBean.getPrimaryType(), null, xmppReconnectionHandlerScope), false, 4);
        AttachmentDownloaderDefinition attachmentDownloaderDef = AttachmentDownloaderDefinition.INSTANCE;
        Qualifier attachmentDownloaderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition attachmentDownloaderBean = new BeanDefinition<>(attachmentDownloaderScope, Reflection.getKotlinClass(AttachmentDownloader.class), null, attachmentDownloaderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(attachmentDownloaderBean, $this$module, DefinitionKeys.indexKey(attachmentDownloaderBean.getPrimaryType(), null, attachmentDownloaderScope), false, 4);
        // CallRecorder is a factory entry. Each lookup gets a recorder of its own rather than one
        // shared across calls.
        CallRecorderDefinition callRecorderDef = CallRecorderDefinition.INSTANCE;
        Qualifier callRecorderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callRecorderBean = new BeanDefinition<>(callRecorderScope, Reflection.getKotlinClass(CallRecorder.class), null, callRecorderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(callRecorderBean, $this$module, DefinitionKeys.indexKey(callRecorderBean.getPrimaryType(), null, callRecorderScope), false, 4);
        ChatMessageFormatterDefinition chatMessageFormatterDef = ChatMessageFormatterDefinition.INSTANCE;
        Qualifier chatMessageFormatterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition chatMessageFormatterBean = new BeanDefinition<>(chatMessageFormatterScope, Reflection.getKotlinClass(ChatMessageFormatter.class), null, chatMessageFormatterDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(chatMessageFormatterBean, $this$module, DefinitionKeys.indexKey(chatMessageFormatterBean.getPrimaryType(), null, chatMessageFormatterScope), false, 4);
        ChatMessageParserDefinition chatMessageParserDef = ChatMessageParserDefinition.INSTANCE;
        Qualifier chatMessageParserScope = QualifierRegistry.defaultQualifier();
        BeanDefinition chatMessageParserBean = new BeanDefinition<>(chatMessageParserScope, Reflection.getKotlinClass(ChatMessageParser.class), null, chatMessageParserDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(chatMessageParserBean, $this$module, DefinitionKeys.indexKey(chatMessageParserBean.getPrimaryType(), null, chatMessageParserScope), false, 4);
        ChatReadReceiptSenderDefinition chatReadReceiptSenderDef = ChatReadReceiptSenderDefinition.INSTANCE;
        Qualifier chatReadReceiptSenderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition chatReadReceiptSenderBean = new BeanDefinition<>(chatReadReceiptSenderScope, Reflection.getKotlinClass(ChatReadReceiptSender.class), null, chatReadReceiptSenderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(chatReadReceiptSenderBean, $this$module, DefinitionKeys.indexKey(chatReadReceiptSenderBean.getPrimaryType(), null, chatReadReceiptSenderScope), false, 4);
        ContactVCardExporterDefinition contactVCardExporterDef = ContactVCardExporterDefinition.INSTANCE;
        Qualifier contactVCardExporterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition contactVCardExporterBean = new BeanDefinition<>(contactVCardExporterScope, Reflection.getKotlinClass(ContactVCardExporter.class), null, contactVCardExporterDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(contactVCardExporterBean, $this$module, DefinitionKeys.indexKey(contactVCardExporterBean.getPrimaryType(), null, contactVCardExporterScope), false, 4);
        GroupChatInviterDefinition groupChatInviterDef = GroupChatInviterDefinition.INSTANCE;
        Qualifier groupChatInviterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition groupChatInviterBean = new BeanDefinition<>(groupChatInviterScope, Reflection.getKotlinClass(GroupChatInviter.class), null, groupChatInviterDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(groupChatInviterBean, $this$module, DefinitionKeys.indexKey(groupChatInviterBean.getPrimaryType(), null, groupChatInviterScope), false, 4);
        CallQualityRaterDefinition callQualityRaterDef = CallQualityRaterDefinition.INSTANCE;
        Qualifier callQualityRaterScope = QualifierRegistry.defaultQualifier();
        BeanDefinition callQualityRaterBean = new BeanDefinition<>(callQualityRaterScope, Reflection.getKotlinClass(CallQualityRater.class), null, callQualityRaterDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(callQualityRaterBean, $this$module, DefinitionKeys.indexKey(callQualityRaterBean.getPrimaryType(), null, callQualityRaterScope), false, 4);
        MediaTranscoderDefinition mediaTranscoderDef = MediaTranscoderDefinition.INSTANCE;
        Qualifier mediaTranscoderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition mediaTranscoderBean = new BeanDefinition<>(mediaTranscoderScope, Reflection.getKotlinClass(MediaTranscoder.class), null, mediaTranscoderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(mediaTranscoderBean, $this$module, DefinitionKeys.indexKey(mediaTranscoderBean.getPrimaryType(), null, mediaTranscoderScope), false, 4);
        // OutgoingMessageQueue is a factory entry. Two lookups yield two separate queue objects,
        // so messages placed in one are not seen through the other.
        OutgoingMessageQueueDefinition outgoingMessageQueueDef = OutgoingMessageQueueDefinition.INSTANCE;
        Qualifier outgoingMessageQueueScope = QualifierRegistry.defaultQualifier();
        BeanDefinition outgoingMessageQueueBean = new BeanDefinition<>(outgoingMessageQueueScope, Reflection.getKotlinClass(OutgoingMessageQueue.class), null, outgoingMessageQueueDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(outgoingMessageQueueBean, $this$module, DefinitionKeys.indexKey(outgoingMessageQueueBean.getPrimaryType(), null, outgoingMessageQueueScope), false, 4);
        SmsMessageSenderDefinition smsMessageSenderDef = SmsMessageSenderDefinition.INSTANCE;
        Qualifier smsMessageSenderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition smsMessageSenderBean = new BeanDefinition<>(smsMessageSenderScope, Reflection.getKotlinClass(SmsMessageSender.class), null, smsMessageSenderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(smsMessageSenderBean, $this$module, DefinitionKeys.indexKey(smsMessageSenderBean.getPrimaryType(), null, smsMessageSenderScope), false, 4);
        SmsThreadLoaderDefinition smsThreadLoaderDef = SmsThreadLoaderDefinition.INSTANCE;
        Qualifier smsThreadLoaderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition smsThreadLoaderBean = new BeanDefinition<>(smsThreadLoaderScope, Reflection.getKotlinClass(SmsThreadLoader.class), null, smsThreadLoaderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(smsThreadLoaderBean, $this$module, DefinitionKeys.indexKey(smsThreadLoaderBean.getPrimaryType(), null, smsThreadLoaderScope), false, 4);
        TypingIndicatorSenderDefinition typingIndicatorSenderDef = TypingIndicatorSenderDefinition.INSTANCE;
        Qualifier typingIndicatorSenderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition typingIndicatorSenderBean = new BeanDefinition<>(typingIndicatorSenderScope, Reflection.getKotlinClass(TypingIndicatorSender.class), null, typingIndicatorSenderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(typingIndicatorSenderBean, $this$module, DefinitionKeys.indexKey(typingIndicatorSenderBean.getPrimaryType(), null, typingIndicatorSenderScope), false, 4);
        UrlPreviewFetcherDefinition urlPreviewFetcherDef = UrlPreviewFetcherDefinition.INSTANCE;
        Qualifier urlPreviewFetcherScope = QualifierRegistry.defaultQualifier();
        BeanDefinition urlPreviewFetcherBean = new BeanDefinition<>(urlPreviewFetcherScope, Reflection.getKotlinClass(UrlPreviewFetcher.class), null, urlPreviewFetcherDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(urlPreviewFetcherBean, $this$module, DefinitionKeys.indexKey(urlPreviewFetcherBean.getPrimaryType(), null, urlPreviewFetcherScope), false, 4);
        VcardParserDefinition vcardParserDef = VcardParserDefinition.INSTANCE;
        Qualifier vcardParserScope = QualifierRegistry.defaultQualifier();
        BeanDefinition vcardParserBean = new BeanDefinition<>(vcardParserScope, Reflection.getKotlinClass(VcardParser.class), null, vcardParserDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(vcardParserBean, $this$module, DefinitionKeys.indexKey(vcardParserBean.getPrimaryType(), null, vcardParserScope), false, 4);
        VoicemailTranscriptLoaderDefinition voicemailTranscriptLoaderDef = VoicemailTranscriptLoaderDefinition.INSTANCE;
        Qualifier voicemailTranscriptLoaderScope = QualifierRegistry.defaultQualifier();
        BeanDefinition voicemailTranscriptLoaderBean = new BeanDefinition<>(voicemailTranscriptLoaderScope, Reflection.getKotlinClass(VoicemailTranscriptLoader.class), null, voicemailTranscriptLoaderDef, factoryKind, presenceViewModelSecondaryTypes);
        FactoryRequestHelper.newResult(voicemailTranscriptLoaderBean, $this$module, DefinitionKeys.indexKey(voicemailTranscriptLoaderBean.getPrimaryType(), null, voicemailTranscriptLoaderScope), false, 4);
    }

    @Override
    public Object invoke(Object p1) {
        // Any argument that is not a Module fails the cast with a ClassCastException before any
        // entry is built. A null passes the cast and is rejected by the null check at the top of
        // defineServices, so in neither case is anything added to a module.
        defineServices((Module) p1);
        // Returns the Unit singleton, as a Kotlin function of one argument that yields Unit must.
        return UnitSingleton.INSTANCE;
    }
}
