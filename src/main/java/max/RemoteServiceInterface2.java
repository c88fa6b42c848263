/*
 * Binder interface that also hands out the app's service objects, such as account, call, login,
 * presence, download and meeting services, each through its own getter with no arguments, so a
 * holder of the binder can reach any of them directly.
 */
package max;

import android.os.IBinder;
import com.cysadex.rating.RatingManager;

public interface RemoteServiceInterface2 extends IBinder {

  AppServices getAppServices();

  RatingManager getRating();

  PinService getPinService();

  PresenceService getPresenceService();

  DownloadManager getDownloadManager();

  AppServiceBinding getAppServiceBinding();

  LogDao getLogDao();

  AsyncBooleanAction getAsyncBooleanAction();

  LoginService getLoginService();

  ImConnectionManager getImConnectionManager();

  IntegrationService getIntegrationService();

  AppContextWrapper getAppContextWrapper();

  MeetingControl getMeetingControl();

  ClientService getClientService();

  EmptyMarker2 getEmptyMarker2();

  AccountService getAccountService();

  CallManager getCallManager();

  CallService getCallService();

  CtdService getCtdService();

}
