package max;

import com.cysadex.database.AppDatabase;

public final class AppDatabaseProvider extends at1 implements dy0 {
    public static final AppDatabaseProvider INSTANCE = new AppDatabaseProvider();

    public AppDatabaseProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        // The DAO comes from the shared AppDatabase instance, not the scope, which is only
        // checked.
        return AppDatabase.INSTANCE.getInstance().getRawContactDao();
    }
}
