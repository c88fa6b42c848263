/*
 * Switches the app's broadcast receivers and manifest components on and off in groups. It holds
 * the receivers handed in at construction and the context they register with. Each setter
 * registers on true and unregisters on false. Unregistering goes through two helpers that log an
 * IllegalArgumentException thrown by unregister instead of passing it on. Manifest components are
 * toggled through PackageManager by relative class name or by Class. The IM shutdown handler's
 * registration is tracked in a flag, so it is only unregistered after this class registered it.
 */
package max;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;

import com.cysadex.call.MiscBroadcastReceiver;
import com.cysadex.call.RemoteControlReceiver;
import com.cysadex.im.IMShutdownHandler;
import com.cysadex.network.NetworkBroadcastReceiver;
import kotlin.jvm.internal.Intrinsics;

public final class CallReceiverManager {
    public static final AppLog2 LOG = new AppLog2(CallReceiverManager.class);
    public final Context context;
    public final MiscBroadcastReceiver miscReceiver;
    public final IMShutdownHandler imShutdownHandler;
    public final NetworkBroadcastReceiver networkReceiver;
    public final RemoteControlReceiver remoteControlReceiver;
    public final CellCallStateReceiver cellCallStateReceiver;
    public final SyncContactsToNativeDbBroadcastReceiver syncContactsToNativeReceiver;
    public final SyncContactsFromNativeDbReceiver syncContactsFromNativeReceiver;
    public final NativeContactsChangedBroadcastReceiver nativeContactsChangedReceiver;
    /**
     * This is true from setImHandlerEnabled(true) until the next unregister there, and it keeps
     * the handler from being unregistered when this class never registered it.
     */
    public boolean imShutdownRegistered;

    public CallReceiverManager(Context context, MiscBroadcastReceiver miscBroadcastReceiver, IMShutdownHandler imShutdownHandler, NetworkBroadcastReceiver networkBroadcastReceiver, RemoteControlReceiver remoteControlReceiver, CellCallStateReceiver cellCallStateBroadcastReceiver, OutgoingCallReceiver outgoingCellCallBroadcastReceiver, SyncContactsToNativeDbBroadcastReceiver syncContactsToNativeDbBroadcastReceiver, SyncContactsFromNativeDbReceiver syncContactsFromNativeDbReceiver, NativeContactsChangedBroadcastReceiver nativeContactsChangedBroadcastReceiver) {
        super();
        // Every argument is checked for null, so a null receiver fails here with an exception
        // naming the parameter rather than later at register time.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(miscBroadcastReceiver, "miscBroadcastReceiver");
        Intrinsics.checkNotNullParameter(imShutdownHandler, "imShutdownHandler");
        Intrinsics.checkNotNullParameter(networkBroadcastReceiver, "networkBroadcastReceiver");
        Intrinsics.checkNotNullParameter(remoteControlReceiver, "remoteControlReceiver");
        Intrinsics.checkNotNullParameter(cellCallStateBroadcastReceiver, "cellCallStateBroadcastReceiver");
        Intrinsics.checkNotNullParameter(outgoingCellCallBroadcastReceiver, "outgoingCellCallBroadcastReceiver");
        Intrinsics.checkNotNullParameter(syncContactsToNativeDbBroadcastReceiver, "syncContactsToNativeDbBroadcastReceiver");
        Intrinsics.checkNotNullParameter(syncContactsFromNativeDbReceiver, "syncContactsFromNativeDbReceiver");
        Intrinsics.checkNotNullParameter(nativeContactsChangedBroadcastReceiver, "nativeContactsChangedBroadcastReceiver");
        this.context = context;
        this.miscReceiver = miscBroadcastReceiver;
        this.imShutdownHandler = imShutdownHandler;
        this.networkReceiver = networkBroadcastReceiver;
        this.remoteControlReceiver = remoteControlReceiver;
        this.cellCallStateReceiver = cellCallStateBroadcastReceiver;
        this.syncContactsToNativeReceiver = syncContactsToNativeDbBroadcastReceiver;
        this.syncContactsFromNativeReceiver = syncContactsFromNativeDbReceiver;
        this.nativeContactsChangedReceiver = nativeContactsChangedBroadcastReceiver;
    }

    public final void unregisterReceiver(ActionReceiver2 receiver) {
        try {
            // An IllegalArgumentException is logged together with the receiver and then swallowed.
            // Callers can therefore disable receivers without tracking whether each one is
            // registered.
            receiver.unregister(context);
        } catch (IllegalArgumentException e) {
            AppLog2 log = LOG;
            StringBuilder message = new StringBuilder();
            message.append("Failed to unregister BroadcastReceiver ");
            message.append(receiver);
            log.errorWithThrowable(message.toString(), e);
        }

    }

