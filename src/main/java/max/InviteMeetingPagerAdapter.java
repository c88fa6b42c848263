/*
 * Two-page fragment pager for the invite-participants screen. Its pages come from the list filled
 * by addFragment, and its titles come from the activity's string resources.
 */
package max;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class InviteMeetingPagerAdapter extends FragmentPagerAdapter {
  public final InviteMeetingParticipantsActivity activity;
  public final ArrayList<Fragment> fragments;

  public final void addFragment(Fragment fragment) {
    this.fragments.add(fragment);
  }

  @Override
  public Fragment getItem(int position) {
    // A position past the added fragments makes ArrayList.get throw, so both pages must be added
    // before the pager asks for them.
    Object item = this.fragments.get(position);
    Intrinsics.checkNotNullExpressionValue(item, "items[position]");
    return (Fragment) item;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    CharSequence title;
    switch (position) {
      case 0:
        title = this.activity.getString(R.string.invite_im_contacts);
        break;
      case 1:
        title = this.activity.getString(R.string.share_meeting_url);
        break;
      default:
        title = null;
    }

    return title;
  }

  @Override
  public int getCount() {
    // The count is fixed at two whatever the list holds, matching the two titles getPageTitle
    // knows.
    return 2;
  }

  public InviteMeetingPagerAdapter(FragmentManager fragmentManager, InviteMeetingParticipantsActivity activity) {
    super(fragmentManager, 1);
    this.activity = activity;
    this.fragments = new ArrayList<>();
  }

}
