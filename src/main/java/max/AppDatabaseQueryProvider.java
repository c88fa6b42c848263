package max;

import com.cysadex.database.AppDatabase;

public final class AppDatabaseQueryProvider extends at1 implements dy0 {
    public static final AppDatabaseQueryProvider INSTANCE = new AppDatabaseQueryProvider();

    public AppDatabaseQueryProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        // Hands out getMlhgDao from the shared AppDatabase instance; the scope supplies nothing
        // here.
        return AppDatabase.INSTANCE.getInstance().getMlhgDao();
    }
}
