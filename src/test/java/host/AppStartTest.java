package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cysadex.engine.AppService;
import com.cysadex.global.frontend.LandingPageActivity;
import com.cysadex.global.frontend.SplashScreenActivity;

import java.time.Duration;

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
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                Robolectric.buildService(AppService.class).create().get().onBind(new Intent(app, AppService.class)));

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && shadowOf(app).peekNextStartedActivity() == null; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash hands over after its timer", next);
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
