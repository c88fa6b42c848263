package max;

import android.content.Intent;
import android.net.Uri;

import com.cysadex.call.CallEvent;
import kotlin.jvm.internal.Intrinsics;

/**
 * Most CallFeatures callbacks are empty, and e() and p() return null, so callers must handle
 * having no call or audio manager.
 */
public final class AccountHandler extends PpsConfigurator implements CallFeatures {
    public static final AppLog2 LOG = new AppLog2(AccountHandler.class);
    public boolean destroyed;
    public final boolean initiallyDestroyed;
    public final boolean enabled;

    @Override
    public boolean I() {
        return false;
    }

    @Override
    public boolean V() {
        return false;
    }

    @Override
    public void X() {
    }

    @Override
    public void A(Intent intent) {
    }

    @Override
    public void C(Intent intent) {
    }

    @Override
    public void D(Intent intent) {
    }

    @Override
    public void E() {
    }

    @Override
    public void F(Intent intent) {
    }

    @Override
    public void G(Intent intent) {
    }

    @Override
    public void J(Intent intent) {
    }

    @Override
    public synchronized void s(CallEventListener callEventListener) {
    }

    public AccountHandler(AppContextWrapper appContextWrapper) {
        super(appContextWrapper);
        this.initiallyDestroyed = this.destroyed;
        this.enabled = true;
    }

    @Override
    public boolean isDestroyed() {
        return this.initiallyDestroyed;
    }

    /**
     * The refresh alarm is cancelled whether or not PPS data is cleared; settings are wiped only
     * when clearPpsData is true.
     */
    @Override
    public void h(boolean clearPpsData) {
        LOG.c("onUnregisterRequest, clearPPSData=" + clearPpsData);
        cancelRefreshAlarm();
        if (clearPpsData) {
            getSettings().e();
        }
        this.context.h();
    }

    @Override
    public void j(Intent intent) {
        AppLog2 appLog2 = LOG;
        appLog2.c("onAccountRemoved " + intent);
        // The last path segment of the intent data must be a decimal mailbox ID. A segment "42"
        // parses to 42; a non-numeric one makes parseLong throw NumberFormatException.
        Uri data = intent.getData();
        Intrinsics.checkNotNull(data);
        String lastPathSegment = data.getLastPathSegment();
        Intrinsics.checkNotNull(lastPathSegment);
        long parseLong = Long.parseLong(lastPathSegment);
        LoginStateKt loginStateKt = LoginStateKt.INSTANCE;
        // Removal of any other account leaves settings untouched.
        if (parseLong == LoginStateKt.getMailboxId()) {
            appLog2.c("Remove current account");
            getSettings().e();
            this.context.h();
        }
    }

    @Override
    public void onDestroy() {
        LOG.c("onDestroy " + this);
        // Marks this handler destroyed, then stops the refresh alarm.
        this.destroyed = true;
        cancelRefreshAlarm();
    }

    @Override
    public synchronized void u(CallEventListener callEventListener) {
    }

    @Override
    public boolean isEnabled() {
        // Always true; it is set once in the constructor.
        return this.enabled;
    }

    @Override
    public void r() {
    }

    @Override
    public CallManager e() {
        return null;
    }

    @Override
    public AudioRouteManager p() {
        return null;
    }

    @Override
    public void b() {
    }

    @Override
    public void k() {
    }

    @Override
    public void l() {
    }

    @Override
    public void i() {
    }

    @Override
    public void O(Intent intent) {
    }

    @Override
    public void x(Intent intent) {
    }

    @Override
    public void a(int i, boolean z) {
    }

    @Override
    public void N(Intent intent) {
    }

    @Override
    public void m(int i, CallEvent callEvent) {
    }

    @Override
    public void c(int i, CallEvent callEvent) {
    }

    @Override
    public void n(Intent intent) {
    }

    @Override
    public void w(Intent intent) {
    }

    @Override
    public void K(Intent intent) {
    }

    @Override
    public void y(Intent intent) {
    }

    @Override
    public void g(Intent intent) {
    }

    @Override
    public void q(Intent intent) {
    }

    @Override
    public void L(Intent intent) {
    }

    @Override
    public void o() {
    }

    @Override
    public void H(Intent intent) {
    }

    @Override
    public void z(Intent intent) {
    }

    @Override
    public void d(Intent intent) {
    }

    @Override
    public void B(Intent intent) {
    }
}