    /**
     * Same handling as unregisterReceiver, for FilteredReceiver types.
     */
    public final void unregisterQuietly(FilteredReceiver receiver) {
        try {
            receiver.unregister(context);
        } catch (IllegalArgumentException e) {
            AppLog2 log = LOG;
            StringBuilder message = new StringBuilder();
            message.append("Failed to unregister BroadcastReceiver ");
            message.append(receiver);
            log.errorWithThrowable(message.toString(), e);
        }

    }

    // Entries are either class names relative to the package or Class objects.
    public final void setComponentsEnabled(Object[] components, boolean enabled) {
        // For example, with package a.b the entry "MainActivityTel" becomes component
        // a.b.MainActivityTel, while a Class entry uses the class's own name with the context's
        // package.
        String packageName = context.getPackageName();
        for (Object component : components) {
            ComponentName name;
            if (component instanceof String) {
                name = new ComponentName(packageName, packageName + "." + component);
            } else {
                name = new ComponentName(context, (Class) component);
            }

            boolean notFound = false;
            PackageManager packageManager = context.getPackageManager();
            // These values are PackageManager.COMPONENT_ENABLED_STATE_DISABLED (2) and
            // COMPONENT_ENABLED_STATE_ENABLED (1). The flag 1 passed below is DONT_KILL_APP, so
            // the change does not kill the app process.
            byte state = 2;
            if (enabled) {
                state = 1;
            }

            boolean found;
            setState:
            {
                try {
                    // An unknown component throws IllegalArgumentException. It is logged, found
                    // stays false and the lookup below is skipped, but the name is still logged at
                    // the end of the loop.
                    packageManager.setComponentEnabledSetting(name, state, 1);
                } catch (IllegalArgumentException e) {
                    LOG.error("Failed to find component " + name);
                    found = notFound;
                    break setState;
                }

                found = true;
            }

            if (found) {
                ComponentInfo activityInfo = null;

                ComponentInfo info = null;

                // The component is looked up as a receiver, then as an activity, then as a
                // service, and info ends non-null only if one of these resolves. When the service
                // lookup succeeds, the break skips copying activityInfo over it; when all three
                // fail, info takes the null activityInfo.
                try {
                    info = packageManager.getReceiverInfo(name, 0);
                } catch (Exception receiverError) {
                    lookup:
                    {
                        try {
                            activityInfo = packageManager.getActivityInfo(name, 0);
                        } catch (Exception activityError) {
                            try {
                                info = packageManager.getServiceInfo(name, 0);
                                break lookup;
                            } catch (Exception serviceError) {
                                // This line is logged only for an enable request when no kind of
                                // component resolves.
                                if (enabled) {
                                    LOG.info("Failed to enable " + name);
                                }
                            }
                        }

                        info = activityInfo;
                    }
                }

                if (info != null || activityInfo != null) {
                    // When disabling, this line is written whenever the component still resolves
                    // as any of the three kinds.
                    if (!enabled) {
                        LOG.info("Failed to disable " + name);
                    }
                }
            }

            // This runs for every entry, whether or not it was found.
            LOG.info(String.valueOf(name));
        }

    }

    public final void setImHandlerEnabled(boolean enabled) {
        // This does nothing while ContactRepositoryFactory has no current instance, and the flag
        // stays unchanged in that case.
        if (ContactRepositoryFactory.instance.current() != null) {
            if (enabled) {
                imShutdownHandler.register(context);
                imShutdownRegistered = true;
            } else if (imShutdownRegistered) {
                this.unregisterQuietly(imShutdownHandler);
                imShutdownRegistered = false;
            }
        }

    }

    public final void setMiscReceiverEnabled(boolean enabled) {
        if (enabled) {
            miscReceiver.register(context);
        } else {
            this.unregisterQuietly(miscReceiver);
        }

    }

    public final void setNativeCallInterception(boolean enabled) {
        MessageLogger3.log("Enable NativeCallInterception ", enabled, LOG);
        // Both entries are relative class names, so they resolve against the context's package
        // name.
        setComponentsEnabled(new Object[]{"PrivilegedMakeCallActivity", "MainActivityTel"}, enabled);
    }

    public final void setContactSyncEnabled(boolean enabled) {
        // The steps run in a fixed order: the to-native receiver, then the from-native receiver,
        // then the contacts-change listener is started or stopped. An unregister failure is logged
        // and does not stop the later steps.
        if (enabled) {
            syncContactsToNativeReceiver.register(context);
        } else {
            this.unregisterReceiver(syncContactsToNativeReceiver);
        }
        if (enabled) {
            syncContactsFromNativeReceiver.register(context);
        } else {
            this.unregisterReceiver(syncContactsFromNativeReceiver);
        }

        if (enabled) {
            nativeContactsChangedReceiver.startListening();
        } else {
            nativeContactsChangedReceiver.stopListening();
        }
    }
}
