/*
 * Boots the real app through HostApp under Robolectric and checks one start path. Koin must
 * already resolve PpsStore after onCreate. Once AppService's binder is registered, the splash
 * screen is built and the main looper runs in real time until an activity starts, which must be
 * the landing page.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cysadex.global.frontend.LandingPageActivity;
import com.cysadex.global.frontend.SplashScreenActivity;

import max.PpsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.jvm.JvmClassMappingKt;

@Config(application = HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsKoinAndTheSplashRoutesANewInstallToTheLandingPage() throws Exception {
        HostApp app = (HostApp) RuntimeEnvironment.getApplication();
        assertNotNull("App.onCreate started Koin with the app's module",
                GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(PpsStore.class), null, null));
        // Registers AppService's binder before the splash is built, so any bindService the app
        // makes from then on gets it.
        app.bindAppService();

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Polls every 50 ms for up to five seconds; if no activity starts in that time, next is
        // null and the following assertion fails.
        app.runUntilAnActivityStarts();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash hands over after its timer", next);
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
